/*
 * Stand-in for the Umeng social share SDK, which can't be had here: it reports what would be shared and shares nothing.
 */
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
    /**
     * The real enum lists many more platforms.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
