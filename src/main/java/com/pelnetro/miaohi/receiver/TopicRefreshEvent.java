package com.pelnetro.miaohi.receiver;

/**
 * 话题详情：最热或最新页刷新完毕（成功或失败），收起刷新指示
 */
public class TopicRefreshEvent {
}
