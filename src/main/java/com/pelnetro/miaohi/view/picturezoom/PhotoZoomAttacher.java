/*
 * Adds zoom and pan to an ImageView by switching it to matrix scaling and consuming all of its
 * touches. baseMatrix fits the drawable centred in the view, and suppMatrix holds the user's zoom
 * and pan. drawMatrix is their product and is what the view draws with. Each gesture edits
 * suppMatrix, then checkBounds adds a correcting shift and apply pushes the product to the view.
 * update rebuilds the fit and clears the user's changes, so it must run whenever the drawable or
 * view size changes.
 */
package com.pelnetro.miaohi.view.picturezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给ImageView加上缩放：图片先居中适应View，双指缩放（1到3倍）、双击在1倍和2倍间切换，放大后拖动；
 * 单击图片内回调 onPhotoTap（位置为图片宽高的比例），单击图片外回调 onOutsideTap
 */
public class PhotoZoomAttacher implements View.OnTouchListener {
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    /**
     * 适应View的变换、用户的缩放拖动、两者合起来
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Taking the touch listener replaces any listener set on the view before.
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        // The position is a fraction of the displayed image, e.g. a tap at x=300
                        // on an image drawn from 100 to 500 reports 0.5.
                        onPhotoTapListener.onPhotoTap(PhotoZoomAttacher.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    } else {
                        onPhotoTapListener.onOutsideTap();
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x, a double tap zooms to exactly 2x around the finger, e.g. at scale 1.5
                // the factor is 2/1.5 ≈ 1.33. At 2x or more it clears the user transform back to
                // the fitted view.
                if (getScale() < MID_SCALE) {
                    zoom(MID_SCALE / getScale(), e.getX(), e.getY());
                } else {
                    suppMatrix.reset();
                    apply();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are previous minus current position, so they are negated to
                // move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkBounds();
                apply();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the step so the resulting scale stays within 1 to 3, e.g. at scale 2.5 a
                // pinch factor of 1.5 becomes 3/2.5 = 1.2.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                zoom(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    /**
     * 图片或View大小变了：重新居中适应，缩放归1
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Without a drawable of positive size, or with no content width yet, baseMatrix stays
        // identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && viewWidth > 0) {
            // CENTER scales uniformly so the whole image fits, e.g. a 2000x1000 image in a
            // 1000x1000 view becomes 1000x500, placed 250 down.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Only the x scale is read; it equals the y scale, since every scale applied here is
        // uniform.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
        apply();
    }

    /**
     * 图片当前显示的区域，没有图时为null
     */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 比View小的方向居中，比View大的方向不留空边
     */
    private void checkBounds() {
        // The product is rebuilt first because suppMatrix has just changed and drawMatrix still
        // holds the previous transform.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float dx = offset(rect.left, rect.right, imageView.getWidth());
        float dy = offset(rect.top, rect.bottom, imageView.getHeight());
        suppMatrix.postTranslate(dx, dy);
    }

    private static float offset(float start, float end, int size) {
        // Examples with size 1000. An image from 100 to 700 fits, so it moves by 200-100=100 to
        // centre. One from 50 to 1250 is larger and leaves a gap on the left, so it moves by -50.
        // One from -400 to 800 leaves a gap on the right, so it moves by 200.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * 单击监听
     */
    public interface OnPhotoTapListener {
        /**
         * @param x 点在图片上的横向位置，占图片宽度的比例
         * @param y 点在图片上的纵向位置，占图片高度的比例
         */
        void onPhotoTap(View view, float x, float y);

        void onOutsideTap();
    }
}
