/*
 * Renders a filtered copy of a source bitmap and hands it to a FilterAppliedListener, driven by
 * two thumbnail strips that choose an overlay index and a texture index stored in a CropInfo. A
 * thumbnail click copies the adapters' selections into params and starts an ApplyFilterTask. The
 * task redraws the source into a reusable mutable bitmap, blends the chosen overlay resource over
 * it with a PorterDuff mode, then draws the chosen texture. A ViewSwitcher shows the library
 * controls; undoState snapshots params on most button clicks so cancel or back can roll the
 * selection back and re-render. setActivity, setCallback and setSourceBitmap must run before a
 * render starts, and the views exist only after onActivityCreated.
 */
package com.fennolor.art.studio.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.fennolor.art.studio.adapter.ThumbnailAdapter;
import com.fennolor.art.studio.sticker.FilterCallbacks.OverlayChangeListener;
import com.fennolor.art.studio.sticker.FilterCallbacks.TextureChangeListener;
import com.fennolor.art.studio.task.BaseAsyncTask;
import com.fennolor.art.studio.task.BaseAsyncTask.TaskStatus;
import com.fennolor.art.studio.util.CropInfo;
import com.fennolor.art.studio.util.EffectUtils;
import com.fennolor.art.studio.util.EffectUtils.EditListener;
import com.fennolor.art.studio.util.EffectUtils.LibraryListener;
import com.fennolor.art.studio.util.EffectUtils.SaveListener;

import cas.halloween.photo.frame.R;

public class FilterFragment extends Fragment {

    /**
     * Called from onPostExecute whenever the fragment is added or previewEnabled is set, so it
     * must be assigned before the first render finishes.
     */
    FilterAppliedListener callback;

    /**
     * Unmodified input; every render starts again from it, so effects from the previous render do
     * not pile up.
     */
    private Bitmap sourceBitmap;
    Bitmap previewBitmap;
    /**
     * Reused across renders: allocated as a mutable ARGB_8888 copy on the first run, then
     * overwritten in place; setSourceBitmap sets it to null so the next run allocates one at the
     * new size.
     */
    Bitmap filteredBitmap;
    /**
     * Latest task; startFilterTask reads its status so that only one render runs at a time.
     */
    ApplyFilterTask filterTask;

    /**
     * Created lazily in onPreExecute, dismissed in onPostExecute and onPause.
     */
    public ProgressDialog progressDialog;
    Activity activity;
    Context context;

    /**
     * Current selection; written to the instance state and restored from it or from the arguments
     * in onActivityCreated.
     */
    public CropInfo params;
    boolean running = false;
    /**
     * Snapshot used by applyPendingChanges; when params differs from it, params is copied back
     * from it and re-rendered.
     */
    CropInfo undoState = new CropInfo();

    EditListener editListener;
    LibraryListener libraryListener;
    SaveListener saveListener;
    TextureChangeListener textureListener;
    OverlayChangeListener overlayListener;

    ThumbnailAdapter textureAdapter;
    ThumbnailAdapter overlayAdapter;

    ViewFlipper controlFlipper;
    private ViewSwitcher viewSwitcher;
    private Animation slideInLeft, slideOutLeft, slideInRight, slideOutRight;
    TextView currentLabel;
    /**
     * Source dimensions, compared with a decoded resource's dimensions to decide whether to rotate
     * that resource by 90 degrees.
     */
    int width;
    int height;
    int currentPanel = 0;
    Button[] panelButtons;
    /**
     * Stays true until onActivityCreated ends, so the switchPanel call made there does not notify
     * overlayListener.
     */
    private boolean restoring = true;

    private int thumbnailSize = 1000;
    int thumbnailSaveSize;

    private boolean previewEnabled;
    private boolean usePreviewResource;
    private int previewResourceId;
    private boolean showNavigation;
    /**
     * Shared by every blendOnto call; its alpha comes from the opacity seek bar and its xfermode
     * is reset on each blend.
     */
    private Paint filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Button styleButton;
    /**
     * False scales the overlay uniformly by the larger factor so it covers the image; true
     * stretches it to the exact size. Toggled by the style button.
     */
    private boolean fitMode;
    private RelativeLayout styleLayout;
    /**
     * Lets the first tap on the light button select overlay 1 and render; later taps keep the
     * current choice.
     */
    private boolean firstLightSelection = true;
    /**
     * onCreate calls EffectUtils.initialize only when this static flag is true.
     */
    static boolean initialized;

