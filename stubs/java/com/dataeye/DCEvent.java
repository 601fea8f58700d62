package com.dataeye;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for DataEye's custom events (see DCAgent): it logs the event and its pairs. */
public class DCEvent {
    public static void onEvent(String eventId, Map<String, String> map) {
        Log.i(DCAgent.TAG, "DCEvent.onEvent " + eventId + " " + new TreeMap<String, String>(map));
    }
}
