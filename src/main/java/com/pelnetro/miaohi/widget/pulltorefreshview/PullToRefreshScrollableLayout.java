/*
 * Wraps a ScrollableLayout from view_scrollable as the refreshable content of PullToRefreshBase. A
 * pull-down may start only when that inner layout reports it is at the top, and pull-up is always
 * off. refresh first scrolls the inner layout to its origin and then runs the base refresh. The
 * getters look up the header, tab strip, pager and middle layout by id, and return null until
 * inflation has set scrollableLayout.
 */
package com.pelnetro.miaohi.widget.pulltorefreshview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.widget.ScrollableLayout;
import com.pelnetro.miaohi.widget.tablayout.SlidingTabLayout;

/**
 * 下拉刷新滚动布局.
 */

public class PullToRefreshScrollableLayout extends PullToRefreshBase {

    private ReadyForPullDownListener readyForPullDownListener;
    /**
     * This is set by inflateContentView when the base class creates the refreshable view. The
     * getters guard against null, but isReadyForPullDown and refresh use it without a check.
     */
    private ScrollableLayout scrollableLayout;

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return inflateContentView(context,attrs);
    }

    public PullToRefreshScrollableLayout(Context context) {
        super(context);
    }

    public PullToRefreshScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected ScrollableLayout inflateContentView(Context context, AttributeSet attrs) {
        // The root of view_scrollable must be a ScrollableLayout, or the cast throws.
        scrollableLayout = (ScrollableLayout) View.inflate(context,R.layout.view_scrollable, null);
        return scrollableLayout;
    }

    /**
     * 是否滑动到顶部
     * @return  是否滑动到顶部
     */
    @Override
    protected boolean isReadyForPullDown() {
        // Pull-down readiness comes only from the inner layout's own top check.
        return scrollableLayout.isAtTop();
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

    }

    /**
     * 获取可伸缩头部组件
     */
    public FrameLayout getHeaderContainer(){
        // This returns null rather than throwing when called before the content has been inflated.
        if (scrollableLayout != null){
            return (FrameLayout) scrollableLayout.findViewById(R.id.scrollableheader);
        }
        return null;
    }

    /**
     * 获取 ScrollableLayout SlidingTabLayout
     */
    public SlidingTabLayout getSlidingTabLayout(){
        if (scrollableLayout != null){
            return (SlidingTabLayout) scrollableLayout.findViewById(R.id.scrollableslidetab);
        }
        return null;
    }

    /**
     * 获取 ScrollableLayout ViewPager
     */
    public ViewPager getViewPager(){
        if (scrollableLayout != null){
            return (ViewPager) scrollableLayout.findViewById(R.id.scrollableviewpager);
        }
        return null;
    }

    /**
     * 获取中间的布局
     */
    public RelativeLayout getMiddleLayout(){
        if (scrollableLayout != null){
            return (RelativeLayout) scrollableLayout.findViewById(R.id.rl_middlelayout);
        }
        return null;
    }

    /**
     * 设置是否可以点击头部自动展开
     * @param clickHeadExpand
     */
    public void setClickHeadExpand(boolean clickHeadExpand){
        if (scrollableLayout!=null){
            // Before inflation, the setting is dropped and is not applied later.
            scrollableLayout.setClickHeadExpand(clickHeadExpand);
        }
    }

    @Override
    public void refresh(boolean update) {
        // 先滚回顶部
        scrollableLayout.scrollTo(0, 0);
        // The base refresh runs only after the inner layout's scroll offset has been reset to (0,
        // 0).
        super.refresh(update);
    }
}
