package com.android.huawei.pay.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 替身：华为支付的签名串。非空参数按 key 排序，写成 key=value，以 & 相连。
 */
public class HuaweiPayUtil {
    public static String getSignData(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            String value = entry.getValue();
            if (value == null || value.length() == 0) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(value);
        }
        return content.toString();
    }
}
