/*
 * Sends every API call as a URL-encoded form POST to the base address plus the method name on a
 * pool of three threads, and delivers the outcome on the main thread. request picks exactly one
 * callback per call: a network or HTTP-status failure goes to onNetworkError, a JSON parse failure
 * to onError, a BaseResponse with a non-zero status to onFailure, and anything else to onSuccess.
 * The base address comes from the "BaseUrl" preference when set, otherwise from setBaseUrl.
 */
package com.pelnetro.miaohi.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelnetro.miaohi.response.BaseResponse;
import com.pelnetro.miaohi.utils.PrefUtils;
import com.pelnetro.miaohi.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接口请求：参数以表单提交到 基础地址/方法名，返回的JSON解析成指定类，回调在主线程
 */
public class HttpManager {
    /**
     * One shared instance, so the thread pool, handler and base address are common to all callers.
     */
    private static final HttpManager INSTANCE = new HttpManager();
    /**
     * At most three requests run at once; further ones queue in submission order.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private String baseUrl;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 设置中保存的"BaseUrl"优先，其次是清单里的默认地址
     */
    public String getBaseUrl() {
        String saved = PrefUtils.getString("BaseUrl");
        String base = StringUtils.isEmpty(saved) ? baseUrl : saved;
        return base.endsWith("/") ? base : base + "/";
    }

    public <T> void request(final Class<T> cls, final String method, final RequestParams params, final ResponseCallback<T> callback) {
        // The address is built on the calling thread, so a preference changed after this call does
        // not affect a request already made.
        final String url = getBaseUrl() + method;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String body;
                try {
                    body = post(url, params);
                } catch (final IOException e) {
                    // The IOException, including a non-200 status thrown by post, is handed back
                    // on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetworkError(String.valueOf(e.getMessage()));
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        T response;
                        try {
                            // Parsing runs on the main thread, inside the same posted task that
                            // calls the callback.
                            response = gson.fromJson(body, cls);
                        } catch (RuntimeException e) {
                            callback.onError(String.valueOf(e.getMessage()));
                            return;
                        }
                        // Only types that extend BaseResponse are status-checked; other classes go
                        // straight to onSuccess.
                        if (response instanceof BaseResponse && !((BaseResponse) response).isSuccess()) {
                            callback.onFailure(((BaseResponse) response).getMessage());
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the form body, sends it, and returns the whole response body as UTF-8 text; a connect
     * or read stall of more than 10 seconds ends in an IOException.
     */
    private String post(String url, RequestParams params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                // Parameters with a null value are left out of the form entirely.
                if (entry.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                // Example: {"a": "x y", "b": null, "c": "1"} is encoded as "a=x+y&c=1", in the
                // map's insertion order.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is reported as an IOException, which request turns into
            // onNetworkError.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB chunks until end of stream, so the body length is not limited by the
            // buffer.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on every path, including after a thrown IOException.
            connection.disconnect();
        }
    }
}
