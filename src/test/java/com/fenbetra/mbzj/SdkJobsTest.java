/*
 * Drives GameActivity's static bridges as native code would and checks outcomes only through log
 * lines: App.log(tag) gives the messages logged under a tag, and calls into native code show under
 * NativeConnector as name(args). start() gives each test a fresh game and an empty log, so
 * assertions see only what that test caused. Login results are matched against the last FDProxy
 * auth line, since user id and token are made at run time.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.bridevan.sdk.plugin.FDUser;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The channel SDK jobs, from GameActivity's bridges as native code calls them. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * An open JSON object ending at the "triggle_type" key, so tests append the type and closing
     * brace, as in ROLE + "3}".
     */
    private static final String ROLE = "{\"role_id\":\"r100\",\"account_id\":\"a1\",\"role_level\":\"12\","
            + "\"role_coin\":\"50\",\"role_ingot\":120,\"server_id\":\"7\",\"server_name\":\"S7\","
            + "\"role_name\":\"Hero\",\"role_vip\":3,\"role_last_ingot\":100,\"role_exp\":500,"
            + "\"role_create_stamp\":1700000000,\"role_guild_name\":\"Guild\",\"triggle_type\":";

    private GameActivity game;

    @Before
    public void start() throws Exception {
        game = App.start();
        App.clearLog();
    }

    /**
     * The appended "(" stops a longer call name that begins with the given one from matching.
     */
    private static List<String> nativeCalls(String name) {
        return App.log("NativeConnector").stream().filter(m -> m.startsWith(name + "(")).collect(Collectors.toList());
    }

    private static void login() {
        GameActivity.onLoginFromCpp("0");
        App.idle(0);
    }

    /** Whether native code got callLogin with the verification server's last answer. */
    private static boolean isVerifiedLogin(String callLogin) {
        // The newest auth line belongs to the latest login, as each auth issues a fresh random
        // token.
        List<String> auth = App.log("FDProxy");
        String[] answer = auth.get(auth.size() - 1).split(" "); // auth userID=.. sdkUserID=.. token=..
        String userId = answer[1].substring("userID=".length());
        String sdkUserId = answer[2].substring("sdkUserID=".length());
        String token = answer[3].substring("token=".length());
        // Only the fixed head and the version and token at the end are compared; arguments in
        // between are not checked.
        return callLogin.startsWith("callLogin(" + userId + ", 1, " + sdkUserId + ", 1111, ANDROID-YJ, 1, yijie, 1, ")
                && callLogin.endsWith(", 4.14.1, " + token + ")");
    }

    @Test
    public void loginEndsInCallLoginWithTheVerifiedUserAndToken() {
        login();

        List<String> calls = nativeCalls("callLogin");
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), isVerifiedLogin(calls.get(0)));
    }

    @Test
    public void logoutCancelsNativeLoginAndLogsAnalyticsOutThenNextLoginIsFresh() {
        login();
        GameActivity.onLogOut("u1", "r100", "a1", "s1", "Hero", "12", "7", "S7");
        App.idle(0);

        assertEquals(List.of("cancelLogin(false)"), nativeCalls("cancelLogin"));
        assertTrue(App.log("DataEye").contains("DCAccount.logout"));

        App.clearLog();
        // Had logout not cleared the signed-in state, this login would count as an account switch,
        // as in a test below, and give cancelLogin instead of callLogin.
        login();
        assertTrue(isVerifiedLogin(nativeCalls("callLogin").get(0)));
        assertTrue(nativeCalls("cancelLogin").isEmpty());
    }

    @Test
    public void userCenterSwitchesAccountThroughSdkLogout() {
        login();
        // The channel stub's logout reports back to the game's login listener, so native login is
        // cancelled just as on a plain logout.
        GameActivity.onOpenUserCenter();
        App.idle(0);

        assertEquals(List.of("cancelLogin(false)"), nativeCalls("cancelLogin"));
        assertTrue(App.log("SFOnlineHelper").contains("logout"));
    }

    @Test
    public void loginReportedWhileLoggedInIsAnAccountSwitchAndTheNextLoginTakesItsResult() {
        login();
        App.clearLog();
        login(); // the channel SDK answers a second login while the first is still signed in

        // A second success while signed in is a switch: native login is cancelled and callLogin
        // waits.
        assertEquals(List.of("cancelLogin(false)"), nativeCalls("cancelLogin"));
        assertTrue(nativeCalls("callLogin").isEmpty());

        // Snapshot of the channel log; finding it unchanged after the next login shows that login
        // reused the kept result instead of asking the channel SDK again.
        List<String> sdkLogins = App.log("SFOnlineHelper");
        login();
        assertEquals("no second channel login", sdkLogins, App.log("SFOnlineHelper"));
        assertEquals(1, nativeCalls("callLogin").size());
        assertTrue(isVerifiedLogin(nativeCalls("callLogin").get(0)));
    }

    @Test
    public void initFailingWithoutNetworkIsToldAndRetriedOnTheNextStartWhichCarriesOutTheLoginAskedMeanwhile()
            throws Exception {
        ConnectivityManager cm = (ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the channel stub's init answers fail, reported as code 2.
        shadowOf(cm).setActiveNetworkInfo(null);
        App.start();
        assertTrue(App.log("FDSDK").contains("onResult code=2, msg=yijie sdk init fail: no network"));

        shadowOf(cm).setActiveNetworkInfo(network);
        App.clearLog();
        login();
        // No callLogin yet; the single callLogin after the next start shows the request was kept.
        assertTrue(nativeCalls("callLogin").isEmpty());
        Robolectric.buildActivity(GameActivity.class).setup();
        App.idle(0);

        assertTrue(App.log("FDSDK").contains("onResult code=1, msg=yijie sdk init success"));
        assertEquals(1, nativeCalls("callLogin").size());
    }

    private static void setLoginData() {
        GameActivity.setLoginDataFromCpp("u1", "r100", "a1", "session-s1", "Hero", "12", "7", "S7", "3", "token-t1");
        App.idle(0);
    }

    @Test
    public void payReachesTheChannelWithPriceProductRoleAndCoinsAndAnswersUnpaid() {
        setLoginData();
        // The price "6" reaches the channel as 600, a hundredfold; the stub's pay always answers
        // unpaid, reported as code 11.
        GameActivity.onChargeFromCpp("yb601", "ext-1", "desc", "etc", "6", "http://pay", "12", "3");
        App.idle(0);

        List<String> pay = App.log("YJSDK");
        // The role, server and vip values come from setLoginData above; the text after union is
        // not checked.
        assertTrue(pay.toString(), pay.get(1).startsWith("[Pay Params] ProductId = yb601, ProductName = 钻石, "
                + "ProductDesc = 60钻石, Price = 600, buyNum = 1, coinNum = 120, serverId = 7, serverName = S7, "
                + "roleId = r100, roleName = Hero, roleLevel = 12, payNotifyUrl = null, vip = 3, orderID = null, "
                + "extension = ext-1, union = "));
        assertTrue(App.log("SFOnlineHelper").stream().anyMatch(m -> m.startsWith("pay price=600 itemName=60钻石 count=1")));
        assertTrue(App.log("FDSDK").contains("onResult code=11, msg=pay fail"));
    }

    @Test
    public void loginDataNamesCrashReportUserAndLogsAnalyticsIn() {
        setLoginData();

        // The crash-report user is the role name passed to setLoginData, not an id.
        assertEquals("Hero", com.tencent.bugly.crashreport.CrashReport.getUserId());
        assertTrue(App.log("DataEye").contains("DCAccount.login r100"));
        // No log line at all may contain the session or token passed in setLoginData.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("session-s1") || item.msg.contains("token-t1"));
        }
    }

    private static List<String> channelData() {
        return App.log("SFOnlineHelper").stream().filter(m -> m.startsWith("set")).collect(Collectors.toList());
    }

    @Test
    public void roleDataSendsCreateRoleOnceBeforeEnterGameThenLevelUpAndExit() {
        GameActivity.submitDataFromCpp(ROLE + "3}");
        GameActivity.submitDataFromCpp(ROLE + "13}");
        GameActivity.submitDataFromCpp(ROLE + "13}");
        GameActivity.submitDataFromCpp(ROLE + "4}");
        GameActivity.submitDataFromCpp(ROLE + "23}");
        App.idle(0);

        List<String> sent = channelData();
        String roleData = "setRoleData roleId=r100 roleName=Hero roleLevel=12 zoneId=7 zoneName=S7";
        // Only indexes 0, 1, 3, 5, 7 and 8 are checked: createrole once and first, an enterServer
        // for each type 13, then levelup, and a bare setRoleData last.
        assertEquals(sent.toString(), 9, sent.size());
        assertEquals(roleData, sent.get(0));
        // Values reach the channel as strings under its names: role_ingot 120 becomes
        // "balance":"120", role_vip 3 becomes "vip":"3", role_guild_name becomes partyName and
        // role_create_stamp becomes roleCTime.
        assertTrue(sent.get(1), sent.get(1).startsWith("setData createrole {\"roleId\":\"r100\",\"roleName\":\"Hero\","
                + "\"roleLevel\":\"12\",\"zoneId\":\"7\",\"zoneName\":\"S7\",\"balance\":\"120\",\"vip\":\"3\","
                + "\"partyName\":\"Guild\",\"roleCTime\":\"1700000000\""));
        assertTrue(sent.get(3).startsWith("setData enterServer "));
        assertTrue(sent.get(5).startsWith("setData enterServer "));
        assertTrue(sent.get(7).startsWith("setData levelup "));
        assertEquals(roleData, sent.get(8));
    }

    @Test
    public void roleDataWithAKeyMissingSendsNothing() {
        // Without role_exp the JSON is one key short, and not even setRoleData may reach the
        // channel.
        GameActivity.submitDataFromCpp(ROLE.replace("\"role_exp\":500,", "") + "4}");
        App.idle(0);

        assertTrue(channelData().isEmpty());
    }

    @Test
    public void payIsNotAmongTheChannelUserCalls() {
        assertTrue(FDUser.getInstance().isSupport("logout"));
        assertTrue(FDUser.getInstance().isSupport("exit"));
        assertFalse(FDUser.getInstance().isSupport("pay"));
    }

    @Test
    public void backOnTheGameViewAfterLoadingExitsThroughTheChannelSdk() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.idle(0);

        // Loading must have finished; the channel stub's exit answers onNoExiterProvide, so the
        // game shows its own toast and kills its process.
        assertTrue(App.log("onKeyDown:").contains("loadingfinish"));
        assertTrue(App.log("SFOnlineHelper").contains("exit"));
        assertEquals("自定义退出界面", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
