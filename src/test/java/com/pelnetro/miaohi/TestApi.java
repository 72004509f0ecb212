package com.pelnetro.miaohi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelnetro.miaohi.server.ApiServer;
import com.pelnetro.miaohi.utils.PrefUtils;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Points the app at the server stand-in and waits for its background work. */
public class TestApi {

    /** Starts the shared server with its own data and points the "BaseUrl" setting at it. */
    public static ApiServer useServer() {
        ApiServer server = server();
        // The server instance is shared, but each test starts from fresh data.
        server.resetData();
        PrefUtils.putString("BaseUrl", server.baseUrl());
        return server;
    }

    public static ApiServer server() {
        try {
            return ApiServer.startShared();
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Polls up to 5 s, idling the main looper in between; fails when the condition never holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first runs callbacks posted to the main looper; without it responses
            // delivered there never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is always checked once more after the deadline before failing.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            try {
                // The pause gives background threads time to make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
