/*
 * Drives GameActivity's download, file and intent methods as the native side would, on a fresh app
 * from App.start for each test. Downloads go through the shadow DownloadManager, whose requests
 * the tests read and whose status they set by hand. The download id is kept in the default
 * preferences, under "qaDownloadId" for kind 1 and under "officialDownloadId" for kind 0. File
 * tests work under getFilesDir, and the libgame tests restart the app to see which copy the loader
 * picks.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

/** The game download service, files for native code and the intents, as native code calls them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFilesIntentsTest {
    /**
     * Only recorded by the shadow DownloadManager and never fetched, so the host needs no server.
     */
    private static final String URI = "http://localhost/game.apk";

    private GameActivity game;
    private SharedPreferences prefs;
    private String dest;

    @Before
    public void start() throws Exception {
        game = App.start();
        App.clearLog();
        prefs = PreferenceManager.getDefaultSharedPreferences(game);
        dest = new File(game.getFilesDir(), "game.apk").getPath();
        // a device's download ids are database rows, from 1; Robolectric's start at 0
        DownloadManager downloadManager = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        // Using up id 0 this way makes every real download id nonzero, so a stored 0 can stand for
        // no download, which is the value clearDownloadServiceEnv leaves.
        downloadManager.remove(downloadManager.enqueue(new DownloadManager.Request(Uri.parse(URI))));
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Moves a recorded request to a given status, as a real download would move on its own.
     */
    private void setStatus(long id, int status) {
        shadowOf(downloads().getRequest(id)).setStatus(status);
    }

    @Test
    public void downloadIsStartedQueriedAndCleared() throws Exception {
        // A first call for kind 1 enqueues and returns 0, not a download status.
        assertEquals(0, game.doDownloadService(URI, dest, 1));
        long id = prefs.getLong("qaDownloadId", 0);
        assertEquals(Uri.parse(URI), shadowOf(downloads().getRequest(id)).getUri());

        setStatus(id, DownloadManager.STATUS_RUNNING);
        // While the kept download runs, the same call reports its status and enqueues nothing, so
        // the stored id stays.
        assertEquals(DownloadManager.STATUS_RUNNING, game.doDownloadService(URI, dest, 1));
        assertEquals(id, prefs.getLong("qaDownloadId", 0));

        setStatus(id, DownloadManager.STATUS_SUCCESSFUL);
        // SUCCESSFUL is believed only once the file exists at dest; without this line the next
        // asserts would see FAILED, as the next test shows.
        new File(dest).createNewFile();
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, game.queryDownloadStatus(1));
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, game.queryDownloadStatus(URI, dest, 1));
        assertEquals(-1, game.queryDownloadStatus(0));

        game.clearDownloadServiceEnv("qaDownloadId");
        // The default -1 would be read if the key were removed, so reading 0 shows the key is kept
        // and set to 0; the request is removed as well.
        assertEquals(0, prefs.getLong("qaDownloadId", -1));
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void aVanishedFailedOrMovedDownloadIsStartedAgain() {
        game.doDownloadService(URI, dest, 0);
        long first = prefs.getLong("officialDownloadId", 0);
        // Marked SUCCESSFUL with no file at dest, the download reads as FAILED by id and as 0 from
        // the query by URL and path.
        setStatus(first, DownloadManager.STATUS_SUCCESSFUL); // its file is not there
        assertEquals(DownloadManager.STATUS_FAILED, game.queryDownloadStatus(0));
        assertEquals(0, game.queryDownloadStatus(URI, dest, 0));

        // Each restart removes the old request before enqueuing, which the count of 1 confirms.
        assertEquals(0, game.doDownloadService(URI, dest, 0));
        long second = prefs.getLong("officialDownloadId", 0);
        assertNotEquals(first, second);
        assertEquals(1, downloads().getRequestCount());

        setStatus(second, DownloadManager.STATUS_FAILED);
        assertEquals(0, game.doDownloadService(URI, dest, 0));
        long third = prefs.getLong("officialDownloadId", 0);
        assertNotEquals(second, third);

        String elsewhere = new File(game.getFilesDir(), "other.apk").getPath();
        // The same URL to another path also restarts, and the new request's destination is a file
        // URI of that path.
        assertEquals(0, game.doDownloadService(URI, elsewhere, 0));
        long fourth = prefs.getLong("officialDownloadId", 0);
        assertNotEquals(third, fourth);
        assertEquals(Uri.fromFile(new File(elsewhere)), shadowOf(downloads().getRequest(fourth)).getDestination());
        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void downloadProviderStateDecidesLogoAndSettings() {
        // App.start installed the download provider package, so it counts as enabled (1) and
        // updateCheck resumes the logo.
        assertEquals(1, game.isEnableDownloadMgr());
        game.updateCheck();
        assertTrue(App.log("NativeConnector").contains("resumeLogo()"));

        // A user-disabled provider gives 0; updateCheck then pauses the logo and opens the system
        // app details page for that package.
        game.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        assertEquals(0, game.isEnableDownloadMgr());
        game.updateCheck();
        assertTrue(App.log("NativeConnector").contains("pauseLogo()"));
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.android.providers.downloads", settings.getDataString());
    }

    @Test
    public void filesForNativeCode() throws Exception {
        File res = new File(game.getFilesDir(), "res");
        File sound = new File(res, "sound");
        sound.mkdirs();
        Files.write(new File(sound, "click.wav").toPath(), "already here".getBytes());
        // Copies the bundled res/sound assets into the given folder but keeps any file already
        // there, as click.wav shows.
        game.audioFilesProcess(res.getPath());
        assertArrayEquals(game.getAssets().open("res/sound/bgm.wav").readAllBytes(),
                Files.readAllBytes(new File(sound, "bgm.wav").toPath()));
        assertEquals("already here", new String(Files.readAllBytes(new File(sound, "click.wav").toPath())));

        game.copyApkSoProcess();
        File so = new File(game.getFilesDir(), "res/so/libgame.so");
        // The copy must equal the library the build put in target/native.
        assertArrayEquals(Files.readAllBytes(new File("target/native/libgame.so").toPath()), Files.readAllBytes(so.toPath()));

        File patched = new File(so.getParentFile(), "libgamenew.so");
        File patch = new File(so.getParentFile(), "libgame.patch");
        Files.write(patched.toPath(), "patched".getBytes());
        patch.createNewFile();
        // With the .patch file present, libgamenew.so replaces libgame.so, and both libgamenew.so
        // and the .patch file are deleted.
        game.soFilesProcess(patch.getPath());
        assertEquals("patched", new String(Files.readAllBytes(so.toPath())));
        assertFalse(patched.exists());
        assertFalse(patch.exists());

        game.delFilesProcess(so.getPath());
        assertFalse(so.exists());
        game.makeDir(new File(res, "a/b").getPath());
        assertTrue(new File(res, "a/b").isDirectory());
        // Empties the folder, subfolders included, but keeps the folder itself.
        game.deleteFilesByDirectory(res.getPath());
        assertTrue(res.isDirectory());
        assertEquals(0, res.list().length);
    }

    /** The next start, with libgame copied out once (a loaded library is not written again). */
    private void updateLibgame(String md5, String savedVersion) throws Exception {
        File so = new File(game.getFilesDir(), "res/so/libgame.so");
        if (!so.exists()) {
            game.copyApkSoProcess();
        }
        // Null asks for the file's real MD5 as hex, so the check passes; a given value forces a
        // mismatch.
        if (md5 == null) {
            md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(so.toPath()))).toString(16);
        }
        Files.write(new File(so.getParentFile(), "libgamemd5").toPath(), md5.getBytes());
        // The loader's version check on the next start reads this saved client version.
        game.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("now_clientversion", savedVersion).commit();
        App.clearLog();
        game = App.start();
    }

    @Test
    public void nextStartLoadsTheUpdatedLibgameWhenItsMd5MatchesAndItsVersionIsNewer() throws Exception {
        // Saved versions 1.2.1 and 2.0.0 pass the version check and load the outside copy; 1.1.9
        // fails it, so the bundled copy loads.
        updateLibgame(null, "1.2.1");
        assertTrue(App.log("LoadLibs").contains("Load from outside"));
        assertTrue(App.log("NativeConnector").get(1).contains(", true, ")); // m_isVerifiedMd5

        updateLibgame(null, "2.0.0");
        assertTrue(App.log("LoadLibs").contains("Load from outside"));

        updateLibgame(null, "1.1.9");
        assertTrue(App.log("LoadLibs").contains("Load from inside because of version"));

        // With a wrong MD5 the outside copy is rejected even though 1.2.1 passes the version
        // check.
        updateLibgame("0123456789abcdef0123456789abcdef", "1.2.1");
        assertTrue(App.log("XNan").contains("md5 verify fail!"));
        assertTrue(App.log("LoadLibs").contains("Load from inside"));
    }

    @Test
    public void urlsAndApkOpenInViewIntents() {
        // openUrl is static, and the test idles the main looper before reading the started
        // activity; updateApp's intent is checked at once.
        MainActivity.openUrl("https://localhost/news");
        App.idle(0);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://localhost/news", page.getDataString());

        // A plain path becomes a file URI, typed as an APK so that the package installer handles
        // it.
        game.updateApp("/sdcard/game.apk");
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/game.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void googlePlayOpensTheMarketOrElseTheWebPage() {
        game.gotoGooglePlay();
        assertEquals("market://details?id=com.fenbetra.mbzj", shadowOf(game).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.fenbetra.mbzj";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, starting an intent that nothing resolves fails; only the web
        // URL has a resolver, so gotoGooglePlay falls back to it.
        shadowOf(App.app()).checkActivities(true);
        game.gotoGooglePlay();
        assertEquals(web, shadowOf(game).getNextStartedActivity().getDataString());
    }
}
