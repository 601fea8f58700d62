/*
 * Adapts FDUserAdapter calls to the shared YJSDK instance: constructing it starts init with
 * FDSDK's params, and login, logout, exit and extra-data submission are forwarded.
 */
package com.bridevan.sdk;

import android.app.Activity;

import com.bridevan.sdk.utils.Arrays;

public class YJUser extends FDUserAdapter {

	/**
	 * isSupportMethod answers from this list.
	 */
	private String[] supportedMethods = { "login", "exit", "logout",
			"submitExtraData" };
	private Activity context;

	public YJUser(Activity context) {
		this.context = context;
		YJSDK.getInstance().initSDK(context, FDSDK.getInstance().getSDKParams());
	}

	@Override
	public void exit() {
		YJSDK.getInstance().exit();
	}

	@Override
	public boolean isSupportMethod(String s) {
		return Arrays.contain(this.supportedMethods, s);
	}

	@Override
	public void login() {
		YJSDK.getInstance().login(context, FDSDK.getInstance().getSDKParams());
	}

	@Override
	public void logout() {
		YJSDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(final UserExtraData extraData) {
		// Posted to the main thread, so the call returns before the data is submitted.
		FDSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				YJSDK.getInstance().submitExtraData(context, extraData);
			}
		});

	}
}
