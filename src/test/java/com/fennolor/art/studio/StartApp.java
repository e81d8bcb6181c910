/*
 * main runs the nested Launch class through JUnitCore, because the Android environment of
 * Robolectric exists only inside its test runner. Failures are printed with their traces and
 * decide the exit code. Launch draws a test photo, starts the app on it, lays the window out by
 * hand at 720x1280, draws it into a bitmap and walks the view tree for visible text.
 */
package com.fennolor.art.studio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (not a test; the test command doesn't run it): opens MainActivity
 * with a photo made here, writes a screenshot of the main screen to target/start-screen.png and
 * prints the labels that the screen shows. Run: mvn -q test-compile exec:exec@start
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit code is 0 only when Launch passed, so a calling script can tell whether the
        // start failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void start() throws Exception {
            // an orange photo with a purple square in its middle
            Bitmap photo = AppTestSupport.solidPhoto(800, 600, Color.rgb(255, 128, 0));
            Canvas canvas = new Canvas(photo);
            // The clip limits drawColor to the 400x300 rectangle from (200,150) to (600,450). That
            // is the middle of the 800x600 photo.
            canvas.clipRect(200, 150, 600, 450);
            canvas.drawColor(Color.rgb(90, 30, 120));
            MainActivity activity = AppTestSupport.startWith(photo);
            View root = activity.getWindow().getDecorView();
            // No real display lays the window out here, so measure and layout are called by hand
            // with exact sizes that match the 720x1280 bitmap below.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            // The path is relative to the working directory. If a target folder does not exist
            // there, FileOutputStream throws, and the run exits with 1.
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
            printLabels(root);
        }

        /**
         * A shown TextView, Buttons included, is printed and not searched further. A TextView that
         * is not shown, even because an ancestor is hidden, prints nothing.
         */
        private static void printLabels(View view) {
            if (view instanceof TextView && view.isShown()) {
                System.out.println("Label: " + ((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printLabels(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
