package com.huawei.gamebox.buoy.sdk.impl;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * 替身：华为游戏中心的浮标。不显示任何窗口，只在日志（tag "BuoyOpenSDK"）里记下每次调用。
 */
public class BuoyOpenSDK {
    private static final String TAG = "BuoyOpenSDK";
    private static final BuoyOpenSDK sInstance = new BuoyOpenSDK();

    public static BuoyOpenSDK getIntance() {
        return sInstance;
    }

    public void showSmallWindow(Context context) {
        Log.d(TAG, "showSmallWindow");
    }

    public void hideSmallWindow(Context context) {
        Log.d(TAG, "hideSmallWindow");
    }

    public void hideBigWindow(Context context) {
        Log.d(TAG, "hideBigWindow");
    }

    public void destroy(Context context) {
        Log.d(TAG, "destroy");
    }

    public void saveRoleInfo(HashMap<String, String> roleInfo, Context context) {
        Log.d(TAG, "saveRoleInfo " + roleInfo);
    }
}
