/*
 * Callbacks run before registerPush returns, with a 32-character hex token; each notification
 * takes the next id of a static counter, so none replaces an earlier one.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the XG push service (its servers can't be reached here): registration answers a
 * token made on the device, and a local notification is posted through NotificationManager.
 */
public class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static final String CHANNEL_ID = "xg_local";
    private static int nextNotificationId = 1;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "registerPush token=" + token);
        callback.onSuccess(token, 0);
    }

    public static void addLocalNotification(Context context, XGLocalMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setAutoCancel(true);
        Log.i(TAG, "addLocalNotification title=" + message.getTitle() + " content=" + message.getContent());
        manager.notify(nextNotificationId++, builder.build());
    }

    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityStoped(Activity activity) {
    }
}
