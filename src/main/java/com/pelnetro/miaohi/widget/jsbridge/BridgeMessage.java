/*
 * Holds one message's five string fields and converts them to and from JSON. toJson serializes a
 * single message, and parseList reads a whole array returned by the page. Both directions use the
 * same key constants, so a key renamed here must match the page script.
 */
package com.pelnetro.miaohi.widget.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生与页面之间的一条消息，以 JSON 传递；值为 null 的字段不写入
 */
public class BridgeMessage {
    /**
     * These are the JSON field names shared with the page script, and toJson writes and parseList
     * reads exactly these five.
     */
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(CALLBACK_ID, callbackId);
            object.put(RESPONSE_ID, responseId);
            object.put(RESPONSE_DATA, responseData);
            object.put(DATA, data);
            object.put(HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            // 键都不为空，不会发生
        }
        return object.toString();
    }

    /**
     * 没有或为 null 的字段得到 null
     */
    private static String optString(JSONObject object, String name) {
        // isNull is true both for a missing key and for an explicit JSON null, so neither becomes
        // text; optString on its own never returns null.
        return object.isNull(name) ? null : object.optString(name);
    }

    /**
     * 解析页面 _fetchQueue 交回的消息数组；页面以对象传的 data 得到它的 JSON 文本
     */
    public static List<BridgeMessage> parseList(String json) throws JSONException {
        // A non-array text throws here, and getJSONObject throws for any element that is not an
        // object, so one bad element fails the whole list instead of being skipped.
        JSONArray array = new JSONArray(json);
        List<BridgeMessage> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            BridgeMessage m = new BridgeMessage();
            m.setCallbackId(optString(object, CALLBACK_ID));
            m.setResponseId(optString(object, RESPONSE_ID));
            m.setResponseData(optString(object, RESPONSE_DATA));
            m.setData(optString(object, DATA));
            m.setHandlerName(optString(object, HANDLER_NAME));
            list.add(m);
        }
        return list;
    }
}
