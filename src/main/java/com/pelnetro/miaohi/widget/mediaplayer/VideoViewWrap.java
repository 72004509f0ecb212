/*
 * Creates one BaseVideoView that fills this frame at construction and exposes it. When the view
 * leaves full screen, BaseVideoView adds it back to the parent it had before, which is this frame
 * if it started here.
 */
package com.pelnetro.miaohi.widget.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 放一个 BaseVideoView 的容器：全屏时视频视图移出，退出全屏放回这里
 */
public class VideoViewWrap extends FrameLayout {
    private final BaseVideoView videoView;

    public VideoViewWrap(Context context) {
        this(context, null);
    }

    public VideoViewWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new BaseVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaseVideoView getVideoView() {
        return videoView;
    }
}
