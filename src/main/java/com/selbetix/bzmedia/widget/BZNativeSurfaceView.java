/*
 * Displays frames written into a SurfaceTexture through a native filter chain in FFmpegUtil, which
 * supplies the texture the SurfaceTexture wraps and does the drawing. The view is its own
 * renderer: each new frame asks for a render, and onDrawFrame latches the frame before the native
 * draw. Filter, rotation, flip and intensity changes are queued onto the GL thread. calcViewport
 * turns the source and view sizes into a centred rectangle, stores it in mDrawViewport and pushes
 * it to the native side. takeShot arms a flag so the next draw reads the pixels back, and a set
 * bitmap adds an ADD_IMAGE filter that the native side fetches through loadImage.
 */
package com.selbetix.bzmedia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.selbetix.bzmedia.FFmpegUtil;
import com.selbetix.bzmedia.bean.FilterInfo;
import com.selbetix.bzmedia.utils.LogUtil;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BZNativeSurfaceView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer, FFmpegUtil.OnLoadImageListener {
    private static final String TAG = "bookzhan_NativeSurfaceView";

    /**
     * Wraps the native filter's input texture and is handed to callers through SurfaceCallback or
     * OnTexturePrepareListener; onSurfaceCreated and switchCamera each replace it.
     */
    private SurfaceTexture mSurface;
    private SurfaceCallback surfaceCallback;
    private int viewWidth;
    private int viewHeight;
    /**
     * Until setVideoSize is called, the viewport assumes a square source; the values are stored
     * already swapped for 90 and 270 degree rotations.
     */
    private int videoWidth = 1080;
    private int videoHeight = 1080;
    /**
     * Read by setVideoSize, so setSrcRotation must come before it for the swap to apply.
     */
    private int rotation;
    private TakePictureCallback takePictureCallback;
    /**
     * Set by takeShot and cleared by onDrawFrame after one readback.
     */
    private boolean isNeedTakeShot;
    /**
     * When non-null, every chain built here gets an ADD_IMAGE filter, and loadImage returns this
     * bitmap to the native side.
     */
    private Bitmap bitmap;
    private boolean needFlipHorizontal;
    private boolean needFlipVertical;
    /**
     * When true, calcViewport uses mMaskAspectRatio in place of the video size.
     */
    protected boolean mIsUsingMask = false;
    protected boolean mFitFullView = false;
    protected boolean mIsTransformMatrixSet = false;
    protected float mMaskAspectRatio = 1.0f;
    protected Viewport mDrawViewport = new Viewport();
    private OnViewportCalcCompleteListener onViewportCalcCompleteListener;

    public BZNativeSurfaceView(Context context) {
        this(context, null);
    }

    public BZNativeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Render mode is when-dirty, so frames are drawn only on requestRender, which
     * onFrameAvailable, the filter switches and takeShot call.
     */
    private void init() {
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    @Deprecated
    public SurfaceHolder getHolder() {
        return super.getHolder();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        int texture;
        if(bitmap != null){
            FFmpegUtil.setOnLoadImageListener(this);

            FilterInfo bitmapFilter = new FilterInfo();
            bitmapFilter.setFilterType(FFmpegUtil.FilterType.ADD_IMAGE);
            texture = FFmpegUtil.frameFilterInit(bitmapFilter);
        } else {
            FFmpegUtil.setOnLoadImageListener(null);
            texture = FFmpegUtil.frameFilterInit((FilterInfo) null);
        }

        mSurface = new SurfaceTexture(texture);
        mSurface.setOnFrameAvailableListener(this);
        if(surfaceCallback != null){
            surfaceCallback.surfaceCreated(mSurface);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        if(surfaceCallback != null){
            surfaceCallback.onSurfaceChanged(width, height);
        }
        viewWidth = width;
        viewHeight = height;
        calcViewport();
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        try {
            if (mSurface != null) {
                mSurface.updateTexImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FFmpegUtil.frameFilterOnDrawFrame();

       if(isNeedTakeShot){
            LogUtil.d(TAG, String.format(Locale.CHINESE, "w: %d, h: %d", mDrawViewport.width, mDrawViewport.height));
            // The centred viewport clipped to the view: in fill mode only the part shown is read.
            int x = Math.max(mDrawViewport.x, 0), y = Math.max(mDrawViewport.y, 0);
            // Example: in fill mode, a 1080x1080 source in a 1080x1920 view gives a viewport
            // x=-420, width=1920, which clips to x=0, width=1080.
            int width = Math.min(mDrawViewport.width, viewWidth), height = Math.min(mDrawViewport.height, viewHeight);
            // Four RGBA bytes per pixel fill one int each, so width*height ints hold the whole
            // rectangle.
            IntBuffer intBuffer = IntBuffer.allocate(width * height);
            // Reads back the frame just drawn, so this must stay after frameFilterOnDrawFrame and
            // on the GL thread.
            GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
            // GL's RGBA byte order matches ARGB_8888's in-memory layout, so the bytes are copied
            // with no channel swap.
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.copyPixelsFromBuffer(intBuffer);

            // GL rows start at the bottom, so flip vertically
            Matrix matrix = new Matrix();
            matrix.postScale(1, -1);
            Bitmap dstBmp = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);

            // Called on the GL thread, not the UI thread.
            takePictureCallback.takePictureOK(dstBmp);
            isNeedTakeShot = false;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May arrive on any thread; requestRender only schedules onDrawFrame on the GL thread.
        requestRender();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(bitmap != null){
            FFmpegUtil.setOnLoadImageListener(null);
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "releaseFrameFilter");
                FFmpegUtil.releaseFrameFilter();
            }
        });
    }

    @Override
    public Bitmap loadImage() {
        return bitmap;
    }

    public interface SurfaceCallback{
        void surfaceCreated(SurfaceTexture surfaceTexture);
        void onSurfaceChanged(int width, int height);
    }

    /**
     * Holds one callback, so a later call replaces the earlier one; to receive surfaceCreated, it
     * must be set before the surface exists.
     */
    public void addSurfaceCallback(SurfaceCallback surfaceCallback){
        this.surfaceCallback = surfaceCallback;
    }

    /**
     * Chain order: ADD_IMAGE first if a bitmap is set, then the given filter unless it is null or
     * NORMAL. A lone NORMAL is used only when the chain would be empty. For example, a bitmap with
     * NORMAL gives [ADD_IMAGE], and no bitmap with null gives [NORMAL].
     */
    public void switchFilter(final FilterInfo filterInfo ){
        queueEvent(new Runnable() {
            @Override
            public void run() {
                List<FilterInfo> filters = new ArrayList<>();
                if(bitmap != null){
                    FilterInfo bitmapFilter = new FilterInfo();
                    bitmapFilter.setFilterType(FFmpegUtil.FilterType.ADD_IMAGE);
                    filters.add(bitmapFilter);
                }

                if(filterInfo != null && filterInfo.getFilterType() != FFmpegUtil.FilterType.NORMAL){
                    filters.add(filterInfo);
                } else {
                    if (filters.isEmpty()) {
                        FilterInfo normal = new FilterInfo();
                        normal.setFilterType(FFmpegUtil.FilterType.NORMAL);
                        filters.add(normal);
                    }
                }
                FFmpegUtil.frameFilterInit(filters);
                // The chain was rebuilt, so the viewport is pushed again; the event that
                // calcViewport queues runs after this runnable.
                calcViewport();
                requestRender();
            }
        });
    }

    /**
     * Unlike the single-filter version, the image goes last, and NORMAL entries in the caller's
     * list are kept. A null or empty list with no bitmap gives [NORMAL].
     */
    public void switchFilter(final List<FilterInfo> filterInfoList ){
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // A copy of the caller's list: the image filter is appended to it, at the end, so it
                // comes after the caller's effects.
                List<FilterInfo> filters = filterInfoList == null? new ArrayList<FilterInfo>(): new ArrayList<>(filterInfoList);

                if(bitmap != null){
                    FilterInfo bitmapFilter = new FilterInfo();
                    bitmapFilter.setFilterType(FFmpegUtil.FilterType.ADD_IMAGE);
                    filters.add(bitmapFilter);
                }

                if (filters.isEmpty()) {
                    FilterInfo normal = new FilterInfo();
                    normal.setFilterType(FFmpegUtil.FilterType.NORMAL);
                    filters.add(normal);
                }
                FFmpegUtil.frameFilterInit(filters);
                calcViewport();
                requestRender();
            }
        });
    }

    /**
     * Passed to the native side on the GL thread unchanged.
     */
    public void setFilterSetIntensity(final int type, final int intensity){
        queueEvent(new Runnable() {
            @Override
            public void run() {
                FFmpegUtil.frameFilterSetIntensity(type, intensity);
            }
        });
    }

    /**
     * Example: with rotation 90, a 1920x1080 source is stored as 1080x1920, so its aspect ratio is
     * 0.5625.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        if(rotation == 90 || rotation == 270){
            this.videoWidth = videoHeight;
            this.videoHeight = videoWidth;
        } else {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }
        calcViewport();
    }

    public void setImageSize(int imageWidth, int imageHeight) {
        setVideoSize(imageWidth, imageHeight);
    }

    /**
     * True fills the view and overflows one side; false fits inside it.
     */
    public void setFitFullView(boolean fitFullView){
        this.mFitFullView = fitFullView;
        calcViewport();
    }

    public interface OnTexturePrepareListener{
        void onTexturePrepareOK(SurfaceTexture surfaceTexture);
    }

    /**
     * Already on the GL thread, so the last viewport is applied directly, not queued. The listener
     * must be non-null and is called on the GL thread.
     */
    public void switchCamera(final OnTexturePrepareListener onTexturePrepareListener, final FilterInfo filterInfo){
        queueEvent(new Runnable() {
            @Override
            public void run() {
                FFmpegUtil.frameFilterRelease();
                int texture = FFmpegUtil.frameFilterInit(filterInfo);

                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = new SurfaceTexture(texture);
                mSurface.setOnFrameAvailableListener(BZNativeSurfaceView.this);
                FFmpegUtil.frameChangeRenderViewport(mDrawViewport.x, mDrawViewport.y, mDrawViewport.width, mDrawViewport.height);
                onTexturePrepareListener.onTexturePrepareOK(mSurface);
            }
        });
    }

    /**
     * The field is set at once on the caller's thread so that a following setVideoSize swaps. The
     * stored video size is not swapped again here.
     */
    public void setSrcRotation(final int rotation) {
        this.rotation = rotation;

        queueEvent(new Runnable() {
            @Override
            public void run() {
                FFmpegUtil.setSrcFrameSrcRotate(rotation);
                calcViewport();
            }
        });
    }

    /**
     * Synchronized because it is called from both the UI thread and the GL thread. Example: a
     * 1920x1080 source in a 1080x1920 view gives a relative ratio of about 3.16. Fit gives
     * 1080x607 at y=656, and fill gives 3413x1920 at x=-1166. Before onSurfaceChanged both view
     * sizes are 0, so the float division gives NaN without throwing, and the viewport comes out
     * 0x0.
     */
    protected synchronized void calcViewport() {
        float displayAspectRatio =  mIsUsingMask ? mMaskAspectRatio : ((float) videoWidth / videoHeight);
        float viewAspectRatio = (float) viewWidth / viewHeight;
        float relativeAspectRatio = displayAspectRatio / viewAspectRatio;
        float width, height;
        if (mFitFullView) {
            // fill the whole view, overflowing on one side
            if (relativeAspectRatio > 1.0f) {
                width = displayAspectRatio * viewHeight;
                height = viewHeight;
            }  else  {
                width = viewWidth;
                height = viewWidth / displayAspectRatio;
            }
        } else {
            // fit inside the view, keeping the aspect ratio
            if (relativeAspectRatio > 1.0f) {
                width = viewWidth;
                height = viewWidth / displayAspectRatio;
            }  else  {
                height = viewHeight;
                width = displayAspectRatio * viewHeight;
            }
        }
        mDrawViewport.width = (int) width;
        mDrawViewport.height = (int) height;
        mDrawViewport.x = (viewWidth - mDrawViewport.width) / 2;
        mDrawViewport.y = (viewHeight - mDrawViewport.height) / 2;
        // The native call runs on the GL thread, while this method may be called from the UI
        // thread, as from setVideoSize or setFitFullView, so the runnable gets a copy of the
        // values computed here.
        final Viewport viewport = new Viewport(mDrawViewport.x, mDrawViewport.y, mDrawViewport.width, mDrawViewport.height);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                FFmpegUtil.frameChangeRenderViewport(viewport.x, viewport.y, viewport.width, viewport.height);
            }
        });
        // Gets the live mDrawViewport, not the copy, on whichever thread ran this method.
        if(onViewportCalcCompleteListener != null){
            onViewportCalcCompleteListener.onViewportCalcCompleteListener(mDrawViewport);
        }
        LogUtil.d(TAG, String.format(Locale.CHINESE,
                "View port: x=%d, y=%d, width=%d, height=%d", mDrawViewport.x, mDrawViewport.y, mDrawViewport.width, mDrawViewport.height));
    }

    public interface TakePictureCallback{
        void takePictureOK(Bitmap bitmap);
    }

    /**
     * A null callback is ignored. A second call before the next draw replaces the callback, and
     * only the latest one gets the bitmap.
     */
    public void takeShot(TakePictureCallback takePictureCallback){
        if(takePictureCallback != null){
            this.takePictureCallback = takePictureCallback;
            isNeedTakeShot = true;
            requestRender();
        }
    }

    /**
     * Rebuilding with a null filter drops any earlier effect, leaving [ADD_IMAGE], or [NORMAL]
     * when the bitmap is null.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        FFmpegUtil.setOnLoadImageListener(this);
        switchFilter((FilterInfo) null);
    }

    /**
     * The flags are stored at once; the native flip is applied later on the GL thread.
     */
    public void setFlip(boolean needFlipHorizontal, boolean needFlipVertical) {
        this.needFlipHorizontal = needFlipHorizontal;
        this.needFlipVertical = needFlipVertical;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                FFmpegUtil.setFlip(needFlipHorizontal, needFlipVertical);
            }
        });
    }

    /**
     * A rectangle in view pixels; x and y go negative in fill mode when the source overflows the
     * view.
     */
    public static class Viewport {
        public int x;
        public int y;
        public int width;
        public int height;

        public Viewport() {
        }

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    public void setOnViewportCalcCompleteListener(OnViewportCalcCompleteListener onViewportCalcCompleteListener) {
        this.onViewportCalcCompleteListener = onViewportCalcCompleteListener;
    }

    public interface OnViewportCalcCompleteListener {
        void onViewportCalcCompleteListener(Viewport viewport);
    }
}
