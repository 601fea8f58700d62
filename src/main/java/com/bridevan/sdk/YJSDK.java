/*
 * Connects the host's FDSDK layer to SFOnlineHelper and reports outcomes back through
 * FDSDK.onResult and its typed result callbacks. A single shared instance holds a state enum,
 * flags and the last user ids, which the SFOnlineHelper listeners and login() both read and write.
 * Init registers lifecycle forwarding, a login listener and an init listener. A login() asked for
 * before init succeeds is deferred until the init response arrives. A login success after the
 * first, unless logout() came before it, is reported as a logout, and its result is stored for the
 * next login() call to deliver without contacting SFOnlineHelper.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 壹界sdk
 * 
 */
public class YJSDK {

	private final static String TAG = "YJSDK";
	private static YJSDK instance;
	private Activity context;
	/**
	 * Declaration order of SDKState matters: isInited and login compare ordinals, so every state
	 * from StateInited onward counts as initialized.
	 */
	private SDKState state = SDKState.StateDefault;

	/**
	 * Set only by login() while init is pending; the init success handler clears it and runs the
	 * deferred login once.
	 */
	private boolean loginAfterInit = false;
	/**
	 * isSwitch and loginResult are set together by the login listener's switch branch, and the
	 * next login() delivers loginResult and clears both.
	 */
	private boolean isSwitch = false;
	private String loginResult;
	/**
	 * yjUid 0 together with yjChannelUid null means no login has succeeded yet, which selects the
	 * first-login branch.
	 */
	private long yjUid;
	private String yjChannelUid;
	/**
	 * Set by logout() so that the next login success goes through the first-login branch even
	 * though ids are already stored.
	 */
	private boolean logoutFG = false;

	/**
	 * Role and zone values cached as strings by submitExtraData.
	 */
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String zoneId;
	private String zoneName;

	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	/**
	 * Resets the login-tracking fields to their "never logged in" values.
	 */
	private YJSDK() {
		isSwitch = false;
		loginResult = null;
		yjUid = 0;
		yjChannelUid = null;
		logoutFG = false;
	}

	/**
	 * Creates the instance on first call, and every later caller shares its state.
	 */
	public static YJSDK getInstance() {
		if (instance == null) {
			instance = new YJSDK();
		}
		return instance;
	}

