package com.pelnetro.miaohi.lists;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnetro.miaohi.TestApi;
import com.pelnetro.miaohi.utils.PrefUtils;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Gestures, screen reading and server data for the list tests. */
class Lists {

    /** Drags down (dy > 0, from the top) or up (dy < 0, from the bottom) in ten steps and lets go. */
    static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // The touch starts 5 px inside the top or bottom edge so it lands inside the view.
        float x = v.getWidth() / 2f, y = dy > 0 ? 5 : v.getHeight() - 5;
        // Every event has the same timestamp.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Example: dy 300 moves 30 px per step, so step 3 is at y 95.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The pull-to-refresh header's text: "正在刷新..." while refreshing. */
    static String header(ViewGroup pullView) {
        // The header is taken to be the pull view's first child and a TextView.
        return ((TextView) pullView.getChildAt(0)).getText().toString();
    }

    /** Whether a TextView with this text is shown under v. */
    static boolean shown(View v, String text) {
        // isShown needs every ancestor visible, so text inside a GONE state view does not count.
        boolean found = v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found |= shown(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** Lets requests in flight come back and the screen lay out. */
    static void settle() {
        // 300 ms of real time lets background requests finish while the looper is idled.
        long end = System.currentTimeMillis() + 300;
        TestApi.waitFor(() -> System.currentTimeMillis() > end);
        // Advancing the looper clock 100 ms then runs callbacks posted with a delay.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Server data with n topics named prefix + index. */
    static JsonObject topics(int n, String prefix) {
        JsonArray topics = new JsonArray();
        for (int i = 0; i < n; i++) {
            JsonObject topic = new JsonObject();
            // Each topic's id is its index as a string.
            topic.addProperty("topic_id", "" + i);
            topic.addProperty("topic_name", prefix + i);
            topics.add(topic);
        }
        JsonObject data = new JsonObject();
        data.add("topics", topics);
        return data;
    }

    /** Points the app at a closed port (network error) or back at the server. */
    static void network(boolean up) {
        // Nothing answers on this loopback port, so every request fails as a network error.
        PrefUtils.putString("BaseUrl", up ? TestApi.server().baseUrl() : "http://127.0.0.1:9/");
    }
}
