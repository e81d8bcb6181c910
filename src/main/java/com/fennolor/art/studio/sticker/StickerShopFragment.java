/*
 * Hosts the sticker or frame shop as a set of swipeable tabs, each one a StickerListFragment set
 * up by a type code and the shop's frame flag. The tab list is built from the session categories
 * before the pager is attached. The fragment then tracks the selected tab so previews and row
 * updates reach that tab. Tabs marked pending are refreshed when they are next selected, and the
 * Downloaded tab reloads on every selection. A banner ad follows this fragment's resume, pause and
 * destroy, and the back press closes a visible preview before falling back to the listener.
 */
package com.fennolor.art.studio.sticker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennolor.art.studio.common.SessionState;
import com.fennolor.art.studio.helper.AdConfig;
import com.fennolor.art.studio.helper.PreviewNavigator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import cas.halloween.photo.frame.R;

public class StickerShopFragment extends Fragment {
    private SmartTabLayout tabLayout;

    private ViewPager viewPager;

    private FragmentPagerItemAdapter pagerAdapter;

    private AdView adView;

    private boolean frameShop;
    private OnBackListener backListener;

    /**
     * Tab indices waiting for a refreshList call, kept as Integer objects.
     */
    private List<Integer> pendingPages;

    /**
     * Index of the last selected tab, where refreshItem and showPreview act. It starts at 0 and
     * changes only in onPageSelected.
     */
    private int currentPage = 0;


    public static StickerShopFragment newInstance(boolean isFrame) {
        Bundle args = new Bundle();
        // onCreateView reads this flag back with a default of false.
        args.putBoolean("shop_type", isFrame);
        StickerShopFragment fragment = new StickerShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_shop, container, false);

        tabLayout = view.findViewById(R.id.stl_fragment_sticker_shop);
        viewPager = view.findViewById(R.id.vpg_fragment_sticker_shop);

        frameShop = false;

        // The header text is set only when arguments exist.
        if (getArguments() != null) {
            frameShop = getArguments().getBoolean("shop_type");
            TextView header = view.findViewById(R.id.txt_fragment_shop_header);
            if (frameShop) {
                header.setText(getString(R.string.frame_shop_header));
            } else {
                header.setText(getString(R.string.sticker_shop_header));
            }
        }

        ImageButton backButton = view.findViewById(R.id.imb_shop_fragment_header_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // setupTabs must run first, because setupViewPager attaches the adapter it builds.
        setupTabs(frameShop);

        setupViewPager();

        adView = new AdView(getActivity());
        adView.setAdUnitId(AdConfig.getBannerId(getActivity()));
        adView.setAdSize(AdSize.BANNER);

        FrameLayout adLayout = view.findViewById(R.id.fml_shop_fragment);
        adLayout.addView(adView);



        // The banner is added to its container before loading, and the lifecycle overrides below
        // forward resume, pause and destroy to it.
        adView.loadAd(new AdRequest.Builder().build());

        return view;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    public void openPreview(int position) {
        showPreview(position);
    }

    // every tab but the last one is refreshed the next time it is selected
    public void markAllPending(String reason) {
        if (pagerAdapter == null) {
            return;
        } else {
            // Stops before the last index, which setupTabs always fills with the Downloaded tab;
            // that tab reloads itself on each selection anyway. With two categories there are five
            // tabs, and indices 0 to 3 get marked. The contains check prevents duplicates.
            for (int i = 0; i < pagerAdapter.getCount() - 1; i++) {
                if (!pendingPages.contains(i))
                    pendingPages.add(i);
            }
        }
    }


    public void refreshItem(int event) {
        if (pagerAdapter == null)
            return;
        else {
            // getPage returns null when the fragment for that tab does not exist yet, and then the
            // update is skipped. The cast holds because setupTabs makes every tab a
            // StickerListFragment.
            StickerListFragment fragment = (StickerListFragment) pagerAdapter.getPage(currentPage);
            if (fragment != null)
                fragment.updateItem(event);
        }

    }

    private void showPreview(int position) {
        if (pagerAdapter == null) {
            return;
        } else {
            StickerListFragment fragment = (StickerListFragment) pagerAdapter.getPage(currentPage);
            if (fragment != null) {
                // Passes the current tab's own list, so position points into the same list the
                // tapped row came from.
                PreviewNavigator.showPreview(getActivity(), R.id.fml_preview_thumb_fragment, fragment.getStickers(), position, frameShop);
            }
        }
    }


    public void setBackListener(OnBackListener listener) {
        backListener = listener;
    }

    private void setupTabs(boolean frameShop) {

        pendingPages = new ArrayList<>();

        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        Bundler all = new Bundler().putInt("type", 0).putBoolean("is_frame", frameShop);

        // Tab order is All, New, one tab per session category, then Downloaded. Each tab carries
        // its type code and the shop's frame flag.
        pages.add(FragmentPagerItem.of("All ", StickerListFragment.class, all.get()));


        Bundler newText = new Bundler().putInt("type", 2).putBoolean("is_frame", frameShop);
        pages.add(FragmentPagerItem.of("New ", StickerListFragment.class, newText.get()));


        List<String> onlineTypes = (frameShop) ? SessionState.data.getFrameCategories() :
                SessionState.data.getStickerCategories();

        for (final String t : onlineTypes) {
            Bundler typeOnline = new Bundler().putInt("type", 3).putString("online_type", t).putBoolean("is_frame", frameShop);
            pages.add(FragmentPagerItem.of(t, StickerListFragment.class, typeOnline.get()));
        }

        Bundler local = new Bundler().putInt("type", 1).putBoolean("is_frame", frameShop);

        pages.add(FragmentPagerItem.of("Downloaded ", StickerListFragment.class, local.get()));

        // Using the child fragment manager keeps the tab fragments under this fragment.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);

    }

    private void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                currentPage = position;

                StickerListFragment fragment = (StickerListFragment) pagerAdapter.getPage(position);

                if (fragment != null) {
                    // The Downloaded tab rebuilds from the session data on every selection. Any
                    // other tab refreshes only if markAllPending flagged it, and the flag is
                    // cleared at that point.
                    if (fragment.getType() == 1) {
                        fragment.reloadDownloaded();
                    } else {
                        if (pendingPages.contains(position)) {
                            // The cast to Integer selects remove(Object). remove(int) would
                            // instead drop the element at that index.
                            pendingPages.remove((Integer) position);
                            fragment.refreshList();
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns true when the press is handled, either by closing a visible preview or by handing
     * off to backListener. It returns false so the caller can handle the press itself.
     */
    public boolean onBackPressed() {
        PreviewFragment preview = PreviewNavigator.findPreview(getActivity());

        if (preview != null && preview.isVisible()) {
            preview.close();
            return true;
        }

        if (backListener != null) {
            backListener.onBack();
            return true;
        }

        return false;
    }


    public interface OnBackListener {
        void onBack();
    }
}
