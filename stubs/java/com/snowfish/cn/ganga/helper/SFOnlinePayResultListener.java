package com.snowfish.cn.ganga.helper;

/** Stand-in for the channel SDK's pay callback (see SFOnlineHelper). */
public interface SFOnlinePayResultListener {
    void onSuccess(String msg);

    void onOderNo(String orderNo);

    void onFailed(String msg);
}
