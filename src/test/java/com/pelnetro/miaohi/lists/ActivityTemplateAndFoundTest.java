/*
 * Robolectric tests of two pull-to-refresh screens. One covers the activity template's vertical
 * list and back button. The other covers a PullToRefreshFoundLayout whose refresh is gated by a
 * ready-for-pull-down callback.
 */
package com.pelnetro.miaohi.lists;

import static com.pelnetro.miaohi.lists.Lists.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.activity.ActivityTemplateActivity;
import com.pelnetro.miaohi.view.CommonNavigation;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshBase;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshFoundLayout;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityTemplateAndFoundTest {

    @Test
    public void activityTemplateShowsBarAndVerticalListAndBackFinishes() {
        ActivityTemplateActivity activity = Robolectric.buildActivity(ActivityTemplateActivity.class).setup().get();
        PullToRefreshRecyclerView pullView = (PullToRefreshRecyclerView) activity.findViewById(R.id.ptrr_activitytemplate);
        LinearLayoutManager layoutManager = (LinearLayoutManager) pullView.getRefreshableView().getLayoutManager();
        assertEquals(LinearLayoutManager.VERTICAL, layoutManager.getOrientation());
        // no refresh listener: a released pull springs back
        settle();
        pull(pullView, 300);
        // The header back at its idle text shows the pull left no refresh running.
        assertEquals("下拉刷新", header(pullView));
        CommonNavigation navigation = (CommonNavigation) activity.findViewById(R.id.cn_activitytemplate);
        navigation.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foundLayoutRefreshesOnlyWhenItsListenerIsReady() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshFoundLayout found = new PullToRefreshFoundLayout(activity);
        activity.setContentView(found);
        // One-element arrays let the anonymous listener and the lambda change values the test
        // reads.
        final int[] refreshes = new int[1];
        found.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                refreshes[0]++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        final boolean[] ready = new boolean[1];
        found.setReadyForPullDownListener(() -> ready[0]);
        settle();
        // While the callback answers false, a full pull starts no refresh.
        pull(found, 300);
        assertEquals(0, refreshes[0]);
        ready[0] = true;
        pull(found, 300);
        // Once it answers true, the same pull calls onRefresh exactly once and leaves the header
        // showing the refreshing text.
        assertEquals(1, refreshes[0]);
        assertEquals("正在刷新...", header(found));
    }
}
