/*
 * Receives the reply text for one bridge message through a single callback.
 */
package com.pelnetro.miaohi.widget.jsbridge;

/**
 * 桥消息的回复
 */
public interface BridgeCallback {
    void onCallBack(String data);
}
