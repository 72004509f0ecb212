/*
 * Checks how the third share-image view lays out a video or photo share and builds the picture it
 * hands on. setUp places the view in a bare activity and records what its share listener reports:
 * a resource id in res or a file path in path, both null until a callback. Each test calls
 * showShareInfo with info built against the test server, then reads the views, the saved picture
 * or the last Umeng share action. WeChat and its moments get a rendered picture, QZone gets the
 * app icon, and Sina gets a direct Umeng share.
 */
package com.pelnetro.miaohi.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.TestApi;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.bean.ShareVideoAndImgInfo;
import com.pelnetro.miaohi.net.HttpManager;
import com.pelnetro.miaohi.utils.shareImg.BaseShareImgView;
import com.pelnetro.miaohi.utils.shareImg.ShareVideoAndImgView3;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareVideoAndImgView3Test {
    private ShareVideoAndImgView3 view;
    private Integer res;
    private String path;

    @Before
    public void setUp() {
        TestApi.useServer();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        view = new ShareVideoAndImgView3(activity);
        view.setShareListener(new BaseShareImgView.ShareListener() {
            @Override
            public void shareImageRes(int resId) {
                res = resId;
            }

            @Override
            public void shareImagePath(String p) {
                path = p;
            }
        });
    }

    /**
     * The image and header URLs point at the test server's img folder, so header names a file
     * there and a name the server lacks makes that load fail; user type 11 is the one the first
     * test sees with the VIP badge.
     */
    private static ShareVideoAndImgInfo info(int type, String header, double width, double height) {
        String base = HttpManager.getInstance().getBaseUrl();
        ShareVideoAndImgInfo info = new ShareVideoAndImgInfo();
        info.setType(type);
        info.setUserType(11);
        info.setName("Lin");
        info.setNote("sea");
        info.setQaCode_str("http://share.test/v/1");
        info.setImgUrl(base + "img/photo.png");
        info.setHeaderUrl(base + "img/" + header);
        info.setWidth(width);
        info.setHeight(height);
        return info;
    }

    /**
     * The return type is inferred from what the caller assigns or casts to, so lookups need no
     * cast of their own.
     */
    private <T extends View> T find(int id) {
        return view.findViewById(id);
    }

    @Test
    public void videoFillsTheLayoutAndSharesOneImageOfTopAboveBottom() throws Exception {
        view.showShareInfo(info(1, "portrait.png", 1920, 1080), SHARE_MEDIA.WEIXIN);

        assertEquals(View.VISIBLE, find(R.id.iv_vip3).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.iv_sharevideoandimgplaybtn3).getVisibility());
        assertEquals("长按识别二维码\n播放视频", ((TextView) find(R.id.tv_skiptip3)).getText().toString());
        assertEquals("Lin", ((TextView) find(R.id.tv_sharename3)).getText().toString());
        assertEquals("sea", ((TextView) find(R.id.tv_sharevideoandimg_describe3)).getText().toString());
        ImageView image = find(R.id.iv_shareimg3);
        // A 1920 by 1080 video gets a 16:9 image; a width of 1080 needs a height of 1080 * 9 / 16
        // = 607.
        assertEquals(image.getLayoutParams().width * 9 / 16, image.getLayoutParams().height);
        // The picture is built only after the images load, so no path has been reported right
        // after showShareInfo.
        assertNull(path);

        TestApi.waitFor(() -> path != null);
        assertNotNull(((ImageView) find(R.id.cv_shareheader3)).getDrawable());
        View top = find(R.id.ll_sharevideoandimg_top3);
        View bottom = find(R.id.ll_sharevideoandimg_bottom3);
        Bitmap shot = decode(path);
        // The saved picture is the top part stacked over the bottom part, and it is as wide as the
        // top.
        assertEquals(top.getWidth(), shot.getWidth());
        assertEquals(top.getHeight() + bottom.getHeight(), shot.getHeight());
        // the photo is drawn in the top part, the QR code's light background in the bottom part
        View frame = (View) image.getParent();
        int photo = decode("stubs/server/img/photo.png").getPixel(0, 0);
        // The image's left and top are relative to its parent frame, so the frame's offset is
        // added; 3 pixels in keeps clear of the edge.
        assertNear(photo, shot.getPixel(image.getLeft() + frame.getLeft() + 3, image.getTop() + frame.getTop() + 3));
        View qr = find(R.id.iv_sharevideoandimg_qrcode3);
        // The QR view sits in the bottom part, which is drawn below the top in the shot, so the
        // top's height is added to its y.
        assertNear(Color.rgb(249, 249, 249), shot.getPixel(qr.getLeft() + 2, top.getHeight() + qr.getTop() + 2));
    }

    /** decodeFile needs java.io opened to Robolectric's native graphics; bytes don't */
    private static Bitmap decode(String file) throws Exception {
        byte[] bytes = Files.readAllBytes(Paths.get(file));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha: 0xff102030 against
     * 0xff132332 gives 3 + 3 + 2 = 8 and passes, while a sum of 24 or more fails with both colours
     * shown in hex.
     */
    private static void assertNear(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), d < 24);
    }

    @Test
    public void photoIsSquareWithoutVipAndIsSharedEvenWhenTheHeaderFails() {
        // A photo share whose header file the server lacks, from user type 10, which shows no VIP
        // badge.
        ShareVideoAndImgInfo info = info(2, "missing.png", 1080, 1920);
        info.setUserType(10);
        view.showShareInfo(info, SHARE_MEDIA.WEIXIN_CIRCLE);

        assertEquals(View.GONE, find(R.id.iv_vip3).getVisibility());
        assertEquals(View.GONE, find(R.id.iv_sharevideoandimgplaybtn3).getVisibility());
        assertEquals("长按识别二维码\n查看详细内容", ((TextView) find(R.id.tv_skiptip3)).getText().toString());
        ImageView image = find(R.id.iv_shareimg3);
        // A photo is made square whatever its own 1080 by 1920 size.
        assertEquals(image.getLayoutParams().width, image.getLayoutParams().height);
        TestApi.waitFor(() -> path != null);
        // The header load fails, yet a picture file is still written.
        assertTrue(new File(path).isFile());
        assertNull(((ImageView) find(R.id.cv_shareheader3)).getDrawable());
    }

    @Test
    public void qzoneHandsTheLauncherIconAndBuildsNothing() {
        // With QZone the listener gets the launcher icon's resource id and the view inflates
        // nothing.
        view.showShareInfo(info(1, "portrait.png", 0, 0), SHARE_MEDIA.QZONE);

        assertEquals(Integer.valueOf(R.mipmap.ic_launcher), res);
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void sinaSharesTextWithTheQrLinkAndTheImageThroughUmeng() {
        // Cleared first so that a share action left by another test cannot satisfy the checks
        // below.
        ShareAction.last = null;
        ShareVideoAndImgInfo info = info(2, "portrait.png", 0, 0);
        view.showShareInfo(info, SHARE_MEDIA.SINA);

        assertEquals(SHARE_MEDIA.SINA, ShareAction.last.platform);
        // The text ends with the note after a hash sign and then the QR link, and the image is
        // shared by its URL.
        assertTrue(ShareAction.last.text, ShareAction.last.text.endsWith("#sea查看图片,请戳http://share.test/v/1"));
        assertEquals(info.getImgUrl(), ((UMImage) ShareAction.last.media).url);
    }
}
