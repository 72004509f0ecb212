/*
 * Stand-in for the Umeng social share SDK, which can't be had here: it reports what would be shared and shares nothing.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 分享入口：一个共享实例，release 后下次 get 重新创建
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    /**
     * The context is ignored here, unlike in the real SDK.
     */
    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void release() {
        instance = null;
    }

    /**
     * 真实SDK在这里接收平台客户端的回传；替身没有打开过客户端，只记录
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("UMShareAPI", "onActivityResult " + requestCode + " " + resultCode);
    }
}
