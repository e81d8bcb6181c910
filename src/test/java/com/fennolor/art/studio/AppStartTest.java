/*
 * Starts the app with a blue 800x600 photo and checks that the photo and a sticker list of four
 * entries are in place, then opens every main screen by its button. For each button it checks
 * which fragment class is shown. It backs out until MainActivity.screen is null and checks that
 * the fragment container is empty before the next button, so one screen's leftovers cannot pass
 * for the next.
 */
package com.fennolor.art.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.fennolor.art.studio.common.SessionState;
import com.fennolor.art.studio.e.CropFragment;
import com.fennolor.art.studio.sticker.FilterFragment;
import com.fennolor.art.studio.sticker.GalleryFragment;
import com.fennolor.art.studio.sticker.StickerGalleryFragment;
import com.fennolor.art.studio.sticker.StickerShopFragment;
import com.fennolor.art.studio.text.TextEditorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cas.halloween.photo.frame.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsWithThePhotoAndOpensEachScreen() throws Exception {
        MainActivity activity = AppTestSupport.startWith(AppTestSupport.solidPhoto(800, 600, Color.BLUE));
        assertEquals(800, activity.photo.getWidth());
        assertEquals(Color.BLUE, activity.photo.getPixel(10, 10));
        // SessionState is already filled once startWith returns, which is why the sticker list can
        // be counted straight away.
        assertEquals(4, SessionState.data.getStickers().size());

        int[] buttons = {R.id.button_open_crop, R.id.button_open_filter, R.id.button_open_text,
                R.id.button_open_stickers, R.id.button_open_sticker_shop, R.id.button_open_frame_shop,
                R.id.button_open_gallery};
        // Parallel to buttons by index; both shop buttons open StickerShopFragment.
        Class<?>[] screens = {CropFragment.class, FilterFragment.class, TextEditorFragment.class,
                StickerGalleryFragment.class, StickerShopFragment.class, StickerShopFragment.class,
                GalleryFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            AppTestSupport.click(activity.findViewById(buttons[i]));
            assertEquals(screens[i], activity.screen.getClass());
            // Checking visibility as well as the class makes sure the fragment was actually shown,
            // not just created.
            assertTrue(activity.screen.isVisible());
            // Back from a screen's first level leaves it (the filter's panel first goes to its menu).
            while (activity.screen != null) {
                activity.onBackPressed();
                AppTestSupport.idle();
            }
            assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount());
        }
        assertNull(activity.screen);
    }
}
