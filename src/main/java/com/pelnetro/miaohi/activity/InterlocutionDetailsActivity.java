/*
 * Shows one TextView, built in code, that reads "问题 " plus the "question_id" extra; with no extra,
 * string concatenation prints "null".
 */
package com.pelnetro.miaohi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelnetro.miaohi.base.BaseActivity;

/**
 * 问答详情：显示打开的是哪个问题
 */
public class InterlocutionDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("问题 " + getIntent().getStringExtra("question_id"));
        setContentView(textView);
    }
}
