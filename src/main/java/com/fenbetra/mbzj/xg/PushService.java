/*
 * Background service that schedules local notifications with AlarmManager, both for daily items
 * stored through PushDataItemMng and for one-time messages after a delay. The action of the
 * starting intent picks the work: add a daily item, add a one-time item, schedule the next daily
 * item, or clear everything. Each scheduling pass sets one alarm, for the next daily item due.
 * When that alarm fires, PushBroadcastReceiver shows it and restarts the service to schedule the
 * following one.
 */
package com.fenbetra.mbzj.xg;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("NewApi")
public class PushService extends Service {
	public static final String RECEIVER_ACTION_PUSH = "com.receiver.fenbetra.action.push";// 重复每天的推送
	public static final String RECEIVER_ACTION_PUSH_ADD_ONETIME = "com.receiver.fenbetra.action.push.onetime";// 一次性的推送
	public static final String SERVICE_ACTION_PUSH = "com.service.fenbetra.push";// 安排下一条每天的推送
	public static final String SERVICE_ACTION_PUSH_ADD = "com.service.fenbetra.push.add";// 添加推送每天的
	public static final String SERVICE_ACTION_PUSH_ADD_ONETIME = "com.service.fenbetra.push.add.onetime";// 添加一次性推送
	public static final String SERVICE_ACTION_PUSH_CLEAR = "com.service.fenbetra.push.clear";// 清除所有记录和推送
	private static PushService mInstance = null;
	// 读写操作管理
	private PushDataItemMng mMng = null;
	/**
	 * Holds the pending intents this instance has scheduled so that SERVICE_ACTION_PUSH_CLEAR can
	 * cancel them. The list lives only in memory, so alarms set by an earlier instance are not in
	 * it.
	 */
	ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();

