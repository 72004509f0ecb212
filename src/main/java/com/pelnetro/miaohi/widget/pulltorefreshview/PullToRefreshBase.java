/*
 * Tracks one finger at a time and turns a downward drag at the top of the content into a refresh,
 * and an upward drag at the bottom into a load-more request. onInterceptTouchEvent watches moves
 * on their way to the content and takes over only once a pull starts. onTouchEvent then sizes the
 * header and decides on release whether to refresh. refreshing and loadingMore stay set until the
 * owner calls setRefreshing(false), setLoadMoreEnabled or onRefreshComplete; a pull is blocked
 * while refreshing, and a load-more is blocked while either flag is set.
 */
package com.pelnetro.miaohi.widget.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.miaohi.utils.DensityUtils;

/**
 * 下拉刷新基类：竖直排列的刷新头和可刷新的内容View。
 * 内容在顶部时下拉超过刷新头高度松手即刷新；内容在底部时上拉加载更多。
 * createRefreshableView 在本类构造方法中调用，子类此时尚未执行自己的字段初始化。
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {
    private TextView headerView;
    private V refreshableView;
    private OnRefreshListener<V> onRefreshListener;
    /**
     * Serves both as the header's full height while refreshing and as the release threshold. The
     * header follows half the finger distance, so a pull must travel twice this far.
     */
    private int headerHeight;
    private int touchSlop;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean pullEnabled = true;
    private boolean loadMoreEnabled = true;
    // 下拉手势：当前跟踪的手指、它上次的位置、按下的位置和累计下拉距离
    private int activePointerId;
    private float lastY;
    private float downY;
    private float pullDistance;
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = DensityUtils.dip2px(context, 50);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        // Height 0 keeps the header collapsed; the content gets height 0 with weight 1, so it
        // fills whatever the header leaves.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        resetHeader();
    }

    /**
     * 创建可刷新的内容View
     */
    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 内容是否在顶部，可以下拉刷新
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 内容是否在底部，可以上拉加载
     */
    protected abstract boolean isReadyForPullUp();

    /**
     * 跟踪的手指换了（多指触摸）
     */
    protected abstract void onPointerChanged(int pointerId);

    /**
     * 内容条数，为0时不上拉加载
     */
    protected abstract int getItemCount();

    public V getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<V> onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * 显示刷新头为刷新中
     * @param update 是否通知监听者刷新
     */
    public void refresh(boolean update) {
        setRefreshing(true);
        if (update && onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /**
     * 显示或收起刷新指示；收起时这次加载（下拉或上拉）结束
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            this.refreshing = true;
            setHeader(headerHeight, "正在刷新...");
        } else {
            // Clears loadingMore too, so the owner finishes either kind of load with this one
            // call.
            loadingMore = false;
            resetHeader();
        }
    }

    /**
     * 刷新头回到初始状态（收起）
     */
    public void resetHeader() {
        refreshing = false;
        setHeader(0, "下拉刷新");
    }

    /**
     * 显示内容
     */
    public void showContent() {
        refreshableView.setVisibility(VISIBLE);
    }

    public void setPullEnabled(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
    }

    /**
     * 加载结束后设置能否继续上拉加载，同时收起刷新指示
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        setRefreshing(false);
    }

    /**
     * 刷新完成：收起刷新指示
     * @param hasMore 是否还能加载更多
     */
    public void onRefreshComplete(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    private void setHeader(int height, String text) {
        // The params object is changed in place, so requestLayout is what applies the new height.
        headerView.getLayoutParams().height = height;
        headerView.setText(text);
        headerView.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                downY = lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                // dy is measured from the down position, not the last move, so the slop is judged
                // on total travel.
                float dy = ev.getY(index) - downY;
                // Returning true takes the gesture from the content; later events go to
                // onTouchEvent, which continues the pull.
                if (dy > touchSlop && startPull(ev.getY(index))) {
                    return true;
                }
                if (dy < -touchSlop && loadMoreEnabled && !loadingMore && !refreshing
                        && getItemCount() > 0 && isReadyForPullUp()) {
                    // Set before the listener is called, so further moves in this or later
                    // gestures do not request again until setRefreshing(false) clears it.
                    loadingMore = true;
                    if (onRefreshListener != null) {
                        onRefreshListener.onLoadMore();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没有接收的按下（如空白页）也由这里跟踪
                activePointerId = ev.getPointerId(0);
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float y = ev.getY(index);
                // When not yet pulling, a move past the slop with the content at the top starts a
                // pull here; any other move is ignored.
                if (!pulling && !(y - downY > touchSlop && startPull(y))) {
                    break;
                }
                // The distance grows by each move since lastY and cannot go below 0, so dragging
                // back up closes the header but no further.
                pullDistance = Math.max(0, pullDistance + y - lastY);
                lastY = y;
                // 阻尼：刷新头只跟随一半的距离
                int height = (int) (pullDistance / 2);
                // With headerHeight 150 px, a 240 px pull gives a 120 px header with the pull
                // text, and 300 px reaches 150 and shows the release text.
                setHeader(height, height >= headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = ev.getPointerId(ev.getActionIndex());
                // lastY moves to the new finger so that the next move does not add the gap between
                // fingers to pullDistance.
                lastY = ev.getY(ev.getActionIndex());
                onPointerChanged(activePointerId);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // 没有监听者时没有人会结束刷新，松手即收起
                    if (pullDistance / 2 >= headerHeight && onRefreshListener != null) {
                        refresh(true);
                    } else {
                        resetHeader();
                    }
                }
                break;
        }
        return pulling;
    }

    private boolean startPull(float y) {
        if (!pullEnabled || refreshing || !isReadyForPullDown()) {
            return false;
        }
        pulling = true;
        // The pull counts from the point where it starts, not from the down point, so the slop
        // distance does not jump the header open.
        pullDistance = 0;
        lastY = y;
        return true;
    }

    private void onPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == activePointerId) {
            // The remaining finger is whichever of the first two indexes was not lifted; downY
            // resets too, so the slop is measured from the new finger.
            int newIndex = index == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newIndex);
            lastY = ev.getY(newIndex);
            downY = lastY;
            onPointerChanged(activePointerId);
        }
    }

    /**
     * 刷新监听
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);

        void onLoadMore();
    }
}
