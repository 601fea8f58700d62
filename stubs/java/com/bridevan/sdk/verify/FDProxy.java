package com.bridevan.sdk.verify;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the login verification server (sign-in, not rebuilt here). It takes the channel
 * login result ("yjsdkId=..&token=..&appid=..&chanelUserId=..") and answers a UToken: a game user
 * id it assigns to each channel user, the channel user id, and a session token it issues.
 */
public class FDProxy {
    private static final String TAG = "FDProxy";
    private static final Map<String, Integer> userIds = new HashMap<String, Integer>();

    public static UToken auth(String loginResult) {
        String channelUserId = Uri.parse("?" + loginResult).getQueryParameter("chanelUserId");
        Integer userId = userIds.get(channelUserId);
        if (userId == null) {
            userId = userIds.size() + 1;
            userIds.put(channelUserId, userId);
        }
        String token = UUID.randomUUID().toString();
        Log.i(TAG, "auth userID=" + userId + " sdkUserID=" + channelUserId + " token=" + token);
        return new UToken(userId, channelUserId, token);
    }
}
