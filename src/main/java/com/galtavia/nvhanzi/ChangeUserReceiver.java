/*
 * Reacts to the game box's account-switch broadcast by ending the current session and restarting
 * the game. It runs the three JNIUtil logout and release calls, releases OpenHwID resources, shows
 * a toast, and relaunches GameAndroid in a new task with the extra "from" set to "changeuserinfo".
 */
package com.galtavia.nvhanzi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.galtavia.nvhanzi.utils.JNIUtil;

public class ChangeUserReceiver extends BroadcastReceiver {

    private static final String TAG = ChangeUserReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugConfig.d(TAG, "onReceive action=" + action);
        // Any other action is ignored. A missing bundle leaves value at 0, so only an explicit 1
        // under gamebox_changeUserLogin triggers the restart.
        if ("com.huawei.gamebox.changeUserLogin".equals(action)) {
            Bundle bundle = intent.getBundleExtra("gamebox_extra_data");
            int value = 0;
            if (bundle != null) {
                value = bundle.getInt("gamebox_changeUserLogin");
            }
            DebugConfig.d(TAG, "onReceive value=" + value);
            if (1 == value) {
                // The three native teardown calls run in this order, all before the toast and the
                // relaunch of GameAndroid.
                JNIUtil.Logout();
                JNIUtil.SDKLogout();
                JNIUtil.SDKAccountRelease();
                Toast.makeText(context, "即将跳转到首页", Toast.LENGTH_SHORT).show();
                Intent mainIntent= new Intent(context,GameAndroid.class);
                OpenHwID.releaseResouce();
                mainIntent.putExtra("from", "changeuserinfo");
                /**
                 * 在 Activity 之外启动 Activity，必须要建立一个新的 task，否则"此调用可能无法运行"
                 */
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }
    }
}
