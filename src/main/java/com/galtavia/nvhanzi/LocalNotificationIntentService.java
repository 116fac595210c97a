/*
 * Turns each start request into a one-shot alarm that later broadcasts the same extras to
 * LocalNotificationReceiver. The notify type is also the PendingIntent request code. Because of
 * FLAG_UPDATE_CURRENT, a second request of that type reuses the same PendingIntent, and
 * AlarmManager replaces its alarm.
 */
package com.galtavia.nvhanzi;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

/**
 * 设定本地通知的闹钟：TIME_KEY 秒后把这些参数广播给 LocalNotificationReceiver。
 * 每个 NOTIFY_KEY 只有一个闹钟，同一类型后设的替换先设的。
 */
public class LocalNotificationIntentService extends IntentService {
    private static final String TAG = "LocalNotificationIntentService";

    public LocalNotificationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Missing extras read as 0, so a request without extras schedules type 0 to fire at once.
        int nNotifyType = intent.getIntExtra(LocalNotificationReceiver.NOTIFY_KEY, 0);
        int nSecond = intent.getIntExtra(LocalNotificationReceiver.TIME_KEY, 0);
        Log.i(TAG, "set alarm type " + nNotifyType + " in " + nSecond + "s");

        Intent alarm = new Intent(this, LocalNotificationReceiver.class);
        alarm.putExtras(intent);
        PendingIntent pending = PendingIntent.getBroadcast(this, nNotifyType, alarm,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager AM = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The long multiply keeps large second counts from overflowing int. For example, 120 s
        // gives now + 120000 ms. RTC_WAKEUP uses wall-clock time and wakes the device.
        AM.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + nSecond * 1000L, pending);
    }
}
