/*
 * Test helpers for Robolectric. startWith writes a bitmap to a PNG in the cache directory and
 * launches MainActivity with a VIEW intent on that file. click and idle run the main looper so
 * that posted work has finished before a test asserts, and waitUntil polls for work done on
 * background threads.
 */
package com.fennolor.art.studio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the app the way a launcher does and drives its main looper. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** MainActivity opened with the given photo as its intent data. */
    public static MainActivity startWith(Bitmap photo) throws IOException {
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so pixel colours read back exactly as they were created.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // setup() runs the activity through create, start and resume; idle then drains the work
        // those callbacks posted.
        idle();
        return activity;
    }

    public static Bitmap solidPhoto(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 seconds, draining the looper each round so that
        // main-thread callbacks from the background work can run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // A last drain and check, so that a condition met during the final sleep still passes.
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
