/*
 * Lists the Parcelable items passed under "data" in one TextView built in code, one line per item.
 */
package com.pelnetro.miaohi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.bean.VideoAndImg;

import java.util.ArrayList;

/**
 * 视频/图片详情页：列出打开的视频和图片
 */
public class VideoAndImgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<VideoAndImg> list = getIntent().getParcelableArrayListExtra("data");
        StringBuilder text = new StringBuilder();
        for (VideoAndImg item : list) {
            // Type 1 prints the video id and any other type prints the photo id. For example, a
            // video "a" and a photo "b" give "视频 a" and "图片 b", and trim drops the last newline.
            text.append(item.getType() == 1 ? "视频 " + item.getVideo_id() : "图片 " + item.getPhoto_id()).append('\n');
        }
        TextView textView = new TextView(this);
        textView.setText(text.toString().trim());
        setContentView(textView);
    }
}
