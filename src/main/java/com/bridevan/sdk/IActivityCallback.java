package com.bridevan.sdk;

import android.content.Intent;

/**
 * The game activity's lifecycle, handed by FDSDK to the channel SDK.
 */
public interface IActivityCallback {

	void onCreate();

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onBackPressed();

	void onActivityResult(int requestCode, int resultCode, Intent intent);
}
