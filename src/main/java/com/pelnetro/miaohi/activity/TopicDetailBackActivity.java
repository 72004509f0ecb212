/*
 * Passes the VideoUploadInfo it receives straight on to VideoRecorderActivity, then stays
 * underneath as a relay. When it is brought back through onNewIntent it finishes, setting result
 * 200 first if topicdetailTag is non-zero, which TopicDetailActivity handles as a finished post.
 */
package com.pelnetro.miaohi.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.bean.VideoUploadInfo;

/**
 * Description: 空白界面，作为跳转录制界面的中转站
 */
public class TopicDetailBackActivity extends BaseActivity {
    private VideoUploadInfo uploadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the launching Intent has extras.
        uploadInfo = (VideoUploadInfo) getIntent().getExtras().get("videoUploadInfo");
        Intent intent = new Intent(TopicDetailBackActivity.this, VideoRecorderActivity.class);
        intent.putExtra("videoUploadInfo", uploadInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_bottom_out, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int topicdetailTag = intent.getIntExtra("topicdetailTag", 0);
        if (topicdetailTag == 0) {
            finish();
        } else {
            setResult(200);
            finish();
        }
    }
}
