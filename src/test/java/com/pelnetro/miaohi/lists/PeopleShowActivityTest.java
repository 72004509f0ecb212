/*
 * Robolectric tests of the people list screen, which loads two people from the test server and
 * titles its bar after the module. Failures after a first page only raise toasts and keep the
 * rows. A failed first page shows the network error page, and tapping it loads again.
 */
package com.pelnetro.miaohi.lists;

import static com.pelnetro.miaohi.lists.Lists.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.TestApi;
import com.pelnetro.miaohi.activity.PeopleShowActivity;
import com.pelnetro.miaohi.view.CommonNavigation;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeopleShowActivityTest {
    private PeopleShowActivity activity;
    private PullToRefreshRecyclerView pullView;
    private RecyclerView list;

    private void startAndWaitForPeople() {
        activity = Robolectric.buildActivity(PeopleShowActivity.class).setup().get();
        pullView = (PullToRefreshRecyclerView) activity.findViewById(R.id.ptrr_peopleshow);
        list = pullView.getRefreshableView();
        TestApi.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void showsPeopleUnderModuleTitleAndFailuresAsToasts() {
        TestApi.useServer();
        startAndWaitForPeople();
        assertEquals("达人秀", ((CommonNavigation) activity.findViewById(R.id.cn_peopleshow)).getBar_title().getText().toString());
        assertEquals("舞蹈达人", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_people_title)).getText().toString());
        assertEquals("下拉刷新", header(pullView));
        // a later page lost to the network only toasts
        network(false);
        // A negative distance drags up from the bottom to ask for the next page.
        pull(pullView, -200);
        TestApi.waitFor(() -> "好像断网了".equals(ShadowToast.getTextOfLatestToast()));
        network(true);
        // Empty server data makes the next refresh come back with no people.
        TestApi.server().setData(new JsonObject());
        // Back at the top so the pull-down gesture is accepted; settle lets the scroll lay out
        // first.
        list.scrollToPosition(0);
        settle();
        pull(pullView, 300);
        TestApi.waitFor(() -> "暂无达人秀".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下拉刷新", header(pullView));
        // The empty refresh keeps the two rows already shown.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void firstPageNetworkErrorShowsErrorViewAndTapLoadsAgain() {
        TestApi.useServer();
        network(false);
        activity = Robolectric.buildActivity(PeopleShowActivity.class).setup().get();
        pullView = (PullToRefreshRecyclerView) activity.findViewById(R.id.ptrr_peopleshow);
        TestApi.waitFor(() -> shown(pullView, "网络不给力，点击重新加载"));
        network(true);
        // Here child 2 of the pull view is the error page; its tap shows the list again and starts
        // a refresh.
        pullView.getChildAt(2).performClick();
        TestApi.waitFor(() -> pullView.getRefreshableView().getAdapter() != null);
        assertEquals(2, pullView.getRefreshableView().getAdapter().getItemCount());
        assertFalse(shown(pullView, "网络不给力，点击重新加载"));
    }
}