	private void initSDK(final Activity context) {
		// Only an init already in progress is rejected; from any other state, including after a
		// failure or success, the registration and init run again.
		if (state == SDKState.StateIniting) {
			return;
		}
		state = SDKState.StateIniting;
		// Forwards stop, resume, restart, pause and destroy to SFOnlineHelper with the activity
		// given to init; the other callbacks do nothing.
		FDSDK.getInstance().setActivityCallback(new IActivityCallback() {

			@Override
			public void onStop() {
				SFOnlineHelper.onStop(context);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onResume() {
				SFOnlineHelper.onResume(context);
			}

			@Override
			public void onRestart() {
				SFOnlineHelper.onRestart(context);
			}

			@Override
			public void onPause() {
				SFOnlineHelper.onPause(context);
			}

			@Override
			public void onNewIntent(Intent intent) {

			}

			@Override
			public void onDestroy() {
				SFOnlineHelper.onDestroy(context);
			}

			@Override
			public void onCreate() {

			}

			@Override
			public void onBackPressed() {

			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent intent) {

			}
		});
		// 设置回调
		SFOnlineHelper.setLoginListener(context, new SFOnlineLoginListener() {

			// Runs for every login success SFOnlineHelper reports, whether started by login() or
			// by the SDK itself.
			@Override
			public void onLoginSuccess(SFOnlineUser user, Object o) {
				Log.d(TAG, "登录成功==" + user.toString() + "," + o);
				String channelID = user.getChannelId();
				String token = user.getToken();
				String appid = user.getProductCode();
				String chanelUserId = user.getChannelUserId();

				// For example, channel "c1", token "t", product "p" and channel user "u" give
				// "yjsdkId=c1&token=t&appid=p&chanelUserId=u".
				String result = "yjsdkId=" + channelID + "&token=" + token
						+ "&appid=" + appid + "&chanelUserId=" + chanelUserId;
				long uid = user.getId();

				// The first-login branch runs when no ids are stored yet or after logout(); any
				// other success is treated as a switch to another account.
				if ((yjUid == 0 && yjChannelUid == null) || logoutFG) {
					// 第一次登录
					Log.i(TAG, "第一次登录");
					logoutFG = false;
					yjChannelUid = chanelUserId;
					yjUid = uid;

					state = SDKState.StateLogined;

					// The same result string goes to both the generic code callback and
					// onLoginResult.
					FDSDK.getInstance().onResult(4, result);
					FDSDK.getInstance().onLoginResult(result);
				} else {
					Log.i(TAG, "yjChannelUid ： " + yjChannelUid + ",yjUid : "
							+ yjUid + ",chanelUserId : " + chanelUserId
							+ ",uid : " + uid);
					// The stored ids are replaced in this branch as well, so the next success is
					// judged against this account.
					yjChannelUid = chanelUserId;
					yjUid = uid;

					// 登录到另一个账号了
					state = SDKState.StateInited;

					isSwitch = true;
					loginResult = result;

					// 切换账号时，先注销登录页面，进入初始化完成状态
					FDSDK.getInstance().onResult(8, "yjsdk logout success");
					FDSDK.getInstance().onLogout();
				}
			}

			@Override
			public void onLogout(Object o) {
				// A logout coming from the SDK returns state to StateInited, and the host receives
				// the same code 8 and onLogout as in the switch branch.
				state = SDKState.StateInited;
				FDSDK.getInstance().onResult(8, "yjsdk logout success");
				FDSDK.getInstance().onLogout();
			}

			@Override
			public void onLoginFailed(String s, Object o) {
				FDSDK.getInstance().onResult(5, "登录失败----" + s);
			}
		});

		// 初始化SDK
		SFOnlineHelper.onCreate(context, new SFOnlineInitListener() {

			@Override
			public void onResponse(String type, String msg) {
				// Only "success" moves state to StateInited and carries out a login asked for
				// meanwhile; "fail" is reported and lets a later initSDK call try again.
				if (type.equalsIgnoreCase("success")) {
					state = SDKState.StateInited;
					FDSDK.getInstance().onResult(1, "yijie sdk init success");
					InitResult result = new InitResult(false);
					FDSDK.getInstance().onInitResult(result);
					if (loginAfterInit) {
						loginAfterInit = false;
						// The deferred login uses the activity passed to init, not the one passed
						// to the earlier login() call.
						login(context);
					}
				} else if (type.equalsIgnoreCase("fail")) {
					// Any type other than "success" or "fail" changes nothing, so state stays
					// StateIniting and later initSDK calls return early.
					state = SDKState.StateDefault;
					FDSDK.getInstance().onResult(2, "yijie sdk init fail: " + msg);
				}
			}
		});

	}

	private void login(Activity activity) {
		// Without a network only code 0 is reported; the request is neither deferred nor
		// remembered.
		if (!SDKTools.isNetworkAvailable(activity)) {
			FDSDK.getInstance().onResult(0,
					"The network now is unavailable");
			return;
		}
		// Before init succeeds only the loginAfterInit flag is set; the init success handler then
		// logs in.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			loginAfterInit = true;
		} else {
			// Delivers the result stored by the switch branch without calling SFOnlineHelper;
			// state stays StateInited here.
			if (isSwitch) {
				Log.i(TAG, "切换账号");
				isSwitch = false;

				FDSDK.getInstance().onResult(4, "login success !");
				FDSDK.getInstance().onLoginResult(loginResult);

				loginResult = null;
			} else {
				Log.i(TAG, "正常登录");
				// Stays StateLogin until the listener's success or logout handler changes it; a
				// login failure leaves it unchanged.
				state = SDKState.StateLogin;

				SFOnlineHelper.login(activity, "login");
			}
		}
	}

	private void parseSDKParams(SDKParams params) {

	}

	/**
	 * Stores the activity that logout() and exit() later use, so this must run before either.
	 */
	public void initSDK(Activity context, SDKParams params) {
		this.context = context;
		parseSDKParams(params);
		initSDK(context);
	}

