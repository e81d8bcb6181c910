/*
 * Robolectric tests of the sticker and frame shops. openShop writes a one-image "Bats" pack under
 * the app's files folder, starts MainActivity on a white photo and clicks a shop button. The
 * helpers reach each tab's page through the pager's FragmentPagerItemAdapter and read its
 * RecyclerView rows as "name:button" text. The tests check which packs each tab lists and the
 * button each one gets, that deleting the downloaded pack removes its folder and turns its label
 * back to GET, the order in which back closes the preview and then the shop, and what USE and a
 * WATCH VIDEO pack do.
 */
package com.fennolor.art.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fennolor.art.studio.common.SessionState;
import com.fennolor.art.studio.helper.PreviewNavigator;
import com.fennolor.art.studio.sticker.PreviewFragment;
import com.fennolor.art.studio.sticker.StickerGalleryFragment;
import com.fennolor.art.studio.sticker.StickerShopFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cas.halloween.photo.frame.R;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** The sticker shop, with the Bats pack already downloaded. */
    static MainActivity openShop(int button) throws Exception {
        // The shop is expected to treat this folder's presence as "downloaded": while it exists
        // Bats shows USE and appears in the Downloaded tab, and once it is deleted Bats shows GET.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "s/Bats");
        folder.mkdirs();
        // try-with-resources closes the stream, so the PNG is fully written before the activity
        // starts and the shop reads the folder.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "bat.png"))) {
            AppTestSupport.solidPhoto(8, 8, Color.BLACK).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The shop buttons are on the main screen, so the activity has to be started on a photo
        // before one of them can be clicked.
        MainActivity activity = AppTestSupport.startWith(AppTestSupport.solidPhoto(80, 60, Color.WHITE));
        AppTestSupport.click(activity.findViewById(button));
        return activity;
    }

    static void selectTab(MainActivity activity, int tab) {
        // The tab layout's first child is the strip holding one view per tab, so a tab index is
        // also a child index there, and clicking that child selects the page.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.stl_fragment_sticker_shop)).getChildAt(0);
        AppTestSupport.click(strip.getChildAt(tab));
    }

    /** "name:button" for each row of a tab. */
    static String rows(MainActivity activity, int tab) {
        RecyclerView list = page(activity, tab).findViewById(R.id.rcv_fragment_sticker_frame_pager);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getItemView(i);
            rows.append(((TextView) row.findViewById(R.id.txt_item_sticker_shop)).getText()).append(':')
                    .append(((Button) row.findViewById(R.id.btn_item_sticker_shop)).getText()).append(' ');
        }
        // Each row adds name, colon, button label and a space, and trim drops the last space. An
        // empty tab therefore gives "", which the tests compare against directly.
        return rows.toString().trim();
    }

    /** The view of a tab's page. */
    static View page(MainActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.vpg_fragment_sticker_shop);
        // Every tab's page holds a list with the same id, so the lookup is made inside the page's
        // own view and not through the activity, which would find only the first match.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(tab).getView();
    }

    static View row(MainActivity activity, int tab, int row) {
        return ((RecyclerView) page(activity, tab).findViewById(R.id.rcv_fragment_sticker_frame_pager)).getItemView(row);
    }

    static Button button(MainActivity activity, int tab, int row) {
        return row(activity, tab, row).findViewById(R.id.btn_item_sticker_shop);
    }

    @Test
    public void tabsListTheirPacksAndADeletionEmptiesDownloaded() throws Exception {
        MainActivity activity = openShop(R.id.button_open_sticker_shop);
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.stl_fragment_sticker_shop)).getChildAt(0);
        String[] titles = {"All", "New", "Halloween", "Night", "Downloaded"};
        // Five tabs, in the order All, New, Halloween, Night, Downloaded. Their indexes 0 to 4 are
        // the tab numbers used below.
        assertEquals(titles.length, strip.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString().trim());
        }
        // All lists the four packs. Bats shows USE because openShop wrote its folder, and Ghosts
        // shows WATCH VIDEO. The other tabs are subsets of this list.
        assertEquals("Pumpkins:GET Ghosts:WATCH VIDEO Bats:USE Moons:GET", rows(activity, 0));
        assertEquals("Pumpkins:GET", rows(activity, 1));
        assertEquals("Pumpkins:GET Ghosts:WATCH VIDEO", rows(activity, 2));
        assertEquals("Bats:USE Moons:GET", rows(activity, 3));
        assertEquals("Bats:USE", rows(activity, 4));

        // Row 2 of All is the downloaded Bats, yet its delete button is GONE there. Deleting is
        // offered from the Downloaded tab.
        assertEquals(View.GONE, row(activity, 0, 2).findViewById(R.id.btn_item_sticker_shop_delete).getVisibility());
        selectTab(activity, 4);
        AppTestSupport.click(row(activity, 4, 0).findViewById(R.id.btn_item_sticker_shop_delete));
        // The delete removes the whole pack folder, not just bat.png inside it.
        assertFalse(new File(activity.getFilesDir(), "s/Bats").exists());
        assertEquals("", rows(activity, 4));
        assertTrue(page(activity, 4).findViewById(R.id.rlt_fragment_sticker_no_data).isShown());
        selectTab(activity, 0);
        // All is rebuilt after the delete, so Bats now reads GET instead of USE.
        assertEquals("Pumpkins:GET Ghosts:WATCH VIDEO Bats:GET Moons:GET", rows(activity, 0));

        // the second pack's picture, large, over the current tab; back closes it, then the shop
        AppTestSupport.click(row(activity, 0, 1).findViewById(R.id.img_item_sticker_shop));
        PreviewFragment preview = PreviewNavigator.findPreview(activity);
        assertTrue(preview.isVisible());
        // The preview's "path" argument matches the second sticker's thumbnail path in
        // SessionState.data, so row 1 of All corresponds to sticker index 1 there.
        assertEquals(SessionState.data.getStickers().get(1).getThumbPath(activity), preview.getArguments().getString("path"));
        activity.onBackPressed();
        AppTestSupport.idle();
        // The first back removes only the preview and leaves the shop as the current screen.
        assertNull(PreviewNavigator.findPreview(activity));
        assertTrue(activity.screen instanceof StickerShopFragment);
        activity.onBackPressed();
        AppTestSupport.idle();
        assertNull(activity.screen);
        // After the second back there is no screen and the fragment manager holds no fragments at
        // all, so the shop's tab pages went with it.
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theFrameShopListsTheFramePacksUnderItsHeader() throws Exception {
        // The frame shop uses the same layout ids as the sticker shop, so the same helpers read
        // its header and rows.
        MainActivity activity = openShop(R.id.button_open_frame_shop);
        assertEquals(activity.getString(R.string.frame_shop_header),
                ((TextView) activity.findViewById(R.id.txt_fragment_shop_header)).getText().toString());
        assertEquals("Cobwebs:GET Candles:GET", rows(activity, 0));
        assertEquals("Cobwebs:GET", rows(activity, 1));
        // Night lists no frame pack. The Bats folder written by openShop does not show up here,
        // because it is a sticker pack.
        assertEquals("", rows(activity, 3));
    }

    @Test
    public void useInDownloadedOpensThePackAndARewardedPackStaysLocked() throws Exception {
        MainActivity activity = openShop(R.id.button_open_sticker_shop);
        // Row 1 of All is Ghosts with WATCH VIDEO. The click leaves the shop on screen and opens
        // no dialog, so the pack stays locked.
        AppTestSupport.click(button(activity, 0, 1));
        assertTrue(activity.screen instanceof StickerShopFragment);
        assertNull(ShadowDialog.getLatestDialog());

        selectTab(activity, 4);
        AppTestSupport.click(button(activity, 4, 0));
        assertTrue(activity.screen instanceof StickerGalleryFragment);
        // The gallery's grid uses the same id as the shop's lists. Its single item is the one
        // bat.png written by openShop.
        RecyclerView grid = activity.findViewById(R.id.rcv_fragment_sticker_frame_pager);
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
