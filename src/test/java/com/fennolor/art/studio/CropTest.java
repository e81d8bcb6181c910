/*
 * Drives the crop screen and CropView: a fixed-ratio mode applied with OK, a free corner drag
 * applied with Apply, Cancel and back leaving the photo untouched, the centred rectangle that each
 * mode from 1 to 10 gives on an 800x600 bitmap, and drags that are clamped to the bitmap and keep
 * a fixed mode's ratio. CropView reports its edges in photo pixels, so the free-drag test converts
 * touch points by the view's width over 800.
 */
package com.fennolor.art.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.fennolor.art.studio.e.CropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cas.halloween.photo.frame.R;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    private static CropView cropView(MainActivity activity) {
        return (CropView) ((ViewGroup) activity.findViewById(R.id.crop_view_container)).getChildAt(0);
    }

    /**
     * Sends down at the start point, a single move to the end point, and up there, with event
     * times of 0, 10 and 20 ms.
     */
    private static void drag(CropView view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void squareModeThenOkCropsThePhotoToItsLargestCentredSquare() throws Exception {
        Bitmap photo = AppTestSupport.solidPhoto(800, 600, Color.WHITE);
        // A red pixel at x=100 with a green one just left of it marks the square's left edge: the
        // centred 600x600 square of 800x600 starts at (800-600)/2 = 100, so red must land at (0,0)
        // and green must be cut away.
        photo.setPixel(100, 0, Color.RED);
        photo.setPixel(99, 0, Color.GREEN);
        MainActivity activity = AppTestSupport.startWith(photo);
        AppTestSupport.click(activity.findViewById(R.id.button_open_crop));
        AppTestSupport.click(activity.findViewById(R.id.button2));
        AppTestSupport.click(activity.findViewById(R.id.button_ok));

        assertEquals(600, activity.photo.getWidth());
        assertEquals(600, activity.photo.getHeight());
        assertEquals(Color.RED, activity.photo.getPixel(0, 0));
        assertEquals(null, activity.screen);
    }

    @Test
    public void freeDragOfACornerThenApplyCropsToTheDraggedRectangle() throws Exception {
        MainActivity activity = AppTestSupport.startWith(AppTestSupport.solidPhoto(800, 600, Color.WHITE));
        AppTestSupport.click(activity.findViewById(R.id.button_open_crop));
        CropView view = cropView(activity);
        // Touch events are in view pixels; scale turns photo pixels into them.
        float scale = view.getWidth() / 800f;
        // the free rectangle starts as the centred square (100,0)-(700,600); its bottom-right
        // corner goes to (500, 400) in the photo's pixels
        drag(view, view.getRightPos() * scale, view.getBottomPos() * scale, 500 * scale, 400 * scale);
        // The crop becomes (100,0)-(500,400), 400x400; the delta of 1 allows for rounding through
        // the scale.
        AppTestSupport.click(activity.findViewById(R.id.button_apply_action));

        assertEquals(400, activity.photo.getWidth(), 1);
        assertEquals(400, activity.photo.getHeight(), 1);
    }

    @Test
    public void cancelAndBackLeaveThePhotoAsItWas() throws Exception {
        MainActivity activity = AppTestSupport.startWith(AppTestSupport.solidPhoto(800, 600, Color.WHITE));
        Bitmap before = activity.photo;
        AppTestSupport.click(activity.findViewById(R.id.button_open_crop));
        AppTestSupport.click(activity.findViewById(R.id.button2));
        AppTestSupport.click(activity.findViewById(R.id.button_cancel_action));
        // assertSame checks that the very same Bitmap object is kept, not just equal pixels.
        assertSame(before, activity.photo);
        assertEquals(null, activity.screen);

        AppTestSupport.click(activity.findViewById(R.id.button_open_crop));
        activity.onBackPressed();
        AppTestSupport.idle();
        assertSame(before, activity.photo);
        assertEquals(null, activity.screen);
    }

    @Test
    public void eachFixedModeIsTheLargestCentredRectangleOfItsRatio() {
        Bitmap bitmap = AppTestSupport.solidPhoto(800, 600, Color.WHITE);
        CropView view = new CropView(RuntimeEnvironment.getApplication(), null, 800, 600, bitmap, 0);
        // Rows are left, top, right and bottom for modes 1 to 10; for example, mode 1 is the
        // 600x600 square at x=(800-600)/2 = 100, and mode 3 is 800 wide and 534 high, with top
        // (600-534)/2 = 33.
        int[][] expected = {{100, 0, 700, 600}, {200, 0, 600, 600}, {0, 33, 800, 567}, {175, 0, 625, 600},
                {0, 0, 800, 600}, {160, 0, 640, 600}, {25, 0, 775, 600}, {231, 0, 569, 600},
                {0, 75, 800, 525}, {250, 0, 550, 600}};
        for (int mode = 1; mode <= 10; mode++) {
            view.setMode(mode);
            int[] edges = {view.getLeftPos(), view.getTopPos(), view.getRightPos(), view.getBottomPos()};
            for (int i = 0; i < 4; i++) {
                // A tolerance of 1 allows for edges rounded from a ratio.
                assertEquals("mode " + mode, expected[mode - 1][i], edges[i], 1);
            }
        }
    }

    @Test
    public void dragsStayInsideTheBitmapAndFixedModesKeepTheirRatio() {
        Bitmap bitmap = AppTestSupport.solidPhoto(800, 600, Color.WHITE);
        // Starting in mode 1 gives the centred 600x600 square (100,0)-(700,600).
        CropView view = new CropView(RuntimeEnvironment.getApplication(), null, 800, 600, bitmap, 1);
        view.measure(0, 0);
        // the 600x600 square moved from inside by far more than there is room for
        drag(view, 400, 300, 2000, 300);
        assertEquals(200, view.getLeftPos());
        assertEquals(800, view.getRightPos());

        // its top-left corner pulled in to (500, 100): the square follows the larger pull and stays
        // square, anchored at the bottom right
        drag(view, 200, 0, 500, 100);
        // The result is 500x500, anchored at (800,600): left 800 - 500 = 300 and top 600 - 500 =
        // 100.
        assertEquals(300, view.getLeftPos());
        assertEquals(100, view.getTopPos());
        assertEquals(800, view.getRightPos());
        assertEquals(600, view.getBottomPos());

        // free mode: a corner pulled past the bitmap stops at its edge
        view.setMode(0);
        drag(view, 500, 300, -100, -50);
        // Both edges clamp to 0, not to -100 and -50.
        assertEquals(0, view.getLeftPos());
        assertEquals(0, view.getTopPos());
    }
}
