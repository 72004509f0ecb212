/*
 * Wraps another RecyclerView adapter and puts a list of fixed header views before its items.
 * Positions below the header count belong to headers. Every other position is shifted down by that
 * count before it reaches the wrapped adapter. The wrapped adapter's change notifications are
 * shifted up by the same count on the way out. Header views are used directly as item views, so
 * each one can appear in only one place in the list.
 */
package com.pelnetro.miaohi.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给一个adapter加上头部View：头部在前，被包装的adapter的条目位置后移头部个数
 */
public class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 头部的viewType，第i个头部为 HEADER_TYPE + i
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private final RecyclerView.Adapter adapter;
    private final List<View> headerViews = new ArrayList<>();

    public HeaderViewAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // 被包装的adapter的通知转发出去，位置加上头部个数
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A new header goes after the existing ones, so its position is the old header count, and
        // every wrapped item moves down one.
        notifyItemInserted(headerViews.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Header types start at Integer.MIN_VALUE, so they stay apart from the wrapped
            // adapter's types as long as it uses none in that low range.
            return HEADER_TYPE + position;
        }
        return adapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int header = viewType - HEADER_TYPE;
        if (header >= 0 && header < headerViews.size()) {
            return new RecyclerView.ViewHolder(headerViews.get(header)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are never bound; their views already carry their content.
        if (position >= headerViews.size()) {
            adapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount();
    }
}
