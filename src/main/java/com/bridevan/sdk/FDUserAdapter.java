package com.bridevan.sdk;

/**
 * The user plugin that a channel SDK provides; FDUser calls it.
 */
public abstract class FDUserAdapter {

	public abstract boolean isSupportMethod(String methodName);

	public abstract void login();

	public abstract void logout();

	public abstract void exit();

	public abstract void submitExtraData(UserExtraData extraData);
}
