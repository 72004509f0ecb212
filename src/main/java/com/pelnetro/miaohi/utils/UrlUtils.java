/*
 * Prefixes relative image paths with the HTTP manager's base URL, dropping one leading slash;
 * null, http and https values pass through unchanged.
 */
package com.pelnetro.miaohi.utils;

import com.pelnetro.miaohi.net.HttpManager;

public class UrlUtils {

    /**
     * 相对路径补上图片服务器地址，完整地址不变
     */
    public static String completeUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return HttpManager.getInstance().getBaseUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }
}
