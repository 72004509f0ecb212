/*
 * Shares text with an image to Sina Weibo through the Umeng ShareAction builder.
 */
package com.pelnetro.miaohi.umeng;

import com.pelnetro.miaohi.base.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享
 */
public class UmengShare {
    /**
     * 分享到新浪微博：文字后接链接，配图
     */
    public static void shareToSina(BaseActivity activity, String text, String url, String imageUrl, UMShareListener listener) {
        // The URL is appended to the text with no separator, the image is loaded from imageUrl,
        // and the listener receives the share SDK's result callbacks.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .withText(text + url)
                .withMedia(new UMImage(activity, imageUrl))
                .setCallback(listener)
                .share();
    }
}
