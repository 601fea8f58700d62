package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.FDProxy;
import com.bridevan.sdk.verify.UToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Entry point of the SDK layer: it starts the user plugin, hands the activity's lifecycle to the
 * channel SDK and passes the channel SDK's results on to the game's listener.
 */
public class FDSDK {

	private static final String TAG = "FDSDK";
	/** The SDK settings, shipped in the assets. */
	private static final String SETTINGS_FILE = "fdsdk.properties";
	private static FDSDK instance;

	private Activity context;
	private SDKParams sdkParams;
	private IFDSDKListener listener;
	private IActivityCallback activityCallback;

	private FDSDK() {
	}

	public static FDSDK getInstance() {
		if (instance == null) {
			instance = new FDSDK();
		}
		return instance;
	}

	public void setSDKListener(IFDSDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(IActivityCallback callback) {
		this.activityCallback = callback;
	}

	/**
	 * Reads the SDK settings, then creates the user plugin, which starts the channel SDK.
	 */
	public void init(Activity context) {
		this.context = context;
		Properties settings = new Properties();
		try {
			InputStream in = context.getAssets().open(SETTINGS_FILE);
			settings.load(in);
			in.close();
		} catch (IOException e) {
			Log.e(TAG, "can't read " + SETTINGS_FILE, e);
		}
		sdkParams = new SDKParams(settings);
		FDUser.getInstance().init(new YJUser(context));
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public String getOrientation() {
		return sdkParams.getString("orientation");
	}

	public void runOnMainThread(Runnable runnable) {
		context.runOnUiThread(runnable);
	}

	public void onResult(int code, String msg) {
		Log.d(TAG, "onResult code=" + code + ", msg=" + msg);
		listener.onResult(code, msg);
	}

	public void onInitResult(InitResult result) {
		listener.onInitResult(result);
	}

	/**
	 * The channel login result is verified by the login server, which answers the game's token.
	 */
	public void onLoginResult(String result) {
		listener.onLoginResult(result);
		UToken token = FDProxy.auth(result);
		listener.onAuthResult(token);
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void onPayResult(PayResult result) {
		listener.onPayResult(result);
	}

	public void onCreate() {
		activityCallback.onCreate();
	}

	public void onStart() {
		activityCallback.onStart();
	}

	public void onRestart() {
		activityCallback.onRestart();
	}

	public void onResume() {
		activityCallback.onResume();
	}

	public void onPause() {
		activityCallback.onPause();
	}

	public void onStop() {
		activityCallback.onStop();
	}

	public void onDestroy() {
		activityCallback.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		activityCallback.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		activityCallback.onActivityResult(requestCode, resultCode, data);
	}
}
