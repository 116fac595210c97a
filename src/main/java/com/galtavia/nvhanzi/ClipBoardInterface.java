/*
 * Stores the Context passed to init in one static field, replaced on each call.
 */
package com.galtavia.nvhanzi;

import android.content.Context;

/**
 * 剪贴板接口，记下游戏的上下文。
 */
public class ClipBoardInterface {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }
}
