/*
 * Callbacks run synchronously before each method returns; login and logout go to the listener last
 * given to setLoginListener, a single static field, so it must be set before either is called, and
 * the lifecycle hooks do nothing.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the channel sign-in and billing SDK (not rebuilt here). Init succeeds while there is
 * a network and fails without one, as the SDK's server can't be reached then; login signs
 * in one local user with a fresh token, logout reports back, pay answers unpaid, exit offers no
 * exit screen, and role data is logged.
 */
public class SFOnlineHelper {
    private static final String TAG = "SFOnlineHelper";
    private static final long LOCAL_USER_ID = 10001;
    private static SFOnlineLoginListener loginListener;

    public static void onCreate(Activity activity, SFOnlineInitListener listener) {
        Log.i(TAG, "onCreate");
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onResponse("fail", "no network");
            return;
        }
        listener.onResponse("success", "init success");
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    public static void login(Activity activity, Object customParams) {
        SFOnlineUser user = new SFOnlineUser(LOCAL_USER_ID, "local", "local-" + LOCAL_USER_ID,
                "mbzj", UUID.randomUUID().toString());
        Log.i(TAG, "login " + user);
        loginListener.onLoginSuccess(user, customParams);
    }

    public static void logout(Activity activity, Object customParams) {
        Log.i(TAG, "logout");
        loginListener.onLogout(customParams);
    }

    public static void pay(Context context, int price, String itemName, int count, String callBackInfo,
                           String callBackUrl, SFOnlinePayResultListener listener) {
        Log.i(TAG, "pay price=" + price + " itemName=" + itemName + " count=" + count
                + " callBackInfo=" + callBackInfo + " callBackUrl=" + callBackUrl + ": unpaid");
        listener.onFailed("unpaid");
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        Log.i(TAG, "exit");
        listener.onNoExiterProvide();
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel,
                                   String zoneId, String zoneName) {
        Log.i(TAG, "setRoleData roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
                + " zoneId=" + zoneId + " zoneName=" + zoneName);
    }

    public static void setData(Context context, String key, String value) {
        Log.i(TAG, "setData " + key + " " + value);
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
