package com.excelliance.kxqp.sdk;

/**
 * 替身：更新检查结果的回调接口。
 */
public interface IQueryUpdateCallback {
    void onUpdateResult(int ret);
}
