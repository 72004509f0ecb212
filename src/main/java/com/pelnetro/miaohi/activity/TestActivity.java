/*
 * Debug screen that loads a URL into a BridgeWebView and calls a JavaScript handler through the
 * bridge. The URL comes from the preference key "TestUri", falling back to a hard-coded one. The
 * text field shows that URL, and the load button saves and loads whatever is typed, so the next
 * launch starts from it.
 */
package com.pelnetro.miaohi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.utils.PrefUtils;
import com.pelnetro.miaohi.utils.StringUtils;
import com.pelnetro.miaohi.widget.jsbridge.BridgeCallback;
import com.pelnetro.miaohi.widget.jsbridge.BridgeWebView;

public class TestActivity extends BaseActivity implements View.OnClickListener{

    private EditText urlInput;
    private BridgeWebView webView;
    private String defaultUrl = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        defaultUrl = PrefUtils.getString("TestUri");
        // The fallback is set before initView, which calls length() on defaultUrl and would throw
        // if it were still null.
        if (StringUtils.isEmpty(defaultUrl)) {
            defaultUrl = "http://192.168.1.164:8082/#/stream";
        }

        initView();

        webView.loadUrl(defaultUrl);
    }

    private void initView() {
        // 输入框
        urlInput = (EditText) findViewById(R.id.edit_text);
        urlInput.setText(defaultUrl);
        urlInput.setSelection(defaultUrl.length());
        // 预览界面
        webView = (BridgeWebView) findViewById(R.id.bridge_webview);

        findViewById(R.id.bt_load).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_load:
                // 获取输入框url,并加载
                String url = urlInput.getText().toString().trim();
                // Only a toast is shown; nothing is saved or loaded.
                if (StringUtils.isEmpty(url)) {
                    showToast("输入为空");
                    break;
                }

                // Saved before loading, so the typed URL becomes the default on the next launch
                // even if the page fails to load.
                PrefUtils.putString("TestUri", url);

                // 加载
                webView.loadUrl(url);
                break;

            case R.id.button:
                // 使用js回调
                webView.callHandler("callJsFunction from Java", new BridgeCallback() {
                    @Override
                    public void onCallBack(String data) {
                        Log.d(TAG, data);
                        Toast.makeText(TestActivity.this.getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    }
}
