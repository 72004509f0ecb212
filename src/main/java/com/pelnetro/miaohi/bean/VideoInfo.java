/*
 * Holds one video's HLS address, read and set through a getter and a setter.
 */
package com.pelnetro.miaohi.bean;

/**
 * 要播放的视频
 */
public class VideoInfo {
    /**
     * 视频地址（HLS）
     */
    private String hls_uri;

    public String getHls_uri() {
        return hls_uri;
    }

    public void setHls_uri(String hls_uri) {
        this.hls_uri = hls_uri;
    }
}
