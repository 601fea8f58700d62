/*
 * Splash screen on a white background that, once the splash stops, loads the game activity class
 * by name, starts it and finishes itself.
 */
package com.bridevan.sdk;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

/**
 * 闪屏页Activity
 * 
 */
public class YJSplashActivity extends SFOnlineSplashActivity {
	@Override
	public void onSplashStop() {
		try {
			Log.d("YJSDK", "闪屏进入游戏");
			// If the class is not found, the exception is printed and the splash is not finished.
			Intent intent = new Intent(this, Class.forName("com.fenbetra.mbzj.GameActivity"));
			startActivity(intent);
			finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
}
