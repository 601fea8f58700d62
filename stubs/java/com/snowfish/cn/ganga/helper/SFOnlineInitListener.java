package com.snowfish.cn.ganga.helper;

/** Stand-in for the channel SDK's init callback (see SFOnlineHelper). */
public interface SFOnlineInitListener {
    void onResponse(String type, String msg);
}
