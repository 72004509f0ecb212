/*
 * An ImageView that hands zoom, pan and tap handling to a PhotoZoomAttacher created in its
 * constructor. It resets that attacher whenever the image or the view size changes.
 */
package com.pelnetro.miaohi.view.picturezoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指或双击缩放，放大后可拖动，单击回调 OnPhotoTapListener
 */
public class PhotoView extends ImageView {
    private PhotoZoomAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoZoomAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoZoomAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    /**
     * 换图后回到不缩放（父类构造时attacher还没有）
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so the base transform is recomputed and the zoom goes back
        // to 1.
        attacher.update();
    }
}
