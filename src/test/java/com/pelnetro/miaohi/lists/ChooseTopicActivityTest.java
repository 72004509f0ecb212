/*
 * Robolectric tests of the topic chooser. It loads topics from the test server, shows them under a
 * header row and marks the topic whose id came in the topic_id extra. Tapping a topic returns it,
 * and with no topics or no network the chooser shows the matching state page.
 */
package com.pelnetro.miaohi.lists;

import static com.pelnetro.miaohi.lists.Lists.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.TestApi;
import com.pelnetro.miaohi.activity.ChooseTopicActivity;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseTopicActivityTest {

    private ChooseTopicActivity start(String topicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTopicActivity.class).putExtra("topic_id", topicId);
        return Robolectric.buildActivity(ChooseTopicActivity.class, intent).setup().get();
    }

    private static String row(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_topic_name)).getText().toString();
    }

    @Test
    public void headerRowMarksChosenTopicAndTapReturnsIt() {
        JsonObject data = topics(4, "话题");
        String[] ids = {"7", "27", "31", "45"};
        // Gives the four topics fixed ids so the chosen id "27" belongs to the second topic, 话题1.
        for (int i = 0; i < ids.length; i++) {
            data.getAsJsonArray("topics").get(i).getAsJsonObject().addProperty("topic_id", ids[i]);
        }
        TestApi.useServer().setData(data);
        ChooseTopicActivity activity = start("27");
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.ptr_recycler_view)).getRefreshableView();
        // Five rows: the header row plus four topics.
        TestApi.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        settle();
        assertEquals("热门话题", row(list, 0));
        assertEquals("话题0", row(list, 1));
        // Topics sit one position below their index because of the header, so topic 1 is at
        // position 2 and carries the check mark.
        assertEquals("话题1  ✓", row(list, 2));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        // Tapping position 1 returns topic 7 and its name with result code 0.
        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals("7", shadowOf(activity).getResultIntent().getStringExtra("topic_id"));
        assertEquals("话题0", shadowOf(activity).getResultIntent().getStringExtra("topic_name"));
    }

    @Test
    public void emptyFirstPageAndNetworkErrorShowTheirViews() {
        TestApi.useServer().setData(topics(0, ""));
        View empty = start("27").getWindow().getDecorView();
        TestApi.waitFor(() -> shown(empty, "暂无内容"));
        // A closed port makes the second launch fail its first page and show the network error
        // page.
        network(false);
        View failed = start("27").getWindow().getDecorView();
        TestApi.waitFor(() -> shown(failed, "网络不给力，点击重新加载"));
    }
}
