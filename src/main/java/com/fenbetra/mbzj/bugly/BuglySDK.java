/*
 * Sets up crash reporting with the Tencent Bugly library and links it to the native layer. init
 * takes the activity, channel and app id and builds a strategy that tags reports with the channel,
 * compile tag and package name. Its crash callback notifies the native side through
 * NativeConnector.
 */
package com.fenbetra.mbzj.bugly;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.fenbetra.mbzj.MainActivity;
import com.fenbetra.mbzj.NativeConnector;

import java.util.HashMap;
import java.util.Map;

public class BuglySDK {
	/**
	 * Created lazily by getInstance; the fields keep their defaults until init runs, so getAppId
	 * returns null before then.
	 */
	private static BuglySDK buglySDK = null;

	private MainActivity mContext = null;

	private String mChannelId = "";

	private String mAppId = null;

	public static BuglySDK getInstance() {
		if (buglySDK == null) {
			buglySDK = new BuglySDK();
		}
		return buglySDK;
	}

	public static void setUserName(String userName) {
		CrashReport.setUserId(userName);
	}

	public String getAppId() {
		return mAppId;
	}

	public void init(MainActivity activity, String channelId, String appId) {
		mChannelId = channelId;
		mAppId = appId;
		mContext = activity;
		String version = NativeConnector.getCompileTag();
		// A null or empty compile tag is reported as version "unknown", so the strategy never
		// receives a blank version.
		if (version == null || version.length() <= 0) {
			version = "unknown";
		}
		System.out.println("m_appChannel:" + mChannelId + ",compTag:" + version);
		// 设置渠道、版本、包名，并注册崩溃回调
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
		strategy.setAppChannel(mChannelId);
		strategy.setAppVersion(version);
		Log.i("UserStrategy", "package name:" + mContext.getPackageName());
		strategy.setAppPackageName(mContext.getPackageName());
		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
			@Override
            public Map<String, String> onCrashHandleStart(int crashType, String errType, String errMsg, String errStack) {
				Log.i("CrashReport", "onCrashHandleStart");

				// 通知原生层发生崩溃
				NativeConnector.triggerCrash();

				// 不附加自定义键值对
				return new HashMap<String, String>();
			};
		});
		CrashReport.initCrashReport(mContext, appId, false, strategy);
	}
}
