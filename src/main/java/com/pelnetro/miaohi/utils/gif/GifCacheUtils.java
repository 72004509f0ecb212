/*
 * Downloads a GIF once into the app cache directory, under a name derived from its URL, and then
 * shows it in a PhotoView. displayGif clears the view and then takes one of two paths. If the file
 * is cached, it shows it at once. Otherwise it starts a background thread that downloads the file
 * and then posts show back to the view's thread. download writes to a temp file and renames it, so
 * a cache file exists only after a complete transfer. show therefore treats a missing file as a
 * failed load and only hides the loading view.
 */
package com.pelnetro.miaohi.utils.gif;

import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.pelnetro.miaohi.utils.LogUtils;
import com.pelnetro.miaohi.view.picturezoom.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GIF图：下载到缓存目录（文件名由地址得出），再显示出来
 */
public class GifCacheUtils {

    /**
     * 地址对应的缓存文件名（在 Context.getCacheDir() 下）
     */
    public static String getCacheFileName(String url) {
        // URLs with equal String hashes share one cache file; the hash is printed as unsigned hex,
        // e.g. a hash of -1 gives gif_ffffffff.gif.
        return "gif_" + Integer.toHexString(url.hashCode()) + ".gif";
    }

    /**
     * 显示GIF：已缓存直接显示，否则先下载到缓存
     *
     * @param loadingView 下载时显示的View，可为null
     * @param previewView 显示出GIF后隐藏的预览View，可为null
     */
    public static void displayGif(final String url, final PhotoView photoView, final View loadingView, final View previewView) {
        final File file = new File(photoView.getContext().getCacheDir(), getCacheFileName(url));
        // Clearing first keeps the previous image from staying on screen while this one loads.
        photoView.setImageDrawable(null);
        if (file.exists()) {
            show(file, photoView, loadingView, previewView);
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed download is only logged; the post below still runs, and show finds
                    // no file and just hides the loading view.
                    download(url, file);
                } catch (IOException e) {
                    LogUtils.e("GifCacheUtils", e);
                }
                // Views may only be changed on the UI thread, so the result is posted to the view
                // instead of being shown from this worker thread.
                photoView.post(new Runnable() {
                    @Override
                    public void run() {
                        show(file, photoView, loadingView, previewView);
                    }
                });
            }
        }).start();
    }

    /**
     * 先写到临时文件，完整下载后才改成缓存文件名
     */
    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The temp name is the cache name plus .tmp, so a partial file is never seen by
        // file.exists() in displayGif or show.
        File temp = new File(file.getPath() + ".tmp");
        try {
            // Any status other than 200 aborts before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            copy(connection.getInputStream(), new FileOutputStream(temp));
            if (!temp.renameTo(file)) {
                throw new IOException("rename failed: " + file);
            }
        } finally {
            connection.disconnect();
            // After a successful rename the temp path no longer exists, so this delete only
            // removes what a failed copy or rename left behind.
            temp.delete();
        }
    }

    /**
     * 把输入流全部写到输出流，然后关闭两者
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Reads 8 KB chunks until read returns -1 at end of stream, writing only the n bytes
        // actually read each time.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
    }

    /**
     * Android 9起动画播放，之前显示第一帧
     */
    private static void show(File file, PhotoView photoView, View loadingView, View previewView) {
        // The loading view is hidden before the existence check, so a failed download still ends
        // the loading state.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (!file.exists()) {
            return;
        }
        // The photo view is shown and the preview hidden only once there is a file to display.
        photoView.setVisibility(View.VISIBLE);
        if (previewView != null) {
            previewView.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // For an animated GIF, ImageDecoder returns an AnimatedImageDrawable, which does
                // not play until start is called; a still image comes back as a plain drawable.
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
                photoView.setImageDrawable(drawable);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
            } catch (IOException e) {
                LogUtils.e("GifCacheUtils", e);
            }
        } else {
            // BitmapFactory decodes only the first frame, so below Android 9 the GIF stays still.
            photoView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }
}
