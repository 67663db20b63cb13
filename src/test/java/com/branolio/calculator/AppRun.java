/*
 * run builds the splash screen and saves it, then advances the main looper 1.5 s so the splash's
 * delayed start fires. It then rebuilds the started activity from the captured intent and saves
 * that too; screenshot renders any activity's decor view to a PNG file.
 */
package com.branolio.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.branolio.calculator.ui.home.StartFlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric (README: mvn -B test -Dtest=AppRun): the launcher, its
 * 1.5 s, then the activity that it asks for; both screens go to target/screens/ as PNG files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        Activity splash = Robolectric.buildActivity(StartFlashActivity.class).setup().get();
        screenshot(splash, "1-start-flash.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // This is null if nothing was started in that time, and the next line then throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is found by name, so the run follows whatever activity the splash chose.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(type, next).setup().get();
        // Runs the work the new activity posted during setup before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(main, "2-main.png");
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // createBitmap needs a non-zero size, so the decor view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The quality value 100 is ignored for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
