/*
 * A bottom dialog that shares a web link through the social share library. setup must run before
 * the dialog is shown, since it sets the layout and wires the five platform buttons and the cancel
 * button. setShareItem must supply the link, title, note and thumbnail before any platform is
 * tapped. Every tap, cancel included, dismisses the dialog.
 */
package com.pelnetro.miaohi.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.umeng.ShareItem;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 底部分享框：点一个平台，以网页链接（标题、描述、分享图）分享出去
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private ShareItem shareItem;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 设置内容和位置（屏幕底部、占满宽度）
     */
    public void setup() {
        // requestWindowFeature only takes effect before content is set, so it has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] ids = {R.id.tv_share_weixin, R.id.tv_share_circle, R.id.tv_share_qq, R.id.tv_share_qzone,
                R.id.tv_share_sina, R.id.tv_share_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setShareItem(ShareItem shareItem) {
        this.shareItem = shareItem;
    }

    @Override
    public void onClick(View v) {
        // Cancel and any other view fall into the default branch and only close the dialog.
        switch (v.getId()) {
            case R.id.tv_share_weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_share_sina:
                share(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
        dismiss();
    }

    private void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(shareItem.getLink());
        web.setTitle(shareItem.getTitle());
        web.setDescription(shareItem.getNote());
        // The thumbnail is built with the item's own Activity, while the share action uses the
        // Activity the dialog was created with.
        web.setThumb(new UMImage(shareItem.getActivity(), shareItem.getImage()));
        new ShareAction(activity).setPlatform(platform).withText(shareItem.getNote()).withMedia(web).share();
    }
}
