/*
 * Callbacks HttpManager runs on the main thread; a subclass must implement onSuccess, and by
 * default failures and errors are only logged.
 */
package com.pelnetro.miaohi.net;

import com.pelnetro.miaohi.utils.LogUtils;

/**
 * 请求回调，都在主线程调用
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T response);

    /**
     * 服务端返回失败状态
     */
    public void onFailure(String message) {
        LogUtils.i("ResponseCallback", "failure: " + message);
    }

    /**
     * 解析或处理出错
     */
    public void onError(String message) {
        LogUtils.i("ResponseCallback", "error: " + message);
    }

    /**
     * 网络不通；没有单独处理时按出错处理
     */
    public void onNetworkError(String message) {
        // A subclass that overrides only onError handles network errors too.
        onError(message);
    }
}
