package com.fenbetra.mbzj;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bridevan.sdk.YJSDK;
import com.bridevan.sdk.YJSplashActivity;
import com.fenbetra.mbzj.xg.PushService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a device would, from the launcher, and does the system's part that
 * Robolectric only records: the next activity, started services and fired alarms.
 */
public class App {
    private static ServiceController<PushService> pushService;

    /** A fresh process: the launcher's splash, then the GameActivity it opens. */
    public static GameActivity start() throws Exception {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // Android's runtime has one; Bugly hands crashes on to it (with none, the JVM ends)
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        }
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app().getPackageManager()).installPackage(downloads);
        Field sdk = YJSDK.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        pushService = null;

        YJSplashActivity splash = Robolectric.setupActivity(YJSplashActivity.class);
        idle(2);
        Intent next = shadowOf(splash).getNextStartedActivity();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        idle(0);
        startServices();
        return game;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the UI thread, after the given seconds have passed. */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the services the app asked for, PushService kept running as Android keeps it. */
    public static void startServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (pushService == null) {
                pushService = Robolectric.buildService(PushService.class, intent).create();
            }
            pushService.withIntent(intent).startCommand(0, 0);
        }
        idle(0);
    }

    /** The system kills the app's process: its services go, its alarms and preferences stay. */
    public static void killProcess() throws Exception {
        Field service = PushService.class.getDeclaredField("mInstance");
        service.setAccessible(true);
        service.set(null, null);
        pushService = null;
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the next alarm as AlarmManager would, then starts what its receiver asked for. */
    public static void fireNextAlarm() {
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle(0);
        startServices();
    }

    /** The messages logged under a tag, native stand-in lines under "NativeConnector". */
    public static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Drops the log so far, so that a job's lines stand alone. */
    public static void clearLog() {
        ShadowLog.clear();
    }
}
