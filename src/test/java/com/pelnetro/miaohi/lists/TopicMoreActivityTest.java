/*
 * Drives the topic list screen against the test server and checks its list, paging and refresh.
 * start builds the activity through its lifecycle and keeps its pull view and inner RecyclerView,
 * which scrollTo and waitForCount then act on, so start must run first. A negative pull made at
 * the list end loads the next page, and a positive pull made from the top refreshes.
 */
package com.pelnetro.miaohi.lists;

import static com.pelnetro.miaohi.lists.Lists.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.TestApi;
import com.pelnetro.miaohi.activity.TopicDetailActivity;
import com.pelnetro.miaohi.activity.TopicMoreActivity;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicMoreActivityTest {
    private TopicMoreActivity activity;
    private PullToRefreshRecyclerView pullView;
    private RecyclerView list;

    private void start() {
        // setup() runs create, start and resume, so the views exist when they are looked up.
        activity = Robolectric.buildActivity(TopicMoreActivity.class).setup().get();
        pullView = (PullToRefreshRecyclerView) activity.findViewById(R.id.ptrrv_topicmore);
        list = pullView.getRefreshableView();
    }

    private void scrollTo(int position) {
        list.scrollToPosition(position);
        settle();
    }

    private void waitForCount(int count) {
        // The adapter null check is needed because the list may get its adapter only once the
        // first answer arrives; the wait passes only on an exact count.
        TestApi.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    @Test
    public void showsTopicsAndTapOpensTopicDetail() {
        TestApi.useServer();
        start();
        // The default stub data gives three topics; row 0's name and the extras checked below
        // belong to topic 101.
        waitForCount(3);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("街头舞蹈", ((TextView) row.itemView.findViewById(R.id.tv_topicmore_name)).getText().toString());
        row.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("topicId"));
        assertEquals("街头舞蹈", intent.getStringExtra("topicName"));
    }

    @Test
    public void pagingAdvancesOnlyAfterGoodPageAndRefreshReplaces() {
        TestApi.useServer().setData(topics(25, "a"));
        start();
        // Only 20 of the 25 topics come on the first page, which leaves 5 for the next one.
        waitForCount(20);
        // With the network off, the load at item 19 fails and the count stays 20 until the retry
        // below.
        network(false);
        scrollTo(19);
        pull(pullView, -200);
        settle();
        network(true);
        // the failed page 1 is asked for again
        pull(pullView, -200);
        waitForCount(25);
        // an empty page 2 keeps the list and turns load more off
        scrollTo(24);
        pull(pullView, -200);
        settle();
        // Load more is now off, so even with 45 topics on the server the next pull adds nothing
        // and the count stays 25.
        TestApi.server().setData(topics(45, "b"));
        pull(pullView, -200);
        settle();
        assertEquals(25, list.getAdapter().getItemCount());
        // a failed refresh stops the indicator and keeps the list
        network(false);
        scrollTo(0);
        pull(pullView, 300);
        assertEquals("正在刷新...", header(pullView));
        TestApi.waitFor(() -> "下拉刷新".equals(header(pullView)));
        assertEquals(25, list.getAdapter().getItemCount());
        network(true);
        pull(pullView, 300);
        // The refresh replaces the list with the first 20 of the 45 "b" topics rather than
        // appending to it.
        waitForCount(20);
        scrollTo(0);
        assertEquals("b0", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_topicmore_name)).getText().toString());
        // load more is on again after the refresh
        scrollTo(19);
        pull(pullView, -200);
        // The 20 topics of the next page bring the count to 40.
        waitForCount(40);
    }

    @Test
    public void emptyFirstPageShowsEmptyView() {
        TestApi.useServer().setData(topics(0, ""));
        start();
        // With no topics, the empty text shows and the list itself is hidden.
        TestApi.waitFor(() -> shown(pullView, "暂无内容") && !list.isShown());
    }
}
