/*
 * Shows a grid of stickers built from the fragment arguments, either from the image files in a
 * directory or from an array of resource ids. The list, background color and adapter are set up
 * once in onCreateView and reused after that. An optional "click_item" index is reported to the
 * host through StickerListener as soon as the list is loaded. If a caller later swaps the list
 * with loadFromDirectory or loadStickerIds, it must call refresh so the adapter shows the new
 * list.
 */
package com.fennolor.art.studio.sticker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.art.studio.adapter.StickerGridAdapter;
import com.fennolor.art.studio.common.DeviceUtils;
import com.fennolor.art.studio.common.SessionState;
import com.fennolor.art.studio.f.StickerBinding;
import com.fennolor.art.studio.model.StickerItem;
import com.fennolor.art.studio.model.StickerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cas.halloween.photo.frame.R;

public class StickerGalleryFragment extends Fragment {

    private StickerBinding binding;
    private StickerGridAdapter adapter;
    private StickerListener listener;
    /**
     * Backing list for the grid. loadFromDirectory and loadStickerIds replace this object instead
     * of clearing it, so the adapter keeps showing the old list until refresh hands it the new
     * one.
     */
    private List<StickerItem> stickers;

    private int selectedId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        selectedId = getArguments() != null ? getArguments().getInt("id", -1) : -1;

        // Views are inflated and filled only on the first call. Later calls on the same instance
        // return the existing root, so the argument-driven loading below runs once.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sticker_frame_pager, container, false);

            stickers = new ArrayList<>();

            if (getArguments() != null) {
                String path = getArguments().getString("path", null);
                // A non-empty "path" selects directory mode; otherwise the grid is built from the
                // resource ids in "sticker_list".
                if (path != null && !path.equals("")) {
                    String title = getArguments().getString("title");
                    loadFromDirectory(path, title);

                    String bgColor = findColorFor(title);
                    // Only values starting with "#" reach Color.parseColor. A missing, empty or
                    // other value from the session data leaves the default background.
                    if (bgColor != null && !bgColor.equals("") && bgColor.startsWith("#")) {
                        binding.getRoot().setBackgroundColor(Color.parseColor(bgColor));
                    }
                } else {
                    loadStickerIds(getArguments().getIntArray("sticker_list"));
                    // -1 marks a missing color. An opaque white ARGB int is also -1, so white is
                    // treated the same as no color.
                    int bgColor = getArguments().getInt("bg_color", -1);
                    if (bgColor != -1) {
                        binding.getRoot().setBackgroundColor(bgColor);
                    }
                }
                // onAttach runs before onCreateView, so the listener is already set when this
                // index is replayed. A missing or out-of-range index does nothing.
                selectItem(getArguments().getInt("click_item", -1));
            } else {
                // Without arguments the list stays empty.
                addStickerIds(new int[]{});
            }

            adapter = new StickerGridAdapter(stickers, getActivity());
            adapter.setListener(listener);

            binding.framePager.setHasFixedSize(true);
            binding.framePager.setLayoutManager(new GridLayoutManager(getActivity(), computeColumnCount(getActivity())));
            binding.framePager.setAdapter(adapter);
        }

        return binding.getRoot();
    }

    /**
     * Linear search of the session stickers by exact name, returning the first match's color. It
     * returns null when the session data, its list or a match is absent.
     */
    public String findColorFor(String title) {
        if (SessionState.data != null) {
            if (SessionState.data.getStickers() != null) {
                for (StickerItem stickerItem : SessionState.data.getStickers()) {
                    if (stickerItem.getName().equals(title)) {
                        return stickerItem.getBackgroundColor();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps only the entries that DeviceUtils.isImageFile accepts by name, each tagged with the
     * given title. Arrays.sort orders files by pathname, so "a10.png" comes before "a2.png".
     * listFiles can return null, which the check below turns into an empty list.
     */
    public void loadFromDirectory(String directoryPath, String title) {
        stickers = new ArrayList<>();
        File dir = new File(directoryPath);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    if (DeviceUtils.isImageFile(files[i].getName())) {
                        stickers.add(new StickerItem(files[i].getAbsolutePath(), title, ""));
                    }
                }
            }
        }
    }


    /**
     * Replaces the list with one item per id, in array order. A null array gives an empty list.
     */
    public void loadStickerIds(int[] ids) {
        stickers = new ArrayList<>();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                stickers.add(new StickerItem(ids[i]));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement StickerListener, the cast fails and listener stays
            // null; selectItem checks for that.
            listener = (StickerListener) context;
        } catch (ClassCastException e) {
        }
    }

    /**
     * Column count is the screen width in pixels divided by the item size in pixels, truncated.
     * For example, 1080 px over a 320 px item is 3.375, which gives 3 columns.
     */
    private int computeColumnCount(Context context) {
        android.util.DisplayMetrics d = context.getResources().getDisplayMetrics();
        return (int) (d.widthPixels / getResources().getDimension(R.dimen.sticker_gllery_grid_item_image_size));
    }

    /**
     * Appends to the current list instead of replacing it, and returns at once on null.
     */
    private void addStickerIds(int[] ids) {
        if (ids == null) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            stickers.add(new StickerItem(ids[i]));
        }
    }

    /**
     * Points the adapter at the current list object, which is needed after a load method has
     * swapped it. adapter is set only once onCreateView has run.
     */
    public void refresh() {
        adapter.setItems(stickers);
        adapter.notifyDataSetChanged();
    }

    public void selectItem(int position) {
        if (stickers != null) {
            if (position < stickers.size() && position >= 0) {
                StickerItem item = stickers.get(position);
                if (listener != null) {
                    listener.onStickerSelected(item, position);
                }
            }
        }
    }
}
