/*
 * Connects the native game engine to the Java-side SDKs and to the activity lifecycle. Native code
 * calls the static bridge methods. The payment, login, logout, account-switch, login-data and
 * data-submission bridges post their work to the UI thread through the inherited instance. The
 * push-scheduling, user-info and JSON-query bridges run on the calling thread. onCreate reads the
 * channel and version, sends device parameters to native code, and then initialises Bugly,
 * DataEye, SDKManager and the push SDK. The start, stop, restart, pause, resume and destroy
 * callbacks, activity results and new intents are forwarded to SDKManager, and pause and resume
 * also go to XgPushSdk.
 */
package com.fenbetra.mbzj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.fenbetra.mbzj.bugly.BuglySDK;
import com.fenbetra.mbzj.dataEye.DataEyeSDK;
import com.fenbetra.mbzj.xg.XgPushSdk;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("NewApi")
public class GameActivity extends MainActivity {

    static {
        // Runs once, when the class is initialised and before any GameActivity exists; if any of
        // these three libraries is missing, System.loadLibrary throws UnsatisfiedLinkError and the
        // class cannot be used.
        System.loadLibrary("fmodex");
        System.loadLibrary("fmodevent");
        System.loadLibrary("Bugly");
    }

    public GameActivity() {
    }

    /**
     * Calls the push SDK directly on whatever thread native code uses; it does not post to the UI
     * thread as the payment and login bridges do.
     */
    public static void cancelAllLocalNotificationsFromCpp() {
        Log.i("cancelAllLocalNotificationsFromCpp", "cancelAllLocalNotificationsFromCpp");
        XgPushSdk.getinstance().cancelAllLocalNotificationsFromCpp();
    }

    /**
     * Called from native code on a non-UI thread; the payment SDK call is posted to the UI thread.
     */
    public static void onChargeFromCpp(String p_id, String p_orderId, String p_orderDesc, String p_orderEtc, String p_price, String p_callbackUrl, String p_gameGrade, String p_gameVipGradeStr) {
        // instance is the static activity reference inherited from MainActivity, and every bridge
        // that posts work dereferences it, so it must point at the running activity before native
        // code calls in; the eight strings reach SDKManager.doPay unchanged.
        instance.runOnUiThread(new Runnable() {
            public void run() {
                SDKManager.getInstance().doPay(p_id, p_orderId, p_orderDesc, p_orderEtc, p_price, p_callbackUrl, p_gameGrade, p_gameVipGradeStr);
            }
        });
    }

