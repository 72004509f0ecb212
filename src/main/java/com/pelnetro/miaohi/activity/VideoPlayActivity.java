/*
 * Plays one video whose address arrives as the video_uri intent extra, through a single
 * MediaPlayerWrapper shared by the view and the activity's lifecycle methods. The player is paused
 * in onPause and is stopped and released in onDestroy. The back key is routed to
 * BaseVideoView.backHandler when one is set.
 */
package com.pelnetro.miaohi.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.bean.VideoInfo;
import com.pelnetro.miaohi.utils.LogUtils;
import com.pelnetro.miaohi.utils.StringUtils;
import com.pelnetro.miaohi.widget.mediaplayer.BaseVideoView;
import com.pelnetro.miaohi.widget.mediaplayer.MediaPlayerWrapper;
import com.pelnetro.miaohi.widget.mediaplayer.VideoViewWrap;

/**
 * 视频播放页
 */
public class VideoPlayActivity extends BaseActivity {

  private MediaPlayerWrapper mediaPlayer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_play);
    String videoUri = getIntent().getStringExtra("video_uri");
    // Finishing and returning here leaves mediaPlayer null, which is why onPause and onDestroy
    // check it.
    if (StringUtils.isEmpty(videoUri)) {
      showToast("未获取到视频地址");
      finish();
      return;
    }
    mediaPlayer = new MediaPlayerWrapper();
    final BaseVideoView videoView = ((VideoViewWrap) findViewById(R.id.video_view_wrap)).getVideoView();
    final VideoInfo videoInfo = new VideoInfo();
    videoInfo.setHls_uri(videoUri);
    videoView.play(mediaPlayer, videoInfo);
    videoView.setVideoControlListener(new BaseVideoView.VideoControlListener() {

      @Override
      public void onStateChanged(BaseVideoView.VideoViewState state, int position) {
        // A start-play click replays with the same player and the VideoInfo built above.
        if(state == BaseVideoView.VideoViewState.ON_START_PLAY_CLICK) {
          videoView.play(mediaPlayer, videoInfo);
        }
      }
    });
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && BaseVideoView.backHandler != null) {
      // The handler's return value decides whether the back press counts as handled.
      return BaseVideoView.backHandler.handleBack();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mediaPlayer != null) {
      // Errors from stop or release are logged so they don't escape onDestroy.
      try {
        if(mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
        mediaPlayer.release();
      }catch(Exception e) {
        LogUtils.e(TAG, e);
      }
    }
  }
}
