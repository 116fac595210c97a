package com.excelliance.kxqp.sdk;

import android.content.Context;
import android.util.Log;

/**
 * 替身：更新检查 SDK。不联网，总是回答“没有更新”。
 */
public class GameSdk {
    /** 没有更新 */
    public static final int NO_UPDATE = 0;

    public static void queryUpdate(Context context, IQueryUpdateCallback callback) {
        Log.d("GameSdk", "queryUpdate");
        callback.onUpdateResult(NO_UPDATE);
    }
}
