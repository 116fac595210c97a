/*
 * Tests two notification paths. Local notifications go from GameAndroid through
 * LocalNotificationIntentService, AlarmManager and the receiver. The reminder comes from
 * NoticeService, started when the game pauses. Started services are only recorded, so the tests
 * run them by hand with Robolectric controllers.
 */
package com.galtavia.nvhanzi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtavia.nvhanzi.GameAndroid;
import com.galtavia.nvhanzi.LocalNotificationIntentService;
import com.galtavia.nvhanzi.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends GameHost {

	/** 本地通知设闹钟，同类型后设的替换先设的；闹钟到时发出通知，点开回到游戏；可以移除 */
	@Test
	public void localNotification() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long now = System.currentTimeMillis();
		addLocalNotification("体力已满", "快来闯关", 60, 3);
		addLocalNotification("体力已满", "体力满了，快来闯关", 120, 3);
		addLocalNotification("午餐", "12点领体力", 300, 4);
		// Two type-3 requests and one type-4 request leave two alarms, because the second type-3
		// request replaced the first.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The next alarm is type 3 at the later 120 s delay, not 60 s, which shows the replacement
		// took the new time; type 4 at 300 s comes after.
		assertTrue(alarm.getTriggerAtMs() >= now + 120 * 1000L);
		// Firing delivers the stored broadcast, and the receiver posts a notification whose ID is
		// the notify type, here 3.
		shadowOf(alarms).fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		Notification notification = shadowOf(notifications).getNotification(3);
		// The text comes from the later type-3 request.
		assertEquals("体力满了，快来闯关", shadowOf(notification).getContentText());
		assertEquals(GameAndroid.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Removal uses the same notify type as the ID.
		GameAndroid.removeLocalNotification(3);
		assertNull(shadowOf(notifications).getNotification(3));
	}

	private void addLocalNotification(String title, String body, int second, int type) {
		GameAndroid.addLocalNotification(title, body, second, type);
		// Takes the recorded start request and handles it synchronously in a fresh service.
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildIntentService(LocalNotificationIntentService.class, service).handleIntent();
	}

	/** 离开游戏且通知开着时启动 NoticeService，它发出提醒，5 秒后停止；回到游戏停止它，提醒移除 */
	@Test
	public void playAgainNotice() throws Exception {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Pausing asks native whether notices are on; they are here, so NoticeService is started.
		controller.pause();
		assertTrue(gameLog().contains("isOpenNoticeNative"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NoticeService.class.getName(), started.getComponent().getClassName());
		ServiceController<NoticeService> service = Robolectric.buildService(NoticeService.class, started).create();
		// The string resource ID also serves as the notification ID.
		assertEquals(app.getText(R.string.notice_play_again), shadowOf(notifications).getNotification(R.string.notice_play_again).tickerText);
		// Polls at most 60 times 100 ms, 6 s in all, for the service to stop itself after create.
		for (int i = 0; i < 60 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			Thread.sleep(100);
		}
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// Resuming stops the service. destroy is then run by hand, and only after it is the
		// reminder gone.
		controller.resume();
		assertEquals(NoticeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertNull(shadowOf(notifications).getNotification(R.string.notice_play_again));
	}
}
