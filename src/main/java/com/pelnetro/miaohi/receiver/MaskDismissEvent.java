package com.pelnetro.miaohi.receiver;

/**
 * 话题详情：点了遮罩，评论键盘收起
 */
public class MaskDismissEvent {
}
