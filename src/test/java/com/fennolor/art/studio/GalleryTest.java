/*
 * Seeds Robolectric's media store with solid-colour PNGs in chosen folders, buckets and modified
 * times, opens the gallery, and reads the grid back as one colour per cell. Together the tests fix
 * the gallery's rule: only images under the app's Pictures folder count, subfolders included; the
 * newest of them picks the bucket, and that bucket's images are listed newest first. The tests
 * also check the ad slot, the preview on tap, and that every media cursor gets closed.
 */
package com.fennolor.art.studio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennolor.art.studio.helper.PreviewNavigator;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cas.halloween.photo.frame.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** The app's folder in Pictures, whose images the gallery lists. */
    private static String appFolder() {
        // The folder name comes from the app's own directory string, so the tests and the app
        // agree on it.
        return RuntimeEnvironment.getApplication().getString(R.string.directory);
    }

    /** Puts an image of one colour into the media store, as a device's camera or editor would. */
    private static void addImage(String folder, int bucketId, long modified, int color) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + folder + "/");
        // Path, bucket and modified time are what the tests vary; the name only has to be unique,
        // so it reuses the modified time.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "img" + modified + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The insert only records a row; the DATA column gives the file path, which the test then
        // creates and fills itself.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The image is 20x20, so pixel (5,5), read by color(), lies inside it.
                AppTestSupport.solidPhoto(20, 20, color).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** From now on, the media store's answers pass through here and are kept. */
    private static List<Cursor> keepMediaCursors() {
        // Takes the provider already registered for images before replacing it, so queries still
        // reach the real data.
        final ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        final List<Cursor> cursors = new ArrayList<>();
        // Registering under MediaStore.AUTHORITY replaces the provider for every media URI. Only
        // query is forwarded, and the other operations answer nothing, so images must be added
        // before this call.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                Cursor cursor = media.query(uri, projection, selection, args, order);
                // Every cursor is kept so that the test can later check that the gallery closed
                // each one.
                cursors.add(cursor);
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return cursors;
    }

    private static MainActivity openGallery() throws Exception {
        MainActivity activity = AppTestSupport.startWith(AppTestSupport.solidPhoto(80, 60, Color.WHITE));
        AppTestSupport.click(activity.findViewById(R.id.button_open_gallery));
        return activity;
    }

    private static int color(ImageView view) {
        // Reads a single pixel of the shown bitmap; every test image is one colour, so that pixel
        // stands for the whole image.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    private static int[] gridColors(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.rcv_collection);
        int[] colors = new int[grid.getAdapter().getItemCount()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = color((ImageView) grid.getItemView(i));
        }
        return colors;
    }

    @Test
    public void showsTheAppFoldersPhotosNewestFirstAndPreviewsATappedOne() throws Exception {
        addImage(appFolder(), 7, 100, Color.RED);
        addImage(appFolder(), 7, 300, Color.GREEN);
        addImage(appFolder(), 7, 200, Color.BLUE);
        // Camera holds the newest image of all, at 400, yet it must not appear.
        addImage("Camera", 8, 400, Color.BLACK);
        List<Cursor> cursors = keepMediaCursors();
        MainActivity activity = openGallery();

        // Newest first by DATE_MODIFIED: 300 green, 200 blue, 100 red.
        assertArrayEquals(new int[]{Color.GREEN, Color.BLUE, Color.RED}, gridColors(activity));
        ViewGroup adSlot = activity.findViewById(R.id.adv_collection_fragment);
        assertTrue(adSlot.getChildAt(0) instanceof AdView);

        // Item 1 is the blue image, second by date.
        AppTestSupport.click(((RecyclerView) activity.findViewById(R.id.rcv_collection)).getItemView(1));
        ImageView preview = (ImageView) PreviewNavigator.findPreview(activity).getView();
        assertTrue(preview.isShown());
        assertEquals(Color.BLUE, color(preview));

        // The first back closes only the preview, and the grid is reloaded with its three items;
        // the second back leaves the gallery.
        activity.onBackPressed();
        AppTestSupport.idle();
        assertNull(PreviewNavigator.findPreview(activity));
        assertEquals(3, gridColors(activity).length);
        activity.onBackPressed();
        AppTestSupport.idle();
        assertNull(activity.screen);
        // each load, at the start and after the preview closed, closes its cursor
        assertEquals(2, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void anEmptyMediaStoreGivesAnEmptyGrid() throws Exception {
        MainActivity activity = openGallery();
        // With nothing in the store the grid is empty, yet the screen still opens and is visible.
        assertEquals(0, gridColors(activity).length);
        assertTrue(activity.screen.isVisible());
    }

    @Test
    public void theGridHoldsTheBucketOfTheNewestPhotoOnly() throws Exception {
        addImage(appFolder(), 7, 100, Color.RED);
        // A subfolder of the app's folder has its own bucket, 9. Its newest image, at 300, is
        // newer than anything in bucket 7, so only bucket 9 is listed: 300 green, then 50 blue.
        addImage(appFolder() + "/old", 9, 300, Color.GREEN);
        addImage(appFolder() + "/old", 9, 50, Color.BLUE);
        addImage(appFolder(), 7, 200, Color.YELLOW);
        MainActivity activity = openGallery();

        assertArrayEquals(new int[]{Color.GREEN, Color.BLUE}, gridColors(activity));
    }
}
