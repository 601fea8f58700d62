/*
 * Connects the game's native layer with the FDSDK platform SDK. The activity calls init, which
 * queues an init-success event for native code on the GL thread and then registers an SDK listener
 * and starts the SDK. Authentication and logout callbacks from the SDK are forwarded to
 * NativeConnector on the GL thread. Native code calls back into doLogin, doPay, submitDataFromCpp
 * and setLoginDataFromCpp. Role and server fields cached by setLoginDataFromCpp, and the guild
 * name cached by submitDataFromCpp, are read later when building a payment. The lifecycle methods
 * forward to the matching FDSDK calls, and getInstance returns one shared instance.
 */
package com.fenbetra.mbzj;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.KeyEvent;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IFDSDKListener;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
    private static final String TAG = "SDKManager";
    /**
     * Set by init; passed to native login as the channel argument in onAuthResult.
     */
    private String m_appChannel = null;
    private String m_appVer = null;
    /**
     * The default is replaced in init by the resource string named "platform", and the result is
     * what native code receives in both the init event and the login call.
     */
    private String platform = "ANDROID-TEMP";

    /**
     * Null until init runs, and most instance methods dereference it, so init must be called
     * before any of them.
     */
    private GameActivity mActivity = null;

    /**
     * These four fields are written only by setLoginDataFromCpp and read by doPay, so a payment
     * started before that call carries nulls here.
     */
    private String server_id = null;
    private String server_name = null;
    private String role_id = null;
    private String role_name = null;

    /**
     * Set by a create-role submission and cleared by the next user-info reply, which reports the
     * new role before reporting entry into the game.
     */
    private boolean isCreateRole = false;

    /**
     * Empty until the first successful submitDataFromCpp parse, then replaced by each one; doPay
     * sends it as the union name.
     */
    private String mGuildName = "";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SDKManager mgr = new SDKManager();

    /**
     * The init event is queued to the GL thread while initSDK runs at once on the calling thread,
     * so native code is told of success without waiting for the SDK's own init or its result.
     */
    private void doInitSDK() {
        Log.i("======doInitSDK","doInitSDK");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JSONObject paramObj = new JSONObject();
                try{
                    paramObj.put("platForm", platform);
                }catch(JSONException e) {
                    e.printStackTrace();
                }
                // The payload is a one-key object, for example {"platForm":"ANDROID-TEMP"} when
                // the resource lookup returns that value.
                NativeConnector.onEventFromJava(NativeConnector.EventType.kEventTypeSDKInitSucc,paramObj.toString());
            }
        });
        initSDK();
    }

    /**
     * Codes that native code sends as "triggle_type" in submitDataFromCpp. Only LevelUp,
     * CreateRole, GetUserinfoReply and ExitGame are acted on there; any other value goes to the
     * default branch. The numbering has gaps, for example 20, 21, 23 and 101 to 104.
     */
    public class SubmitType {
        public final static int kSubmitTypeLoginSDK = 1;
        public final static int kSubmitTypeLoginServer = 2;
        public final static int kSubmitTypeCreateRole = 3;
        public final static int kSubmitTypeLevelUp = 4;
        public final static int kSubmitTypeGuideFinishPerStep = 5;
        public final static int kSubmitTypeGuideFinishAtPoint = 6;
        public final static int kSubmitTypePassFinish = 7;
        public final static int kSubmitTypeGotIngot = 8;
        public final static int kSubmitTypeUseIngot = 9;
        public final static int kSubmitTypeServerChargeVerifySucc = 10;
        public final static int kSubmitTypeOpenSDKView = 11;
        public final static int kSubmitTypeGotoShare = 12;
        public final static int kSubmitTypeGetUserinfoReply = 13;
        public final static int kSubmitTypeUserUnregister = 14;
        public final static int kSubmitTypeGetItemsFromMailBox = 15;
        public final static int kSubmitTypeGiveFriendPower = 16;
        public final static int ksubmitTypeGetCoin = 21;
        public final static int kSubmitTypeUseCoin = 20;
        public final static int kSubmitTypeEvent = 101;
        public final static int kSubmitTypeToast = 102;
        public final static int kSubmitTypeVideoAds = 103;
        public final static int kSubmitTypeCustomerService = 104;
        public final static int kSubmitTypeExitGame = 23;
    }

    class ParamType {
        public final static int kParamTypeIsSDKViewAvilable = 1;
    }

    /**
     * Login type codes are held as strings, not ints.
     */
    class LoginType {
        public final static String kLoginType_Google = "12";
        public final static String kLoginType_Facebook = "11";
        public final static String kLoginType_Other = "0";
    }

    /**
     * Always returns false.
     */
    public static boolean isRewardVideaInitSuccess() {
        return false;
    }

    public static SDKManager getInstance() {
        return mgr;
    }

    /**
     * Stores the activity, channel and version, and reads the platform resource before doInitSDK,
     * so the init event already carries the resource value.
     */
    public void init(GameActivity activity , String appChannel , String appVer) {
        mActivity = activity;
        m_appChannel = appChannel;
        m_appVer = appVer;

        platform = mActivity.getResourceStrByName(mActivity,"platform");
        //调用sdk初始化接口
       doInitSDK();
    }

    /**
     * The listener is registered before the SDK's init and onCreate are called.
     */
    public void initSDK() {
        FDSDK.getInstance().setSDKListener(new IFDSDKListener() {

            @Override
            public void onAuthResult(UToken uToken) {
                Log.i("===onAuthResult","onAuthResult");

                // Native login must be called on the GL thread.
                GameActivity.instance.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        // A fresh random UUID is made for each authentication and passed to native
                        // login.
                        String tx = UUID.randomUUID().toString();
                        if(tx == null)
                            tx = "";
                        // The SDK's numeric user id is sent as a string, followed by the SDK user
                        // id, the platform, the channel from init, the UUID above and the token.
                        NativeConnector.callLogin(
                                String.valueOf(uToken.getUserID()) ,
                                "1",
                                uToken.getSdkUserID() ,
                                "1111" ,
                                platform,
                                "1",
                                m_appChannel,
                                1,
                                tx,
                                "4.14.1",uToken.getToken());
                    }

                });
            }

            @Override
            public void onInitResult(InitResult initResult) {
                Log.i("===onInitResult","onInitResult");
            }

            @Override
            public void onLoginResult(String s) {

            }

            @Override
            public void onLogout() {
                Log.i("===onLogout","onLogout");

                // Same native call as the fallback in the public onLogout, so logout from the SDK
                // and logout from the game leave native code in the same state.
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeConnector.cancelLogin(false);
                    }
                });
            }

            @Override
            public void onPayResult(PayResult payResult) {
                Log.i("===onPayResult","onPayResult");
            }

            @Override
            public void onResult(int i, String s) {
                Log.i("===onResult","onResult");
            }

            @Override
            public void onSwitchAccount() {
                Log.i("===onSwitchAccount","onSwitchAccount");

            }

            @Override
            public void onSwitchAccount(String s) {
                Log.i("===onSwitchAccount1","onSwitchAccount1");
            }


        });
        // The SDK is initialised with the activity and then given onCreate.
        FDSDK.getInstance().init(mActivity);
        FDSDK.getInstance().onCreate();
        // Landscape is forced only when the SDK reports exactly "landscape"; any other value
        // leaves the activity's orientation as it is.
        if(FDSDK.getInstance().getOrientation().equals("landscape"))
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    protected void onDestroy() {
        Log.i("====SDKManager","onDestroy");
        FDSDK.getInstance().onDestroy();
    }

    protected void onStart() {
        FDSDK.getInstance().onStart();
    }

    protected void onRestart() {
        FDSDK.getInstance().onRestart();
    }

    protected void onResume() {
        Log.i(TAG, "onResume");
        FDSDK.getInstance().onResume();
    }

    protected void onPause() {
        Log.i(TAG, "onPause");
        FDSDK.getInstance().onPause();
    }

    protected void onStop() {
        FDSDK.getInstance().onStop();
    }

    /**
     * Forwards to the SDK and always returns true whatever the request code.
     */
    protected boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult");
        FDSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    /**
     * The back key shows a confirm dialog that kills the process. Every key
     * returns true, so no key event reaches the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys other than back do nothing here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            new AlertDialog.Builder(mActivity).setTitle("退出游戏").setMessage("确定要退出游戏吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Kills the process directly.
                    System.exit(0);
                }
            }).setNegativeButton("取消", null).setCancelable(true).create().show();
        }
        return true;
    }

    public void onNewIntent(Intent intent) {
        FDSDK.getInstance().onNewIntent(intent);
    }

    /**
     * When the SDK supports logout, only the SDK's logout runs and native code is not called here.
     * Otherwise native cancelLogin(false) is queued to the GL thread directly.
     */
    public void onLogout(){


        //判断SDK登出接口是否可用, 可用则调用SDK的登出接口, 不可用按游戏的登出流程处理
        if (FDUser.getInstance().isSupport("logout")) {
            Log.d("FDSDKTest" , "SDK的登录逻辑");
            FDUser.getInstance().logout();
            return;
        }
        Log.d("FDSDKTest" , "进行游戏的帐号注销的流程");

        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeConnector.cancelLogin(false);
            }
        });
    }


    /**
     * Acts only through the SDK's logout; when the SDK does not support it, the method only logs
     * and returns.
     */
    public void switchAccount()
    {
        Log.i("====SwitchAccount","switchAccount");
        if (FDUser.getInstance().isSupport("logout")) {
            FDUser.getInstance().logout();
            return;
        }
        Log.d("FDSDKTest" , "进行游戏的帐号注销的流程");
    }



    /**
     * Starts the SDK login UI. The SDK answers through the listener set in initSDK, where
     * onAuthResult passes the credentials on to native login.
     */
    public void doLogin(String version) {
        //调用sdk登录接口
        Log.i("=====doLogin", "doLogin");
        FDUser.getInstance().login();
    }

    public void doExit() {
        //调用sdk的退出接口
        // When the SDK provides an exit flow, the game's own confirmation dialog is skipped.
        if(FDUser.getInstance().isSupport("exit")){
            FDUser.getInstance().exit();
            return;
        }
        // Fallback confirmation built on GameActivity.instance rather than mActivity.
        new AlertDialog.Builder(GameActivity.instance)
                .setMessage("确定退出游戏？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Log.i("====SDKManager","exit");
                        // Native code is told to exit first, then the activity is finished, and
                        // only then is the process killed.
                        NativeConnector.exitApplication();
                        GameActivity.instance.finish();
                        System.exit(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Builds a PayParams from the arguments, the native user info and the cached login fields,
     * then hands it to FDPay.
     */
    public void doPay(String productId, String orderId, String orderDesc, String orderEtc,
                       String price, String callbackUrl, String gameGrade, String gameVipGradeStr){

        // The suffix is appended only to the local callbackUrl, which is not sent on.
        callbackUrl = callbackUrl+ mActivity.getResourceStrByName(mActivity,"suffix_pay_url");

        Log.i("====dopay",">>>>>do pay from cpp");
        // The native user info is JSON; only its "role_ingot" is read, as the coin count. If
        // parsing fails, the coin count stays unset and the payment still goes ahead.
        String info = NativeConnector.getUserInfo();

        //实例化一个支付发起的参数封装类
        PayParams params = new PayParams();
        try {
            JSONObject obj = new JSONObject(info);
            //封装如下参数
            //----------------
            params.setCoinNum(obj.getInt("role_ingot"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Name and description come from fixed maps keyed by product id. For example "yb3001"
        // gives name 钻石 and description "300钻石", and an id not listed gives null for both.
        Map<String,String> productNameMap = new HashMap<String,String>();
        productNameMap.put("yb601","钻石");
        productNameMap.put("yb3001","钻石");
        productNameMap.put("yb9801","钻石");
        productNameMap.put("yb19801","钻石");
        productNameMap.put("yb32801","钻石");
        productNameMap.put("yb64801","钻石");
        productNameMap.put("yb300yk1","月卡");
        productNameMap.put("yb680yk1","终身卡");
        productNameMap.put("yb880cz1","成长计划");
        Map<String,String> productDescMap = new HashMap<String,String>();
        productDescMap.put("yb601","60钻石");
        productDescMap.put("yb3001","300钻石");
        productDescMap.put("yb9801","980钻石");
        productDescMap.put("yb19801","1980钻石");
        productDescMap.put("yb32801","3280钻石");
        productDescMap.put("yb64801","6480钻石");
        productDescMap.put("yb300yk1","月卡");
        productDescMap.put("yb680yk1","终身卡");
        productDescMap.put("yb880cz1","成长计划");
        String productName = productNameMap.get(productId);
        String productDesc = productDescMap.get(productId);
        params.setBuyNum(1);
        // The game's order id travels in the extension field.
        params.setExtension(orderId);
        // The price is sent times 100, so price "6" becomes 600. A non-numeric price throws
        // NumberFormatException, which the JSONException handler above does not catch.
        params.setPrice(Integer.parseInt(price) * 100);
        params.setProductId(productId);
        params.setProductName(productName);
        params.setProductDesc(productDesc);
        // Guild name from the latest submitDataFromCpp; role and server values from
        // setLoginDataFromCpp.
        params.setUnion(mGuildName);
        params.setRoleId(role_id);
        // The game grade is the role level, so it must be numeric. The role id itself comes from
        // the cached login data.
        params.setRoleLevel(Integer.parseInt(gameGrade));
        params.setRoleName(role_name);
        params.setServerId(server_id);
        params.setServerName(server_name);
        params.setVip(gameVipGradeStr);
        // Fixed ratio of 10, whatever the product.
        params.setRatio(10);
        //----------------//
        Log.i("=========================",params.toString()+"=======");
        Log.i("=============roleName",role_name+"===");
        Log.i("=============roleId",role_id);
        Log.i("=============serverId",server_id);
        Log.i("==============severname",server_name);
        Log.i("===================p_id",""+productId);
        //调用orderAndPay，将参数传入，发起支付
        FDPay.getInstance().orderAndPay(params);
    }

    /**
     * Parses a JSON report from native code and, for some trigger types, sends a UserExtraData
     * record to the SDK. Every key read below must be present; a missing key throws JSONException,
     * which is caught, so nothing is submitted and mGuildName keeps its old value. The locals
     * role_id, server_id, server_name and role_name shadow the fields, so the cached login data is
     * not changed here.
     */
    public void submitDataFromCpp(String info){

        Log.i("====submitDataFromCpp",info);
        try {
            JSONObject obj = new JSONObject(info);
            if (obj != null) {
                int type =	 obj.getInt("triggle_type");
                String role_id = obj.getString("role_id");
                String account_id = obj.getString("account_id");
                String role_level = obj.getString("role_level");
                String role_coin = obj.getString("role_coin");
                int role_ingot = obj.getInt("role_ingot");
                String server_id = obj.getString("server_id");
                String server_name = obj.getString("server_name");
                String role_name = obj.getString("role_name");
                int role_vip = obj.getInt("role_vip");
                int role_last_ingot = obj.getInt("role_last_ingot");
                int role_exp = obj.getInt("role_exp");
                int role_create_stamp = obj.getInt("role_create_stamp");
                String role_guild_name = obj.getString("role_guild_name");
                // Updated before the switch, so it is refreshed for every trigger type, including
                // ignored ones.
                mGuildName = role_guild_name; //unionName
                //----------------
                switch (type){
                    // Data type 4 marks a level-up. server_id must be numeric because it is parsed
                    // to int, and a NumberFormatException would not be caught by the JSONException
                    // handler.
                    case SubmitType.kSubmitTypeLevelUp: {
                        Log.i("=========TYPE_LEVEL_UP time", "" + role_create_stamp);
                        UserExtraData d = new UserExtraData();
                        d.setRoleID(role_id);
                        d.setDataType(4);
                        d.setMoneyNum(role_ingot);
                        d.setRoleLevel(role_level);
                        d.setRoleName(role_name);
                        d.setServerID(Integer.parseInt(server_id));
                        d.setServerName(server_name);
                        d.setUnionName(role_guild_name);
                        d.setVipLv(role_vip);
                        d.setCreateTime(role_create_stamp);
                        FDUser.getInstance().submitExtraData(d);
                        break;
                    }
                    // Only records the flag. For example, type 3 followed by type 13 sends data
                    // type 2 and then 3, while type 13 alone sends only 3.
                    case SubmitType.kSubmitTypeCreateRole:
                        isCreateRole = true;
                        break;
                    case SubmitType.kSubmitTypeGetUserinfoReply: {
                        // The create-role record (data type 2) must go before the enter-game
                        // record, and the flag is cleared so that later replies report only entry.
                        if(isCreateRole){
                            Log.i("=========TYPE_CREATE_ROLE time",""+role_create_stamp+"");
                            UserExtraData d = new UserExtraData();
                            d.setRoleID(role_id);
                            d.setDataType(2);
                            d.setMoneyNum(role_ingot);
                            d.setRoleLevel(role_level);
                            d.setRoleName(role_name);
                            d.setServerID(Integer.parseInt(server_id));
                            d.setServerName(server_name);
                            d.setUnionName(role_guild_name);
                            d.setVipLv(role_vip);
                            d.setCreateTime(role_create_stamp);
                            FDUser.getInstance().submitExtraData(d);
                            isCreateRole = false;
                        }
                        Log.i("=========TYPE_ENTER_GAME time",""+role_create_stamp);
                        UserExtraData d = new UserExtraData();
                        d.setRoleID(role_id);
                        // Data type 3 is sent for every user-info reply, whether or not a role was
                        // just created.
                        d.setDataType(3);
                        d.setMoneyNum(role_ingot);
                        d.setRoleLevel(role_level);
                        d.setRoleName(role_name);
                        d.setServerID(Integer.parseInt(server_id));
                        d.setServerName(server_name);
                        d.setUnionName(role_guild_name);
                        d.setVipLv(role_vip);
                        d.setCreateTime(role_create_stamp);
                        FDUser.getInstance().submitExtraData(d);
                        break;
                    }
                    case SubmitType.kSubmitTypeExitGame: {
                        Log.i("=========TYPE_EXIT_GAME time", "" + role_create_stamp);
                        UserExtraData d = new UserExtraData();
                        d.setRoleID(role_id);
                        // Data type 5 marks leaving the game.
                        d.setDataType(5);
                        d.setMoneyNum(role_ingot);
                        d.setRoleLevel(role_level);
                        d.setRoleName(role_name);
                        d.setServerID(Integer.parseInt(server_id));
                        d.setServerName(server_name);
                        d.setUnionName(role_guild_name);
                        d.setVipLv(role_vip);
                        d.setCreateTime(role_create_stamp);
                        FDUser.getInstance().submitExtraData(d);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                //----------------
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches four of the arguments: server id and name, and role id and name. doPay reads them
     * later.
     */
    public void setLoginDataFromCpp(String uid ,String roleId,
                                    String aid ,String session, String roleName ,String roleLevel ,
                                    String serverID, String serverName ,
                                    String vipLevel , String accessToken){
        Log.i("====setLoginDataFromCpp","setLoginDataFromCpp"+serverID);
        server_id = serverID;
        server_name = serverName;
        role_id = roleId;
        role_name = roleName;
    }

    public String returnJsonParamToCPP(String param) {
        Log.i("====returnJsonParamToCPP","returnJsonParamToCPP print from java");
        // Always returns an empty string, whatever param holds.
        return "";
    }
    /**
     * Has an empty body.
     */
    public void submitUserInfoFromCpp(String uid, String roleId,String roleName, String roleLevel,
                                      String hostId, String hostName, int vipLevel) {
    }
}
