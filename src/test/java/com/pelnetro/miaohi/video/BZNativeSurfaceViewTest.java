/*
 * Checks the native surface view's viewport maths, filter list and screenshots through the values
 * it passes to FFmpegUtil. setUp sizes the surface to 1080 by 1920 and records each viewport the
 * view reports. Values on the GL side appear in FFmpegUtil only once the view's queued events run,
 * so the tests wait for them.
 */
package com.pelnetro.miaohi.video;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.pelnetro.miaohi.TestApi;
import com.selbetix.bzmedia.FFmpegUtil;
import com.selbetix.bzmedia.FFmpegUtil.FilterType;
import com.selbetix.bzmedia.bean.FilterInfo;
import com.selbetix.bzmedia.widget.BZNativeSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** No GL thread draws in Robolectric: the test calls onSurfaceChanged/onDrawFrame as it would; queued events do run. */
@RunWith(RobolectricTestRunner.class)
public class BZNativeSurfaceViewTest {
    private BZNativeSurfaceView view;
    private final AtomicReference<int[]> calculated = new AtomicReference<>();

    @Before
    public void setUp() {
        view = new BZNativeSurfaceView(RuntimeEnvironment.getApplication());
        // Stores each reported viewport as x, y, width and height.
        view.setOnViewportCalcCompleteListener(p -> calculated.set(new int[]{p.x, p.y, p.width, p.height}));
        view.onSurfaceChanged(null, 1080, 1920);
    }

    private void assertViewport(int... expected) {
        assertArrayEquals(expected, calculated.get());
        // The listener has fired by the time this runs, while FFmpegUtil gets the viewport from a
        // queued event, so that part is awaited.
        TestApi.waitFor(() -> Arrays.equals(expected, FFmpegUtil.viewport));
    }

    @Test
    public void viewportFitsInsideOrFillsCentredAndSwapsSidesWhenRotated() {
        view.setVideoSize(1920, 1080);
        // Fitting 1920 by 1080 into 1080 by 1920 keeps the width: the height is 1080 * 1080 / 1920
        // = 607, centred at y = (1920 - 607) / 2 = 656.
        assertViewport(0, 656, 1080, 607);
        view.setFitFullView(true);
        // Filling keeps the height: the width is 1920 * 1920 / 1080 = 3413, centred at x = (1080 -
        // 3413) / 2 = -1166.
        assertViewport(-1166, 0, 3413, 1920);
        view.setSrcRotation(270);
        AtomicBoolean glDone = new AtomicBoolean();
        // A marker event queued after the rotation; once it has run, the rotation has reached
        // FFmpegUtil.
        view.queueEvent(() -> glDone.set(true));
        TestApi.waitFor(glDone::get);
        assertEquals(270, FFmpegUtil.srcRotate);
        view.setVideoSize(1920, 1080);
        // With a 270 degree source the video counts as 1080 by 1920, the same as the surface, so
        // it fills it exactly.
        assertViewport(0, 0, 1080, 1920);
    }

    @Test
    public void filterListPutsImageFilterFirstOrLastAndFallsBackToNormal() {
        FilterInfo effect = new FilterInfo();
        view.switchFilter(effect);
        // Without an image, one filter is passed on as the whole list, and an empty list falls
        // back to a single NORMAL filter.
        TestApi.waitFor(() -> FFmpegUtil.filters.equals(Arrays.asList(effect)));
        view.switchFilter(new ArrayList<FilterInfo>());
        TestApi.waitFor(() -> types().equals(Arrays.asList(FilterType.NORMAL)));

        view.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        view.switchFilter(effect);
        // With an image, a single filter goes after the ADD_IMAGE filter; the filter's own type is
        // null.
        TestApi.waitFor(() -> types().equals(Arrays.asList(FilterType.ADD_IMAGE, null)));
        assertSame(effect, FFmpegUtil.filters.get(1));
        List<FilterInfo> mine = new ArrayList<>(Arrays.asList(effect));
        view.switchFilter(mine);
        // A list goes before the ADD_IMAGE filter, and the caller's list is left as it was.
        TestApi.waitFor(() -> types().equals(Arrays.asList(null, FilterType.ADD_IMAGE)));
        assertEquals(Arrays.asList(effect), mine);
    }

    private static List<FilterType> types() {
        return FFmpegUtil.filters.stream().map(FilterInfo::getFilterType).collect(Collectors.toList());
    }

    @Test
    public void takeShotHandsBackTheVisibleViewportFrameOnce() {
        view.setVideoSize(1920, 1080);
        List<Bitmap> shots = new ArrayList<>();
        view.onSurfaceCreated(null, null);
        // The shot is taken once: the second frame adds none, and the shot matches the fitted 1080
        // by 607 viewport.
        view.takeShot(shots::add);
        view.onDrawFrame(null);
        view.onDrawFrame(null);
        assertEquals(1, shots.size());
        assertEquals(1080, shots.get(0).getWidth());
        assertEquals(607, shots.get(0).getHeight());
        // filling the view, only the part inside it is read
        view.setFitFullView(true);
        // When filling, the read is clipped to the 1080 by 1920 surface rather than the 3413 wide
        // viewport.
        view.takeShot(shots::add);
        view.onDrawFrame(null);
        assertEquals(1080, shots.get(1).getWidth());
        assertEquals(1920, shots.get(1).getHeight());
    }
}
