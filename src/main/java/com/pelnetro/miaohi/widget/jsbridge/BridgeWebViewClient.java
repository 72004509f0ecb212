package com.pelnetro.miaohi.widget.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnetro.miaohi.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 拦截页面脚本加载的 mh:// 地址；页面事件转给 BridgeWebView 设置的 WebClientListener
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeUtil.RETURN_DATA)) {//页面交回的数据
            try {
                // The whole URL is decoded before it is split, because the page encodes the JSON
                // with encodeURIComponent.
                webView.handleResponse(URLDecoder.decode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogUtils.e("BridgeWebViewClient", e);
            }
            return true;
        } else if (url.startsWith(BridgeUtil.QUEUE_HAS_MESSAGE)) {//页面有消息排队
            webView.flushMessageQueue();
            return true;
        }
        BridgeWebView.WebClientListener listener = webView.getBridgeWebClient();
        // Without a listener, the default WebViewClient decision is used for ordinary URLs.
        return listener != null ? listener.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (webView.getBridgeWebClient() != null) {
            webView.getBridgeWebClient().onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView.getBridgeWebClient() != null) {
            webView.getBridgeWebClient().onPageFinished(view, url);
        }
        //页面加载完才有 mh，发出之前排队的消息，之后的消息直接发
        List<BridgeMessage> startupMessages = webView.getStartupMessage();
        // A null list means the startup queue was already flushed, so later page loads dispatch
        // nothing; clearing it afterwards keeps these messages from being sent twice.
        if (startupMessages != null) {
            for (BridgeMessage m : startupMessages) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (webView.getBridgeWebClient() != null) {
            webView.getBridgeWebClient().onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
