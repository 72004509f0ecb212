/*
 * Plays video on a TextureView for whoever holds a shared MediaPlayerWrapper. play registers the
 * view as the player's listener, and the wrapper's callbacks then drive the state reports and the
 * start button's visibility. The surface and the player arrive independently, so whichever comes
 * second connects them. Video size reports trigger a remeasure that letterboxes the texture. The
 * full-screen button moves the whole view into the activity's content area, saves its old parent
 * and layout params, and publishes a static back handler until the view returns.
 */
package com.pelnetro.miaohi.widget.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnetro.miaohi.bean.VideoInfo;
import com.pelnetro.miaohi.utils.LogUtils;

/**
 * 视频播放视图：画面（按视频比例居中）、开始按钮、全屏切换按钮。
 * 开始按钮只通知监听者 ON_START_PLAY_CLICK，由监听者调用 play。
 */
public class BaseVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayerWrapper.PlayerListener {
    private static final String TAG = "BaseVideoView";

    public enum VideoViewState {
        /** 点了开始按钮 */
        ON_START_PLAY_CLICK,
        /** 准备中 */
        PREPARING,
        PLAYING,
        /** 播放完毕 */
        COMPLETED,
        ERROR,
        /** 播放器交给了别的视图或被释放 */
        STOPPED
    }

    public interface VideoControlListener {
        /**
         * @param position 播放位置（毫秒）
         */
        void onStateChanged(VideoViewState state, int position);
    }

    public interface BackHandler {
        /** 返回 true 表示返回键已处理 */
        boolean handleBack();
    }

    /**
     * 全屏时设置（返回键退出全屏），退出全屏时清空
     */
    public static BackHandler backHandler;

    private final TextureView textureView;
    private final ImageView startButton;
    /**
     * Created when the texture becomes available and released when it is destroyed; it is null
     * outside that window.
     */
    private Surface surface;
    /**
     * Null until play and again after onPlayerLost, so report then gives position 0.
     */
    private MediaPlayerWrapper player;
    private VideoControlListener videoControlListener;
    /**
     * Zero until the player reports a size; onMeasure resizes the texture only once both values
     * are positive.
     */
    private int videoWidth;
    private int videoHeight;
    /** 全屏前的父视图和布局参数，不在全屏时为 null */
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;
    /**
     * True while setFullScreen moves the view between parents, so the detach caused by removeView
     * does not clear backHandler.
     */
    private boolean switchingParent;

    private final BackHandler exitFullScreen = new BackHandler() {
        @Override
        public boolean handleBack() {
            setFullScreen(false);
            return true;
        }
    };

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // 全屏时盖在页面上，触摸不能落到下面的视图
        setClickable(true);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report(VideoViewState.ON_START_PLAY_CLICK);
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ImageView fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A saved normal parent means the view is in full screen now, so the same button
                // toggles both ways.
                setFullScreen(normalParent == null);
            }
        });
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /**
     * 用 player 从头播放 videoInfo 的地址；player 之前的使用者收到 STOPPED
     */
    public void play(MediaPlayerWrapper player, VideoInfo videoInfo) {
        this.player = player;
        // Registering here makes the wrapper call onPlayerLost on the view that held it before, if
        // that was a different listener.
        player.setListener(this);
        startButton.setVisibility(GONE);
        try {
            player.setDataSource(videoInfo.getHls_uri());
            // surface may still be null if the texture is not ready; onSurfaceTextureAvailable
            // attaches it later.
            player.setSurface(surface);
            player.prepareAsync();
            report(VideoViewState.PREPARING);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            // A failing data source or prepare call shows the start button again and reports
            // ERROR, the same path a player error takes.
            onError();
        }
    }

    public void setVideoControlListener(VideoControlListener videoControlListener) {
        this.videoControlListener = videoControlListener;
    }

    private void report(VideoViewState state) {
        if (videoControlListener != null) {
            // The position comes from the wrapper, which returns 0 after an error.
            videoControlListener.onStateChanged(state, player == null ? 0 : player.getCurrentPosition());
        }
    }

    /**
     * 全屏：移到页面内容区（android.R.id.content）铺满；退出时放回原处
     */
    private void setFullScreen(boolean fullScreen) {
        ViewGroup parent = (ViewGroup) getParent();
        // Target and params are read before normalParent and normalParams are overwritten, because
        // leaving full screen needs the saved values that the next two lines clear.
        ViewGroup target = fullScreen ? (ViewGroup) getRootView().findViewById(android.R.id.content) : normalParent;
        ViewGroup.LayoutParams params = fullScreen
                ? new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) : normalParams;
        normalParams = fullScreen ? getLayoutParams() : null;
        normalParent = fullScreen ? parent : null;
        switchingParent = true;
        parent.removeView(this);
        target.addView(this, params);
        switchingParent = false;
        backHandler = fullScreen ? exitFullScreen : null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 全屏时随页面离开窗口：不再拦截返回键
        if (!switchingParent && backHandler == exitFullScreen) {
            backHandler = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // The smaller ratio fits the whole frame. A 1080x1920 view showing a 1920x1080 video
            // gets min(0.5625, 1.78) = 0.5625, so the texture becomes 1080x607 and Gravity.CENTER
            // letterboxes it.
            float scale = Math.min((float) getMeasuredWidth() / videoWidth, (float) getMeasuredHeight() / videoHeight);
            textureView.measure(MeasureSpec.makeMeasureSpec((int) (videoWidth * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (videoHeight * scale), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onPrepared() {
        player.start();
        report(VideoViewState.PLAYING);
    }

    @Override
    public void onCompletion() {
        startButton.setVisibility(VISIBLE);
        report(VideoViewState.COMPLETED);
    }

    @Override
    public void onError() {
        startButton.setVisibility(VISIBLE);
        report(VideoViewState.ERROR);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    public void onPlayerLost() {
        startButton.setVisibility(VISIBLE);
        // Reported before player is cleared, so the position is that of the player just lost.
        report(VideoViewState.STOPPED);
        player = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            // The player is detached first so it stops using the surface before the surface is
            // released.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
