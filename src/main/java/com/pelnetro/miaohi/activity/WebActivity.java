/*
 * Fills the screen with a BridgeWebView created in code and loads the URL passed in the "uri"
 * extra.
 */
package com.pelnetro.miaohi.activity;

import android.os.Bundle;

import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.widget.jsbridge.BridgeWebView;

/**
 * 网页：在 BridgeWebView 里加载 "uri"
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BridgeWebView webView = new BridgeWebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("uri"));
    }
}
