/*
 * Collects String form parameters in insertion order for HttpManager to encode.
 */
package com.pelnetro.miaohi.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class RequestParams {
    /**
     * Putting a key again replaces its value and keeps its first position; null values are stored
     * but not sent.
     */
    final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }
}
