/*
 * Game surface view that, on the back key, asks native code whether resource loading has finished
 * and starts the SDK exit flow only if it has. Every key, back included, is still passed on to the
 * Cocos2d-x base view.
 */
package com.fenbetra.mbzj;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {

    public LuaGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isFinishLoadingRes = NativeConnector.getIsFinishLoadingRes().equals("1");
            if (isFinishLoadingRes) {
                Log.i("onKeyDown:", "loadingfinish");
                SDKManager.getInstance().doExit();
            } else {
                Log.i("onKeyDown:", "loadingunfinish");
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
