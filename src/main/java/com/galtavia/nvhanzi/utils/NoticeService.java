/*
 * Shows a status-bar notification when the service starts and stops the service about five seconds
 * later. onCreate posts the notification and starts a background thread running mStopTask, which
 * waits on mBinder until the time has passed and then calls stopSelf. onDestroy then cancels the
 * notification by the same ID.
 */
package com.galtavia.nvhanzi.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.galtavia.nvhanzi.huawei.R;

public class NoticeService extends Service {

    private static final String TAG = "NoticeService";
    private static final long ELAPSED_TIME = 1000 * 5; // 该service的生命周期为5秒
    private NotificationManager mNM; // 信息栏信息
    /**
     * Besides being returned from onBind, this object is the lock mStopTask waits on.
     */
    private final IBinder mBinder = new Binder() { // 该变量用来实现service与客户端之间的通信
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }
    };

    public void onCreate() {
        super.onCreate();

        mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        // 显示提示栏文字
        CharSequence text = getText(R.string.notice_play_again);
        Notification notification = new Notification(R.drawable.icon, text, System.currentTimeMillis());
        // Auto-cancel removes the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The string resource ID serves as the notification ID, which onDestroy reuses to cancel
        // it.
        mNM.notify(R.string.notice_play_again, notification);

        // Waiting on a separate thread keeps onCreate from blocking the main thread for five
        // seconds.
        Thread thr = new Thread(null, mStopTask, "NoticeService's");
        thr.start();
    }

    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "NoticeService has destroyed");
        mNM.cancel(R.string.notice_play_again);
    }

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 等待ELAPSED_TIME后停止service
     */
    private Runnable mStopTask = new Runnable() {
        public void run() {
            long endTime = System.currentTimeMillis() + ELAPSED_TIME;
            // wait can return early, so the clock is rechecked and only the remaining time is
            // waited, at least 1 ms, since wait(0) would wait forever.
            while (System.currentTimeMillis() < endTime) {
                synchronized (mBinder) {
                    try {
                        mBinder.wait(Math.max(1, endTime - System.currentTimeMillis()));
                    }
                    catch (Exception e) {
                    }
                }
            }

            stopSelf();
        }
    };

}
