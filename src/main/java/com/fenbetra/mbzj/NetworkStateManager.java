/*
 * Maps the current connection to a short label and reports changes to native code. One eagerly
 * created instance is shared, and init must give it an activity before the no-argument
 * getNetworkType, registerReceiver or unRegisterReceiver do anything. Once registered for
 * connectivity changes, each broadcast is handled on the GL thread, where the label is wrapped in
 * JSON and sent through onEventFromJava as a network-state event.
 */
package com.fenbetra.mbzj;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkStateManager extends BroadcastReceiver {
    /**
     * Created when the class loads, so getInstance never returns null and the receiver being
     * registered is always this one object.
     */
    private static final NetworkStateManager sNetMgr = new NetworkStateManager();
    private Activity mActivity;
    private NetworkStateManager() {

    }

    public static NetworkStateManager getInstance() {
        return sNetMgr;
    }

    public String getNetworkType() {
        String netType = "null";
        // Without init this returns the string "null" and logs an error instead of querying the
        // system.
        if(mActivity == null) {
            Log.e("cocos", "Error please check if the mgr is initialized");
            return netType;
        }
        netType = getNetworkType(mActivity);

        return netType;
    }

    public String getNetworkType(Context context) {
        // Possible results: the string "null" when there is no active network, "wifi", or "2g",
        // "3g" or "4g" for the listed mobile subtypes. Any other mobile subtype, HSPA for example,
        // and any other connection type leave it as Java null.
        String netType = null;
        //获取网络类型，如果为空，返回无网络
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            netType = "null";
        }
        // 判断是不是连接的是不是wifi
        else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        }
        // 如果不是wifi，则判断当前连接的是运营商的哪种网络2g、3g、4g等
        else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (activeNetInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    netType = "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    netType = "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = "4g";
                    break;
                default:
                    break;
            }
        }
        return netType;
    }
    public void init(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(final Context context,Intent intent) {
        // The broadcast arrives on the main thread, but reading the state and calling native code
        // both happen on the GL thread.
        MainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String currentState = getNetworkType(context);
                JSONObject obj = new JSONObject();
                try {
                    // When currentState is Java null, putOpt adds nothing and native code receives
                    // "{}"; otherwise it receives, for example, {"network_state":"4g"}.
                    obj.putOpt("network_state", currentState);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                NativeConnector.onEventFromJava(NativeConnector.EventType.kEventTypeNetworkStateChanged, obj.toString());
            }
        });
    }

    public void registerReceiver() {
        // Nothing is registered when init has not run.
        if(mActivity != null) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            mActivity.registerReceiver(NetworkStateManager.sNetMgr, filter);
        }
    }

    public void unRegisterReceiver() {
        if(mActivity != null) {
            // Needs a matching registerReceiver on the same activity first; Android throws
            // IllegalArgumentException when asked to unregister a receiver that is not registered.
            mActivity.unregisterReceiver(this);
        }
    }
}
