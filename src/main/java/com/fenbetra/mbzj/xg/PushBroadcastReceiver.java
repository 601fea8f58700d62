/*
 * Receives the alarm broadcasts scheduled by PushService and turns each one into a toast and a
 * local notification.
 */
package com.fenbetra.mbzj.xg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Handles the alarms set by PushService, also when the app's process was killed since.
 */
public class PushBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Daily alarm: after it is shown, the service is started with SERVICE_ACTION_PUSH so it
		// schedules the next daily item. In this way each daily alarm sets up the one after it.
		if (intent.getAction().equals(PushService.RECEIVER_ACTION_PUSH)) {
			String strTitle = intent.getStringExtra("title");
			String msg = intent.getStringExtra("msg");
			String strExt = intent.getStringExtra("ext");
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			PushService.pushNotification(context, strTitle, msg, strExt);
			Intent intent2 = new Intent(context, PushService.class);
			intent2.setAction(PushService.SERVICE_ACTION_PUSH);
			context.startService(intent2);
		} else if (intent.getAction().equals(PushService.RECEIVER_ACTION_PUSH_ADD_ONETIME)) {
			String strTitle = intent.getStringExtra("title");
			String msg = intent.getStringExtra("msg");
			String strExt = intent.getStringExtra("ext");
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			PushService.pushNotification(context, strTitle, msg, strExt);
		}
	}
}
