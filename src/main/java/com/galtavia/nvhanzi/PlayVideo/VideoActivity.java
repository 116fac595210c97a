/*
 * Makes one VideoView the whole content and plays the video that MountViewManager.videoUri gives.
 * When playback completes, it tells the native layer first and then finishes, which returns to the
 * activity below.
 */
package com.galtavia.nvhanzi.PlayVideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.galtavia.nvhanzi.utils.JNIUtil;
import com.galtavia.nvhanzi.utils.MountViewManager;

/**
 * 全屏播放游戏自带的视频，播完通知 native 层并回到游戏。
 */
public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoURI(MountViewManager.videoUri(this));
        videoView.setOnCompletionListener(this);
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Native is told before finish, so the game learns of the end while this activity closes.
        JNIUtil.onVideoCompletionNative();
        finish();
    }
}
