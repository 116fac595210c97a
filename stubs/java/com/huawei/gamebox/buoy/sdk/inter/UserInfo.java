package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

/**
 * 替身：华为登录 SDK 回调用户信息的接口。
 */
public interface UserInfo {
    void dealUserInfo(HashMap<String, String> userInfoMap);
}
