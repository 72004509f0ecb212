/*
 * A title bar built in code, with three children created in order. A back arrow is pinned left, a
 * single-line title is centred, and an empty container on the right can hold any view. The
 * constructor creates them and then calls init, which wires the clicks. The left side calls the
 * left listener if one is set and otherwise finishes the hosting Activity. The right container
 * only forwards to its listener. Listeners are read at click time, so they can be set before or
 * after init.
 */
package com.pelnetro.miaohi.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnetro.miaohi.utils.DensityUtils;

/**
 * 通用标题栏：左边返回区、中间标题、右边可放任意View的区域
 */
public class CommonNavigation extends FrameLayout {
    private TextView leftLayout;
    private TextView barTitle;
    private FrameLayout rightLayout;
    private OnLeftClickListener onLeftClickListener;
    private OnRightClickListener onRightClickListener;

    public CommonNavigation(Context context) {
        this(context, null);
    }

    public CommonNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and converted, so the bar is at least 48 dp high and the arrow has
        // 12 dp side padding at any density.
        setMinimumHeight(DensityUtils.dip2px(context, 48));
        int padding = DensityUtils.dip2px(context, 12);
        leftLayout = new TextView(context);
        leftLayout.setText("‹");
        leftLayout.setTextSize(28);
        leftLayout.setTextColor(0xFF333333);
        leftLayout.setGravity(Gravity.CENTER);
        leftLayout.setPadding(padding, 0, padding, 0);
        // Matching the parent's height makes the full bar height tappable for the back arrow, not
        // only the glyph.
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));

        barTitle = new TextView(context);
        barTitle.setTextSize(17);
        barTitle.setTextColor(0xFF333333);
        barTitle.setSingleLine(true);
        addView(barTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightLayout = new FrameLayout(context);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        init();
    }

    /**
     * 设置左右两边的点击：左边默认关闭所在的页面，设置了左边监听时改为调用监听
     */
    public void init() {
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the page is not finished; without one, finish runs only
                // when the context is an Activity, and otherwise the tap does nothing.
                if (onLeftClickListener != null) {
                    onLeftClickListener.onClick(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // The listener sits on the container, so taps on a clickable child placed by
        // setRightLayoutView go to that child instead.
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onClick(v);
                }
            }
        });
    }

    public TextView getBar_title() {
        return barTitle;
    }

    public void setTitle(String title) {
        barTitle.setText(title);
    }

    /**
     * 右边区域显示的View（替换原有的）
     */
    public void setRightLayoutView(View view) {
        // Only one right view is kept; any earlier one is removed before the new one is added,
        // centred.
        rightLayout.removeAllViews();
        rightLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnRightLayoutClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public void setOnLeftLayoutClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public interface OnRightClickListener {
        void onClick(View view);
    }

    public interface OnLeftClickListener {
        void onClick(View view);
    }
}
