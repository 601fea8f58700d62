/*
 * Calls the static push, analytics and crash bridges as native code would and checks what reaches
 * Android. A push becomes an intent to PushService, which App.startServices runs, and then an
 * alarm, which App.fireNextAlarm fires before the shown notification is read back. Daily pushes
 * are also kept in the "fenbetra_push" preferences so that they outlive a killed process. Network
 * changes are sent as broadcasts, and the native and analytics sides are observed through their
 * log tags.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.List;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Local push, network change, analytics and crash reports, from the bridges as native code calls them. */
@RunWith(RobolectricTestRunner.class)
public class PushNetworkAnalyticsCrashTest {

    @Before
    public void start() throws Exception {
        App.start();
        App.clearLog();
    }

    private static Notification lastNotification() {
        NotificationManager nm = (NotificationManager) App.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Fails with an index error when nothing was posted, which also fails the calling assert.
        return all.get(all.size() - 1);
    }

    private static void assertShown(String title, String msg) {
        Notification n = lastNotification();
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(msg, n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void pushNowAndOnceLaterShowTheirNotificationsWhenTheAlarmsFire() {
        // Read before the calls, so alarm times are compared with a one-second margin.
        long now = System.currentTimeMillis();
        GameActivity.pushNotificationFromCpp("Energy", "Your energy is full", "e1");
        GameActivity.pushNotificationFromCppOnceLater("Boss", "The boss is back", "e2", "30");
        // No alarm is set until PushService runs the queued intents.
        App.startServices();

        List<?> alarms = App.alarms().getScheduledAlarms();
        assertEquals(2, alarms.size());
        // The immediate push is set for now and the later one for now plus 30 seconds, as the next
        // alarm after it shows.
        assertEquals(now, App.alarms().peekNextScheduledAlarm().triggerAtTime, 1000);

        App.fireNextAlarm();
        assertShown("Energy", "Your energy is full");
        assertEquals(now + 30000, App.alarms().peekNextScheduledAlarm().triggerAtTime, 1000);
        App.fireNextAlarm();
        assertShown("Boss", "The boss is back");
        // One-shot alarms leave none behind once fired.
        assertTrue(App.alarms().getScheduledAlarms().isEmpty());
    }

    private static void daily(String title, Calendar at) {
        // The hour, minute and second of the Calendar become the daily time, each passed as a
        // string.
        GameActivity.pushNotificationRepeatEveryDay(title, title + " msg", "x", String.valueOf(at.get(Calendar.HOUR_OF_DAY)),
                String.valueOf(at.get(Calendar.MINUTE)), String.valueOf(at.get(Calendar.SECOND)));
        App.startServices();
    }

    private static Calendar inSeconds(int seconds) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.SECOND, seconds);
        return at;
    }

    @Test
    public void dailyPushesAreKeptAndEachFiredOneShowsAndSetsTheNext() throws Exception {
        Calendar first = inSeconds(2);
        Calendar second = inSeconds(3600);
        // They are registered out of order, yet the next alarm is First's, so the alarm follows
        // the earliest time and not the call order.
        daily("Second", second);
        daily("First", first);

        SharedPreferences kept = App.app().getSharedPreferences("fenbetra_push", Context.MODE_PRIVATE);
        assertTrue(kept.getAll().toString(), kept.getAll().toString().contains("Second msg"));
        assertTrue(kept.getAll().toString().contains("First msg"));
        assertEquals(first.getTimeInMillis(), App.alarms().peekNextScheduledAlarm().triggerAtTime, 1000);

        // Waits on the real clock until First is due before firing it.
        Thread.sleep(Math.max(0, App.alarms().peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis()));
        App.fireNextAlarm();
        assertShown("First", "First msg");
        // A single alarm remains, at Second's time, which is sooner than First's next day.
        assertEquals(1, App.alarms().getScheduledAlarms().size());
        assertEquals(second.getTimeInMillis(), App.alarms().peekNextScheduledAlarm().triggerAtTime, 1000);
    }

    @Test
    public void afterTheProcessIsKilledDailyPushesAreKeptAndTheDueOneShowsAndSetsTheNext() throws Exception {
        Calendar first = inSeconds(2);
        Calendar second = inSeconds(3600);
        daily("First", first);
        daily("Second", second);
        // Clears PushService's static instance, so the next registration starts a new service that
        // must find First and Second in the preferences.
        App.killProcess();
        daily("Third", inSeconds(7200));

        String kept = App.app().getSharedPreferences("fenbetra_push", Context.MODE_PRIVATE).getAll().toString();
        assertTrue(kept, kept.contains("First msg") && kept.contains("Second msg") && kept.contains("Third msg"));

        // Killed again, so the fired alarm is handled by a new service as well.
        App.killProcess();
        Thread.sleep(Math.max(0, App.alarms().peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis()));
        App.fireNextAlarm();
        assertShown("First", "First msg");
        assertEquals(second.getTimeInMillis(), App.alarms().peekNextScheduledAlarm().triggerAtTime, 1000);
    }

