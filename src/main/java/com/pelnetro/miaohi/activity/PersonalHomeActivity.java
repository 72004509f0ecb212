/*
 * Shows one TextView, built in code, that reads "用户 " plus the "userId" extra; with no extra,
 * string concatenation prints "null".
 */
package com.pelnetro.miaohi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelnetro.miaohi.base.BaseActivity;

/**
 * 个人主页：显示打开的是哪个用户
 */
public class PersonalHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("用户 " + getIntent().getStringExtra("userId"));
        setContentView(textView);
    }
}
