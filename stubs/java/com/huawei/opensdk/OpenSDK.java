package com.huawei.opensdk;

import android.app.Activity;
import android.util.Log;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;

/**
 * 替身：华为登录 SDK。init 记下回调，start 把一个已登录的测试用户交给它，
 * 其 accesstoken 由 init 得到的 ID 组成，带有 URL 编码会改变的字符。
 */
public class OpenSDK {
    private static final String TAG = "OpenSDK";
    private static String sAppId;
    private static String sCpId;
    private static UserInfo sUserInfo;

    public static int init(Activity activity, String appId, String cpId, String privateKey, UserInfo userInfo) {
        Log.d(TAG, "init appId=" + appId + " cpId=" + cpId);
        sAppId = appId;
        sCpId = cpId;
        sUserInfo = userInfo;
        return 0;
    }

    public static void start() {
        Log.d(TAG, "start");
        HashMap<String, String> user = new HashMap<String, String>();
        user.put("loginStatus", "1");
        user.put("accesstoken", sAppId + "+" + sCpId + "/token=");
        sUserInfo.dealUserInfo(user);
    }
}
