/*
 * Robolectric tests of the bridge calls the native layer uses for device info, network state, text
 * filtering, email, clipboard and dialogs. Each test starts from the game launched by GameHost,
 * changes shadow system state and calls the bridge. It then drains the main looper before checking
 * toasts, dialogs or the game log, because those results appear only after the looper runs.
 */
package com.galtavia.nvhanzi.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galtavia.nvhanzi.WelcomeActivity;
import com.galtavia.nvhanzi.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends GameHost {

	/** 版本号、设备 ID（没有时用 ANDROID_ID）、SD 卡路径；没有 SD 卡时启动页提示，按钮退出应用 */
	@Test
	public void deviceInfo() {
		assertEquals("1.0.0", JNIUtil.getAppVersionJNI());
		// A set device ID is returned as is; once it is cleared to null, getUDIDJNI falls back to
		// ANDROID_ID.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals("860000000000001", JNIUtil.getUDIDJNI());
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("a1b2c3d4", JNIUtil.getUDIDJNI());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted storage gives a path ending in a slash; removed storage gives an empty string,
		// not null.
		assertTrue(JNIUtil.getSDCardPathJNI().endsWith("/"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("", JNIUtil.getSDCardPathJNI());

		// Launching WelcomeActivity again with storage removed makes getSDCardPath return null and
		// shows the sdcard_error alert. Its positive button sends the user to the home screen and
		// kills the process, which is seen only after the looper drains.
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		assertNull(welcome.getSDCardPath());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.sdcard_error), shadowOf(alert).getMessage());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Intent.CATEGORY_HOME, shadowOf(welcome).getNextStartedActivity().getCategories().iterator().next());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** 网络状态；非 WiFi 时提示；广播接收者随游戏恢复注册、暂停注销，网络变化时通知 native */
	@Test
	public void networkState() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The reset makes the zero count below see only toasts from this test.
		ShadowToast.reset();
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		assertTrue(JNIUtil.networkReachabilityJNI());
		ShadowLooper.idleMainLooper();
		// WiFi counts as reachable with no toast; mobile is reachable too but posts need_wifi.
		assertEquals(0, ShadowToast.shownToastCount());

		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		assertTrue(JNIUtil.networkReachabilityJNI());
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.need_wifi), ShadowToast.getTextOfLatestToast());

		shadowOf(connectivity).setActiveNetworkInfo(null);
		// No active network reads as unreachable.
		assertFalse(JNIUtil.networkReachabilityJNI());

		// Exactly one NetworkCheckBroadcast is registered while the game is resumed. A
		// connectivity broadcast with no network makes setNetworkStateNative(false) the last
		// native call, and pausing removes the receiver.
		assertEquals(1, networkReceivers());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals("setNetworkStateNative(false)", gameLog().get(gameLog().size() - 1));
		controller.pause();
		assertEquals(0, networkReceivers());
	}

	private static NetworkInfo network(int type) {
		// A connected, available network of the given type with subtype 0.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	private int networkReceivers() {
		int count = 0;
		// Counts only NetworkCheckBroadcast receivers and ignores any others the app registers.
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			count += wrapper.getBroadcastReceiver() instanceof NetworkCheckBroadcast ? 1 : 0;
		}
		return count;
	}

	/** 去掉 BMP 以外的字符，null 仍是 null */
	@Test
	public void emojiFilter() {
		// Both surrogate pairs are dropped and BMP characters stay in order, so five visible
		// characters become three.
		assertEquals("你好a", JNIUtil.filterEmojiCharJNI("你好\uD83D\uDE00a\uD83C\uDFAE"));
		assertEquals("abc", JNIUtil.filterEmojiCharJNI("abc"));
		assertNull(JNIUtil.filterEmojiCharJNI(null));
	}

	/** 邮件选择器；没有邮件应用时提示 */
	@Test
	public void email() {
		JNIUtil.openEMailJNI("gm@example.com", "反馈", "正文");
		// The bridge sends a chooser that wraps an ACTION_SEND intent carrying recipient, subject
		// and body extras.
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] {"gm@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("反馈", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("正文", send.getStringExtra(Intent.EXTRA_TEXT));

		// With checkActivities(true), startActivity throws when nothing resolves, which drives the
		// bridge into its send_email_error toast.
		shadowOf(app).checkActivities(true);
		JNIUtil.openEMailJNI("gm@example.com", "反馈", "正文");
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.send_email_error), ShadowToast.getTextOfLatestToast());
	}

	/** 文字放到剪贴板 */
	@Test
	public void clipboard() {
		game.SetCopyTextContents("礼包码 ABC123");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the first item of the primary clip.
		assertEquals("礼包码 ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** 提示和带确定按钮的对话框 */
	@Test
	public void toastAndAlert() {
		game.showToast("服务器维护中");
		ShadowLooper.idleMainLooper();
		assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());

		game.showAlertDialog("公告", "今晚 8 点开服");
		ShadowLooper.idleMainLooper();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("公告", shadowOf(alert).getTitle());
		assertEquals("今晚 8 点开服", shadowOf(alert).getMessage());
		// The positive button carries R.string.yes; clicking it and draining the looper dismisses
		// the dialog.
		assertEquals(app.getString(R.string.yes), alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(alert.isShowing());
	}
}
