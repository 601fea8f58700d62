package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for the XG push settings (see XGPushManager). */
public class XGPushConfig {
    private static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
