/*
 * Reports whether a call came less than 500 ms after the previous one, with one timestamp shared
 * by all callers.
 */
package com.pelnetro.miaohi.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtils {
    private static final long INTERVAL = 500;
    /**
     * Starting at -500 makes the first call not fast, since elapsedRealtime is at least 0 and 0 -
     * (-500) is not below 500.
     */
    private static long lastClickTime = -INTERVAL;

    /**
     * 距上次调用不到500毫秒时返回true
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < INTERVAL;
        // Updated on every call, fast or not, so taps 300 ms apart keep being reported as fast.
        lastClickTime = now;
        return fast;
    }
}
