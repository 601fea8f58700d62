package com.bridevan.sdk;

import com.bridevan.sdk.verify.UToken;

/**
 * The game's side of the SDK layer: FDSDK hands every channel SDK result to it.
 */
public interface IFDSDKListener {

	void onResult(int code, String msg);

	void onInitResult(InitResult result);

	void onLoginResult(String result);

	void onAuthResult(UToken token);

	void onLogout();

	void onSwitchAccount();

	void onSwitchAccount(String result);

	void onPayResult(PayResult result);
}
