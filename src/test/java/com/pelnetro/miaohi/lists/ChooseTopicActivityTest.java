package com.pelnetro.miaohi.lists;

import static com.pelnetro.miaohi.lists.Lists.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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

    private ChooseTopicActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTopicActivity.class).putExtra("topic_id", "t102");
        return Robolectric.buildActivity(ChooseTopicActivity.class, intent).setup().get();
    }

    private static String row(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_topic_name)).getText().toString();
    }

    @Test
    public void headerRowMarksChosenTopicAndTapReturnsIt() {
        TestApi.useServer();
        ChooseTopicActivity activity = start();
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.ptr_recycler_view)).getRefreshableView();
        TestApi.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        settle();
        assertEquals("热门话题", row(list, 0));
        assertEquals("街头舞蹈", row(list, 1));
        assertTrue(row(list, 2).startsWith("美食日记") && row(list, 2).contains("✓"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals("101", shadowOf(activity).getResultIntent().getStringExtra("topic_id"));
        assertEquals("街头舞蹈", shadowOf(activity).getResultIntent().getStringExtra("topic_name"));
    }

    @Test
    public void emptyFirstPageAndNetworkErrorShowTheirViews() {
        TestApi.useServer().setData(topics(0, ""));
        View empty = start().getWindow().getDecorView();
        TestApi.waitFor(() -> shown(empty, "暂无内容"));
        network(false);
        View failed = start().getWindow().getDecorView();
        TestApi.waitFor(() -> shown(failed, "网络不给力，点击重新加载"));
    }
}
