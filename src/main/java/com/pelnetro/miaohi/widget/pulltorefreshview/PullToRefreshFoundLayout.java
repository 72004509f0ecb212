/*
 * Hosts an inflated LinearLayout as the refreshable content of PullToRefreshBase and exposes
 * lookups for its tab strip, pager and search icon. Whether a pull-down may start is decided by an
 * optional ReadyForPullDownListener. Pull-up is always off. Each getter finds its child by id
 * inside the view returned from getRefreshableView.
 */
package com.pelnetro.miaohi.widget.pulltorefreshview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.widget.tablayout.SlidingTabLayout;

/**
 * 下拉刷新滚动布局.
 */

public class PullToRefreshFoundLayout extends PullToRefreshBase {
    /**
     * This is checked on each readiness query; while it is null, a pull-down refresh never begins.
     */
    private ReadyForPullDownListener readyForPullDownListener;

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // The base class takes this inflated container as the view that the pull gesture moves.
        return inflateContentView(context,attrs);
    }

    public PullToRefreshFoundLayout(Context context) {
        super(context);
    }

    public PullToRefreshFoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshFoundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected LinearLayout inflateContentView(Context context, AttributeSet attrs) {
        // The layout is inflated with no parent, so its root params are not applied here; lp below
        // sets match_parent on both axes. The root of pulltorefreshfound must be a LinearLayout,
        // or the cast throws.
        LinearLayout container = (LinearLayout) View.inflate(context,R.layout.pulltorefreshfound, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(lp);
        return container;
    }

    /**
     * 是否滑动到顶部
     * @return  是否滑动到顶部
     */
    @Override
    protected boolean isReadyForPullDown() {
        if (readyForPullDownListener!=null){
            return readyForPullDownListener.isReadyForPullDown();
        }
        // With no listener set, the content is never treated as being at the top.
        return false;
    }

    /**
     * 是否滑动到底部
     * @return  是否滑动到底部
     */
    @Override
    protected boolean isReadyForPullUp() {
        // Pull-up loading is turned off for this layout.
        return false;
    }

    public void setReadyForPullDownListener(ReadyForPullDownListener readyForPullDownListener) {
        this.readyForPullDownListener = readyForPullDownListener;
    }

    @Override
    protected void onPointerChanged(int pointerId) {

    }

    @Override
    protected int getItemCount() {
        return 0;
    }
    /**
     * 是否滑动到顶部接口
     */
    public interface ReadyForPullDownListener{
        boolean isReadyForPullDown();
    }

    /**
     * 获取SlidingTabLayout
     */
    public SlidingTabLayout getTabLayout(){
        // The lookup runs on every call. findViewById returns null if the id is absent from the
        // inflated layout.
        LinearLayout linearLayout = (LinearLayout) getRefreshableView();
        return (SlidingTabLayout) linearLayout.findViewById(R.id.stl_found);
    }

    /**
     * 获取ViewPager
     */
    public ViewPager getViewPager(){
        LinearLayout linearLayout = (LinearLayout) getRefreshableView();
        return (ViewPager) linearLayout.findViewById(R.id.vp_found);
    }

    /**
     * 获取搜索View
     * @return  搜索view
     */
    public ImageView getSearchView(){
        LinearLayout linearLayout = (LinearLayout) getRefreshableView();
        return (ImageView) linearLayout.findViewById(R.id.iv_search);
    }
}