	/**
	 * 安排下一条每天的推送
	 */
	private void fireNextPush(ArrayList<PushDataItem> items) {
		PushDataItem nextItem = mMng.getNextItem(items);
		if (nextItem != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Moves today's date to the item's time of day. If that is not at least one second
			// ahead, the alarm is set for the same time tomorrow; for example, at 22:00 an item
			// for 08:00 fires tomorrow at 08:00.
			calendar.set(Calendar.HOUR_OF_DAY, nextItem.getHour());
			calendar.set(Calendar.MINUTE, nextItem.getMinute());
			calendar.set(Calendar.SECOND, nextItem.getSecond());
			if (calendar.getTimeInMillis() <= System.currentTimeMillis() + 1000) {
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			long time = calendar.getTimeInMillis();

			AlarmManager localAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent();
			intent.setAction(RECEIVER_ACTION_PUSH);
			intent.putExtra(PushDataItemMng.K_TITLE, nextItem.getTitle());
			intent.putExtra(PushDataItemMng.K_MSG, nextItem.getMsg());
			intent.putExtra(PushDataItemMng.K_EXT, nextItem.getExt());
			// The item's hashCode is the request code, and FLAG_UPDATE_CURRENT refreshes the
			// extras of an existing pending intent with that code. The cancel then clears any
			// alarm already set for it.
			PendingIntent sender = PendingIntent.getBroadcast(this, nextItem.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			sentIntents.add(sender);
			localAlarmManager.cancel(sender);
			Log.i("fireNextPush", "fireNextPush,now time:" + System.currentTimeMillis() + ",next time:" + time);
			// From API 19, set may be delivered inexactly, so setExact is used there to fire at
			// the stated time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				localAlarmManager.setExact(AlarmManager.RTC_WAKEUP, time, sender);
			} else {
				localAlarmManager.set(AlarmManager.RTC_WAKEUP, time, sender);
			}
		}
	}

	/**
	 * 推送一次
	 * 
	 * @param strTitle
	 * @param msg
	 * @param strExt
	 * @param delaySecond
	 */
	private void firePush(String strTitle, String msg, String strExt, int delaySecond) {
		Calendar calendar = Calendar.getInstance();
		// The long literal keeps the multiplication in long: 3,000,000 seconds is 3,000,000,000
		// ms, which is beyond int range.
		calendar.setTimeInMillis(System.currentTimeMillis() + delaySecond * 1000L);
		long time = calendar.getTimeInMillis();
		Intent intent = new Intent();
		intent.setAction(RECEIVER_ACTION_PUSH_ADD_ONETIME);
		intent.putExtra(PushDataItemMng.K_TITLE, strTitle);
		intent.putExtra(PushDataItemMng.K_MSG, msg);
		intent.putExtra(PushDataItemMng.K_EXT, strExt);
		AlarmManager localAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The request code mixes the content with the fire time in whole seconds. One-time alarms
		// for different times therefore get different codes and can coexist, while
		// FLAG_CANCEL_CURRENT replaces one with the same code.
		PendingIntent sender = PendingIntent.getBroadcast(this, hashCode(strTitle, msg, strExt, time), intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		sentIntents.add(sender);
		localAlarmManager.cancel(sender);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			localAlarmManager.setExact(AlarmManager.RTC_WAKEUP, time, sender);
		} else {
			localAlarmManager.set(AlarmManager.RTC_WAKEUP, time, sender);
		}
	}

	public static PushService getInstance() {
		return mInstance;
	}

	/** 根据推送数据和开始时间，得到hashCode */
	private int hashCode(String strTitle, String msg, String strExt, long time) {
		return (strTitle + msg + strExt + time / 1000).hashCode();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mMng = new PushDataItemMng(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, Service.START_STICKY, startId);
		if (intent != null) {
			if (intent.getAction() != null) {
				if (intent.getAction().equals(SERVICE_ACTION_PUSH_ADD)) {
					// 添加推送
					PushDataItem item = new PushDataItem();
					item.setTitle(intent.getStringExtra(PushDataItemMng.K_TITLE));
					item.setMsg(intent.getStringExtra(PushDataItemMng.K_MSG));
					item.setExt(intent.getStringExtra(PushDataItemMng.K_EXT));
					// The time parts arrive as strings, and Integer.parseInt throws
					// NumberFormatException if one is missing or not a number.
					item.setHour(Integer.parseInt(intent.getStringExtra(PushDataItemMng.K_HOUR)));
					item.setMinute(Integer.parseInt(intent.getStringExtra(PushDataItemMng.K_MINUTE)));
					item.setSecond(Integer.parseInt(intent.getStringExtra(PushDataItemMng.K_SECOND)));
					ArrayList<PushDataItem> items = mMng.readItems();
					// Only a new item is saved; a repeated add just reschedules from the existing
					// sorted list.
					if (mMng.newItem(items, item)) {
						mMng.saveItem(item);
					}
					fireNextPush(items);
				} else if (intent.getAction().equals(SERVICE_ACTION_PUSH_ADD_ONETIME)) {
					String strExt = intent.getStringExtra(PushDataItemMng.K_EXT);
					String strMsg = intent.getStringExtra(PushDataItemMng.K_MSG);
					String strTitle = intent.getStringExtra(PushDataItemMng.K_TITLE);
					int delaySec = Integer.parseInt(intent.getStringExtra("delaySecond"));
					firePush(strTitle, strMsg, strExt, delaySec);
				} else if (intent.getAction().equals(SERVICE_ACTION_PUSH)) {
					ArrayList<PushDataItem> items = mMng.readItems();
					fireNextPush(items);
				} else if (intent.getAction().equals(SERVICE_ACTION_PUSH_CLEAR)) {
					System.out.println("pushNotification:SERVICE_ACTION_PUSH_CLEAR");
					mMng.clear();
					// Only the alarms recorded by this instance are cancelled; the stored items
					// were already removed by clear.
					for (int i = 0; i < sentIntents.size(); i++) {
						System.out.println("pushNotification:cancel AlarmManager");
						AlarmManager localAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						localAlarmManager.cancel(sentIntents.get(i));
					}
					sentIntents.clear();
				}
			}
		} else {
			// A null intent, as after a sticky restart, reschedules the next daily alarm from
			// storage.
			ArrayList<PushDataItem> items = mMng.readItems();
			fireNextPush(items);
		}
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	/**
	 * 发起推送
	 */
	public static void pushNotification(Context context, String title, String content, String ext) {

		System.out.println("pushNotification in pushservice:" + title + ",msg:" + content);
		// Shows the notification at once through the XG library; both branches of the receiver
		// call this.
		XGLocalMessage localMessage = new XGLocalMessage();
		localMessage.setType(1);
		localMessage.setTitle(title);
		localMessage.setContent(content);
		XGPushManager.addLocalNotification(context, localMessage);
	}
}
