/*
 * A mutable holder for the playback state of one video item: a playing flag, the width and height,
 * the parent ViewGroup, and the MediaPlayerWrapper and VideoViewWrap objects in use. It does
 * nothing on its own; callers set and read each field. It is not Parcelable, and it holds live
 * view and player references.
 */
package com.pelnetro.miaohi.bean;

import android.view.ViewGroup;

import com.pelnetro.miaohi.widget.mediaplayer.VideoViewWrap;
import com.pelnetro.miaohi.widget.mediaplayer.MediaPlayerWrapper;

public class VideoParams {
    /**
     * 是否正在播放
     */
    private boolean isPlaying;

    private double width;
    private double height;

    /**
     * Holds a direct reference to a live ViewGroup, so an instance kept alive longer than that
     * view also keeps the view alive.
     */
    private ViewGroup parent;
    private MediaPlayerWrapper myMediaPlayer;
    private VideoViewWrap videoViewWrap;

    public VideoViewWrap getVideoViewWrap() {
        return videoViewWrap;
    }

    public void setVideoViewWrap(VideoViewWrap videoViewWrap) {
        this.videoViewWrap = videoViewWrap;
    }

    /**
     * False until setPlaying is called. Nothing here links it to the stored player, so callers
     * must keep it matched to the player's real state.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * Defaults to 0.0, as height does, when unset.
     */
    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public ViewGroup getParent() {
        return parent;
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    public MediaPlayerWrapper getMyMediaPlayer() {
        return myMediaPlayer;
    }

    public void setMyMediaPlayer(MediaPlayerWrapper myMediaPlayer) {
        this.myMediaPlayer = myMediaPlayer;
    }
}
