/*
 * Stand-in for the Umeng social share SDK, which can't be had here: it reports what would be shared and shares nothing.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果回调
 */
public interface UMShareListener {
    /**
     * The real listener also has onStart, onError and onCancel.
     */
    void onResult(SHARE_MEDIA platform);
}