    /**
     * Built by initColorFilters: a sepia color matrix here and a zero-saturation matrix in
     * grayscalePaint.
     */
    public static Paint sepiaPaint;

    public static Paint grayscalePaint;


    public void setPreviewEnabled(boolean value) {
        this.previewEnabled = value;
    }

    public FilterFragment() {

    }

    /**
     * Also replaces params with a fresh CropInfo; onActivityCreated replaces it again when a
     * bundle carries one.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.params = new CropInfo();
    }

    public void setCallback(FilterAppliedListener callback) {
        this.callback = callback;
    }

    public void setPreviewResource(boolean show, int resourceID) {
        this.usePreviewResource = show;
        this.previewResourceId = resourceID;
    }

    public void setTextureListener(TextureChangeListener listener) {
        this.textureListener = listener;
    }

    public void setOverlayListener(OverlayChangeListener listener) {
        this.overlayListener = listener;
    }

    public void setShowNavigation(boolean show) {
        this.showNavigation = show;
    }

    /**
     * Returns true when the press was used to close the library view.
     */
    public boolean onBackPressed() {
        return hideLibraryIfShown();
    }

    /**
     * Child 0 of the switcher holds the library; leaving it reverts any change made since the last
     * snapshot before showing child 1.
     */
    public boolean hideLibraryIfShown() {
        if (viewSwitcher.getDisplayedChild() == 0) {
            applyPendingChanges();
            viewSwitcher.setDisplayedChild(1);
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) {
            EffectUtils.initialize(getActivity());
        }
        progressDialog = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The same key is read back in onActivityCreated, so the selection survives recreation.
        outState.putParcelable(this.getString(R.string.effect_parameter_bundle_name), params);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        thumbnailSaveSize = (int) getResources().getDimension(R.dimen.thumb_save_size);


        View rootView = inflater.inflate(R.layout.horizontal_fragment_filter, container, false);

        LinearLayout navigationLayout = rootView.findViewById(R.id.ll_fragment_effect_navigation);

        // Read only here, so setShowNavigation has to be called before the view is created.
        if (showNavigation) {
            navigationLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            navigationLayout.setVisibility(LinearLayout.GONE);
        }

        styleButton = rootView.findViewById(R.id.btn_filter_change_style);
        styleLayout = rootView.findViewById(R.id.rlt_filter_change_style);

        SeekBar opacitySeekBar = rootView.findViewById(R.id.skb_filter_transparent);
        // Opacity is applied only when the finger is lifted, so dragging does not start a render
        // for every step.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setFilterOpacity(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        // The label names the current mode: "Fit" for stretching, "Scale" for uniform cover
        // scaling.
        if (fitMode) {
            styleButton.setText("Fit");
        } else {
            styleButton.setText("Scale");
        }

        return rootView;
    }

    /**
     * Paint.setAlpha takes 0–255, so the progress value is the alpha. It changes only the overlay
     * blend in blendOnto; the texture step uses its own paint.
     */
    public void setFilterOpacity(int transparent) {
        filterPaint.setAlpha(transparent);
        refreshAll();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        this.activity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Saved state takes precedence over the arguments; with neither, a new CropInfo is used.
        if (savedInstanceState != null) {
            params = savedInstanceState.getParcelable(this.getString(R.string.effect_parameter_bundle_name));
        } else if (this.getArguments() != null) {
            params = getArguments().getParcelable(this.getString(R.string.effect_parameter_bundle_name));
        }
        if (params == null) {
            params = new CropInfo();
        }

        context = getActivity();
        activity = getActivity();

        initColorFilters();
        // Needs params and the view to be in place, so it runs after both are restored.
        setupRecyclerViews();

        viewSwitcher = this.getView().findViewById(R.id.viewswitcher);
        controlFlipper = this.getView().findViewById(R.id.control_container);
        slideInLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
        slideInRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
        currentLabel = this.getView().findViewById(R.id.lib_current_adjustmen_label);
        // switchPanel shows child 0 of the switcher; the next line then shows child 1, leaving the
        // flipper on the current panel behind the main view.
        switchPanel(currentPanel);
        viewSwitcher.setDisplayedChild(1);
        updateLabel(this.currentPanel);

        if (libraryListener != null) {
            libraryListener.onLibraryReady();
        }
        if (saveListener != null) {
            saveListener.onSaveReady();
        }

        this.restoring = false;
    }

