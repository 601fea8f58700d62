package com.dataeye;

import android.util.Log;

/** Stand-in for DataEye's account records (see DCAgent): it logs what it is given. */
public class DCAccount {
    public static void setAccountType(int type) {
        Log.i(DCAgent.TAG, "DCAccount.setAccountType " + type);
    }

    public static void login(String accountId) {
        Log.i(DCAgent.TAG, "DCAccount.login " + accountId);
    }

    public static void logout() {
        Log.i(DCAgent.TAG, "DCAccount.logout");
    }

    public static void setLevel(int level) {
        Log.i(DCAgent.TAG, "DCAccount.setLevel " + level);
    }
}
