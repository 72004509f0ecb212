/*
 * Base for views that lay out share content for a given platform and turn it into one image file.
 * Subclasses fill their layout in showShareInfo and call createShareImage. That method gives both
 * parts a size before ShareImgCreator draws them. Results reach the host through the
 * ShareListener, either as a resource id or as a file path.
 */
package com.pelnetro.miaohi.utils.shareImg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnetro.miaohi.bean.ShareVideoAndImgInfo;
import com.pelnetro.miaohi.utils.ScreenUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享图视图的基类：子类按平台填充布局，用 createShareImage 生成分享图，结果交给 shareListener
 */
public abstract class BaseShareImgView extends FrameLayout {

    /**
     * Set by the host and null until setShareListener is called; subclasses call it to hand over
     * what should be shared.
     */
    protected ShareListener shareListener;

    public BaseShareImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseShareImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseShareImgView(Context context) {
        super(context);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 按分享平台展示分享内容
     */
    public abstract void showShareInfo(ShareVideoAndImgInfo shareInfo, SHARE_MEDIA shareMedia);

    /**
     * 把 top 和 bottom 上下拼成一张图存成文件，路径交给 listener；没布局过的视图按屏幕宽度先测量布局
     */
    protected void createShareImage(View top, View bottom, ShareImgCreator.OnCreatedListener listener) {
        layoutIfNeeded(top);
        layoutIfNeeded(bottom);
        ShareImgCreator.create(getContext(), top, bottom, listener);
    }

    private void layoutIfNeeded(View view) {
        // A view that was never laid out has width 0 and would draw nothing, so it is measured at
        // exactly the screen width with unlimited height and placed at its measured size; a view
        // with a nonzero width keeps its layout.
        if (view.getWidth() == 0) {
            view.measure(MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(getContext()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    public interface ShareListener {
        /**
         * 直接分享一张资源图片
         */
        void shareImageRes(int resId);

        /**
         * 分享生成的图片文件
         */
        void shareImagePath(String path);
    }
}
