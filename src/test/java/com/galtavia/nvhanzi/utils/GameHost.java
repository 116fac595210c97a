/*
 * Base class for the Robolectric tests. Before each test it resolves the launcher activity from
 * the manifest, sets it up and advances the clock so the launcher starts GameAndroid. It then sets
 * up GameAndroid with that intent. Subclasses work with app, welcome, controller and game, and
 * read native calls from logcat captured by ShadowLog.
 */
package com.galtavia.nvhanzi.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.galtavia.nvhanzi.GameAndroid;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 宿主的那一部分：像桌面那样启动清单里的启动 Activity，等它的 2 秒，再启动并恢复它打开的 Activity（GameAndroid）。
 */
public abstract class GameHost {
	protected Application app;
	protected Activity welcome;
	protected ActivityController<GameAndroid> controller;
	protected GameAndroid game;

	@Before
	public void launch() throws Exception {
		// 每次都像新进程那样：应用的登录状态从头开始
		GameAndroid.islogin = false;
		GameAndroid.isLogout = false;
		app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first match; if the manifest has no launcher activity, get(0) throws and every
		// test fails here.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		welcome = Robolectric.buildActivity(launcherClass, main).setup().get();
		// Only tasks due within 2 s run. If the launcher waited longer, next would be null and the
		// GameAndroid setup would fail.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// setup runs create, start, postCreate, resume and visible, so game is resumed when a test
		// body begins.
		controller = Robolectric.buildActivity(GameAndroid.class, next).setup();
		game = controller.get();
	}

	/** native 层收到的调用，即 tag "game" 的日志 */
	protected static List<String> gameLog() {
		return logOf("game");
	}

	protected static List<String> logOf(String tag) {
		List<String> messages = new ArrayList<>();
		// Collects the messages in logging order into a new list, so later logging does not change
		// a list already returned.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
