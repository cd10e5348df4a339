/*
 * Finds the launcher screen through the package manager's launch intent, not by class name, and
 * builds it with that intent. It then waits for the Start button before it reports and captures
 * the window. It shares nothing with AppTest: it sets its own media info and does not start the
 * test server.
 */
package com.rb.makemoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start, not part of the plain test run: Robolectric, the app's Android host here, opens the
 * manifest's launcher screen, lets its 5-second reveal run, prints whether Start and Store show
 * and writes the screen to target/start-screen.png. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the manifest's launcher activity; asSubclass throws if that
        // class is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(screen, launch).setup().get();
        View startButton = start.findViewById(R.id.btn_start);
        View storeButton = start.findViewById(R.id.btn_store);
        // Up to 100 rounds of looper idle and 100 ms of real sleep; the report below is printed
        // whether or not the button came up.
        for (int i = 0; i < 100 && startButton.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println(screen.getSimpleName() + ": Start shows: " + (startButton.getVisibility() == View.VISIBLE)
                + ", Store shows: " + (storeButton.getVisibility() == View.VISIBLE));
        View root = start.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, and NATIVE graphics mode makes drawing
        // into it produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
