/*
 * Lets one MediaPlayer be handed between views. Only the current PlayerListener receives the
 * prepared, completion, error and size callbacks, and replacing that listener first tells the old
 * one through onPlayerLost. The constructor registers the wrapper on the MediaPlayer, which then
 * forwards each event and drops it when no listener is set. An error flag, set in onError and
 * cleared by setDataSource, makes getCurrentPosition return 0 while the player is in its error
 * state.
 */
package com.pelnetro.miaohi.widget.mediaplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * 包装 MediaPlayer：可在多个视图间传递，回调只交给当前使用它的视图
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    public interface PlayerListener {
        void onPrepared();

        void onCompletion();

        void onError();

        void onVideoSizeChanged(int width, int height);

        /**
         * 播放器交给了另一个监听者
         */
        void onPlayerLost();
    }

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private PlayerListener listener;
    /** 出错后到下次 setDataSource 之前为 true，这时播放器不能取位置 */
    private boolean error;

    public MediaPlayerWrapper() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void setListener(PlayerListener listener) {
        // Passing the same listener again sends no onPlayerLost, and passing null clears the
        // listener after the old one is notified.
        if (this.listener != null && this.listener != listener) {
            this.listener.onPlayerLost();
        }
        this.listener = listener;
    }

    /**
     * 先 reset，所以播放结束或出错后可以重新设置
     */
    public void setDataSource(String path) throws IOException {
        error = false;
        // reset returns MediaPlayer to its idle state, the only state in which setDataSource is
        // allowed, so this works after completion, an error or an earlier source.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(path);
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void stop() {
        mediaPlayer.stop();
    }

    /**
     * 当前使用者先收到 onPlayerLost
     */
    public void release() {
        // Runs before release so the old listener can still read the position inside onPlayerLost.
        setListener(null);
        mediaPlayer.release();
    }

    public int getCurrentPosition() {
        return error ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        error = true;
        if (listener != null) {
            listener.onError();
        }
        // 已处理，不再回调 onCompletion
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }
}