    public static void onLogOut(String uid, String roleId, String aid, String session,
                                String roleName, String roleLevel, String hostId, String hostName) {
        Log.i("unisdk", "onLogOut");

        // Logs out of SDKManager first and DataEye second, both inside one UI-thread task.
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.getInstance().onLogout();
                DataEyeSDK.getInstance().logout();
            }
        });
    }

    public static void onLoginFromCpp(String p_type) {
        // Moves to the UI thread, then goes through the instance method doLoginSdk, which hands
        // p_type to SDKManager.doLogin.
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Log.i("sdk", "onLoginFromCpp type:" + p_type);
                instance.doLoginSdk(p_type);
            }
        });
    }

    public static void onOpenUserCenter() {
        Log.i("===onOpenUserCenter", "onOpenUserCenter");
        // The UI-thread task does only one thing: it calls SDKManager.switchAccount.
        instance.runOnUiThread(new Runnable() {
            public void run() {
                SDKManager.getInstance().switchAccount();
            }
        });
    }

    public static void pushNotificationFromCpp(String p_title, String p_msg, String p_ext) {
        Log.i("push", "pushNotificationFromCpp:title:" + p_title + " msg:" + p_msg + " ext:" + p_ext);
        XgPushSdk.getinstance().pushNotificationFromCpp(p_title, p_msg, p_ext);
    }

    public static void pushNotificationFromCppOnceLater(String p_title, String p_msg, String p_ext, String p_time) {
        Log.i("pushNotificationFromCppOnceLater", "pushNotificationFromCppOnceLater:" + p_time + "title:" + p_title + " msg:" + p_msg + " ext:" + p_ext);
        XgPushSdk.getinstance().pushNotificationFromCppOnceLater(p_title, p_msg, p_ext, p_time);
    }

    /**
     * Hour, minutes and second arrive as strings and are forwarded unparsed, together with title,
     * message and extra data.
     */
    public static void pushNotificationRepeatEveryDay(String p_title, String p_msg, String p_ext, String p_hour, String p_minutes,
                                                      String p_second) {
        Log.i("pushNotificationRepeatEveryDay", "pushNotificationRepeatEveryDay," +
                "hour:" + p_hour + "," +
                "minutes:" + p_minutes + "," +
                "second:" + p_second +

                "title:" + p_title + " msg:" + p_msg + " ext:" + p_ext);
        XgPushSdk.getinstance().pushNotificationRepeatEveryDay(p_title, p_msg, p_ext, p_hour, p_minutes, p_second);

    }

    /**
     * Runs synchronously on the caller's thread because the native side needs the returned string,
     * which is whatever SDKManager builds from the given JSON.
     */
    public static String returnJsonParamToCPP(String json) {
        return SDKManager.getInstance().returnJsonParamToCPP(json);
    }

    /**
     * The payload is written to the log, all but the session and the access token.
     */
    public static void setLoginDataFromCpp(String p_uid, String p_roleid, String p_aid, String p_session, String p_roleName, String p_roleLevel, String p_hostID, String p_hostName,String p_vipLevel,String p_accessToken) {
        Log.i("logindata", "setLoginDataFromCpp:" +
                "p_uid:" + p_uid + "p_roleid" +
                 p_roleid + " p_aid:" + p_aid +
                " p_roleName:" + p_roleName +
                " p_roleLevel:" + p_roleLevel +
                " p_hostID:" + p_hostID +
                " p_hostName:" + p_hostName +
                " p_vipLevel:" + p_vipLevel);
        // Inside the UI-thread task the level-up report goes out first. SDKManager then receives
        // all ten fields. After that, Bugly takes the role name as user name and DataEye logs in
        // with the role id.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.doSendPlayerInfoWhenLevelUp(p_uid, p_roleLevel);
                SDKManager.getInstance().setLoginDataFromCpp(p_uid, p_roleid, p_aid, p_session, p_roleName, p_roleLevel, p_hostID, p_hostName,p_vipLevel,p_accessToken);
            	BuglySDK.getInstance().setUserName(p_roleName);
            	DataEyeSDK.getInstance().login(p_roleid);
            }
        });
    }

    public static void submitDataFromCpp(String jsonStr) {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                SDKManager.getInstance().submitDataFromCpp(jsonStr);
            }
        });
    }

    public static void submitUserInfoFromCpp(String uid, String roleId, String roleName,
                                             String roleLevel, String hostId, String hostName, int vipLevel) {
        // Unlike submitDataFromCpp, this runs on the caller's thread; vipLevel is its only
        // non-string argument.
        SDKManager.getInstance().submitUserInfoFromCpp(uid, roleId, roleName, roleLevel, hostId, hostName, vipLevel);
    }

    public void doLoginSdk(String type) {
        // Also reached from onLoginFromCpp through instance, which by then is already on the UI
        // thread.
        SDKManager.getInstance().doLogin(type);
    }

    /**
     * Returns "" only when the package lookup throws NameNotFoundException; otherwise it returns
     * what Bundle.getString gives for key, which is null when the manifest has no such meta-data
     * entry.
     */
    public String getMetaData(Context context, String key) {
        String metaData = "";
        try {
            PackageManager pm = context.getPackageManager();
            metaData = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return metaData;
    }

    public String getResourceStrByName(Context context, String strName) {
        // Resolves the string resource id from its name at run time, for example "pre_channelId"
        // or "bugly_id" as used in onCreate.
        int strId = context.getResources().getIdentifier(strName, "string", context.getApplicationContext().getPackageName());
        String str = context.getResources().getString(strId);

        // Turns a null result into "", so callers never get null; an empty string stays as it is.
        if (str == null || str.equals("")) {
            str = "";
        }
        return str;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SDKManager sees each activity result only after the superclass has handled it.
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("GameActivity", "onConfigurationChanged");
    }

    protected void onCreate(Bundle savedInstanceState) {
        Log.i("XNan", "onCreate");
        // The channel id is read before super.onCreate, so it is already set while MainActivity's
        // onCreate runs; the version is read only afterwards.
        m_appChannel = getResourceStrByName(this, "pre_channelId");
        super.onCreate(savedInstanceState);
        m_appVer = getMetaData(this, "releaseVersion");
        // Apart from m_appVer and m_appChannel, the values passed here are inherited MainActivity
        // fields that this method does not assign.
        NativeConnector.paramCollect(m_deviceModel, m_macAddr, m_isRoot, m_isVerifiedMd5,
                m_network, m_appVer, m_appChannel, m_nation, m_udid, m_osVer, m_osName, m_ip,
                m_activityTime, m_ngpushDevID, m_installTime);
        m_decorView = LuaGLSurfaceView.getInstance();

        // Bugly, DataEye and SDKManager are initialised in that order, each with the channel id.
        // Bugly and DataEye also take an id read from string resources, and SDKManager takes the
        // app version.
        BuglySDK.getInstance().init(this, m_appChannel, getResourceStrByName(this, "bugly_id"));//Bugly初始化
        //DataEye初始化
        DataEyeSDK.getInstance().init(this, m_appChannel, getResourceStrByName(this, "dataEye_id"));
        SDKManager.getInstance().init(this, m_appChannel, m_appVer);

        //信鸽初始化
        XgPushSdk.getinstance().init(this, new XgPushSdk.XgPushSdkCallback() {

            @Override
            public void onSuccess(String deviceToken) {

                GameActivity.instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        // Creating a LuaGLSurfaceView here makes its back-key handling apply to the game view.
        Cocos2dxGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);
        // RGB565 color, 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        Log.i("XNan", "onCreateView end");
        return glSurfaceView;
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.i("GameActivity", "onDestroy");
        SDKManager.getInstance().onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("GameActivity", "onKeyDown");
        // Returning true for back without calling super stops the default back handling that would
        // finish the activity. Every other key returns false, and super is not called for it
        // either.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void onLowMemory() {
        Log.e("cocos2d", "onLowMemory...");
        super.onLowMemory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("GameActivity", "onNewIntent");
        // setIntent makes later getIntent calls return this intent instead of the launch intent,
        // and this happens before SDKManager sees it.
        setIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    protected void onPause() {
        // Each forwarded lifecycle callback calls super first and then the SDKs.
        super.onPause();
        Log.i("GameActivity", "onPause");
        SDKManager.getInstance().onPause();
        XgPushSdk.getinstance().onPause();
    }

    protected void onRestart() {
        super.onRestart();
        Log.i("GameActivity", "onRestart");
        SDKManager.getInstance().onRestart();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
        XgPushSdk.getinstance().onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onStart() {
        super.onStart();
        Log.i("GameActivity", "onStart");
        SDKManager.getInstance().onStart();
    }

    protected void onStop() {
        super.onStop();
        Log.i("GameActivity", "onStop");
        SDKManager.getInstance().onStop();
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        // Touch events that reach the activity, meaning those no view consumed, are all reported
        // as handled.
        System.out.println("onTouchEvent.....");
        return true;
    }

    @Override
    public void onTrimMemory(int level) {
        Log.e("cocos2d", " onTrimMemory...");
        super.onTrimMemory(level);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("GameActivity", "onWindowFocusChanged");
    }
}
