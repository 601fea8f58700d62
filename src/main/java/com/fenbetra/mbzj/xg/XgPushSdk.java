/*
 * Schedules and clears local notifications and registers the device with Tencent XG push, storing
 * the returned token. One shared instance holds the Activity given to init, and every other method
 * uses it, so init must run first. Each scheduling method switches to the UI thread and sends
 * PushService an intent. Its action picks daily repeat, one-time, or clear, and its string extras
 * carry the text and timing.
 */
package com.fenbetra.mbzj.xg;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class XgPushSdk {
	/**
	 * Stays empty until registration succeeds; only the onSuccess callback in init assigns it.
	 */
	private String xgDeviceToken = "";
	private Activity mContext = null;	
	/**
	 * Creates the instance on first call and returns that same object afterwards.
	 */
	public static XgPushSdk getinstance(){
		if(xgPush == null){
			xgPush =  new  XgPushSdk();
		}
		return xgPush;
	}
	public static  XgPushSdk xgPush = null;

	public void cancelAllLocalNotificationsFromCpp(){
		Log.i("cancelAllLocalNotificationsFromCpp","cancelAllLocalNotificationsFromCpp");
		// mContext is set only by init, so calling this earlier throws NullPointerException here.
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(mContext,PushService.class);
				intent.setAction("com.service.fenbetra.push.clear");
				mContext.startService(intent);
			}
		});



	}
	
	/**
	 * Hour, minutes and second arrive as strings and are passed on unparsed; note the minutes
	 * value goes under the key "minute".
	 */
	public void pushNotificationRepeatEveryDay(final String title,final String msg,final String ext,final String hour,final String minutes,final String second){
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("pushNotificationRepeatEveryDay","pushNotificationRepeatEveryDay,hour:" +hour+",minutes:"+minutes+",second:"+second+ "title:"+title+" msg:"+msg+" ext:"+ext);
				Intent intent = new Intent(mContext,PushService.class);
				intent.putExtra("title",title);
				intent.putExtra("msg",msg);
				intent.putExtra("ext",ext);
				intent.putExtra("hour",hour);
				intent.putExtra("minute",minutes);
				intent.putExtra("second",second);
				intent.setAction("com.service.fenbetra.push.add");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startService(intent);
			}
		});

		
	}

	//一次性的push。
	public void pushNotificationFromCpp(final String title,final String msg,final String ext){
		Log.i("push","pushNotificationFromCpp:"+"title:"+title+" msg:"+msg+" ext:"+ext);
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(mContext,PushService.class);
				intent.putExtra("title",title);
				intent.putExtra("msg",msg);
				intent.putExtra("ext",ext);
				// An immediate push reuses the one-time action with a delay of "0", the same path
				// pushNotificationFromCppOnceLater takes with its own delay.
				intent.putExtra("delaySecond","0");
				intent.setAction("com.service.fenbetra.push.add.onetime");
				mContext.startService(intent);
			}
		});

	}
	public void pushNotificationFromCppOnceLater(final String title,final String msg,final String ext,final String delaySecond){
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("pushNotificationFromCppOnceLater","pushNotificationFromCppOnceLater:" +delaySecond+  "title:"+title+" msg:"+msg+" ext:"+ext);

				Intent intent = new Intent(mContext,PushService.class);
				intent.putExtra("title",title);
				intent.putExtra("msg",msg);
				intent.putExtra("ext",ext);
				intent.putExtra("delaySecond",delaySecond);
				intent.setAction("com.service.fenbetra.push.add.onetime");
				mContext.startService(intent);
			}
		});

	}
	public String getXgDeviceToken() {
		return xgDeviceToken;
	}

	public void init(Activity activity, final XgPushSdkCallback xgPushSdkCallback){
		mContext = activity;

		//启动时取消已设定的重复提醒
		Intent intentOld = new Intent(mContext, Activity.class);
		intentOld.setAction("repeating");
		// AlarmManager.cancel only removes an alarm whose PendingIntent matches this one, meaning
		// the same request code 0 and an intent equal by component and action.
		PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intentOld, 0);
		AlarmManager am;
		am = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
		am.cancel(sender);
		//在开始的时候清除。
		Intent intent = new Intent(mContext,PushService.class);
		intent.setAction("com.service.fenbetra.push.clear");
		mContext.startService(intent);

		//关闭debug开关
		XGPushConfig.enableDebug(mContext, false);
		//注册信鸽推送
		XGPushManager.registerPush(mContext.getApplicationContext(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.d("TPush", "注册成功，设备token为：" + data);


						// The token is stored before the callback runs, so getXgDeviceToken
						// already returns it inside onSuccess.
						xgDeviceToken = data.toString();
						xgPushSdkCallback.onSuccess(xgDeviceToken);

					}
					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
						xgPushSdkCallback.onFailed();
					}
				});

	}
	/**
	 * Forwards the host Activity's lifecycle to XG; call from its onResume and onPause.
	 */
	public void onResume() {
		XGPushManager.onActivityStarted(mContext);
	}
	public void onPause() {
		XGPushManager.onActivityStoped(mContext);
	}
	
	public static interface  XgPushSdkCallback{
		public void onSuccess(String token);
		public void onFailed();
	}
	
}
