/*
 * Carries one visibility flag, fixed when the event is created.
 */
package com.pelnetro.miaohi.receiver;

/**
 * 话题详情：显示或隐藏评论键盘的遮罩（同时隐藏或显示底部栏）
 */
public class TopicMaskEvent {
    private boolean visible;

    public TopicMaskEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
