/*
 * Wraps a RecyclerView in the pull-to-refresh base and adds two text pages, one for an empty
 * result and one for a network error, each created on first use and then kept in its field. The
 * base calls isReadyForPullDown and isReadyForPullUp to decide whether a gesture may start at
 * either end. showOnly is the one place that switches between the list and the state pages, and
 * showing either page also calls setRefreshing(false).
 */
package com.pelnetro.miaohi.widget.pulltorefreshview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的RecyclerView，另有空页面和网络错误页面
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    private TextView emptyView;
    private TextView networkErrorView;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    /**
     * 列表顶部可见（或列表不能滚动）
     */
    @Override
    protected boolean isReadyForPullDown() {
        // canScrollVertically(-1) is false once the list cannot move further up, which covers both
        // a list scrolled to its top and content too short to scroll.
        return !getRefreshableView().canScrollVertically(-1);
    }

    /**
     * 最后一条可见
     */
    @Override
    protected boolean isReadyForPullUp() {
        // Needs a LinearLayoutManager; any other layout manager fails this cast. With an empty
        // adapter the last visible position is NO_POSITION (-1) and getItemCount() - 1 is also -1,
        // so an empty list counts as ready for pull-up.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRefreshableView().getLayoutManager();
        return layoutManager.findLastVisibleItemPosition() == getItemCount() - 1;
    }

    @Override
    protected void onPointerChanged(int pointerId) {

    }

    @Override
    protected int getItemCount() {
        RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * 显示刷新中（不通知监听者）
     */
    public void showRefreshing() {
        setRefreshing(true);
    }

    @Override
    public void showContent() {
        showOnly(null);
    }

    /**
     * 显示空页面，收起刷新指示
     */
    public void showEmptyView() {
        if (emptyView == null) {
            emptyView = addStateView("暂无内容");
        }
        showOnly(emptyView);
    }

    /**
     * 显示网络错误页面，点击重新刷新
     */
    public void showNetworkErrorView() {
        if (networkErrorView == null) {
            networkErrorView = addStateView("网络不给力，点击重新加载");
            // The listener is attached only when the view is created, so repeated calls do not
            // stack click handlers.
            networkErrorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is shown and the error page hidden before the new refresh starts,
                    // so the refresh runs with the list visible.
                    showContent();
                    refresh(true);
                }
            });
        }
        showOnly(networkErrorView);
    }

    private TextView addStateView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        return view;
    }

    /**
     * 只显示给定的状态页面（null时显示列表）
     */
    private void showOnly(View stateView) {
        getRefreshableView().setVisibility(stateView == null ? VISIBLE : GONE);
        if (emptyView != null) {
            emptyView.setVisibility(emptyView == stateView ? VISIBLE : GONE);
        }
        if (networkErrorView != null) {
            networkErrorView.setVisibility(networkErrorView == stateView ? VISIBLE : GONE);
        }
        if (stateView != null) {
            setRefreshing(false);
        }
    }
}
