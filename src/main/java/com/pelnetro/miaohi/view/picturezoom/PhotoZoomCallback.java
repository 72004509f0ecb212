/*
 * A single-method callback raised when saving the preview image fails.
 */
package com.pelnetro.miaohi.view.picturezoom;

/**
 * 大图预览的宿主：原图加载失败时告诉它，原图存不下来
 */
public interface PhotoZoomCallback {
    void showSaveFailure();
}
