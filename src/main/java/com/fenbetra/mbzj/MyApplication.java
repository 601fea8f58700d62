/*
 * Keeps a static reference to the application object, set in onCreate; getApplication returns null
 * until the system has called onCreate.
 */
package com.fenbetra.mbzj;

import android.app.Application;

public class MyApplication extends Application {
	public MyApplication(){
		super();
	}

    private static MyApplication mApp = null;
    public static MyApplication getApplication() {
        return mApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("MyApplication oncreate");
        mApp = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
