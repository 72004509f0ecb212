package com.pelnetro.miaohi.widget.jsbridge;

/**
 * 页面脚本（对象 mh）通知原生用的地址：
 * 有消息排队时加载 mh://__QUEUE_MESSAGE__/；
 * 原生执行 javascript:mh._fetchQueue(); 后，页面以 mh://return/_fetchQueue/{encodeURIComponent 后的 JSON} 交回数据。
 */
public class BridgeUtil {
    public static final String SCHEMA = "mh://";
    public static final String RETURN_DATA = SCHEMA + "return/";
    public static final String QUEUE_HAS_MESSAGE = SCHEMA + "__QUEUE_MESSAGE__/";

    /**
     * mh://return/_fetchQueue/[...] 得到 _fetchQueue
     */
    public static String getCallbackKey(String url) {
        String temp = url.substring(RETURN_DATA.length());
        int split = temp.indexOf('/');
        return split < 0 ? temp : temp.substring(0, split);
    }

    /**
     * mh://return/_fetchQueue/[...] 得到 [...]，没有数据为 null
     */
    public static String getResponseData(String url) {
        String temp = url.substring(RETURN_DATA.length());
        int split = temp.indexOf('/');
        // Only the first slash splits, so slashes inside the payload stay in it; a trailing slash
        // with nothing after it yields an empty string, not null.
        return split < 0 ? null : temp.substring(split + 1);
    }

    /**
     * javascript:mh._fetchQueue(); 得到 _fetchQueue
     */
    public static String getFunctionName(String jsUrl) {
        return jsUrl.replace("javascript:mh.", "").replaceAll("\\(.*\\);", "");
    }
}
