/*
 * Stand-in for a device: starts the app under Robolectric, the Android host here. It starts the API server stand-in,
 * points the app's "BaseUrl" setting at it, opens the manifest's launcher activity (or -Dscreen=<activity class>,
 * with -Dextras=key=value,...), lets the screen load, prints the texts it shows and writes target/screen.png.
 * Run: mvn -B -q test -Dtest=AppLauncher
 */
package com.pelnetro.miaohi.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.miaohi.server.ApiServer;
import com.pelnetro.miaohi.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.startShared();
        PrefUtils.putString("BaseUrl", server.baseUrl());
        // TestActivity's page, on this machine too
        PrefUtils.putString("TestUri", server.baseUrl() + "img/banner.png");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelnetro.miaohi");
        String screen = System.getProperty("screen");
        if (screen != null && !screen.isEmpty()) {
            intent = new Intent().setClassName("com.pelnetro.miaohi", screen);
        }
        String extras = System.getProperty("extras");
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                String[] keyValue = pair.split("=", 2);
                intent.putExtra(keyValue[0], keyValue[1]);
            }
        }
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activityClass.getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
