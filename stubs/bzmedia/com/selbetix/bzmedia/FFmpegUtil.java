// Stand-in for the BZMedia native FFmpeg/GL renderer (the JNI calls of FFmpegUtil), which is not
// rebuilt: it keeps the state the calls set (filter list, viewport, rotation, flip, intensity,
// texture ids, which come from a counter) and draws nothing.
package com.selbetix.bzmedia;

import android.graphics.Bitmap;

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
    /** 纹理编号 */
    private static int textureCount;

    public static synchronized void setOnLoadImageListener(OnLoadImageListener listener) {
        onLoadImageListener = listener;
    }

    /** 新建外部纹理，滤镜链只有 filterInfo（null 时没有滤镜），返回纹理 id */
    public static synchronized int frameFilterInit(FilterInfo filterInfo) {
        texture = ++textureCount;
        List<FilterInfo> list = new ArrayList<>();
        if (filterInfo != null) {
            list.add(filterInfo);
        }
        return frameFilterInit(list);
    }

    /** 重建滤镜链，沿用已有的外部纹理；ADD_IMAGE 的图片通过 loadImage 取得 */
    public static synchronized int frameFilterInit(List<FilterInfo> filterInfos) {
        filters = new ArrayList<>(filterInfos);
        for (FilterInfo filter : filters) {
            if (filter.getFilterType() == FilterType.ADD_IMAGE && onLoadImageListener != null) {
                onLoadImageListener.loadImage();
            }
        }
        if (texture == 0) {
            texture = ++textureCount;
        }
        return texture;
    }

    public static void frameFilterOnDrawFrame() {
    }

    public static synchronized void releaseFrameFilter() {
        texture = 0;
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
}
