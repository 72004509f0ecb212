/*
 * Serializable, so it passes whole through an Intent extra. VideoRecorderActivity reads it under
 * "videoUploadInfo" and checks its source and topic name.
 */
package com.pelnetro.miaohi.bean;

import java.io.Serializable;

/**
 * 录制上传视频的来源信息，随Intent传给录制界面
 */
public class VideoUploadInfo implements Serializable {
    private String topic_name;
    private String topic_id;
    /**
     * 从哪里进入录制：1 问答，4 话题详情
     */
    private int fromInfo;
    private String activity_id;
    private String questionId;

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    /**
     * topic_id and activity_id have setters only, but they still travel with the object when it is
     * serialized.
     */
    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    /**
     * It is 0 until set, which matches neither listed source; the recorder returns to the topic
     * page only for 4.
     */
    public int getFromInfo() {
        return fromInfo;
    }

    public void setFromInfo(int fromInfo) {
        this.fromInfo = fromInfo;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
