/*
 * Repeats the DataEye tag because DCAgent.TAG is package-private to com.dataeye.
 */
package com.dataeye.plugin;

import android.util.Log;

/** Stand-in for DataEye's card-game records (see com.dataeye.DCAgent): it logs what it is given. */
public class DCCardsGame {
    private static final String TAG = "DataEye";

    public static void play(String roomId, String roomType, String coinType, long lostOrGainCoin, long taxCoin, long leftCoin) {
        Log.i(TAG, "DCCardsGame.play " + roomId + " " + roomType + " " + coinType + " " + lostOrGainCoin + " " + taxCoin + " " + leftCoin);
    }

    public static void gain(String roomId, String roomType, String coinType, long gainCoin, long leftCoin) {
        Log.i(TAG, "DCCardsGame.gain " + roomId + " " + roomType + " " + coinType + " " + gainCoin + " " + leftCoin);
    }

    public static void lost(String roomId, String roomType, String coinType, long lostCoin, long leftCoin) {
        Log.i(TAG, "DCCardsGame.lost " + roomId + " " + roomType + " " + coinType + " " + lostCoin + " " + leftCoin);
    }
}
