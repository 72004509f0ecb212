/*
 * Holds the page currently shown and answers for it. It reports whether the page's scrollable view
 * is at the top and passes a fling on to it.
 */
package com.pelnetro.miaohi.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ScrollableLayout 的当前页：头部据此判断列表是否在顶部，头部收起后把剩余的抛动交给列表
 */
public class ScrollHelper {
    private ScrollHelperItem scrollItem;

    /**
     * 设置当前显示的页
     */
    public void setScrollItem(ScrollHelperItem scrollItem) {
        this.scrollItem = scrollItem;
    }

    /**
     * 当前页的列表是否在顶部；还没有列表时算在顶部
     */
    public boolean isTop() {
        View view = scrollItem == null ? null : scrollItem.getScrollableView();
        // canScrollVertically(-1) is false when the content cannot move further up, i.e. it is at
        // the top.
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * 列表以这个速度继续滚动（向下为正）
     */
    public void fling(int velocityY) {
        View view = scrollItem == null ? null : scrollItem.getScrollableView();
        // Only a RecyclerView receives the fling; other views ignore it.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        }
    }

    /**
     * 一页：给出它的可滚动View
     */
    public interface ScrollHelperItem {
        View getScrollableView();
    }
}
