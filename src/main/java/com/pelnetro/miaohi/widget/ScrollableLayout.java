/*
 * A vertical layout that scrolls itself by up to the height of its first child, so the header
 * slides away and the rest fills the view. It measures itself one header taller than its parent
 * allows, and scrollTo clamps the offset. Once a vertical move passes the touch slop, an upward
 * move drags the header while it is not fully hidden. A downward move drags it only when the
 * current page's list is at the top. An upward fling reaching the full offset hands its remaining
 * speed to the list through ScrollHelper.
 */
package com.pelnetro.miaohi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可滚走的布局：第一个子View是头部，其后（标签栏、ViewPager）在头部滚走后占满本布局。
 * 上滑先收起头部再滚动列表，下滑在列表到顶后展开头部。
 */
public class ScrollableLayout extends LinearLayout {
    /**
     * Handed out by getHelper; the host must set the current page on it for isTop and list flings
     * to work.
     */
    private final ScrollHelper helper = new ScrollHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private boolean clickHeadExpand;
    /**
     * 头部高度，即最多滚动的距离
     */
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    /**
     * 本次手势在拖动头部
     */
    private boolean dragging;
    /**
     * 正在向上抛动，头部收起后余下的速度交给列表
     */
    private boolean flingUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 头部部分滚走时，点它露出的部分是否展开头部
     */
    public void setClickHeadExpand(boolean clickHeadExpand) {
        this.clickHeadExpand = clickHeadExpand;
    }

    /**
     * 头部完全展开且当前页列表在顶部
     */
    public boolean isAtTop() {
        return getScrollY() == 0 && helper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        // Measured with unlimited height, so the header's full natural height becomes maxY.
        measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        maxY = head.getMeasuredHeight();
        // 比自身高出一个头部，头部滚走后其余子View正好占满
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        // If the header shrank, the offset could exceed the new maximum, so it is pulled back.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    /**
     * 滚动位置限制在 0 到头部高度之间
     */
    @Override
    public void scrollTo(int x, int y) {
        // Scroller steps and drags both pass through here, e.g. with a 300 px header a request for
        // 450 becomes 300 and one for -20 becomes 0.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrolled(t, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tracker sees every event, including those a child consumes, so the velocity is right
        // even when a drag starts mid-gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    // A new touch stops any running fling or expand animation so the finger takes
                    // over.
                    scroller.abortAnimation();
                }
                break;
            // A tap expands only if the finger moved less than the slop and no drag began. downY
            // plus the offset converts the touch to content coordinates, so it must land above the
            // header's bottom.
            case MotionEvent.ACTION_UP:
                // 点头部露出的部分：展开
                if (clickHeadExpand && !dragging && Math.abs(ev.getY() - downY) < touchSlop && getScrollY() > 0
                        && downY + getScrollY() < getChildAt(0).getBottom()) {
                    // Clearing flingUp keeps computeScroll from handing this animation on to the
                    // list; the header returns to offset 0 over 300 ms.
                    flingUp = false;
                    scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 300);
                    invalidate();
                }
                break;
        }
        // The tracker is released only after dispatch, so onTouchEvent can still read it on the up
        // event.
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a move that starts a header drag is taken from the children; other events still
        // reach them.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子View接收的按下（如头部的文字）也由这里跟踪，以便拖动头部
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev)) {
                    // Finger movement since the last event scrolls the other way, e.g. moving up
                    // 20 px raises the offset by 20.
                    scrollTo(0, getScrollY() + (int) (lastY - ev.getY()));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        // 向上抛动不设上限，到头部高度时把余下的速度交给列表
                        flingUp = velocityY < 0;
                        // The velocity is negated because a finger moving up, which is negative,
                        // must raise the offset; the minimum is 0, so downward flings stop at a
                        // fully shown header.
                        scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, flingUp ? Integer.MAX_VALUE : maxY);
                        invalidate();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return true;
    }

    /**
     * 竖直方向移动超过阈值时，上滑且头部没收完、或下滑且列表在顶部而头部没展开，开始拖动头部
     */
    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
            return false;
        }
        int y = getScrollY();
        // Dragging stays set until up or cancel. When neither case matches, the children keep the
        // events and the layout stays put.
        if ((dy < 0 && y < maxY) || (dy > 0 && y > 0 && helper.isTop())) {
            dragging = true;
            lastY = ev.getY();
        }
        return dragging;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // When an upward fling passes the header height, the offset is fixed at maxY and the
            // Scroller's current speed goes to the list, so scrolling continues inside it.
            if (flingUp && y >= maxY) {
                int velocity = (int) scroller.getCurrVelocity();
                scroller.abortAnimation();
                scrollTo(0, maxY);
                helper.fling(velocity);
                return;
            }
            scrollTo(0, y);
            invalidate();
        }
    }

    /**
     * 滚动监听
     */
    public interface OnScrollListener {
        /**
         * @param currentY 当前滚动距离
         * @param maxY     最大滚动距离（头部高度）
         */
        void onScrolled(int currentY, int maxY);
    }
}
