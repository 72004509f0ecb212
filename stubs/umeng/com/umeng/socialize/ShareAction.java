/*
 * Stand-in for the Umeng social share SDK, which can't be had here: it reports what would be shared and shares nothing.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 一次分享：share() 记录平台、文字和媒体（日志和 last），不发往任何平台，然后回调 onResult
 */
public class ShareAction {
    /** 最近一次 share() 的请求 */
    public static ShareAction last;

    public SHARE_MEDIA platform;
    public String text;
    /** UMImage 或 UMWeb */
    public Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Log.i("ShareAction", "would share to " + platform + ": text=" + text + ", media=" + media);
        last = this;
        if (callback != null) {
            // Always reports success and only calls onResult; the real SDK reports after the
            // platform client answers.
            callback.onResult(platform);
        }
    }
}
