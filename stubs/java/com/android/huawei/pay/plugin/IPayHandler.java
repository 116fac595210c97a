package com.android.huawei.pay.plugin;

import java.util.Map;

/**
 * 替身：华为支付结果的回调接口。
 */
public interface IPayHandler {
    void onFinish(Map<String, String> payResp);
}
