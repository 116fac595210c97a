/*
 * Creates and controls the Android views laid over the game: a centered loading spinner, a
 * full-screen intro video played from a raw resource, and a web page shown at a given position.
 * One shared instance holds the activity and the FrameLayout that the views are added to, so
 * setContext and setParentView must be called before any init or show method. Views are created
 * once and later found again by their fixed IDs through the activity. The video's pause, resume
 * and completion steps share the saved playback position and the view's visibility.
 */
package com.galtavia.nvhanzi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.galtavia.nvhanzi.GameAndroid;
import com.galtavia.nvhanzi.huawei.R;

@SuppressLint("SetJavaScriptEnabled")
public class MountViewManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	// ----------------------------------------
	// variables
	// ----------------------------------------
	private static final String TAG = "MountViewManager";

	/**
	 * Fixed view IDs let later calls find the views made here through findViewById on the activity
	 * instead of keeping references to them.
	 */
	public static final int ID_LAYOUT_WEB = 0x7FFFFFEF;

	public static final int ID_WEB_VIEW = 0x7FFFFFEE;

	public static final int ID_VIDEO_VIEW = 0x7FFFFFF0;

	public static final int ID_PROGRESS_BAR = 0x7FFFFFF1;

	private static MountViewManager mInstance = null;

	protected GameAndroid mContext;

	protected FrameLayout mParentView;
	
	/**
	 * Playback position in milliseconds saved by pauseVideo; it stays -1 until a pause happens
	 * while the video is playing.
	 */
	private int mPositionOfVideo = -1;

	// ----------------------------------------
	// @end
	// ----------------------------------------

	private MountViewManager()
	{
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static MountViewManager singleton()
	{
		if (mInstance == null) {
			mInstance = new MountViewManager();
		}
		return mInstance;
	}

	public void setContext(GameAndroid context)
	{
		mContext = context;
	}

	public void setParentView(FrameLayout parentView)
	{
		mParentView = parentView;
	}

	/**
	 * init progress bar
	 */
	public void initProgressBar()
	{
		FrameLayout.LayoutParams progressbar_layout_param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		progressbar_layout_param.gravity = Gravity.CENTER;
		final ProgressBar proBar = new ProgressBar(mContext);
		proBar.setLayoutParams(progressbar_layout_param);
		proBar.setIndeterminate(true);
		// Starts hidden; setActivityIndicatorVisibility finds nothing to toggle until this method
		// has added the bar.
		proBar.setVisibility(View.GONE);
		proBar.setId(ID_PROGRESS_BAR);

		mParentView.addView(proBar);
	}

	/**
	 * set progress bar visable or invisable
	 * @param isShow
	 */
	public void setActivityIndicatorVisibility(boolean isShow)
	{
		View progress_bar = mContext.findViewById(ID_PROGRESS_BAR);
		if (progress_bar != null) {
			if (isShow) {
				progress_bar.setVisibility(View.VISIBLE);
			} else {
				progress_bar.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * init video view
	 */
	public void initVideoView()
	{
		FrameLayout.LayoutParams videoView_layout_param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		videoView_layout_param.gravity = Gravity.CENTER;
		final VideoView video_view = new VideoView(mContext);
		video_view.setLayoutParams(videoView_layout_param);
		// Stays hidden until playVideo; the URI is set here so playVideo only has to show and
		// start the view.
		video_view.setVisibility(View.INVISIBLE);
		video_view.setId(ID_VIDEO_VIEW);
		video_view.setMediaController(new MediaController(mContext));
		// This object receives completion and error events, so onCompletion can hide the view and
		// notify native code.
		video_view.setOnCompletionListener(this);
		video_view.setOnErrorListener(this);
		video_view.setVideoURI(videoUri(mContext));

		mParentView.addView(video_view);
	}

	/**
	 * 游戏自带的视频
	 */
	public static Uri videoUri(Context context)
	{
		return Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.video);
	}

	/**
	 * play video
	 */
	public void playVideo()
	{
		VideoView video_view = (VideoView) mContext.findViewById(ID_VIDEO_VIEW);

		video_view.setVisibility(View.VISIBLE);
		video_view.requestFocus();
		video_view.start();
	}

	public void resumeVideo()
	{
		VideoView video_view = (VideoView) mContext.findViewById(ID_VIDEO_VIEW);
		// onCompletion sets View.GONE once the video has finished. -1 means pauseVideo never saved
		// a position.
		if (video_view == null || video_view.getVisibility() == View.GONE || mPositionOfVideo == -1) {
			return;
		}

		video_view.seekTo(mPositionOfVideo);
		video_view.start();
	}
	
	public void pauseVideo()
	{
		VideoView video_view = (VideoView) mContext.findViewById(ID_VIDEO_VIEW);
		if (video_view == null || video_view.getVisibility() == View.GONE) {
			return;
		}

		if (video_view.isPlaying()) {
			// Saving the position before pausing lets resumeVideo seek back to it; a pause while
			// not playing keeps the earlier value.
			mPositionOfVideo = video_view.getCurrentPosition();
			video_view.pause();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		VideoView video_view = (VideoView) mContext.findViewById(ID_VIDEO_VIEW);
		// GONE marks the video as finished; pauseVideo and resumeVideo check for it and then do
		// nothing.
		video_view.setVisibility(View.GONE);
		
		JNIUtil.onVideoCompletionNative();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		Log.e(TAG, "erro is - what = " + what + ", extra = " + extra);
		// Returning false reports the error as unhandled, leaving it to the default handling.
		return false;
	}

	/**
	 * show notice view
	 * 
	 * @param url
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void showNoticeView(String url, int x, int y, int width, int height)
	{
		System.out.print("[ServerMaintainView] x = ");
		System.out.print(x);
		System.out.print(" y = ");
		System.out.print(y);
		System.out.print(" width = ");
		System.out.print(width);
		System.out.print(" height = ");
		System.out.println(height);
		LinearLayout.LayoutParams linear_layout_param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linear_layout_param.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout linear_layout = new LinearLayout(mContext);
		linear_layout.setLayoutParams(linear_layout_param);
		linear_layout.setId(ID_LAYOUT_WEB);
		// A full-screen container with its own ID lets closeNoticeView remove the page and its
		// holder in one call.
		mParentView.addView(linear_layout);

		LinearLayout.LayoutParams webview_layout_param = new LinearLayout.LayoutParams(
				width,
				height);
		// Margins place the page inside the container: for x = 100, y = 50, width = 600, height =
		// 400, its top-left corner sits 100 px right and 50 px down, and it measures 600 by 400
		// px.
		webview_layout_param.leftMargin = x;
		webview_layout_param.topMargin = y;
		WebView webView = new WebView(mContext);
		webView.setLayoutParams(webview_layout_param);
		webView.setId(ID_WEB_VIEW);
		webView.loadUrl(url);
		linear_layout.addView(webView);
		// The game shows around and behind the page.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setDisplayZoomControls(false);
		// Wide viewport with overview mode fits the page's own width into the given box, and zoom
		// stays possible by gesture while the on-screen zoom buttons are hidden.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
	    webView.getSettings().setSupportZoom(true);
	}

	/**
	 * close notice view
	 */
	public void closeNoticeView()
	{
		View layout = mContext.findViewById(ID_LAYOUT_WEB);
		mParentView.removeView(layout);
		// 移除后销毁 WebView，放掉它占的内存
		if (layout != null) {
			((WebView) layout.findViewById(ID_WEB_VIEW)).destroy();
		}
	}
}
