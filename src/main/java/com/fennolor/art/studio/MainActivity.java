/*
 * Hosts the editing session. On creation it loads the pack catalog into SessionState, decodes the
 * launch image into the photo view and wires every open button to openScreen. openScreen builds
 * the matching fragment, gives it the current photo or text plus a callback, and show() puts it in
 * the fragment container while remembering it in screen. Results come back through those
 * callbacks, which redraw the photo, the text or the sticker overlay. The StickerListener methods
 * and onBackPressed act on the type of screen, so their routing depends on that field naming the
 * fragment now showing.
 */
package com.fennolor.art.studio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.art.studio.common.SessionState;
import com.fennolor.art.studio.e.CropFragment;
import com.fennolor.art.studio.g.DownloadHelper;
import com.fennolor.art.studio.k.ServerConfig;
import com.fennolor.art.studio.model.Catalog;
import com.fennolor.art.studio.model.StickerItem;
import com.fennolor.art.studio.model.StickerListener;
import com.fennolor.art.studio.sticker.FilterFragment;
import com.fennolor.art.studio.sticker.GalleryFragment;
import com.fennolor.art.studio.sticker.StickerGalleryFragment;
import com.fennolor.art.studio.sticker.StickerShopFragment;
import com.fennolor.art.studio.text.TextAlignUtils;
import com.fennolor.art.studio.text.TextData;
import com.fennolor.art.studio.text.TextEditorFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import cas.halloween.photo.frame.R;

/**
 * The start: the photo, with the text and sticker laid over it, and one button per screen. Each
 * screen opens in the fragment container and its results come back here.
 */
public class MainActivity extends FragmentActivity implements StickerListener {

