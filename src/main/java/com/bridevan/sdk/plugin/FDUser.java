/*
 * Keeps the single user plugin that FDSDK.init installs and forwards the game's login, logout,
 * exit and role calls to it.
 */
package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDUserAdapter;
import com.bridevan.sdk.UserExtraData;

/**
 * The game's user calls, handed to the channel's user plugin.
 */
public class FDUser {

	private static FDUser instance;
	private FDUserAdapter userPlugin;

	public static FDUser getInstance() {
		if (instance == null) {
			instance = new FDUser();
		}
		return instance;
	}

	public void init(FDUserAdapter userPlugin) {
		this.userPlugin = userPlugin;
	}

	/**
	 * Answers false before init, while each other call dereferences userPlugin and so needs init
	 * first.
	 */
	public boolean isSupport(String method) {
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		userPlugin.login();
	}

	public void logout() {
		userPlugin.logout();
	}

	public void exit() {
		userPlugin.exit();
	}

	public void submitExtraData(UserExtraData extraData) {
		userPlugin.submitExtraData(extraData);
	}
}
