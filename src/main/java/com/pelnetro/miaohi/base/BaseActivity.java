/*
 * Common base for screens. onCreate fills the context and TAG fields, with TAG set to the
 * subclass's simple name. The class also offers a short toast and one lazily built loading dialog
 * that the show and hide calls share.
 */
package com.pelnetro.miaohi.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {
    protected Context context;
    protected String pageName;
    protected String TAG;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are set here, so subclasses can use context and TAG only after calling
        // super.onCreate.
        context = this;
        TAG = getClass().getSimpleName();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        // The dialog is not shown on a finishing activity, and not shown a second time while it is
        // already showing.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }
}
