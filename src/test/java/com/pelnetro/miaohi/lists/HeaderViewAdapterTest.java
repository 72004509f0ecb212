package com.pelnetro.miaohi.lists;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnetro.miaohi.adapter.TopicListAdapter;
import com.pelnetro.miaohi.bean.TopicObject;
import com.pelnetro.miaohi.widget.HeaderViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderViewAdapterTest {

    @Test
    public void innerNotificationsShiftByTheHeaderCount() {
        List<TopicObject> topics = new ArrayList<>(Arrays.asList(new TopicObject(), new TopicObject()));
        TopicListAdapter inner = new TopicListAdapter(topics);
        HeaderViewAdapter adapter = new HeaderViewAdapter(inner);
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        assertEquals(4, adapter.getItemCount());
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        final int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        topics.add(new TopicObject());
        inner.notifyItemInserted(2);
        assertArrayEquals(new int[]{4, 1}, inserted);
    }
}
