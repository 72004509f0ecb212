/*
 * Runs once at process start to fill static fields that other code reads. It first initialises
 * PrefUtils and loads the saved token, then reads the version name and code, and sets the HTTP
 * base URL from the manifest meta-data key "base_url". Image loading is set up last, with the
 * library defaults.
 */
package com.pelnetro.miaohi;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelnetro.miaohi.net.HttpManager;
import com.pelnetro.miaohi.utils.LogUtils;
import com.pelnetro.miaohi.utils.PrefUtils;

/**
 * 应用入口：版本信息、登录凭证、图片加载和网络初始化
 */
public class MHApplication extends Application {
    public static String versionName;
    public static int versionCode;
    public static String token;
    public static String mac;
    public static String imei;

    @Override
    public void onCreate() {
        super.onCreate();
        // PrefUtils has to be initialised before getString, which is why the token is read second.
        PrefUtils.init(this);
        token = PrefUtils.getString("token");
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            HttpManager.getInstance().setBaseUrl(appInfo.metaData.getString("base_url"));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves versionName null, versionCode 0 and the base URL unset, and
            // startup carries on.
            LogUtils.e("MHApplication", e);
        }
        // This runs even when the package lookup failed, so the adapters' displayImage calls find
        // a configured ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
