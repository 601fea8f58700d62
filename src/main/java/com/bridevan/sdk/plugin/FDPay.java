package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.YJSDK;

/**
 * The game's pay call, handed to the channel SDK.
 */
public class FDPay {

	private static FDPay instance;

	public static FDPay getInstance() {
		if (instance == null) {
			instance = new FDPay();
		}
		return instance;
	}

	public void orderAndPay(PayParams params) {
		YJSDK.getInstance().pay(FDSDK.getInstance().getContext(), params);
	}
}
