/*
 * Draws a QR code into a Bitmap with ZXing using UTF-8 text.
 */
package com.pelnetro.miaohi.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码
 */
public class QRCodeUtils {
    /**
     * 生成 size x size 的二维码图片，编码失败返回 null
     */
    public static Bitmap createQRCode(String content, int size, int foreground, int background) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            // A WriterException is logged and turned into a null result.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            LogUtils.e("QRCodeUtils", e);
            return null;
        }
        // The pixel array uses the matrix's own dimensions, which can exceed the requested size
        // for dense content.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) is at y * width + x, so (3, 2) in a 200-wide
                // matrix is index 403.
                pixels[y * width + x] = matrix.get(x, y) ? foreground : background;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