    /**
     * Each strip has a click listener that renders and a selection listener that only records the
     * index into params.
     */
    private void setupRecyclerViews() {

        textureAdapter = new ThumbnailAdapter(EffectUtils.textureThumbs,
                new TextureClickListener(), R.color.white_fa, R.color.red_main, this.thumbnailSize, EffectUtils.thumbnailOption(activity));
        textureAdapter.setOnItemSelectedListener(new TextureSelectedListener());
        overlayAdapter = new ThumbnailAdapter(EffectUtils.overlayThumbs,
                new OverlayClickListener(), R.color.white_fa, R.color.red_main, this.thumbnailSize, EffectUtils.thumbnailOption(activity));
        overlayAdapter.setOnItemSelectedListener(new OverlaySelectedListener());

        RecyclerView textureRecyclerView = this.getView().findViewById(R.id.texture_RecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textureRecyclerView.setLayoutManager(layoutManager);
        textureRecyclerView.setAdapter(textureAdapter);

        textureRecyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView overlayRecyclerView = this.getView().findViewById(R.id.overlay_RecyclerView);
        LinearLayoutManager overlayLayoutManager = new LinearLayoutManager(context);
        overlayLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        overlayRecyclerView.setLayoutManager(overlayLayoutManager);
        overlayRecyclerView.setAdapter(overlayAdapter);
        overlayRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Highlights the restored selection so the strips match params after recreation.
        textureAdapter.setSelectedIndex(this.params.textureIndex);
        overlayAdapter.setSelectedIndex(this.params.overlayIndex);
    }

    /**
     * The bitmap must be non-null; its size is cached for the rotation checks in the load methods.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();
        filteredBitmap = null;
    }

    /**
     * Recycles the old preview bitmap before dropping the reference, so its pixel memory is
     * released at once.
     */
    public void replacePreview(Bitmap bitmap) {
        this.setSourceBitmap(bitmap);
        if (this.previewBitmap != null && !this.previewBitmap.isRecycled()) {
            this.previewBitmap.recycle();
        }
        this.previewBitmap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is closed when the fragment pauses so it does not stay on screen over a
        // paused activity.
        if (this.progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * The bitmap passed in is filteredBitmap itself, which the next render overwrites; a receiver
     * that must keep it unchanged has to copy it.
     */
    public static interface FilterAppliedListener {
        public void onFilterApplied(Bitmap result);
    }

    class ApplyFilterTask extends BaseAsyncTask<Void, Void, Void> {
        int lastIndex = -1;
        Matrix matrix = new Matrix();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        /**
         * Works only while the fragment is added or previewEnabled is set; otherwise it clears
         * running and returns without output.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if (isAdded() || previewEnabled) {
                // First run allocates a mutable copy; later runs draw the source over the previous
                // result, which works because setSourceBitmap clears filteredBitmap whenever the
                // size could change.
                if (filteredBitmap == null) {
                    filteredBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    new Canvas(filteredBitmap).drawBitmap(sourceBitmap, 0, 0, new Paint());
                }
                new Canvas(filteredBitmap).drawBitmap(sourceBitmap, 0, 0, new Paint());

                // The check is repeated after the copy because the fragment can be detached while
                // the background work runs.
                if (isAdded() || previewEnabled) {
                    applyEffects(filteredBitmap);
                } else {
                    cancel(true);
                    running = false;
                }
            } else {
                running = false;
            }
            return null;
        }


        /**
         * Two layers in order: the blend bitmap (a fixed preview resource or the overlay chosen by
         * params.overlayIndex), then the texture chosen by params.textureIndex.
         */
        void applyEffects(Bitmap canvasBitmap) {
            Bitmap blendBitmap;
            if (usePreviewResource) {
                blendBitmap = loadTextureBitmap(previewResourceId);
            } else {
                blendBitmap = loadEffectBitmap(params.overlayIndex);
            }
            if (blendBitmap != null && !blendBitmap.isRecycled()) {
                // Above API 10 the blend always runs; on older versions it first checks the blend
                // index of the adapter's selected overlay.
                if (Build.VERSION.SDK_INT > 10) {
                    blendOnto(blendBitmap, canvasBitmap, getBlendModeIndex(params.overlayIndex), fitMode);
                } else {
                    if (getBlendModeIndex(overlayAdapter.getSelectedIndex()) != 0) {
                        blendOnto(blendBitmap, canvasBitmap, getBlendModeIndex(params.overlayIndex), fitMode);
                    }
                }
            }

            // force is false here, so the full texture resource is decoded, not its thumbnail.
            applyOverlay(canvasBitmap, params.textureIndex, false);

            new Canvas(canvasBitmap).drawBitmap(canvasBitmap, 0, 0, new Paint());
        }

        /**
         * Runs on the UI thread before the background work; any exception from creating or showing
         * the dialog is ignored so the render still proceeds.
         */
        @Override
        protected void onPreExecute() {
            running = true;

            try {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                }
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            running = false;
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }

            // Delivers the result only while the fragment is added or in preview mode, matching
            // the check in doInBackground.
            if (isAdded() || previewEnabled) {
                callback.onFilterApplied(filteredBitmap);
            }
        }
    }

    /**
     * Mode by blend: 0 gives OVERLAY, 1 gives SCREEN, 2 gives no xfermode (a plain draw). Example:
     * source 1000x500 on dest 800x800 gives sx 0.8 and sy 1.6; fit mode stretches it to 800x800,
     * otherwise both axes use 1.6, giving 1600x800 drawn from the origin so only the left 800
     * pixels show.
     */
    @SuppressLint("NewApi")
    public void blendOnto(Bitmap source, Bitmap dest, int blend, boolean fitMode) {

        filterPaint.setFilterBitmap(true);
        PorterDuff.Mode mode = blend == 0 ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.SCREEN;
        PorterDuffXfermode xfermode = new PorterDuffXfermode(mode);
        if (blend == 2) {
            xfermode = null;
        }
        filterPaint.setXfermode(xfermode);
        Matrix matrix = new Matrix();
        float srcWidth = source.getWidth();
        float srcHeight = source.getHeight();
        float w = dest.getWidth();
        float h = dest.getHeight();
        float sx = w / srcWidth;
        float sy = h / srcHeight;

        matrix.reset();

        Canvas canvas = new Canvas(dest);
        if (fitMode) {
            matrix.postScale(sx, sy);
        } else {
            sx = Math.max(sx, sy);
            matrix.postScale(sx, sx);
        }

        canvas.drawBitmap(source, matrix, filterPaint);
    }

    /**
     * Position 0 means no texture and does nothing. The mode comes from EffectUtils.textureModes:
     * multiply gives MULTIPLY, overlay gives OVERLAY above API 10 and MULTIPLY at or below it, and
     * any other value keeps SCREEN.
     */
    @SuppressLint("NewApi")
    public void applyOverlay(Bitmap canvasBitmap, int position, boolean force) {
        if (position != 0 && (isAdded() || previewEnabled)) {
            Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            PorterDuff.Mode mode = PorterDuff.Mode.SCREEN;
            if (EffectUtils.textureModes[position] == EffectUtils.modeMultiply) {
                mode = PorterDuff.Mode.MULTIPLY;
            } else if (EffectUtils.textureModes[position] == EffectUtils.modeOverlay && Build.VERSION.SDK_INT > 10) {
                mode = PorterDuff.Mode.OVERLAY;
            } else if (EffectUtils.textureModes[position] == EffectUtils.modeOverlay && Build.VERSION.SDK_INT <= 10) {
                mode = PorterDuff.Mode.MULTIPLY;
            }
            overlayPaint.setXfermode(new PorterDuffXfermode(mode));
            Matrix matrix = new Matrix();
            Bitmap overlay;
            // force decodes the thumbnail at full size; otherwise the full resource is decoded,
            // sampled by memory size.
            if (force) {
                overlay = BitmapFactory.decodeResource(activity.getResources(), EffectUtils.textureThumbs[position]);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Above 10.24 million from getMemorySize the resource is decoded at full size;
                // below it, inSampleSize 2 halves each side, a quarter of the pixels.
                if (EffectUtils.getMemorySize() > 10.24 * 1000 * 1000) {
                    options.inSampleSize = 1;
                } else {
                    options.inSampleSize = 2;
                }

                overlay = BitmapFactory.decodeResource(activity.getResources(), EffectUtils.textureResources[position], options);
            }
            float srcWidth = overlay.getWidth();
            float srcHeight = overlay.getHeight();
            float w = canvasBitmap.getWidth();
            float h = canvasBitmap.getHeight();
            float sx = w / srcWidth;
            float sy = h / srcHeight;

            matrix.reset();

            Canvas canvas = new Canvas(canvasBitmap);

            // Scaled per axis to the canvas size, so the texture always covers the image exactly,
            // stretched if the aspect ratios differ.
            matrix.postScale(sx, sy);

            canvas.drawBitmap(overlay, matrix, overlayPaint);
            // The decoded texture is local to this call, so it is recycled once drawn.
            if (overlay != null && canvasBitmap != overlay) {
                overlay.recycle();
            }
        }
    }

    /**
     * Decodes overlays[index] sampled by memory size, converts it to ARGB_8888 if needed, and
     * rotates it to match the source orientation.
     */
    Bitmap loadEffectBitmap(int index) {
        if (isAdded()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            if (EffectUtils.getMemorySize() > 10.24 * 1000 * 1000) {
                options.inSampleSize = 1;
            } else {
                options.inSampleSize = 2;
            }

            // Index 0 and indices outside the resource array return null, as do all calls while
            // isAdded() is false. The blend step is then skipped.
            if (index > 0 && index < EffectUtils.overlayResources.length) {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), EffectUtils.overlayResources[index], options);
                // Pixels in another config are copied to ARGB_8888 so blending works on a
                // full-color bitmap; the original is recycled unless copy returned the same
                // object.
                if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                    Bitmap backup = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    if (backup != bitmap) {
                        bitmap.recycle();
                    }
                    bitmap = backup;
                }

                int width2 = bitmap.getWidth();
                int height2 = bitmap.getHeight();

                // rotate the resource when its orientation differs from the source image
                if ((height > width && height2 < width2) ||
                        (height < width && height2 > width2)) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (rotated != bitmap) {
                        bitmap.recycle();
                    }
                    bitmap = rotated;
                }

                return bitmap;
            }
        }
        return null;
    }

    /**
     * Same decode, convert and rotate steps as loadEffectBitmap, but it works from a raw resource
     * id and does not check isAdded.
     */
    Bitmap loadTextureBitmap(int resourceID) {
        // This resource marks "no pattern"; returning null makes applyEffects skip the blend.
        if (resourceID == R.drawable.no_pattern_frame) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        if (EffectUtils.getMemorySize() > 10.24 * 1000 * 1000) {
            options.inSampleSize = 1;
        } else {
            options.inSampleSize = 2;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resourceID, options);
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap backup = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            if (backup != bitmap) {
                bitmap.recycle();
            }
            bitmap = backup;
        }

        int width2 = bitmap.getWidth();
        int height2 = bitmap.getHeight();

        if ((height > width && height2 < width2) ||
                (height < width && height2 > width2)) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }

        return bitmap;
    }

    /**
     * Static and rebuilt on every call; the grayscale paint uses setSaturation(0), which removes
     * all color while keeping luminance.
     */
    public static void initColorFilters() {
        sepiaPaint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(
                new float[]{.393f, .769f, .189f, 0, 0,
                        .349f, .686f, .168f, 0, 0,
                        .272f, .534f, .131f, 0, 0,
                        0, 0, 0, 1f, 0,
                        0, 0, 0, 0, 1f});
        sepiaPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        grayscalePaint = new Paint();
        ColorMatrix grayscaleMatrix = new ColorMatrix();
        grayscaleMatrix.setSaturation(0);
        grayscalePaint.setColorFilter(new ColorMatrixColorFilter(grayscaleMatrix));
    }

    /**
     * Sets a global static, so it changes the lock check for every strip in every instance.
     */
    public void setUnlocked(boolean value) {
        EffectUtils.unlocked = value;
    }

    /**
     * Buttons are looked up once; id indexes the two-entry array, 0 for light and 1 for texture,
     * and a negative id leaves the label unchanged.
     */
    private void updateLabel(int id) {
        if (panelButtons == null) {
            panelButtons = new Button[2];
            panelButtons[0] = this.getView().findViewById(R.id.button_light);
            panelButtons[1] = this.getView().findViewById(R.id.button_texture);
        }

        if (id >= 0) {
            currentLabel.setText(panelButtons[id].getText());
        }
    }

    /**
     * Maps panel 2 to the light button and panel 3 to the texture button, matching switchPanel.
     * Example: getEffectName(3) returns the texture button's text. Needs panelButtons filled by
     * updateLabel first.
     */
    public String getEffectName(int id) {
        if (id >= 0) {
            if (id == 3) {
                id = 1;
            } else if (id == 2) {
                id = 0;
            }
            return panelButtons[id].getText().toString();
        } else {
            return "Effect";
        }
    }

    public void myClickHandler(int id) {

        // Every button except cancel snapshots params first, so cancel can roll back to the state
        // at the last other click.
        if (id != R.id.button_lib_cancel) {
            undoState.copyFrom(params);
        }

        if (id == R.id.button_light) {
            styleLayout.setVisibility(LinearLayout.VISIBLE);
            switchPanel(2);


            // The snapshot above is taken before overlay 1 is set, so cancelling right away undoes
            // this choice too.
            if (firstLightSelection) {
                params.overlayIndex = 1;
                refreshAll();
            }
            firstLightSelection = false;
        } else if (id == R.id.button_texture) {
            styleLayout.setVisibility(LinearLayout.GONE);
            switchPanel(3);
        } else if (id == R.id.button_filter_reset) {
            resetFilter();
        } else if (id == R.id.button_lib_cancel) {
            this.applyPendingChanges();
            viewSwitcher.setDisplayedChild(1);
        } else if (id == R.id.button_lib_ok) {
            viewSwitcher.setDisplayedChild(1);
        } else if (id == R.id.btn_filter_change_style) {
            if (fitMode) {
                fitMode = false;
                styleButton.setText("Scale");
            } else {
                fitMode = true;
                styleButton.setText("Fit");
            }
            refreshAll();
        }
    }

    /**
     * Same as the cancel button: roll back unconfirmed changes, then show the main view.
     */
    public void cancelLibrary() {
        this.applyPendingChanges();
        viewSwitcher.setDisplayedChild(1);
    }

    /**
     * Takes a new snapshot so the current selection is no longer rolled back.
     */
    public void confirmLibrary() {
        undoState.copyFrom(params);
        viewSwitcher.setDisplayedChild(1);
    }

    /**
     * Re-renders only when the selection actually changed, so closing the library after no change
     * costs no render.
     */
    private void applyPendingChanges() {
        if (params.differsFrom(undoState)) {
            params.copyFrom(undoState);
            textureAdapter.setSelectedIndex(params.textureIndex);
            overlayAdapter.setSelectedIndex(params.overlayIndex);

            startFilterTask();
        }
    }

    /**
     * Shows the library view and moves the flipper to the panel's child, chosen by the previous
     * child. Example: from child 0 to panel 3 it slides in from the right; from child 4 it slides
     * in from the left. Panels 4 to 12 all show child 4. Showing the current child again returns
     * early with no animation.
     */
    void switchPanel(int panel) {

        if (!restoring && overlayListener != null) {
            overlayListener.onPanelChanged(panel);
        }

        viewSwitcher.setDisplayedChild(0);
        int prevDisplayedChild = controlFlipper.getDisplayedChild();
        // Slide Left
        if (panel == 0) {
            updateLabel(0);

            if (prevDisplayedChild == 0) {
                return;
            }

            controlFlipper.setInAnimation(this.slideInLeft);
            controlFlipper.setOutAnimation(this.slideOutRight);
            controlFlipper.setDisplayedChild(0);
        }

        // Slide Right
        if (panel == 1) {
            updateLabel(1);

            if (prevDisplayedChild == 1) {
                return;
            }

            if (prevDisplayedChild == 0) {
                controlFlipper.setInAnimation(this.slideInRight);
                controlFlipper.setOutAnimation(this.slideOutLeft);
            } else {
                controlFlipper.setInAnimation(this.slideInLeft);
                controlFlipper.setOutAnimation(this.slideOutRight);
            }
            controlFlipper.setDisplayedChild(1);
        }

        // Slide Left
        if (panel == 2) {
            updateLabel(0);

            if (prevDisplayedChild == 2) {
                return;
            }

            if (prevDisplayedChild == 3 || prevDisplayedChild == 4) {
                controlFlipper.setInAnimation(this.slideInLeft);
                controlFlipper.setOutAnimation(this.slideOutRight);
            } else {
                controlFlipper.setInAnimation(this.slideInRight);
                controlFlipper.setOutAnimation(this.slideOutLeft);
            }

            controlFlipper.setDisplayedChild(2);
        }

        // Slide Right
        if (panel == 3) {
            updateLabel(1);

            if (prevDisplayedChild == 3) {
                return;
            }
            if (prevDisplayedChild == 4) {
                controlFlipper.setInAnimation(this.slideInLeft);
                controlFlipper.setOutAnimation(this.slideOutRight);
            } else {
                controlFlipper.setInAnimation(this.slideInRight);
                controlFlipper.setOutAnimation(this.slideOutLeft);
            }
            controlFlipper.setDisplayedChild(3);
        }

        if (panel == 4 || panel == 6 || panel == 7 || panel == 5 || panel == 8 || panel == 9 || panel == 10 || panel == 11 || panel == 12) {
            updateLabel(panel);

            if (prevDisplayedChild == 4) {
                return;
            }

            controlFlipper.setInAnimation(this.slideInRight);
            controlFlipper.setOutAnimation(this.slideOutLeft);
            controlFlipper.setDisplayedChild(4);
        }
    }

    /**
     * Without an editListener a locked item does nothing.
     */
    void showUnlockPrompt() {
        if (editListener != null) {
            editListener.onLockedItemSelected();
            return;
        }
    }

    /**
     * Unlike resetAndRefresh below, this also starts a render.
     */
    void resetFilter() {
        params.reset();
        refreshAll();
    }

    public void restoreParams(CropInfo params) {
        this.params.copyFrom(params);
        refreshAll();
    }

    void resetAndRefresh() {
        params.reset();
        syncAdapters();
        onFilterChanged();
    }

    /**
     * Empty in this class; refreshAll calls it before syncing the adapters.
     */
    void onFilterChanged() {
    }

    /**
     * Order: hook, adapter highlight, then render from params.
     */
    void refreshAll() {
        onFilterChanged();
        syncAdapters();
        startFilterTask();
    }

    void syncAdapters() {
        if (textureAdapter != null) textureAdapter.setSelectedIndex(params.textureIndex);
        if (overlayAdapter != null) overlayAdapter.setSelectedIndex(params.overlayIndex);
    }

    /**
     * Reads both strips, not just the clicked one, then renders; the adapters must already exist.
     */
    void saveAdapterSelections() {
        params.textureIndex = textureAdapter.getSelectedIndex();
        params.overlayIndex = overlayAdapter.getSelectedIndex();
        startFilterTask();
    }

    /**
     * A request made while a task is RUNNING is dropped, not queued; any exception from execute is
     * ignored.
     */
    public void startFilterTask() {
        if (filterTask == null || filterTask.getStatus() != TaskStatus.RUNNING) {
            filterTask = new ApplyFilterTask();
            try {
                filterTask.execute();
            } catch (Exception e) {}
        }
    }

    /**
     * Only overlay index 2 gives 2 (plain draw in blendOnto); every other index gives 1, SCREEN.
     * Example: index 5 gives 1.
     */
    static int getBlendModeIndex(int index) {
        if (index == 2) {
            return 2;
        }
        return 1;
    }

    class TextureClickListener implements ThumbnailAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int index) {
            // Items after lastFreeIndex are locked unless unlocked is set. Example: with
            // lastFreeIndex 3, clicking 4 shows the unlock prompt and does not render.
            if (!EffectUtils.unlocked && index > textureAdapter.lastFreeIndex) {
                showUnlockPrompt();
            } else {
                saveAdapterSelections();
            }
        }
    }

    class TextureSelectedListener implements ThumbnailAdapter.OnItemSelectedListener {
        @Override
        public void onItemSelected(int index) {
            // Records the index without rendering; the render follows from the click listener.
            params.textureIndex = index;
        }
    }

    class OverlayClickListener implements ThumbnailAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int index) {
            if (!EffectUtils.unlocked && index > overlayAdapter.lastFreeIndex) {
                showUnlockPrompt();
            } else {
                saveAdapterSelections();
            }
        }
    }

    class OverlaySelectedListener implements ThumbnailAdapter.OnItemSelectedListener {
        @Override
        public void onItemSelected(int index) {
            params.overlayIndex = index;
        }
    }
}
