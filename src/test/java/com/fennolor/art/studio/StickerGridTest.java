/*
 * Tests the sticker grid in two ways. One is through the main screen's stickers button with its
 * built-in stickers. The other is by adding StickerGalleryFragment directly with the Bundle keys
 * "path", "title" and "click_item" that the shops pass. Pack images are written as solid 96x96
 * PNGs, so sampling an ImageView's middle pixel tells which image it shows. The checks cover name
 * order, non-image files, the background colour, the automatic pick and a missing folder.
 */
package com.fennolor.art.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fennolor.art.studio.sticker.StickerGalleryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import cas.halloween.photo.frame.R;

@RunWith(RobolectricTestRunner.class)
public class StickerGridTest {

    private static int color(ImageView view) {
        // (48,48) is the middle of the 96x96 images. The cast throws a ClassCastException if the
        // view holds anything but a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(48, 48);
    }

    private static RecyclerView grid(MainActivity activity) {
        return activity.findViewById(R.id.rcv_fragment_sticker_frame_pager);
    }

    /** Opens the grid as the shops do, on the arguments given. */
    private static MainActivity openGrid(Bundle args) throws Exception {
        MainActivity activity = AppTestSupport.startWith(AppTestSupport.solidPhoto(80, 60, Color.WHITE));
        StickerGalleryFragment fragment = new StickerGalleryFragment();
        fragment.setArguments(args);
        // commit only schedules the transaction, so openGrid idles before returning to let the
        // grid be created.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        AppTestSupport.idle();
        return activity;
    }

    private static void writeImage(File file, int color) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 96x96 keeps the sampled pixel (48,48) inside every image written here.
            AppTestSupport.solidPhoto(96, 96, color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aTappedBuiltInStickerShowsOverThePhoto() throws Exception {
        MainActivity activity = AppTestSupport.startWith(AppTestSupport.solidPhoto(80, 60, Color.WHITE));
        AppTestSupport.click(activity.findViewById(R.id.button_open_stickers));
        // The built-in stickers give three grid items.
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        assertEquals(activity.getColor(R.color.sticker_grid_background),
                ((ColorDrawable) activity.screen.getView().getBackground()).getColor());

        AppTestSupport.click(grid(activity).getItemView(1));
        ImageView sticker = activity.findViewById(R.id.sticker_view);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        assertEquals(color((ImageView) activity.findViewById(R.id.sticker_view)),
                ((BitmapDrawable) activity.getDrawable(R.drawable.sticker_2)).getBitmap().getPixel(48, 48));
        // Tapping item 1 shows sticker_2 over the photo, matched by its middle pixel, and closes
        // the grid screen.
        assertNull(activity.screen);
    }

    @Test
    public void aPackFolderShowsItsImagesInNameOrderOnThePacksColour() throws Exception {
        File folder = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "s/Bats");
        folder.mkdirs();
        // The files are written out of name order (b, a, c), so the red, green, blue order below
        // shows the grid sorts by name and not by creation.
        writeImage(new File(folder, "b.png"), Color.GREEN);
        writeImage(new File(folder, "a.png"), Color.RED);
        writeImage(new File(folder, "c.png"), Color.BLUE);
        // The empty notes.txt is not counted, so the grid still has three items.
        new FileOutputStream(new File(folder, "notes.txt")).close();
        Bundle args = new Bundle();
        args.putString("path", folder.getPath());
        args.putString("title", "Bats");
        args.putInt("click_item", 1);
        MainActivity activity = openGrid(args);

        RecyclerView grid = grid(activity);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(Color.RED, color((ImageView) grid.getItemView(0)));
        assertEquals(Color.GREEN, color((ImageView) grid.getItemView(1)));
        assertEquals(Color.BLUE, color((ImageView) grid.getItemView(2)));
        // The colour is set on the grid's parent, not on the grid itself.
        assertEquals(Color.parseColor("#D1C4E9"), ((ColorDrawable) ((View) grid.getParent()).getBackground()).getColor());
        // click_item 1 picked the second image at once
        assertEquals(Color.GREEN, color((ImageView) activity.findViewById(R.id.sticker_view)));
    }

    @Test
    public void aMissingFolderGivesAnEmptyGrid() throws Exception {
        Bundle args = new Bundle();
        args.putString("path", "/no/such/folder");
        args.putString("title", "Nobody");
        MainActivity activity = openGrid(args);
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        // A missing folder gives no items, but the grid stays visible and is not hidden or
        // replaced.
        assertEquals(View.VISIBLE, grid(activity).getVisibility());
    }
}
