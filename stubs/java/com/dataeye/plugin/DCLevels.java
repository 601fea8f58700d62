package com.dataeye.plugin;

import android.util.Log;

/** Stand-in for DataEye's level records (see com.dataeye.DCAgent): it logs what it is given. */
public class DCLevels {
    private static final String TAG = "DataEye";

    public static void begin(String levelId) {
        Log.i(TAG, "DCLevels.begin " + levelId);
    }

    public static void complete(String levelId) {
        Log.i(TAG, "DCLevels.complete " + levelId);
    }

    public static void fail(String levelId, String reason) {
        Log.i(TAG, "DCLevels.fail " + levelId + " " + reason);
    }
}
