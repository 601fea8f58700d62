/*
 * Forwards game analytics to the DataEye library: account login and logout, player level, stage
 * start and finish, and currency gain or loss in play modes. init must run first because it stores
 * the activity. Most methods use that activity to post the library call onto the UI thread. exit,
 * login, onPause and onResume call the library directly on the caller's thread.
 */
package com.fenbetra.mbzj.dataEye;

import android.app.Activity;
import android.util.Log;

import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.dataeye.DCEvent;
import com.dataeye.plugin.DCCardsGame;
import com.dataeye.plugin.DCLevels;

import java.util.HashMap;

public class DataEyeSDK {
	private static DataEyeSDK dataEyeSDK = null;

	private Activity mContext = null;

	private String mAppId = null;

	private String getAppId() {
		return mAppId;
	}

	public static DataEyeSDK getInstance() {
		if (dataEyeSDK == null) {
			dataEyeSDK = new DataEyeSDK();
		}
		return dataEyeSDK;
	}

	public void completeWithPassion(final String passionId, final String isSuccess, final String reason) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Success here means the string is exactly "1"; any other value, including "true",
				// records a failure with the given reason.
				if (isSuccess.equals("1")) {
					Log.i("skyman", "Passion success");
					DCLevels.complete(passionId);
				} else {
					Log.i("skyman", "Passion fail");
					DCLevels.fail(passionId, reason);
				}
			}
		});

	}

	public void completeWithPlayMethod(final String methodId, final String isSuccess, final String gainDiamondAmount,
			final String currentDiamondAmount) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Boolean.valueOf accepts only "true", in any case, as success, so "1" counts as a
				// loss here.
				if (Boolean.valueOf(isSuccess)) {
					// Both amounts are parsed inside the posted runnable, so a non-numeric string
					// throws NumberFormatException on the UI thread rather than in the caller.
					DCCardsGame.gain(methodId, methodId, "钻石", Long.valueOf(gainDiamondAmount), Long.valueOf(currentDiamondAmount));
				} else {
					DCCardsGame.lost(methodId, methodId, "钻石", Long.valueOf(gainDiamondAmount), Long.valueOf(currentDiamondAmount));
				}
			}
		});
	}

	public void exit() {
		DCAgent.onKillProcessOrExit();
	}

	public void init(Activity activity, String channelId, String appId) {
		mContext = activity;
		mAppId = appId;
		DCAgent.setDebugMode(false);
		DCAgent.setReportMode(2);
		DCAgent.initConfig(mContext, getAppId(), channelId);
		DCAgent.setUploadInterval(90);
		DCAccount.setAccountType(1);
	}

	public void login(String userName) {
		DCAccount.login(userName);
		DCAccount.setAccountType(1);
	}

	public void logout() {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DCAccount.logout();
			}
		});
	}

	public void onEvent(final String action, final HashMap<String, String> kvs) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DCEvent.onEvent(action, kvs);
			}
		});

	}

	public void onPause() {
		DCAgent.onPause(mContext);
	}

	public void onResume() {
		DCAgent.onResume(mContext);
	}

	public void startWithLevel(final String levelId) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Integer.valueOf throws NumberFormatException on the UI thread for a non-numeric
				// level id.
				DCAccount.setLevel(Integer.valueOf(levelId));
			}
		});

	}

	public void startWithPassion(final String passionId) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DCLevels.begin(passionId);
			}
		});

	}

	public void startWithPlayMethod(final String methodId) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A play starts with all three amounts at zero, and the method id is passed as
				// both of the first two arguments.
				DCCardsGame.play(methodId, methodId, "钻石", 0L, 0L, 0L);
			}
		});

	}
}
