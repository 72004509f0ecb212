/*
 * Robolectric tests of VideoAndImgLayout's drag-to-resize behaviour. setUp puts a vertical column
 * into the layout, holding a scale view above a ListView, and records every height set on the
 * scale view and every action the list receives. Touches are then dispatched to the layout itself.
 * The tests expect an upward drag to animate the scale view from the 400 px maximum down to a 16:9
 * height. They expect a downward drag to animate it back, and moves to be withheld from the list
 * while this happens. With doNothing set, moves reach the list and no height is set.
 */
package com.pelnetro.miaohi.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelnetro.miaohi.view.VideoAndImgLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAndImgLayoutTest {
    private VideoAndImgLayout layout;
    private View scaleView;
    /**
     * Actions the ListView's touch listener received, in order; the lambda returns ArrayList.add's
     * result, true, so the list consumes each one.
     */
    private final List<Integer> listTouches = new ArrayList<>();
    /**
     * Each height passed to the scale view's setLayoutParams, in order; setUp clears it so tests
     * see only heights set by dragging.
     */
    private final List<Integer> heights = new ArrayList<>();
    /**
     * Expected shrunk height, screen width * 9 / 16; for example, a 320 px wide screen gives 180.
     */
    private int defaultHeight;

    @Before
    public void setUp() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new VideoAndImgLayout(a);
        LinearLayout column = new LinearLayout(a);
        column.setOrientation(LinearLayout.VERTICAL);
        scaleView = new View(a) {
            @Override
            public void setLayoutParams(ViewGroup.LayoutParams params) {
                heights.add(params.height);
                super.setLayoutParams(params);
            }
        };
        // The 100 px start is discarded with the other setup heights when setUp clears the list.
        column.addView(scaleView, new LinearLayout.LayoutParams(-1, 100));
        ListView list = new ListView(a);
        list.setOnTouchListener((v, e) -> listTouches.add(e.getAction()));
        column.addView(list, new LinearLayout.LayoutParams(-1, -1));
        layout.addView(column, -1, -1);
        a.setContentView(layout);
        layout.setListView(list);
        layout.setScaleView(scaleView);
        layout.setMaxHeight(400);
        defaultHeight = a.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        // Runs work posted during setup, such as layout, before the recorded heights are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        heights.clear();
    }

    private boolean touch(int action, int y) {
        // Arguments are down time 0, event time 0, the action, x = 10, the given y and meta state
        // 0; returns whether the layout consumed the event.
        return layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Heights set while animating: first from, last to, steps in between moving one way. */
    private void assertAnimated(int from, int to) {
        // 400 ms of virtual time is taken as enough for the animation to end. More than five
        // heights rules out a single jump, and each step's delta times (to - from) must not be
        // negative. From 400 to 180, for example, every step must shrink or stay the same.
        idle(400);
        assertEquals(from, (int) heights.get(0));
        assertEquals(to, (int) heights.get(heights.size() - 1));
        assertTrue(heights.size() > 5);
        for (int i = 1; i < heights.size(); i++) {
            assertTrue(heights.toString(), (heights.get(i) - heights.get(i - 1)) * (to - from) >= 0);
        }
        heights.clear();
    }

    @Test
    public void dragUpShrinksToSixteenByNineDragDownExpandsHoldingTouchesMeanwhile() {
        // Drags 100 px up, from y 300 to 200; only the DOWN may reach the list, while the moves
        // and the UP are held back.
        touch(MotionEvent.ACTION_DOWN, 300);
        assertTrue(touch(MotionEvent.ACTION_MOVE, 250));
        touch(MotionEvent.ACTION_MOVE, 200);
        touch(MotionEvent.ACTION_UP, 200);
        assertEquals("held while animating", Arrays.asList(MotionEvent.ACTION_DOWN), listTouches);
        assertAnimated(400, defaultHeight);

        // A 60 px downward drag must be consumed and must expand the view back to 400.
        touch(MotionEvent.ACTION_DOWN, 200);
        assertTrue(touch(MotionEvent.ACTION_MOVE, 260));
        assertAnimated(defaultHeight, 400);
        assertFalse(listTouches.contains(MotionEvent.ACTION_MOVE));
    }

    @Test
    public void doNothingPassesMovesThroughWithoutScaling() {
        layout.setDoNothing(true);
        touch(MotionEvent.ACTION_DOWN, 300);
        touch(MotionEvent.ACTION_MOVE, 200);
        idle(400);
        assertTrue(heights.isEmpty());
        assertTrue(listTouches.contains(MotionEvent.ACTION_MOVE));
    }
}
