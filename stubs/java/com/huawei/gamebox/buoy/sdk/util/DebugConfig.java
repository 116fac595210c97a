package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

/**
 * 替身：华为游戏中心 SDK 的调试日志，写到 android.util.Log。
 */
public class DebugConfig {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
