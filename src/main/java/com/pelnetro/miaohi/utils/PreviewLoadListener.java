/*
 * Listens to the loading of a full image. While the full image loads, a small preview is shown in
 * its own ImageView. When loading completes, the preview is swapped for the zoomable PhotoView. A
 * failure is reported through the callback, and a cancelled load changes nothing, so the preview
 * stays shown.
 */
package com.pelnetro.miaohi.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnetro.miaohi.view.picturezoom.PhotoView;
import com.pelnetro.miaohi.view.picturezoom.PhotoZoomCallback;

/**
 * 加载原图时先显示小预览图，原图加载完再换成可缩放的原图
 */
public class PreviewLoadListener implements ImageLoadingListener {
    private ImageView previewImage;
    private String previewUrl;
    private PhotoView photoView;
    private PhotoZoomCallback callback;

    /**
     * @param previewImage 显示预览图的View
     * @param previewUrl   预览图地址
     * @param photoView    显示原图的View
     * @param callback     原图加载失败时通知
     */
    public PreviewLoadListener(ImageView previewImage, String previewUrl, PhotoView photoView, PhotoZoomCallback callback) {
        this.previewImage = previewImage;
        this.previewUrl = previewUrl;
        this.photoView = photoView;
        this.callback = callback;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // 原图到之前不显示原图View（它可能还是上一张）
        photoView.setVisibility(View.INVISIBLE);
        previewImage.setVisibility(View.VISIBLE);
        // The preview is loaded by its own ImageLoader request, independent of the full image's.
        ImageLoader.getInstance().displayImage(previewUrl, previewImage);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        previewImage.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only the callback is notified; the preview stays shown and the PhotoView stays
        // invisible.
        callback.showSaveFailure();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
