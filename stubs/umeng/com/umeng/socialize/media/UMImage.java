/*
 * Stand-in for the Umeng social share SDK, which can't be had here: it reports what would be shared and shares nothing.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 网络图片
 */
public class UMImage {
    public final String url;

    /**
     * The context is ignored here, unlike in the real class.
     */
    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UMImage(" + url + ")";
    }
}
