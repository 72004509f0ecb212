/*
 * Reads the stored user id and login state from preferences, where any non-empty saved token means
 * logged in.
 */
package com.pelnetro.miaohi.utils;

import android.content.Context;

public class UserUtils {

    public static String getUserId(Context context) {
        return PrefUtils.getString("userId");
    }

    /**
     * 保存了登录凭证即为已登录
     */
    public static boolean isLogin() {
        return !StringUtils.isEmpty(PrefUtils.getString("token"));
    }
}
