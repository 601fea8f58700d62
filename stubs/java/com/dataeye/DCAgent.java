/*
 * Every method only logs one line under the tag DataEye, which DCAccount and DCEvent share.
 */
package com.dataeye;

import android.content.Context;
import android.util.Log;

/** Stand-in for the DataEye analytics agent (the service can't be reached here): it logs what it is given. */
public class DCAgent {
    static final String TAG = "DataEye";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "DCAgent.setDebugMode " + debug);
    }

    public static void setReportMode(int mode) {
        Log.i(TAG, "DCAgent.setReportMode " + mode);
    }

    public static void initConfig(Context context, String appId, String channelId) {
        Log.i(TAG, "DCAgent.initConfig appId=" + appId + " channelId=" + channelId);
    }

    public static void setUploadInterval(int seconds) {
        Log.i(TAG, "DCAgent.setUploadInterval " + seconds);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "DCAgent.onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "DCAgent.onPause");
    }

    public static void onKillProcessOrExit() {
        Log.i(TAG, "DCAgent.onKillProcessOrExit");
    }
}
