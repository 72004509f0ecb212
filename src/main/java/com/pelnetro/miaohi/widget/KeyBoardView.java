/*
 * A white comment input bar holding one edit text. show makes it visible, focuses the field, opens
 * the soft keyboard and posts an event asking for the mask. When a mask-dismiss event arrives on
 * the main thread, it hides itself and the keyboard and posts the opposite mask event. It listens
 * on the default event bus only while attached to a window.
 */
package com.pelnetro.miaohi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnetro.miaohi.receiver.MaskDismissEvent;
import com.pelnetro.miaohi.receiver.TopicMaskEvent;
import com.pelnetro.miaohi.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论输入栏：显示在遮罩之上，点遮罩（MaskDismissEvent）收起
 */
public class KeyBoardView extends LinearLayout {
    private EditText input;

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffffffff);
        int padding = DensityUtils.dip2px(context, 10);
        setPadding(padding, padding, padding, padding);
        input = new EditText(context);
        input.setHint("说点什么...");
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示输入栏和软键盘，通知页面显示遮罩
     */
    public void show() {
        setVisibility(VISIBLE);
        // Focus comes first so the keyboard opens for this field.
        input.requestFocus();
        getInputManager().showSoftInput(input, 0);
        EventBus.getDefault().post(new TopicMaskEvent(true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaskDismiss(MaskDismissEvent event) {
        setVisibility(GONE);
        getInputManager().hideSoftInputFromWindow(input.getWindowToken(), 0);
        EventBus.getDefault().post(new TopicMaskEvent(false));
    }

    private InputMethodManager getInputManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps a removed bar from being held by
        // the bus or reacting to events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
