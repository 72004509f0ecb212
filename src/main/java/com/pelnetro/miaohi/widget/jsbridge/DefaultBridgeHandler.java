/*
 * Replies to any message with an empty string and ignores its data; a null callback gets no reply.
 */
package com.pelnetro.miaohi.widget.jsbridge;

/**
 * 处理没有指定 handlerName 的消息：只回一个空串，告诉页面已收到
 */
public class DefaultBridgeHandler implements BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        if (callback != null) {
            callback.onCallBack("");
        }
    }
}
