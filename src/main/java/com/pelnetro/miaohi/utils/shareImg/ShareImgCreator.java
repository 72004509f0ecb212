/*
 * Draws two laid-out views one above the other onto a white bitmap, saves it as a JPEG in the
 * cache directory, and then reports the file path.
 */
package com.pelnetro.miaohi.utils.shareImg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.pelnetro.miaohi.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把已布局的上下两部分视图上下拼成一张分享图，存到缓存目录
 */
public class ShareImgCreator {

    public interface OnCreatedListener {
        /**
         * @param path 分享图文件的路径
         */
        void onCreated(String path);
    }

    /**
     * 保存失败时只记录日志，不回调
     */
    public static void create(Context context, View top, View bottom, OnCreatedListener listener) {
        // Width is the wider view and height the sum, e.g. views of 1080x400 and 1000x600 give a
        // 1080x1000 bitmap, with white to the right of the narrower one.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG 没有透明，透明处画成白色
        canvas.drawColor(Color.WHITE);
        top.draw(canvas);
        // Shifting down by the top view's height makes the bottom view draw directly below it.
        canvas.translate(0, top.getHeight());
        bottom.draw(canvas);
        // The name is fixed, so each call overwrites the previous share image.
        File file = new File(context.getCacheDir(), "share_image.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.e("ShareImgCreator", e);
            return;
        } finally {
            bitmap.recycle();
        }
        listener.onCreated(file.getAbsolutePath());
    }
}
