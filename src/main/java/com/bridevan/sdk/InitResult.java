package com.bridevan.sdk;

/**
 * Result of the channel SDK's initialisation.
 */
public class InitResult {

	private boolean isSwitchAccount;

	public InitResult(boolean isSwitchAccount) {
		this.isSwitchAccount = isSwitchAccount;
	}
}
