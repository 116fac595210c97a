package com.android.huawei.pay.plugin;

import android.app.Activity;

import java.util.Map;

/**
 * 替身：华为支付插件的接口。
 */
public interface IHuaweiPay {
    void startPay(Activity activity, Map<String, Object> payInfo, IPayHandler handler);
}