    @Test
    public void aDailyPushWhoseTimeHasPassedIsSetForTomorrow() {
        Calendar anHourAgo = inSeconds(-3600);
        daily("Daily", anHourAgo);

        // A time already passed today is set for the same clock time tomorrow.
        anHourAgo.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(anHourAgo.getTimeInMillis(), App.alarms().peekNextScheduledAlarm().triggerAtTime, 1000);
    }

    @Test
    public void theSameDailyPushTwiceIsKeptOnce() {
        daily("Daily", inSeconds(3 * 3600));
        daily("Daily", inSeconds(3 * 3600));

        SharedPreferences kept = App.app().getSharedPreferences("fenbetra_push", Context.MODE_PRIVATE);
        // After the duplicate, the preferences still hold only the item and its size entry, so the
        // push was not added twice.
        assertEquals(kept.getAll().toString(), 2, kept.getAll().size()); // the item and the size
    }

    @Test
    public void cancelAllClearsTheKeptPushesAndTheirAlarms() {
        daily("Daily", inSeconds(3 * 3600));
        GameActivity.pushNotificationFromCppOnceLater("Boss", "The boss is back", "e2", "30");
        App.startServices();
        GameActivity.cancelAllLocalNotificationsFromCpp();
        // Cancelling also goes through PushService, so the services run again before the checks.
        App.startServices();

        assertTrue(App.app().getSharedPreferences("fenbetra_push", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(App.alarms().getScheduledAlarms().isEmpty());
    }

    private static String networkChange(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network, clears the log, broadcasts the change and returns what native
        // code was told.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
        App.clearLog();
        App.app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        App.idle(0);
        return App.log("NativeConnector").toString();
    }

    @Test
    public void networkChangeTellsNativeTheNetworkType() {
        // Wi-Fi reports wifi and LTE reports 4g, while a mobile subtype with no name here, such as
        // HSPA, gives an empty object.
        assertEquals("[onEventFromJava(9, {\"network_state\":\"wifi\"})]", networkChange(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("[onEventFromJava(9, {\"network_state\":\"4g\"})]",
                networkChange(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("[onEventFromJava(9, {})]",
                networkChange(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA));
    }

    @Test
    public void analyticsEventsReachDataEye() {
        // The JSON's action value names the event, and the whole object becomes its parameters.
        MainActivity.sendDRPFLogFromCpp("{\"action\":\"buy\",\"item\":\"sword\",\"count\":2}");
        MainActivity.startWithLevel("5");
        MainActivity.startWithPassion("p1");
        // A result of 1 completes the level, and 0 fails it with the given reason.
        MainActivity.completeWithPassion("p1", "1", "");
        MainActivity.completeWithPassion("p2", "0", "timeout");
        MainActivity.startWithPlayMethod("m1");
        MainActivity.completeWithPlayMethod("m1", "true", "10", "110");
        // Here true counts as a gain and 1 as a loss, unlike the level calls, where 1 means
        // success.
        MainActivity.completeWithPlayMethod("m1", "1", "5", "105");
        // Lets any work posted to the main looper run before the log is read.
        App.idle(0);

        assertEquals(List.of("DCEvent.onEvent buy {action=buy, count=2, item=sword}", "DCAccount.setLevel 5",
                "DCLevels.begin p1", "DCLevels.complete p1", "DCLevels.fail p2 timeout",
                "DCCardsGame.play m1 m1 钻石 0 0 0", "DCCardsGame.gain m1 m1 钻石 10 110",
                "DCCardsGame.lost m1 m1 钻石 5 105"), App.log("DataEye"));
    }

    @Test
    public void crashReportsCarryChannelAndCompileTagAndACrashTellsNative() throws Exception {
        // The channel, version and app id given to CrashReport at start are read back.
        assertEquals("yijie", CrashReport.getAppChannel());
        assertEquals("native-stand-in", CrashReport.getAppVer());
        assertEquals("local-bugly-app", CrashReport.getAppID());

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        // An uncaught exception on a new thread reaches CrashReport's handler, which logs the
        // crash start and tells native code through triggerCrash; join waits for that before the
        // asserts.
        crashing.start();
        crashing.join();

        assertTrue(App.log("NativeConnector").contains("triggerCrash()"));
        assertTrue(App.log("CrashReport").contains("onCrashHandleStart"));
    }
}
