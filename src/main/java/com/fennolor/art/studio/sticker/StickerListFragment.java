/*
 * Fills one shop tab with stickers or frames taken from the session data, filtered by a type code
 * passed in the arguments. Items are shown in a vertical list through OverlayAdapter, which gets a
 * button-text binder and a click listener, plus a delete handler in the downloaded tab. Clicks and
 * deletions are forwarded to the host as a StickerListener. A no-data animation is shown whenever
 * the adapter is empty. The hosting shop reads the type and the current list, and calls
 * reloadDownloaded, updateItem and refreshList as tabs change.
 */
package com.fennolor.art.studio.sticker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.art.studio.adapter.OverlayAdapter;
import com.fennolor.art.studio.common.DeviceUtils;
import com.fennolor.art.studio.common.SessionState;
import com.fennolor.art.studio.f.StickerBinding;
import com.fennolor.art.studio.model.StickerItem;
import com.fennolor.art.studio.model.StickerListener;
import com.fennolor.art.studio.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import cas.halloween.photo.frame.R;

public class StickerListFragment extends Fragment {

    private StickerBinding binding;
    private OverlayAdapter adapter;
    private StickerListener listener;
    private int type;
    private boolean isFrame;
    /**
     * List exposed to the shop through getStickers for previews. reloadDownloaded replaces it
     * instead of changing it in place.
     */
    List<StickerItem> stickers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built only on the first call. Later calls on the same instance return the
        // existing root.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sticker_frame_pager, container, false);

            if (getArguments() != null) {
                type = getArguments().getInt("type", 0);
                isFrame = getArguments().getBoolean("is_frame", false);

                // Frames and stickers share StickerItem, so is_frame only decides which session
                // list gets filtered.
                List<StickerItem> items = (isFrame) ? SessionState.data.getFrames() :
                        SessionState.data.getStickers();

                stickers = new ArrayList<>();

                // type: 0 all, 1 downloaded, 2 new, 3 one online category
                if (type == 0) {
                    // Type 0 reuses whatever list object the session returns, with no copy made
                    // here. Every filter below adds those same StickerItem objects, so a status
                    // change made in one tab shows in the others once their rows rebind.
                    stickers = items;
                } else if (type == 1) {
                    for (StickerItem item : items) {
                        // Status 2 counts as downloaded, both here and in reloadDownloaded and the
                        // button binder.
                        if (item.getStatus() == 2) {
                            stickers.add(item);
                        }
                    }

                } else if (type == 2) {
                    stickers = filterAvailable(items);
                } else if (type == 3) {
                    // An unknown type leaves the empty list created above.
                    stickers = filterByOnlineType(items, getArguments().getString("online_type", ""));
                }

                adapter = new OverlayAdapter(stickers, getActivity(), R.layout.item_sticker_shop);

                if (type == 1) {
                    adapter.setRemovable(true);
                    adapter.setOnItemDownloadListener(new OverlayAdapter.OnItemDownloadListener() {
                        @Override
                        public void onItemDownload(StickerItem item, int position) {
                            // Deletes the item's folder by name under "/f/" or "/s/". It then sets
                            // status 1, which the button binder shows as GET or as the watch-video
                            // text.
                            String safePath = (isFrame) ? "/f/" + item.getName() : "/s/" + item.getName();
                            DeviceUtils.delete(DeviceUtils.buildPath(getActivity(), safePath, "", false));
                            item.setStatus(1);
                            // The adapter is told about a removal at this position and the empty
                            // view is checked again. The listener gets the name only after the
                            // files are deleted.
                            adapter.notifyItemRemoved(position);
                            updateEmptyView();
                            if (listener != null)
                                listener.onStickerDeleted(item.getName());
                        }
                    });
                }

                adapter.setHasStableIds(false);
                adapter.setOnItemClickListener(new OverlayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(StickerItem item, int position) {
                        if (listener != null) {
                            listener.onStickerSelected(item, position);
                        }
                    }
                });


