package com.snowfish.cn.ganga.helper;

/** Stand-in for the channel SDK's exit callback (see SFOnlineHelper). */
public interface SFOnlineExitListener {
    void onSDKExit(boolean exited);

    void onNoExiterProvide();
}
