/*
 * Declares the JNI entry points into the native game library. Every method is static and native,
 * so each call runs C++ code and throws UnsatisfiedLinkError if no loaded library provides it.
 * EventType holds the integer codes passed as the first argument of onEventFromJava.
 */
package com.fenbetra.mbzj;

public class NativeConnector {
    /**
     * Codes 0 to 9 name the kind of event; NetworkStateManager sends 9 with a JSON string such as
     * {"network_state":"wifi"}.
     */
    public static class EventType {
        static public int kEventTypeSDKPaySucc = 0;
        static public int kEventTypeSDKInitSucc = 1;
        static public int kEventTypeSDKSoudStartOrStop = 2;
        static public int kEventTypeSDKActivityChanged = 3;
        static public int kEventTypeSDKAvailabilityChanged = 4;
        static public int kEventTypeSDKIsViewAppearOrDisappear = 5;
        static public int kEventTypeTOASTIMG = 6;
        static public int kEventTypeShareResult = 7;
        static public int kEventTypeVedioBack = 8;
        static public int kEventTypeNetworkStateChanged = 9;
    };

    public native static void onEventFromJava(int aType, String aEvent);
    public native static void callLogin(String token,String userID, String roleId, String aid, String session, String roleName, String roleLv, int vipLv,String hostID,String hostName,String appVer);
    public native static void triggerCrash();

    public native static String getUserInfo();

    public native static void initSDK(String appkey);
    public native static void exitSDK();
    public native static void setAppName(String appname);
    public native static void setAppId(String appid);

    public native static void needRelogin();

    public native static void exitApplication();

    public native static void payCallBack(int retCode, String transactionNo,
                                          String productId, String userData);

    /**
     * GameActivity.onCreate calls this once with the device and app values it has gathered.
     */
    public native static void paramCollect(String deviceModel,
                                           String mac, boolean isRooted, boolean isVerifiedMd5, String network,
                                           String apkVersion, String channelID, int nation, String UUID,
                                           String OSVersion, String OSName, String ip, String activityTime, String XGDeviceId, long installTime);

    /**
     * LuaGLSurfaceView treats the string "1" as loading finished and any other value as not
     * finished.
     */
    public native static String getIsFinishLoadingRes();
	
    public native static void setXinGeDevToken(String token);
    public native static void newMessageComming(boolean isRinging);
    public native static String getCompileTag();

    public native static void cancelLogin(boolean viewShow);

    public native static void pauseLogo();
    public native static void resumeLogo();

    public native static void nativeOnLowMemory();
    public native static boolean onBackKeyDown();


}
