/*
 * A RelativeLayout that watches vertical drags in dispatchTouchEvent to collapse or expand
 * scaleView between maxHeight and a 16:9 height taken from the screen width, animated over 300 ms.
 * An upward drag collapses it when expanded and a downward drag expands it when collapsed, but
 * only while the list data is empty or the ListView is scrolled fully to the top. Callers set
 * listView, scaleView, maxHeight and the data list. During an animation touchEnabled is cleared so
 * the rest of the gesture is consumed, and it is restored 100 ms after ACTION_UP. setDoNothing
 * turns scaling off for move events.
 */
package com.pelnetro.miaohi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelnetro.miaohi.utils.ScreenUtils;
import com.pelnetro.miaohi.utils.LogUtils;

import java.util.List;

public class VideoAndImgLayout extends RelativeLayout {
	private ListView listView;
	private View scaleView;
	/**
	 * Only checked for null or empty. Either case lets scaling run no matter where the list is
	 * scrolled.
	 */
	private List dataList;
	//展开后的高度
	private int maxHeight = 0;
	//16:9的视频高
	private int defaultHeight;
	//展开标志
	private boolean expanded = true;
	//是否响应触摸
	private boolean touchEnabled = true;
	//为true时不处理缩放
	private boolean doNothing = false;
	/**
	 * A third of this system slop is the smallest per-event move that can trigger scaling.
	 */
	private int touchSlop;

	//上一次触摸视图的y值
	private int lastTouchY = 0;

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setScaleView(View scaleView) {
		this.scaleView = scaleView;
	}

	public void setData(List data) {
		this.dataList = data;
	}

	/**
	 * Stays 0 unless set, in which case expanding animates scaleView down to zero height.
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public VideoAndImgLayout(Context context) {
		this(context, null);
	}

	public VideoAndImgLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoAndImgLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Integer arithmetic, so a 1080 px wide screen gives 607.
		defaultHeight = ScreenUtils.getScreenWidth(context) * 9 / 16;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LogUtils.log("");
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//如果是y轴滑动，则要记录当前触摸点的y值
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Starting point for the first move delta.
				lastTouchY = (int) ev.getY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final int touchY = (int) ev.getY();
				// With doNothing set, moves pass through unchanged and lastTouchY is not updated.
				if (doNothing) {
					return super.dispatchTouchEvent(ev);
				}

				if (listView != null && touchEnabled) {
					int firstPosition = 0;
					View firstChild = null;
					if (dataList != null && !dataList.isEmpty()) {
						firstChild = listView.getChildAt(0);
						firstPosition = listView.getPositionForView(firstChild);
					}
					//列表在顶部时才缩放
					if ((dataList == null || dataList.isEmpty() || (firstPosition == 0 && firstChild.getTop() == 0))
							&& touchSlop / 3 <= Math.abs(touchY - lastTouchY) && scaleView != null) {
						// The move since the previous event must be at least touchSlop / 3, so a
						// slop of 24 needs 8 px. A positive delta means the finger moves down.
						if (touchY - lastTouchY > 0) {
							// 向下
							if (!expanded) {
								// Starts from defaultHeight on the assumption that a collapsed
								// view sits at that height.
								ValueAnimator valueAnimator = ValueAnimator.ofInt(defaultHeight, maxHeight);
								valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
								valueAnimator.addUpdateListener(new HeightAnimatorListener());
								valueAnimator.setDuration(300);
								valueAnimator.start();
								// Makes the final return consume later events without passing them
								// to children, until the delayed reset after ACTION_UP.
								touchEnabled = false;
								expanded = true;
								lastTouchY = (int) ev.getY();
								// Returns without calling super, so children never receive the
								// move that starts the animation.
								return true;
							}
						} else if (touchY - lastTouchY < 0) {
							// 向上
							if (expanded) {
								ValueAnimator valueAnimator = ValueAnimator.ofInt(maxHeight, defaultHeight);
								valueAnimator.addUpdateListener(new HeightAnimatorListener());
								valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
								valueAnimator.setDuration(300);
								valueAnimator.start();
								touchEnabled = false;
								expanded = false;
								lastTouchY = (int) ev.getY();
								return true;
							}
						}
					}
				}
				// Updated on every move, so the slop check compares consecutive events, not the
				// total drag distance.
				lastTouchY = (int) ev.getY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				// The 100 ms delay keeps the consumed gesture from reaching children. The
				// ACTION_UP that ends a scaling gesture is itself swallowed by the final return.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						touchEnabled = true;
					}
				}, 100);
				break;
			}
			default:
				break;
		}
		// While touch is disabled, each event is reported as handled and withheld from children.
		return touchEnabled ? super.dispatchTouchEvent(ev) : true;
	}

	public void setDoNothing(boolean doNothing) {
		this.doNothing = doNothing;
	}

	private class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
		@Override
		public void onAnimationUpdate(ValueAnimator valueAnimator) {
			// The cast requires scaleView's parent to be a LinearLayout. Each animation frame
			// writes the animated height straight into its layout params.
			int height = (Integer) valueAnimator.getAnimatedValue();
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scaleView
					.getLayoutParams();
			layoutParams.height = height;
			scaleView.setLayoutParams(layoutParams);
		}
	}

}
