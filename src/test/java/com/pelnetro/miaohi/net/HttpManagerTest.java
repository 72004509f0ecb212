package com.pelnetro.miaohi.net;

import static org.junit.Assert.assertEquals;

import com.pelnetro.miaohi.TestApi;
import com.pelnetro.miaohi.response.TopicDetailResponse;
import com.pelnetro.miaohi.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private final List<String> calls = new ArrayList<>();
    private final ResponseCallback<TopicDetailResponse> callback = new ResponseCallback<TopicDetailResponse>() {
        @Override
        public void onSuccess(TopicDetailResponse response) {
            calls.add("success");
        }

        @Override
        public void onFailure(String message) {
            calls.add("failure " + message);
        }

        @Override
        public void onError(String message) {
            calls.add("error");
        }
    };

    @Test
    public void serverFailureAndNetworkErrorReachTheirHandlers() throws Exception {
        TestApi.useServer();
        RequestParams params = new RequestParams();
        params.put("topic_id", "999");
        params.put("page_index", "0");
        params.put("page_size", "20");
        HttpManager.getInstance().request(TopicDetailResponse.class, "gettopicinfo", params, callback);
        TestApi.waitFor(() -> !calls.isEmpty());
        assertEquals("failure 话题不存在", calls.get(0));

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PrefUtils.putString("BaseUrl", "http://127.0.0.1:" + closedPort);
        HttpManager.getInstance().request(TopicDetailResponse.class, "gettopicinfo", params, callback);
        TestApi.waitFor(() -> calls.size() == 2);
        // 没有单独处理网络错误时走onError
        assertEquals("error", calls.get(1));
    }
}
