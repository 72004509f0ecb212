// Stand-in for the BZMedia native FFmpeg/GL renderer (the JNI calls of FFmpegUtil). The native
// library can't be had: this keeps the state the calls set (filter list, viewport, rotation, flip,
// intensity) and does the plain GLES20 work it can (textures, viewport, clear); the filter shaders
// themselves are native and draw nothing here.
package com.selbetix.bzmedia;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.selbetix.bzmedia.bean.FilterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FFmpegUtil {
    public enum FilterType {
        NORMAL, ADD_IMAGE
    }

    public interface OnLoadImageListener {
        Bitmap loadImage();
    }

    /** 当前滤镜链 */
    public static volatile List<FilterInfo> filters = new ArrayList<>();
    /** 绘制区域 {x, y, width, height}，释放后为 null */
    public static volatile int[] viewport;
    public static volatile int srcRotate;
    public static volatile boolean flipHorizontal;
    public static volatile boolean flipVertical;
    /** 滤镜类型 -> 强度 */
    public static final Map<Integer, Integer> intensities = new HashMap<>();

    private static OnLoadImageListener onLoadImageListener;
    /** SurfaceTexture 使用的外部纹理 */
    private static int texture;
    /** ADD_IMAGE 滤镜的图片纹理 */
    private static int imageTexture;
    /** 没有 GL 环境时的纹理编号 */
    private static int textureCount;

    public static synchronized void setOnLoadImageListener(OnLoadImageListener listener) {
        onLoadImageListener = listener;
    }

    /** 新建外部纹理，滤镜链只有 filterInfo（null 时没有滤镜），返回纹理 id */
    public static synchronized int frameFilterInit(FilterInfo filterInfo) {
        texture = genTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        List<FilterInfo> list = new ArrayList<>();
        if (filterInfo != null) {
            list.add(filterInfo);
        }
        return frameFilterInit(list);
    }

    /** 重建滤镜链，沿用已有的外部纹理；ADD_IMAGE 的图片通过 loadImage 取得 */
    public static synchronized int frameFilterInit(List<FilterInfo> filterInfos) {
        filters = new ArrayList<>(filterInfos);
        deleteTexture(imageTexture);
        imageTexture = 0;
        for (FilterInfo filter : filters) {
            Bitmap image = filter.getFilterType() == FilterType.ADD_IMAGE && onLoadImageListener != null
                    ? onLoadImageListener.loadImage() : null;
            if (image != null) {
                imageTexture = genTexture(GLES20.GL_TEXTURE_2D);
                if (hasContext()) {
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
                }
            }
        }
        if (texture == 0) {
            texture = genTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        }
        return texture;
    }

    public static synchronized void frameFilterOnDrawFrame() {
        if (!hasContext()) {
            return;
        }
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (viewport != null) {
            GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        }
    }

    public static synchronized void releaseFrameFilter() {
        deleteTexture(texture);
        deleteTexture(imageTexture);
        texture = 0;
        imageTexture = 0;
        filters = new ArrayList<>();
        viewport = null;
    }

    public static void frameFilterRelease() {
        releaseFrameFilter();
    }

    public static synchronized void frameFilterSetIntensity(int type, int intensity) {
        intensities.put(type, intensity);
    }

    public static void frameChangeRenderViewport(int x, int y, int width, int height) {
        viewport = new int[]{x, y, width, height};
    }

    public static void setSrcFrameSrcRotate(int rotate) {
        srcRotate = rotate;
    }

    public static void setFlip(boolean horizontal, boolean vertical) {
        flipHorizontal = horizontal;
        flipVertical = vertical;
    }

    private static boolean hasContext() {
        EGLContext context = EGL14.eglGetCurrentContext();
        return context != null && !context.equals(EGL14.EGL_NO_CONTEXT);
    }

    private static int genTexture(int target) {
        if (!hasContext()) {
            return ++textureCount;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        return ids[0];
    }

    private static void deleteTexture(int id) {
        if (id != 0 && hasContext()) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
        }
    }
}
