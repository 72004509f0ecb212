/*
 * Builds a share card for a video or image post and reports the result to shareListener. For QZONE
 * it only passes the launcher icon resource. For SINA it inflates the card but shares text, the QR
 * code string and the image URL straight through UmengShare. For any other platform it fills in
 * the name, note, tip and a QR code, sizes the main image, then loads the header and main image
 * asynchronously. The flags shareImageLoaded and headerLoaded are reset on each call, so whichever
 * load callback runs second calls shareWhenReady, which renders topLayout and bottomLayout into an
 * image and hands its path to shareListener.
 */
package com.pelnetro.miaohi.utils.shareImg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.bean.ShareVideoAndImgInfo;
import com.pelnetro.miaohi.umeng.UmengShare;
import com.pelnetro.miaohi.utils.DensityUtils;
import com.pelnetro.miaohi.utils.QRCodeUtils;
import com.pelnetro.miaohi.utils.ScreenUtils;
import com.pelnetro.miaohi.view.MyCircleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareVideoAndImgView3 extends BaseShareImgView {

	private ImageView shareImage;  //分享的主界面图片
	private MyCircleView headerView; //头像
	private LinearLayout topLayout;
	private TextView nameText; //名字
	private ImageView qrCodeImage;
	private TextView skipTipText; //二维码底部提示
	private TextView describeText; //描述
	private LinearLayout bottomLayout;
	private ImageView playButton; //播放按钮
	private ImageView vipIcon;  //vip标志

	public ShareVideoAndImgView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShareVideoAndImgView3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareVideoAndImgView3(Context context) {
		super(context);
	}

	/**
	 * Compared with shareInfo.getType(). Only 1 shows the play button, but the tip and Sina texts
	 * use the image wording only for 2, so any other value gets the video wording with no play
	 * button.
	 */
	private final int shareTypeVideo = 1;
	private final int shareTypeImage = 2;
	/**
	 * A failed load also sets its flag, so the card is still shared when an image cannot be
	 * fetched.
	 */
	private boolean shareImageLoaded;
	private boolean headerLoaded;

	@Override
	public void showShareInfo(final ShareVideoAndImgInfo shareInfo, final SHARE_MEDIA shareMedia) {
		shareImageLoaded = false;
		headerLoaded = false;

		// No layout is inflated here, and nothing is reported when no listener is set.
		if (shareMedia == SHARE_MEDIA.QZONE) {
			if (shareListener != null) {
				shareListener.shareImageRes(R.mipmap.ic_launcher);
			}
		} else {
			// A null shareInfo produces no view and no callback at all.
			if (shareInfo != null) {
				// A fresh layout is inflated on each call, and bindViews points every view field
				// at this new tree.
				View view = View.inflate(getContext(), R.layout.share_videoandimg_img3, null);
				bindViews(view);

				// The vip icon shows only for userType above 10, so 11 shows it and 10 hides it.
				vipIcon.setVisibility(shareInfo.getUserType() > 10 ? VISIBLE : GONE);
				// Drops the previous card so this view only ever holds the latest one.
				if (getChildCount() > 0) {
					removeAllViews();
				}
				addView(view);

				// The Sina path returns without filling the card or loading images, so
				// shareWhenReady is never reached from it.
				if (shareMedia == SHARE_MEDIA.SINA) {
					String content;
					if (shareInfo.getType() == shareTypeImage) {
						content = "#秒嗨##敢想敢放肆#" + shareInfo.getNote() + "查看图片,请戳";
					} else {
						content = "#秒嗨##敢想敢放肆#" + shareInfo.getNote() + "观看视频,请戳";
					}
					UmengShare.shareToSina((BaseActivity) getContext(), content, shareInfo.getQaCode_str(), shareInfo.getImgUrl(), null);
				} else {
					if (shareInfo.getType() == shareTypeImage) {//图片
						skipTipText.setText("长按识别二维码\n查看详细内容");
					} else {//视频
						skipTipText.setText("长按识别二维码\n播放视频");
					}
					describeText.setText(shareInfo.getNote());
					// The QR side is a third of the screen width, so a 1080 px screen gives 360
					// px. It is drawn black on a light gray that matches rgb(249, 249, 249).
					Bitmap qrBitmap = QRCodeUtils.createQRCode(shareInfo.getQaCode_str(),
							ScreenUtils.getScreenWidth(getContext()) 
									/ 3, Color.BLACK, Color.rgb(249, 249, 249));
					qrCodeImage.setImageBitmap(qrBitmap);
					nameText.setText(shareInfo.getName());

					// Must follow bindViews, because it reads the layout params of the newly bound
					// shareImage.
					setSize(shareInfo);

					if (shareInfo.getType() == shareTypeVideo) {//视频
						playButton.setVisibility(View.VISIBLE);
					} else {
						playButton.setVisibility(View.GONE);
					}

					// Appends a 320x320 size suffix. When the URL already has a "?", the suffix
					// joins with "/", otherwise it starts the query, so "a.jpg" becomes
					// "a.jpg?imageView2/0/w/320/h/320".
					String imgUrl = shareInfo.getImgUrl(); //大图
					if (imgUrl.contains("?")) {
						imgUrl += "/imageView2/0/w/320/h/320";
					} else {
						imgUrl += "?imageView2/0/w/320/h/320";
					}

					// The header URL gets the same suffix rule with a 50x50 size.
					String headerUrl = shareInfo.getHeaderUrl();

					if (headerUrl.contains("?")) {
						headerUrl += "/imageView2/0/w/50/h/50";
					} else {
						headerUrl += "?imageView2/0/w/50/h/50";
					}

					//加载头像
					ImageLoader.getInstance().displayImage(headerUrl, headerView, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							// Whichever of the two loads ends last sees the other flag set and
							// triggers the share, so the order of completion does not matter.
							headerLoaded = true;
							if (shareImageLoaded) {
								shareWhenReady();
							}
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							headerLoaded = true;
							if (shareImageLoaded) {
								shareWhenReady();
							}
						}
					});

					ImageLoader.getInstance().displayImage(imgUrl, shareImage, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							// A failure counts as done in the same way as success, so a broken
							// main image still lets the card be shared.
							shareImageLoaded = true;
							if (headerLoaded) {
								shareWhenReady();
							}
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							shareImageLoaded = true;
							if (headerLoaded) {
								shareWhenReady();
							}
						}
					});
				}
			}
		}
	}

	/**
	 * 绑定布局
	 */
	private void bindViews(View view) {
		shareImage = (ImageView) view.findViewById(R.id.iv_shareimg3);
		headerView = (MyCircleView) view.findViewById(R.id.cv_shareheader3);
		topLayout = (LinearLayout) view.findViewById(R.id.ll_sharevideoandimg_top3);
		nameText = (TextView) view.findViewById(R.id.tv_sharename3);
		qrCodeImage = (ImageView) view.findViewById(R.id.iv_sharevideoandimg_qrcode3);
		skipTipText = (TextView) view.findViewById(R.id.tv_skiptip3);
		bottomLayout = (LinearLayout) view.findViewById(R.id.ll_sharevideoandimg_bottom3);
		playButton = (ImageView) view.findViewById(R.id.iv_sharevideoandimgplaybtn3);
		vipIcon = (ImageView) view.findViewById(R.id.iv_vip3);
		describeText = (TextView) view.findViewById(R.id.tv_sharevideoandimg_describe3);
	}

	/**
	 * 设置主体图片的尺寸
	 */
	private void setSize(ShareVideoAndImgInfo shareInfo) {
		// The cast holds only while shareImage sits inside a RelativeLayout in the inflated
		// layout.
		RelativeLayout.LayoutParams shareImageLayoutParams = (RelativeLayout.LayoutParams) shareImage
				.getLayoutParams();

		// The image spans the screen width minus 20 dp, converted to pixels.
		double width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils
				.dip2px(getContext(), 20.0F);
		double height;

		// A known landscape ratio (width / height above 1) gets a 16:9 box, so a width of 1040
		// gives a height of 585. A zero dimension, or a square or portrait post, gets a square
		// box.
		if (shareInfo.getWidth() != 0d && shareInfo.getHeight() != 0d
				&& shareInfo.getWidth() / shareInfo.getHeight() > 1) {
			height = width * 9 / 16;
		} else {
			height = width;
		}

		shareImageLayoutParams.height = (int) height;
		shareImageLayoutParams.width = (int) width;
		shareImage.setLayoutParams(shareImageLayoutParams);
	}

	/**
	 * 分享
	 */
	public void shareWhenReady() {
		// createShareImage comes from BaseShareImgView. The path it produces goes to
		// shareListener, which this method does not null-check.
		createShareImage(topLayout, bottomLayout, new ShareImgCreator.OnCreatedListener() {
			@Override
			public void onCreated(String path) {
				shareListener.shareImagePath(path);
			}
		});
	}
}