	public boolean isInited() {
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	public void login(Activity activity, final SDKParams params) {
		parseSDKParams(params);
		login(activity);
	}

	/**
	 * logoutFG is raised before the call so that the next login success is taken as a first login;
	 * state changes only when the listener's onLogout fires.
	 */
	public void logout() {
		Log.d(TAG, "点击注销");
		logoutFG = true;
		SFOnlineHelper.logout(this.context, "LoginOut");
	}

	public void exit() {
		// 进行退出
		SFOnlineHelper.exit(this.context, new SFOnlineExitListener() {

			@Override
			public void onSDKExit(boolean exited) {
				// When exited is false nothing happens and the app keeps running.
				if (exited) {
					Log.d(TAG, "退出成功");
					// context here is the activity stored by initSDK, not the caller of exit().
					context.finish();
					System.exit(0);
				}
			}

			@Override
			public void onNoExiterProvide() {
				// With no SDK exit screen available, a toast is shown and the process is killed at
				// once.
				Toast.makeText(YJSDK.this.context, "自定义退出界面", Toast.LENGTH_LONG)
						.show();
				// 杀死进程
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	/**
	 * 计费接口
	 * 
	 * @param activity
	 * @param data
	 *            PayParams
	 */
	public void pay(Activity activity, final PayParams data) {
		Log.d(TAG, "进入支付");
		// Init is checked before the network, so an uninitialized SDK reports code 2 even when
		// offline.
		if (!isInited()) {
			FDSDK.getInstance().onResult(2,
					"The sdk is not inited.");
			return;
		}

		if (!SDKTools.isNetworkAvailable(activity)) {
			FDSDK.getInstance().onResult(0,
					"The network now is unavailable");
			return;
		}

		// 商品原价
		final int price = data.getPrice();
		// 商品名称
		final String productDesc = data.getProductDesc();
		// 回调地址
		final String payNotifyUrl = data.getPayNotifyUrl();
		// 透传参数
		final String extension = data.getExtension();

		// 订单号
		final String orderID = data.getOrderID();

		Log.d(TAG, "[Pay Params] ProductId = " + data.getProductId()
				+ ", ProductName = " + data.getProductName()
				+ ", ProductDesc = " + data.getProductDesc() + ", Price = "
				+ data.getPrice() + ", buyNum = " + data.getBuyNum()
				+ ", coinNum = " + data.getCoinNum() + ", serverId = "
				+ data.getServerId() + ", serverName = " + data.getServerName()
				+ ", roleId = " + data.getRoleId() + ", roleName = "
				+ data.getRoleName() + ", roleLevel = " + data.getRoleLevel()
				+ ", payNotifyUrl = " + payNotifyUrl + ", vip = "
				+ data.getVip() + ", orderID = " + data.getOrderID()
				+ ", extension = " + extension + ", union = "
				+ data.getUnion() + ", payWay = " + data.getPayWay());

		// Only price, description, buy count, order id and notify URL go to SFOnlineHelper;
		// product id, name and extension reach the host through PayResult, taken from data on
		// success.
		SFOnlineHelper.pay(activity, price, productDesc, data.getBuyNum(),
				orderID, payNotifyUrl, new SFOnlinePayResultListener() {

					@Override
					public void onSuccess(String s) {
						FDSDK.getInstance().onResult(10,
								"pay success");
						PayResult result = new PayResult();
						result.setProductID(data.getProductId());
						result.setProductName(data.getProductName());
						result.setExtension(data.getExtension());
						FDSDK.getInstance().onPayResult(result);
					}

					@Override
					public void onOderNo(String s) {
					}

					@Override
					public void onFailed(String s) {
						// A failure reports only code 11; the SDK message goes to the log.
						Log.d(TAG, "支付失败----" + s);
						FDSDK.getInstance().onResult(11,
								"pay fail");
					}
				});

	}

	/**
	 * 数据上传接口
	 * 
	 * @param activity
	 * @param data
	 *            UserExtraData
	 */
	public void submitExtraData(Activity activity, UserExtraData data) {
		Log.d(TAG, "数据信息入口上传进入");
		roleId = data.getRoleID();
		roleName = data.getRoleName();
		// Level and server id are turned into strings with + "", so a null level becomes "null".
		roleLevel = data.getRoleLevel() + "";
		zoneId = data.getServerID() + "";
		zoneName = data.getServerName();
		int createtime = data.getCreateTime();

		Log.i(TAG, "创建时间：" + createtime);
		// 上传角色信息以及存储到YJSDK中
		SFOnlineHelper.setRoleData(activity, roleId, roleName, roleLevel,
				zoneId, zoneName);
		// roleLevel is put as its raw value while the other numbers are put as strings; partyName
		// falls back to "无帮派" when the union name is null or empty.
		JSONObject json = new JSONObject();
		try {
			json.put("roleId", data.getRoleID());
			json.put("roleName", data.getRoleName());
			json.put("roleLevel", data.getRoleLevel());
			json.put("zoneId", data.getServerID() + "");
			json.put("zoneName", data.getServerName());
			json.put("balance", data.getMoneyNum() + "");
			json.put("vip", data.getVipLv() + "");
			if (!TextUtils.isEmpty(data.getUnionName())) {
				json.put("partyName", data.getUnionName());
			} else {
				json.put("partyName", "无帮派");
			}
			json.put("roleCTime", createtime + "");
			json.put("roleLevelMTime", System.currentTimeMillis() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Types 2, 3 and 4 map to the "createrole", "enterServer" and "levelup" keys; any other
		// type only updates the role data above.
		switch (data.getDataType()) {
		case 2:
			Log.d(TAG, "创建角色----" + json.toString());
			SFOnlineHelper.setData(activity, "createrole", json.toString());
			break;
		case 3:
			Log.d(TAG, "选择服务器----" + json.toString());
			SFOnlineHelper.setData(activity, "enterServer", json.toString());
			break;
		case 4:
			Log.d(TAG, "玩家升级----" + json.toString());
			SFOnlineHelper.setData(activity, "levelup", json.toString());
			break;
		default:
			break;
		}
		Log.d(TAG, "角色数据：" + data.getDataType());
	}
}
