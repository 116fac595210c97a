package com.android.huawei.pay.plugin;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 替身：华为支付（计费服务）。不收款，默认回答未支付（returnCode 非 0）；
 * 只有测试自己调用 setAnswer 才能改变下一次的回答，支付成功时给出 orderID。
 */
public class MobileSecurePayHelper implements IHuaweiPay {
    private static final String TAG = "MobileSecurePayHelper";
    private static final String UNPAID = "-1";
    private static String sReturnCode = UNPAID;
    private static String sErrMsg = "not paid";

    /** 只供测试：设定下一次支付的回答 */
    public static void setAnswer(String returnCode, String errMsg) {
        sReturnCode = returnCode;
        sErrMsg = errMsg;
    }

    @Override
    public void startPay(Activity activity, Map<String, Object> payInfo, IPayHandler handler) {
        Log.d(TAG, "startPay " + payInfo);
        Map<String, String> payResp = new HashMap<String, String>();
        payResp.put("returnCode", sReturnCode);
        payResp.put("errMsg", sErrMsg);
        if ("0".equals(sReturnCode)) {
            payResp.put("orderID", "order-" + payInfo.get("requestId"));
        }
        setAnswer(UNPAID, "not paid");
        handler.onFinish(payResp);
    }
}
