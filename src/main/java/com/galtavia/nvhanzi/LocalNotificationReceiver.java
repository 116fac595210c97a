/*
 * Turns a broadcast whose TYPE_KEY is TYPE_NOTIFY into a status-bar notification, with title and
 * body taken from the extras, that reopens GameAndroid when tapped. The NOTIFY_KEY value serves as
 * both the PendingIntent request code and the notification id. Because of that, at most one
 * notification per id is shown, and GameAndroid.removeLocalNotification or onDestory can cancel it
 * by that id.
 */
package com.galtavia.nvhanzi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galtavia.nvhanzi.huawei.R;

public class LocalNotificationReceiver extends BroadcastReceiver {
	public static final String TAG = "LocalNotificationReceiver";
	public static final String BODY_KEY = "BODY_KEY";
	public static final String TITLE_KEY = "TITLE_KEY";
	public static final String TIME_KEY = "TIME_KEY";
	public static final String NOTIFY_KEY = "NOTIFY_KEY";
	public static final String TYPE_KEY = "TYPE_KEY";
	public static final int TYPE_NOTIFY = 1;
	public static final int TYPE_NOTIFY_7DAY = 2;
	public static final int TYPE_NOTIFY_TILI = 3;
	public static final int TYPE_NOTIFY_12_CLOCK = 4;
	public static final int TYPE_NOTIFY_18_CLOCK = 5;

	public void onReceive(Context context, Intent intent) {
		// A missing type defaults to 0, which matches no TYPE_ constant, so such intents post
		// nothing. A missing NOTIFY_KEY gives id 0.
		int nType =intent.getIntExtra(TYPE_KEY, 0);
		int nNotifyType = intent.getIntExtra(NOTIFY_KEY, 0);
		Log.i(TAG, "onReceive Type "+nType);
		if (TYPE_NOTIFY == nType) {
			String strTitle = intent.getStringExtra(TITLE_KEY);		
			String strBody = intent.getStringExtra(BODY_KEY);

			// Using nNotifyType as the request code keeps PendingIntents with different ids
			// distinct. A later notification with the same id replaces the earlier one.
			PendingIntent pending = PendingIntent.getActivity(context,nNotifyType,new Intent(context,GameAndroid.class),0);
			NotificationCompat.Builder notiBuilder  = new NotificationCompat.Builder(context);
			notiBuilder.setContentIntent(pending);
			notiBuilder.setContentTitle(strTitle);
			notiBuilder.setContentText(strBody);
			notiBuilder.setSmallIcon(R.drawable.icon);
			// The notification is removed from the status bar once the user taps it.
			notiBuilder.setAutoCancel(true);
			notiBuilder.setWhen(System.currentTimeMillis());
			Notification notification = notiBuilder.build();
			
			NotificationManager NM = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
			NM.notify(nNotifyType,notification);		
        }
	}

	/**
	 * Not a lifecycle callback of BroadcastReceiver. It runs only when called explicitly and
	 * cancels the notification whose id is type.
	 */
	public void onDestory(Context context,int type) {
		NotificationManager NM = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		NM.cancel(type);
	}
	
}
