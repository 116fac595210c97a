/*
 * Checks what one launch through GameHost leaves behind: a finishing launcher, a resumed game that
 * keeps the screen on, the overlay views, analytics calls and verify.xml. The second test also
 * launches WelcomeActivity again and calls the bridge, to see that the file follows the version.
 */
package com.galtavia.nvhanzi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.galtavia.nvhanzi.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameHost {

	/** 启动页打开游戏后结束；游戏常亮屏幕、把网络状态交给 native、挂上浮层、统计和更新检查 */
	@Test
	public void launcherOpensTheGame() {
		assertTrue(welcome instanceof WelcomeActivity);
		assertTrue(welcome.isFinishing());
		assertTrue(game.isResumed());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// A whole-list compare, so any other native call during launch fails the test.
		assertEquals(Arrays.asList("setNetworkStateNative(true)"), gameLog());

		assertTrue(game.findViewById(MountViewManager.ID_PROGRESS_BAR) instanceof ProgressBar);
		// The bar starts GONE, while later hiding through the bridge uses INVISIBLE.
		assertEquals(View.GONE, game.findViewById(MountViewManager.ID_PROGRESS_BAR).getVisibility());
		assertTrue(game.findViewById(MountViewManager.ID_VIDEO_VIEW) instanceof VideoView);

		assertEquals(Arrays.asList("setDebugMode false", "setReportMode 2", "onResume"), logOf("DCAgent"));
		assertEquals(Arrays.asList("onResume result=0"), logOf("MainActivity"));
		controller.pause();
		// Index 3 follows the three entries logged at launch, so pausing adds onPause as the
		// fourth DCAgent call.
		assertEquals("onPause", logOf("DCAgent").get(3));
	}

	/** 启动时 verify.xml 不存在或版本过时就按应用版本重写；reCreateVerifyXmlJNI 按给定版本重写 */
	@Test
	public void verifyXmlFollowsTheVersion() throws Exception {
		File verify = new File(app.getFilesDir(), "verify.xml");
		// The launch in GameHost has already written the file for app version 1.0.0.
		assertTrue(read(verify).contains("version=\"1.0.0\""));

		// An outdated version in the file makes the next WelcomeActivity launch rewrite it.
		Files.write(verify.toPath(), "<verify version=\"0.9.0\"/>".getBytes(StandardCharsets.UTF_8));
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue(read(verify).contains("version=\"1.0.0\""));

		JNIUtil.reCreateVerifyXmlJNI("1.2.3");
		// The rewrite is seen only after the main looper drains.
		ShadowLooper.idleMainLooper();
		assertTrue(read(verify).contains("version=\"1.2.3\""));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
