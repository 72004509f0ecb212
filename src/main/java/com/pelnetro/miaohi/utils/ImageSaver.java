/*
 * Writes an image into the public Pictures directory and then asks the media scanner to index the
 * new file. A URL ending in ".gif" copies the GIF that GifCacheUtils names in the app cache
 * directory; any other URL stores the bitmap as a JPEG at quality 100 named by the current time.
 */
package com.pelnetro.miaohi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.pelnetro.miaohi.utils.gif.GifCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把图片存到相册（公共图片目录）并让媒体库扫描它
 */
public class ImageSaver {

    /**
     * @param bitmap   要存的图；地址是.gif时不用它，存缓存里的GIF文件
     * @param url      图片地址
     * @param listener 扫描完成回调（可能不在主线程）
     */
    public static void save(Context context, Bitmap bitmap, String url, MediaScannerConnection.OnScanCompletedListener listener) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory is created if absent; the result is not checked, and a missing directory
        // makes the file write throw.
        dir.mkdirs();
        File file;
        if (url.endsWith(".gif")) {
            file = new File(dir, GifCacheUtils.getCacheFileName(url));
            // Saved under the same name as the cached file, so saving the same GIF twice writes to
            // the same file.
            GifCacheUtils.copy(new FileInputStream(new File(context.getCacheDir(), GifCacheUtils.getCacheFileName(url))), new FileOutputStream(file));
        } else {
            file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The stream is closed before the check, and a failed compression throws after leaving
            // the file in place.
            if (!written) {
                throw new IOException("compress failed: " + file);
            }
        }
        // Runs only when writing succeeded; the listener receives the scanned path and its URI.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, listener);
    }
}
