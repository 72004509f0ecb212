// Stand-in for the recording screen: no camera and no upload. It shows the topic it records for; publish and
// cancel go back to the topic page.
package com.pelnetro.miaohi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.bean.VideoUploadInfo;
import com.pelnetro.miaohi.utils.StringUtils;

/**
 * 从话题详情来的（fromInfo 4）经 TopicDetailBackActivity 的 onNewIntent 回去，topicdetailTag 1 发布、0 取消。
 */
public class VideoRecorderActivity extends BaseActivity implements View.OnClickListener {
    private VideoUploadInfo uploadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        uploadInfo = (VideoUploadInfo) getIntent().getSerializableExtra("videoUploadInfo");
        TextView infoText = (TextView) findViewById(R.id.tv_recorder_info);
        // The topic label is set only when the info has a non-empty topic name.
        if (uploadInfo != null && !StringUtils.isEmpty(uploadInfo.getTopic_name())) {
            infoText.setText("#" + uploadInfo.getTopic_name() + "#");
        }
        findViewById(R.id.tv_recorder_publish).setOnClickListener(this);
        findViewById(R.id.tv_recorder_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The publish button sends 1; any other view counts as cancel and sends 0.
        leave(v.getId() == R.id.tv_recorder_publish ? 1 : 0);
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel.
        leave(0);
    }

    /**
     * @param topicdetailTag 1 发布，0 取消
     */
    private void leave(int topicdetailTag) {
        // Only entries from topic detail (fromInfo 4) route back. Other sources just finish.
        if (uploadInfo != null && uploadInfo.getFromInfo() == 4) {
            Intent intent = new Intent(this, TopicDetailBackActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses the existing topic page through onNewIntent instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("topicdetailTag", topicdetailTag);
            startActivity(intent);
        }
        finish();
    }
}
