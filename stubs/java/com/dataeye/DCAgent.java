package com.dataeye;

import android.content.Context;
import android.util.Log;

/**
 * 替身：DataEye 统计 SDK。不上报，只在日志（tag "DCAgent"）里记下每次调用。
 */
public class DCAgent {
    private static final String TAG = "DCAgent";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void setReportMode(int mode) {
        Log.d(TAG, "setReportMode " + mode);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause");
    }
}
