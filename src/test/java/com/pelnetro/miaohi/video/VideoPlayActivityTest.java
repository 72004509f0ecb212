/*
 * Tests of VideoPlayActivity playing a URI through Robolectric's ShadowMediaPlayer. setUp captures
 * the shadow of each player that is created and registers 3000 ms of media for the URI, so the
 * player can prepare and later complete. The tests check the toast and finish when no URI is
 * given, the player state at each lifecycle step, and that back leaves full screen before it
 * closes the activity.
 */
package com.pelnetro.miaohi.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.activity.VideoPlayActivity;
import com.pelnetro.miaohi.widget.mediaplayer.BaseVideoView;
import com.pelnetro.miaohi.widget.mediaplayer.VideoViewWrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private static final String URI = "http://127.0.0.1/v/1.m3u8";
    private ShadowMediaPlayer player;
    private BaseVideoView view;

    @Before
    public void setUp() {
        // Keeps the latest player's shadow; player stays null if no MediaPlayer is made, which
        // withoutUriToastsAndCloses asserts.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
        // MediaInfo(3000, 0) gives a 3000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URI), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private ActivityController<VideoPlayActivity> open() {
        Intent intent = new Intent().putExtra("video_uri", URI);
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        // Lets the posted prepare and start callbacks run before the view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        view = ((VideoViewWrap) c.get().findViewById(R.id.video_view_wrap)).getVideoView();
        return c;
    }

    /**
     * A full key press needs both DOWN and UP events.
     */
    private static void back(VideoPlayActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void withoutUriToastsAndCloses() {
        VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, new Intent()).setup().get();
        assertEquals("未获取到视频地址", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertNull(player);
    }

    @Test
    public void playsReplaysOnStartPausesOnLeaveReleasesOnClose() {
        ActivityController<VideoPlayActivity> c = open();
        assertEquals(DataSource.toDataSource(URI), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        // Four seconds of virtual time passes the 3000 ms duration, so playback reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(State.PLAYBACK_COMPLETED, player.getState());
        // Relies on BaseVideoView's child order; index 2 is the full-screen toggle used below.
        view.getChildAt(1).performClick(); // start button
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.STARTED, player.getState());
        c.pause();
        assertEquals(State.PAUSED, player.getState());
        // END means the player was released once the activity was destroyed.
        c.stop().destroy();
        assertEquals(State.END, player.getState());
    }

    @Test
    public void backLeavesFullScreenFirstThenCloses() {
        ActivityController<VideoPlayActivity> c = open();
        VideoPlayActivity a = c.get();
        view.getChildAt(2).performClick(); // full screen toggle
        // Going full screen moves the view into android.R.id.content and sets the static
        // backHandler; back must reverse both.
        assertNotNull(BaseVideoView.backHandler);
        assertSame(a.findViewById(android.R.id.content), view.getParent());
        back(a);
        assertFalse(a.isFinishing());
        assertNull(BaseVideoView.backHandler);
        assertSame(a.findViewById(R.id.video_view_wrap), view.getParent());
        back(a);
        assertTrue(a.isFinishing());
        // Enters full screen again before destroying, so backHandler is non-null unless
        // destruction clears it; a static left set would carry over into later tests.
        view.getChildAt(2).performClick();
        c.destroy();
        assertNull("closed in full screen", BaseVideoView.backHandler);
    }
}