    /**
     * Drawable ids handed to the built-in sticker grid as its sticker_list argument.
     */
    static final int[] BUILT_IN_STICKERS = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3};
    /**
     * Indexed by TextAlignUtils.getAlignment, so that result must be 0, 1 or 2; any other value
     * makes showText throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] GRAVITIES = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};

    /**
     * The bitmap now shown; crop and filter start from it, and each of their results replaces it
     * through showPhoto.
     */
    Bitmap photo;
    /**
     * Last text applied, or null before any; it is passed back to the editor so the editor reopens
     * with the previous settings.
     */
    TextData textData;
    /**
     * The fragment now in the container, or null when none is open.
     */
    Fragment screen;
    private ImageView photoView;
    private ImageView stickerView;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set here in onCreate, before any button can open a screen.
        SessionState.data = Catalog.load(this);
        photoView = findViewById(R.id.photo_view);
        stickerView = findViewById(R.id.sticker_view);
        textView = findViewById(R.id.text_view);
        // With no launch URI, or one that can't be read or decoded, this shows an 800x600 white
        // canvas.
        showPhoto(loadPhoto(getIntent().getData()));
        // Every button shares the same kind of listener, which passes its own view id, so each id
        // listed here needs a branch in openScreen.
        for (int id : new int[]{R.id.button_open_crop, R.id.button_open_filter, R.id.button_open_text,
                R.id.button_open_stickers, R.id.button_open_sticker_shop, R.id.button_open_frame_shop,
                R.id.button_open_gallery}) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openScreen(v.getId());
                }
            });
        }
    }

    /** The image the app was opened with, else a blank canvas. */
    private Bitmap loadPhoto(Uri uri) {
        if (uri != null) {
            // try-with-resources closes the stream whether or not decoding succeeds.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it can't decode, which also falls through to
                // the blank canvas.
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (IOException e) {
                // falls back to the blank canvas
            }
        }
        Bitmap blank = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        return blank;
    }

    void showPhoto(Bitmap bitmap) {
        photo = bitmap;
        photoView.setImageBitmap(bitmap);
    }

    /**
     * Picks the screen by the id of the pressed button; an id with no branch opens nothing.
     */
    void openScreen(int buttonId) {
        if (buttonId == R.id.button_open_crop) {
            CropFragment crop = new CropFragment();
            crop.setBitmap(photo);
            crop.setCallback(new CropFragment.CropCallback() {
                @Override
                public void onCancel() {
                    closeScreen();
                }

                @Override
                public void onApply(int leftPos, int topPos, int rightPos, int bottomPos) {
                    // The callback's values are edges in the photo's own pixels, so width and
                    // height are their differences; e.g. 100, 50, 500, 350 cuts a 400x300 region
                    // starting at (100, 50).
                    showPhoto(Bitmap.createBitmap(photo, leftPos, topPos, rightPos - leftPos, bottomPos - topPos));
                    closeScreen();
                }
            });
            show(crop);
        } else if (buttonId == R.id.button_open_filter) {
            FilterFragment filter = new FilterFragment();
            filter.setSourceBitmap(photo);
            filter.setCallback(new FilterFragment.FilterAppliedListener() {
                @Override
                public void onFilterApplied(Bitmap result) {
                    // A filter result replaces the photo but leaves the filter screen open, unlike
                    // crop and text, which close after applying.
                    showPhoto(result);
                }
            });
            show(filter);
        } else if (buttonId == R.id.button_open_text) {
            TextEditorFragment editor = new TextEditorFragment();
            Bundle args = new Bundle();
            // Without earlier text the editor gets an empty bundle.
            if (textData != null) {
                args.putSerializable("text_data", textData);
            }
            editor.setArguments(args);
            editor.setOnTextDoneListener(new TextEditorFragment.OnTextDoneListener() {
                @Override
                public void onTextDone(TextData data) {
                    showText(data);
                    closeScreen();
                }
            });
            show(editor);
        } else if (buttonId == R.id.button_open_stickers) {
            Bundle args = new Bundle();
            args.putIntArray("sticker_list", BUILT_IN_STICKERS);
            args.putInt("bg_color", getColor(R.color.sticker_grid_background));
            args.putInt("click_item", -1);
            // A pick in this grid comes back through onStickerSelected, which lays it over the
            // photo and closes the grid.
            openStickerGrid(args);
        } else if (buttonId == R.id.button_open_sticker_shop || buttonId == R.id.button_open_frame_shop) {
            // One shop fragment serves both buttons; the flag is true only for the frame shop.
            StickerShopFragment shop = StickerShopFragment.newInstance(buttonId == R.id.button_open_frame_shop);
            shop.setBackListener(new StickerShopFragment.OnBackListener() {
                @Override
                public void onBack() {
                    closeScreen();
                }
            });
            show(shop);
        } else if (buttonId == R.id.button_open_gallery) {
            GalleryFragment gallery = new GalleryFragment();
            gallery.setCallback(new GalleryFragment.AlbumCallback() {
                @Override
                public void onBack() {
                    closeScreen();
                }
            });
            show(gallery);
        }
    }

    private void openStickerGrid(Bundle args) {
        StickerGalleryFragment grid = new StickerGalleryFragment();
        grid.setArguments(args);
        show(grid);
    }

    /**
     * replace swaps out any screen already in the container, and screen is overwritten to match.
     */
    private void show(Fragment fragment) {
        screen = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Does nothing when no screen is open; clearing screen afterwards is what lets the next back
     * press leave the activity.
     */
    void closeScreen() {
        if (screen != null) {
            getSupportFragmentManager().beginTransaction().remove(screen).commit();
            screen = null;
        }
    }

    private void showText(TextData data) {
        textData = data;
        textView.setText(data.text);
        textView.setTextColor(data.paint.getColor());
        textView.setTypeface(data.paint.getTypeface());
        // COMPLEX_UNIT_PX because a Paint's text size is already in pixels; the default sp unit
        // would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, data.paint.getTextSize());
        textView.setBackgroundColor(data.getBackgroundColor());
        textView.setGravity(GRAVITIES[TextAlignUtils.getAlignment(data.paint)]);
        textView.setVisibility(View.VISIBLE);
    }

    /** The filter layout's buttons call this through android:onClick. */
    public void myClickHandler(View view) {
        // Forwards only while the filter screen is showing; clicks at other times are dropped.
        if (screen instanceof FilterFragment) {
            ((FilterFragment) screen).myClickHandler(view.getId());
        }
    }

    @Override
    public void onStickerSelected(StickerItem item, int position) {
        // Outside the shop this is a grid pick. Inside it, the item's status decides: any status
        // but 1 opens the pack's folder as a grid, and status 1 starts a download unless the item
        // is rewarded.
        if (!(screen instanceof StickerShopFragment)) {
            // A sticker or frame picked in the grid goes over the photo.
            if (item.getPath() != null) {
                stickerView.setImageBitmap(BitmapFactory.decodeFile(item.getPath()));
            } else {
                stickerView.setImageResource(item.getResourceId());
            }
            stickerView.setVisibility(View.VISIBLE);
            closeScreen();
        } else if (item.getStatus() != 1) {
            Bundle args = new Bundle();
            // The grid opened here lists the pack's folder and shows the pack's name as its title.
            args.putString("path", item.getFolder(this));
            args.putString("title", item.getName());
            openStickerGrid(args);
        } else if (!item.isRewarded()) {
            download((StickerShopFragment) screen, item, position);
        }
        // A rewarded pack stays locked: its video ad is never shown here.
    }

    private void download(final StickerShopFragment shop, final StickerItem item, final int position) {
        // The picture and archive URLs are both built on the server's base URL.
        String baseUrl = ServerConfig.get().getBaseUrl(this);
        new DownloadHelper(this).startDownload(this, baseUrl + item.getPicture(), baseUrl + item.getArchive(),
                item.getName(), item.getName(), new DownloadHelper.DownloadListener() {
                    @Override
                    public void onSuccess(List<String> files) {
                        // After success the status is 2, so a later tap on this item goes to the
                        // grid branch instead of downloading again; the shop then redraws the row
                        // and gets the name through markAllPending.
                        item.setStatus(2);
                        shop.refreshItem(position);
                        shop.markAllPending(item.getName());
                    }

                    @Override
                    public void onFailure() {
                    }
                }, item.isFrame());
    }

    @Override
    public void onStickerPreview(int position) {
        // Previews exist only in the shop; elsewhere the call is ignored.
        if (screen instanceof StickerShopFragment) {
            ((StickerShopFragment) screen).openPreview(position);
        }
    }

    @Override
    public void onStickerDeleted(String name) {
        if (screen instanceof StickerShopFragment) {
            ((StickerShopFragment) screen).markAllPending(name);
        }
    }

    /** Back goes to the open screen first; with none open, it leaves the app. */
    @Override
    public void onBackPressed() {
        // Each screen that can handle back itself gets the first say; a true answer means it
        // consumed the press and nothing else happens.
        if (screen instanceof FilterFragment && ((FilterFragment) screen).onBackPressed()
                || screen instanceof GalleryFragment && ((GalleryFragment) screen).onBackPressed()
                || screen instanceof StickerShopFragment && ((StickerShopFragment) screen).onBackPressed()) {
            return;
        }
        // The crop screen is handed to notifyCancel instead of being removed here.
        if (screen instanceof CropFragment) {
            ((CropFragment) screen).notifyCancel();
        } else if (screen != null) {
            closeScreen();
        } else {
            super.onBackPressed();
        }
    }
}
