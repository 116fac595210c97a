package com.huawei.hwid.openapi;

import android.util.Log;

/**
 * 替身：华为帐号 SDK，只在日志（tag "OpenHwID"）里记下调用。
 */
public class OpenHwID {
    public static void releaseResouce() {
        Log.d("OpenHwID", "releaseResouce");
    }
}