                adapter.setButtonTextBinder(new OverlayAdapter.ButtonTextBinder() {
                    @Override
                    public void bind(StickerItem item, OverlayAdapter.ViewHolder viewHolder) {
                        // Status 2, and any value other than 1, shows USE. Status 1 shows the
                        // watch-video string for rewarded items and GET for all others.
                        if (item.getStatus() == 2) {
                            viewHolder.getActionButton().setText("USE");
                        } else if (item.getStatus() == 1) {
                            if (item.isRewarded()) {
                                viewHolder.getActionButton().setText(getString(R.string.download_watch_video));
                            } else {
                                viewHolder.getActionButton().setText("GET");
                            }
                        } else {
                            viewHolder.getActionButton().setText("USE");
                        }
                    }
                });


                int paddingMain = (int) getResources().getDimension(R.dimen.padding_main_frame_list);

                binding.framePager.setHasFixedSize(true);
                binding.framePager.setLayoutManager(new LinearLayoutManager(getActivity()));
                GridSpacingDecoration itemDecoration = new GridSpacingDecoration(paddingMain, 2);
                itemDecoration.setIncludeEdge(false);
                binding.framePager.addItemDecoration(itemDecoration);
                binding.framePager.setAdapter(adapter);

                // Shows the no-data animation right away when the filter matched nothing.
                updateEmptyView();

            }
        }

        return binding.getRoot();
    }

    private void updateEmptyView() {
        // An empty adapter shows a looping animation at scale 1.8. Otherwise the layout is hidden
        // and the animation is cancelled so it stops playing.
        if (adapter.getItemCount() <= 0) {
            binding.noDataLayout.setVisibility(View.VISIBLE);
            binding.noDataAnimation.setAnimation("em.json");
            binding.noDataAnimation.loop(true);
            binding.noDataAnimation.setScale(1.8f);
            binding.noDataAnimation.playAnimation();
        } else {
            binding.noDataLayout.setVisibility(View.GONE);
            binding.noDataAnimation.cancelAnimation();
        }
    }

    public int getType() {
        return type;
    }

    /**
     * This builds a new list from data each time. The stickers field takes it too, so the preview
     * finds the pack of the row that was tapped.
     */
    public void reloadDownloaded() {
        List<StickerItem> items = (isFrame) ? SessionState.data.getFrames() :
                SessionState.data.getStickers();

        List<StickerItem> localItems = new ArrayList<>();
        for (StickerItem item : items)
            if (item.getStatus() == 2)
                localItems.add(item);

        stickers = localItems;
        // The adapter gets the same new list object, so positions match the list that getStickers
        // returns.
        adapter.setItems(localItems);
        adapter.notifyDataSetChanged();

        updateEmptyView();
    }

    public void updateItem(int position) {
        // Does nothing before onCreateView has run, because adapter is still null then.
        if (adapter != null)
            adapter.notifyItemChanged(position);
    }

    public void refreshList() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private List<StickerItem> filterByOnlineType(List<StickerItem> items, String type) {
        List<StickerItem> filtered = new ArrayList<>();

        for (StickerItem item : items) {
            // Exact, case-sensitive match on the category string.
            if (item.getCategory().equals(type)) {
                filtered.add(item);
            }
        }

        return filtered;
    }


    private List<StickerItem> filterAvailable(List<StickerItem> items) {
        List<StickerItem> filtered = new ArrayList<>();

        for (StickerItem item : items) {
            // Keeps the items flagged isNew; this is the filter for type 2.
            if (item.isNew()) {
                filtered.add(item);
            }
        }

        return filtered;
    }


    public List<StickerItem> getStickers() {
        // Never returns null. Before the list is built it returns a new empty list; after that it
        // returns the live list.
        return (stickers == null) ? new ArrayList<StickerItem>() : stickers;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement StickerListener, the cast fails and listener stays
            // null; every callback here checks for null first.
            listener = (StickerListener) context;
        } catch (ClassCastException e) {
        }
    }
}
