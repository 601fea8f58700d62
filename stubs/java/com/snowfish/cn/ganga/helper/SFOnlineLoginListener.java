package com.snowfish.cn.ganga.helper;

/** Stand-in for the channel SDK's login callback (see SFOnlineHelper). */
public interface SFOnlineLoginListener {
    void onLoginSuccess(SFOnlineUser user, Object customParams);

    void onLogout(Object customParams);

    void onLoginFailed(String reason, Object customParams);
}
