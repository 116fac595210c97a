/*
 * Tests the views mounted over the game: the progress indicator, the overlay video, the
 * full-screen VideoActivity, the notice WebView and simulated taps. Bridge calls post their view
 * work, so each is followed by draining the main looper before checks; the tap test needs no
 * drain.
 */
package com.galtavia.nvhanzi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.galtavia.nvhanzi.GameAndroid;
import com.galtavia.nvhanzi.PlayVideo.VideoActivity;
import com.galtavia.nvhanzi.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest extends GameHost {
	/**
	 * The expected URI is the package's android.resource path followed by the numeric raw resource
	 * ID.
	 */
	private static final String VIDEO = "android.resource://com.galtavia.nvhanzi.huawei/" + R.raw.video;

	/** 活动指示器的显示和隐藏 */
	@Test
	public void activityIndicatorShowsAndHides() {
		View bar = game.findViewById(MountViewManager.ID_PROGRESS_BAR);
		JNIUtil.setActivityIndicatorVisibilityJNI(true);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, bar.getVisibility());
		JNIUtil.setActivityIndicatorVisibilityJNI(false);
		ShadowLooper.idleMainLooper();
		// Hiding uses INVISIBLE, not the GONE the bar starts with.
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}

	/** 浮层视频播放自带视频，随游戏暂停、从停下处继续，播完隐藏并通知 native */
	@Test
	public void overlayVideoPlaysPausesAndCompletes() {
		VideoView video = game.findViewById(MountViewManager.ID_VIDEO_VIEW);
		ShadowVideoView shadow = shadowOf(video);
		JNIUtil.playVideoJNI();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals(VIDEO, shadow.getVideoURIString());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		// The position is 1200 ms at pause; a seek to 0 while paused is undone on resume, so
		// resume returns to the position held at pause.
		video.seekTo(1200);
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		video.seekTo(0);
		controller.resume();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		assertEquals(1200, video.getCurrentPosition());

		// Completion is simulated by calling the listener directly; it hides the view and sends
		// onVideoCompletionNative.
		shadow.getOnCompletionListener().onCompletion(null);
		assertEquals(View.GONE, video.getVisibility());
		assertEquals("onVideoCompletionNative", gameLog().get(gameLog().size() - 1));
		// After completion, pausing leaves the state at START, so the hidden video is not paused
		// again.
		controller.pause();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
	}

	/** 全屏视频播完通知 native 并回到游戏 */
	@Test
	public void fullScreenVideoReturnsToTheGame() {
		GameAndroid.playVideo();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		// The VideoView is the only child of the activity's content frame.
		ShadowVideoView shadow = shadowOf((VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(VIDEO, shadow.getVideoURIString());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		shadow.getOnCompletionListener().onCompletion(null);
		assertEquals("onVideoCompletionNative", gameLog().get(gameLog().size() - 1));
		assertTrue(activity.isFinishing());
	}

	/** 公告页放在给定位置，关闭时移除 */
	@Test
	public void noticePageShowsAtItsPlaceAndCloses() {
		// Arguments are URL, left margin, top margin, width and height, applied as LinearLayout
		// params: 100, 50, 600, 400.
		JNIUtil.showNoticeViewJNI("https://example.com/notice.html", 100, 50, 600, 400);
		ShadowLooper.idleMainLooper();
		WebView page = game.findViewById(MountViewManager.ID_WEB_VIEW);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) page.getLayoutParams();
		assertEquals(Arrays.asList(100, 50, 600, 400), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
		assertEquals("https://example.com/notice.html", shadowOf(page).getLastLoadedUrl());

		JNIUtil.closeNoticeViewJNI();
		ShadowLooper.idleMainLooper();
		// Closing removes both the layout and the WebView from the hierarchy instead of only
		// hiding them.
		assertNull(game.findViewById(MountViewManager.ID_LAYOUT_WEB));
		assertNull(game.findViewById(MountViewManager.ID_WEB_VIEW));
	}

	/** 模拟点击在 (x, y) 先按下再抬起 */
	@Test
	public void simulatedTapDispatchesDownAndUp() {
		final List<String> touches = new ArrayList<>();
		game.findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Action 0 is ACTION_DOWN and 1 is ACTION_UP; coordinates are cut to int.
				touches.add(event.getAction() + "@" + (int) event.getX() + "," + (int) event.getY());
				return true;
			}
		});
		JNIUtil.setClick(120, 80);
		JNIUtil.setClick(30, 200);
		// Each setClick sends down then up at once, so two taps give four events in call order.
		assertEquals(Arrays.asList("0@120,80", "1@120,80", "0@30,200", "1@30,200"), touches);
	}
}
