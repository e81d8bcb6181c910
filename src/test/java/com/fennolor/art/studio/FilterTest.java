/*
 * Opens the filter screen on a mid-grey 800x600 photo and checks the photo's centre pixel after
 * each pick, so every step first waits for the render that the pick starts. A render counts as
 * done when the fragment's progressDialog is absent or hidden. The tests cover the preselected
 * overlay, a texture, opacity, the Fit/Scale switch and reset; Cancel and back compared with OK on
 * the pick panels; and premium picks that stay locked.
 */
package com.fennolor.art.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.SeekBar;

import com.fennolor.art.studio.sticker.FilterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cas.halloween.photo.frame.R;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    private static final int GREY = Color.rgb(128, 128, 128);

    private MainActivity activity;
    private FilterFragment filter;

    @Before
    public void openFilter() throws Exception {
        activity = AppTestSupport.startWith(AppTestSupport.solidPhoto(800, 600, GREY));
        AppTestSupport.click(activity.findViewById(R.id.button_open_filter));
        filter = (FilterFragment) activity.screen;
    }

    /** Clicks a view and waits for the render that the click may start. */
    private void clickAndRender(int id) throws InterruptedException {
        AppTestSupport.click(activity.findViewById(id));
        waitForRender();
    }

    private void clickThumbnail(int listId, int position) throws InterruptedException {
        AppTestSupport.click(((RecyclerView) activity.findViewById(listId)).getItemView(position));
        waitForRender();
    }

    private void waitForRender() throws InterruptedException {
        // Passes at once when no dialog was ever created.
        AppTestSupport.waitUntil(() -> filter.progressDialog == null || !filter.progressDialog.isShowing());
    }

    private void assertPhotoPixel(int red, int green, int blue) {
        int pixel = activity.photo.getPixel(400, 300);
        String seen = Integer.toHexString(pixel);
        // Each channel may be off by 3 to allow for rounding in the blends; the pixel's hex value
        // is the failure message.
        assertEquals(seen, red, Color.red(pixel), 3);
        assertEquals(seen, green, Color.green(pixel), 3);
        assertEquals(seen, blue, Color.blue(pixel), 3);
    }

    @Test
    public void lightTextureOpacityFitAndResetChangeTheShownPhoto() throws Exception {
        // Light preselects overlay 1, orange, screened over the grey: 255 - (255-a)(255-b)/255
        clickAndRender(R.id.button_light);
        assertEquals(1, filter.params.overlayIndex);
        // Orange (255,128,0) screened over 128: red 255, green 255 - 127*127/255 ≈ 192, blue 255 -
        // 255*127/255 = 128.
        assertPhotoPixel(255, 192, 128);

        // texture 1, cyan, multiplied over that
        clickAndRender(R.id.button_texture);
        clickThumbnail(R.id.texture_RecyclerView, 1);
        assertPhotoPixel(128, 192, 128);

        // opacity 0 leaves the overlay out; the texture stays
        SeekBar opacity = activity.findViewById(R.id.skb_filter_transparent);
        opacity.setProgress(0);
        // Setting the progress alone does not render; onStopTrackingTouch is called by hand, as
        // lifting a finger would call it.
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        waitForRender();
        assertPhotoPixel(64, 128, 128);

        // Fit/Scale switches its label and renders again, here from a new source
        Button style = activity.findViewById(R.id.btn_filter_change_style);
        assertEquals("Scale", style.getText().toString());
        // The white source only shows once the style click renders again.
        filter.setSourceBitmap(AppTestSupport.solidPhoto(800, 600, Color.WHITE));
        clickAndRender(R.id.btn_filter_change_style);
        assertEquals("Fit", style.getText().toString());
        assertPhotoPixel(128, 255, 255);

        clickAndRender(R.id.button_filter_reset);
        assertEquals(0, filter.params.textureIndex);
        // Reset clears the texture, and with the white source the pixel is white again.
        assertPhotoPixel(255, 255, 255);
    }

    @Test
    public void cancelAndBackUndoThePanelsPicksOkKeepsThem() throws Exception {
        clickAndRender(R.id.button_light);
        clickThumbnail(R.id.overlay_RecyclerView, 2);
        // Cancel restores the picks held before the panel opened: no overlay and plain grey.
        clickAndRender(R.id.button_lib_cancel);
        assertEquals(0, filter.params.overlayIndex);
        assertPhotoPixel(128, 128, 128);

        // overlay 2, half-transparent purple, is drawn plainly over the photo
        clickAndRender(R.id.button_light);
        clickThumbnail(R.id.overlay_RecyclerView, 2);
        clickAndRender(R.id.button_lib_ok);
        assertPhotoPixel(128, 64, 192);

        clickAndRender(R.id.button_texture);
        clickThumbnail(R.id.texture_RecyclerView, 1);
        // Back on the texture panel undoes only that panel's pick, keeps the overlay confirmed
        // with OK, and stays on the filter screen, as the last check shows.
        activity.onBackPressed();
        waitForRender();
        assertEquals(0, filter.params.textureIndex);
        assertEquals(2, filter.params.overlayIndex);
        assertPhotoPixel(128, 64, 192);
        assertTrue(activity.screen == filter);
    }

    @Test
    public void aPremiumPickChangesNothingWhileLocked() throws Exception {
        clickAndRender(R.id.button_light);
        Bitmap before = activity.photo.copy(Bitmap.Config.ARGB_8888, false);
        // Index 3 is past LAST_FREE_INDEX in both tables, so neither pick is taken.
        clickThumbnail(R.id.overlay_RecyclerView, 3);
        clickAndRender(R.id.button_texture);
        clickThumbnail(R.id.texture_RecyclerView, 3);

        // The overlay stays at 1, preselected when Light was opened, and the texture stays at 0.
        assertEquals(1, filter.params.overlayIndex);
        assertEquals(0, filter.params.textureIndex);
        assertTrue(before.sameAs(activity.photo));
    }
}
