/*
 * Draws a scrollable row of text tabs kept in step with a ViewPager. Tabs are built from the
 * adapter's page titles, and tapping a tab moves the pager. The pager's scroll callbacks move the
 * row and the indicator. Tabs exist only after setViewPager, which registers this view as a page
 * listener and builds them. onPageScrolled stores the page and fraction in currentTab and
 * currentOffset, which onDraw reads to place the indicator, and updateTabStyles recolours the tabs
 * from the pager's current item.
 */
package com.pelnetro.miaohi.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.miaohi.utils.DensityUtils;

/**
 * 跟随ViewPager的标签栏：标签取自各页标题，选中的标签下画指示条，点标签切到那一页
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager viewPager;
    private int currentTab;
    private float currentOffset;
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    private boolean tabSpaceEqual;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to at least the view's width, which weighted equal-width
        // tabs need to spread across the whole bar.
        setFillViewport(true);
        // Keeps onDraw running, since the indicator is drawn there rather than by a child view.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorHeight = DensityUtils.dip2px(context, 2);
        tabPadding = DensityUtils.dip2px(context, 15);
        indicatorPaint.setColor(Color.BLACK);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 按ViewPager的页建立标签
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing first keeps this view from being registered twice when the same pager is set
        // again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Rebuilds every tab from scratch, so a changed tabSpaceEqual takes effect; a null adapter
        // yields zero tabs.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Equal spacing gives each tab width 0 and weight 1, so the tabs split the container
            // width evenly; otherwise each tab is as wide as its title plus padding.
            tabsContainer.addView(tab, tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentTab = viewPager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    /**
     * 标签是否平分宽度
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        if (viewPager != null) {
            notifyDataSetChanged();
        }
    }

    private void updateTabStyles() {
        // With no pager the index is -1, so every tab takes the unselected colour.
        int selected = viewPager == null ? -1 : viewPager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? textSelectColor : textUnselectColor);
            tab.setSelected(i == selected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        // Centres the moving position. For a tab at left 200 and width 100, at offset 0.5 in a 400
        // px wide bar, x is 200 + 50 - (400 - 100) / 2 = 100. The tab is null when the position
        // has no tab.
        if (tab != null) {
            // 当前标签滚到中间
            scrollTo((int) (tab.getLeft() + positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        // No indicator is drawn when currentTab has no matching tab, as with zero pages.
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // 翻页途中指示条从当前标签移向下一个
        if (currentOffset > 0 && next != null) {
            // Example: the current tab spans 0 to 100 and the next spans 100 to 250. Offset 0.4
            // gives left 40 and right 160, and a 15 px inset then draws from 55 to 145.
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        // Insets by tabPadding on both sides so the bar spans the title text rather than the
        // padded tab, and fills the bottom indicatorHeight pixels.
        canvas.drawRect(left + tabPadding, getHeight() - indicatorHeight, right - tabPadding, getHeight(), indicatorPaint);
    }
}
