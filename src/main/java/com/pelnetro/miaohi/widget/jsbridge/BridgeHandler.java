/*
 * Lets native code process page message data and answer through the callback.
 */
package com.pelnetro.miaohi.widget.jsbridge;

/**
 * 处理页面发来的消息，callback 把结果回给页面
 */
public interface BridgeHandler {
    void handle(String data, BridgeCallback callback);
}
