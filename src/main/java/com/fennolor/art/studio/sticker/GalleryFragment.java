/*
 * Shows the device images whose path contains the app's directory string as a two-column grid,
 * with a banner ad below. On every resume, loadAlbums queries MediaStore newest first and groups
 * the rows by bucket into Album objects. reloadAdapter then rebuilds the adapter from the first
 * album's photos, and the earlier scroll position is restored in a posted runnable. Tapping a
 * photo opens a full-screen preview over the same list, and closing the preview calls onResume to
 * reload. Back, from the header button or onBackPressed, closes a visible preview first and
 * otherwise tells the AlbumCallback.
 */
package com.fennolor.art.studio.sticker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cas.halloween.photo.frame.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.fennolor.art.studio.a.PhotoAdapter;
import com.fennolor.art.studio.c.AdPolicy;
import com.fennolor.art.studio.common.DeviceUtils;
import com.fennolor.art.studio.helper.AdConfig;
import com.fennolor.art.studio.helper.PreviewNavigator;
import com.fennolor.art.studio.j.Album;
import com.fennolor.art.studio.j.Photo;
import com.fennolor.art.studio.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {

    private GridLayoutManager layoutManager;
    private AdView adView;
    private AlertDialog.Builder dialogBuilder;
    private RecyclerView recyclerView;
    /**
     * Saved in onResume before the adapter is replaced, and reapplied by RestoreLayoutRunnable.
     */
    Parcelable layoutState;
    Activity activity;

    View backButton;
    View.OnClickListener backClickListener = new BackClickListener();

    AlbumCallback callback;

    public void setCallback(AlbumCallback callback) {
        this.callback = callback;
    }

    /**
     * Rebuilt on every loadAlbums call. Real buckets come first, in the order of their newest
     * image, and the last entry is a summary Album holding one cover Photo per bucket.
     */
    List<Album> albums;
    PhotoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_collection_view, container, false);

        // dialog builder
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage(R.string.delete_image_message);
        dialogBuilder.setNegativeButton(R.string.collage_lib_header_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // header
        backButton = view.findViewById(R.id.gallery_header_back_button);
        backButton.setOnClickListener(backClickListener);

        // recycler view
        recyclerView = view.findViewById(R.id.rcv_collection);
        // setup layout manager
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // The 10 dp gap is converted to pixels for two columns, matching the span count given to
        // the layout manager.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2,
                DeviceUtils.dpToPx(getActivity(), 10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        // add ad
        adView = new AdView(getActivity());
        adView.setAdUnitId(AdConfig.getBannerId(getActivity()));
        adView.setAdSize(AdSize.BANNER);

        FrameLayout adLayout = view.findViewById(R.id.adv_collection_fragment);
        adLayout.addView(adView);

        // The ad view is added to its container in both cases; when ads should be hidden, the
        // container is set to gone and no ad request is made.
        if (AdPolicy.shouldHideAds(getActivity())) {
            adLayout.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }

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

    private void openFullscreen(int pos) {
        // The preview receives the same first-album list the adapter shows, so the tapped adapter
        // position points at the same photo.
        PreviewFragment previewFragment = PreviewNavigator.open(
                getActivity(),
                R.id.fml_collection_fullscreen,
                albums.get(0).getPhotos(),
                pos
        );
        previewFragment.setCallback(new PreviewFragment.Callback() {
            @Override
            public void onClose() {
                // Calling onResume directly reruns the album query and adapter rebuild when the
                // preview closes.
                GalleryFragment.this.onResume();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // save recycler view layout state
        int firstVisible = layoutManager.findFirstVisibleItemPosition();

        if (layoutManager != null) {
            try {
                // An exception while saving is swallowed, which leaves the previous layoutState in
                // place.
                layoutState = layoutManager.onSaveInstanceState();
            } catch (Exception e) {

            }
        }
        loadAlbums();

        // reset adapter
        reloadAdapter();

        // restore recycler layout state
        if (albums != null && firstVisible > 0 && recyclerView != null) {
            // Posting defers the restore until after the new adapter set by reloadAdapter is in
            // place.
            recyclerView.post(new RestoreLayoutRunnable());
        }

        adapter.refresh();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // pause ads here
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    private void reloadAdapter() {
        // After loadAlbums, albums always holds at least the summary album, so the else branch
        // runs. With no matching images, albums.get(0) is that summary album with an empty photo
        // list.
        if (albums.size() <= 0) {
            adapter = new PhotoAdapter(getActivity(), new ArrayList<Photo>());
        } else {
            adapter = new PhotoAdapter(getActivity(), albums.get(0).getPhotos());
        }
        adapter.setOnItemClickListener(new ItemClickListener());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds Photo objects for one bucket from the three parallel lists filled by loadAlbums. The
     * lists stay the same length because each cursor row adds to all three. These photos get an
     * empty name, 0 and false, whereas the summary covers get a name, a count and true.
     */
    private List<Photo> loadAlbumPhotos(int album) {
        List<Photo> photos = new ArrayList<>();
        Album item = albums.get(album);
        List<Long> photoIds = item.getPhotoIds();
        List<Integer> orientations = item.getOrientations();
        List<String> paths = item.getPaths();

        for (int i = 0; i < photoIds.size(); i++) {
            Photo photo = new Photo(activity, "", 0, false,
                    photoIds.get(i), orientations.get(i), paths.get(i));
            photos.add(photo);
        }

        return photos;
    }

    private boolean loadAlbums() {
        this.albums = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        ContentResolver cr = activity.getContentResolver();
        Cursor cursor;

        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Sorting by newest modification first orders photos newest first within each album, and
        // orders albums by their newest image.
        final String DATE_SORT_ORDER = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";
        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.Media.DATA };
        String selection = MediaStore.Images.Media.DATA + " like ? ";
        // The % on both sides makes LIKE match any image path that contains the directory string
        // resource anywhere.
        String[] selectionArgs = new String[]{ "%"+getString(R.string.directory)+"%" };

        cursor = cr.query(baseUri, projection, selection, selectionArgs, DATE_SORT_ORDER);

        if (cursor != null && cursor.moveToFirst()) {
            // Retrieve the column indices from column names in our final projection.
            int albumNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int albumIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int photoIdIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int photoOrientationIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
            int photoPathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            do {
                Album album = new Album();
                // An Album is created for every row but kept only the first time its bucket id
                // appears. ids and albums share indices, so ids.indexOf finds the stored album.
                int currentAlbumId = cursor.getInt(albumIdIndex);
                album.setBucketId(currentAlbumId);
                // this album has already been seen
                if (ids.contains(currentAlbumId)) {
                    Album previousAlbum = albums.get(ids.indexOf(album.getBucketId()));
                    previousAlbum.getPhotoIds().add(cursor.getLong(photoIdIndex));
                    previousAlbum.getOrientations().add(cursor.getInt(photoOrientationIndex));
                    previousAlbum.getPaths().add(cursor.getString(photoPathIndex));
                    // continue inside a do-while jumps to the moveToNext condition, so the
                    // following rows are still read.
                    continue;
                }
                // this is the first time we see this album
                String albumName = cursor.getString(albumNameIndex);
                ids.add(currentAlbumId);
                album.setName(albumName);
                // The first row seen for a bucket is its newest image; it becomes the cover and
                // also the album's first photo.
                album.setCoverId(cursor.getLong(photoIdIndex));
                album.getPhotoIds().add(album.getCoverId());
                // add the album to the list
                albums.add(album);
                album.getOrientations().add(cursor.getInt(photoOrientationIndex));
                album.getPaths().add(cursor.getString(photoPathIndex));
            } while (cursor.moveToNext());

            final List<Photo> photos = new ArrayList<>();

            // Example: rows in buckets A, B, A give album A with 2 photos and album B with 1. This
            // loop makes two cover Photos, the summary album holding them is appended at index 2,
            // and the next loop fills photos for indices 0 and 1 only.
            for (int i = 0; i < albums.size(); i++) {
                Photo pic = new Photo(activity, albums.get(i).getName(),
                        albums.get(i).getPhotoIds().size(), true, albums.get(i).getCoverId(),
                        albums.get(i).getOrientations().get(0));
                photos.add(pic);
            }
            albums.add(new Album());
            albums.get(albums.size() - 1).setPhotos(photos);

            // load the photos of every album except the last one
            for (int i = 0; i < albums.size() - 1; i++) {
                albums.get(i).setPhotos(loadAlbumPhotos(i));
            }
        } else {
            // Reached when the cursor is null or empty. albums is still empty here, so both loops
            // do nothing, and albums ends up as just the summary album with an empty photo list.
            final List<Photo> photos = new ArrayList<>();

            for (int i = 0; i < albums.size(); i++) {
                Photo pic = new Photo(activity, albums.get(i).getName(),
                        albums.get(i).getPhotoIds().size(), true, albums.get(i).getCoverId(),
                        albums.get(i).getOrientations().get(0));
                photos.add(pic);
            }
            albums.add(new Album());
            albums.get(albums.size() - 1).setPhotos(photos);

            // load the photos of every album except the last one
            for (int i = 0; i < albums.size() - 1; i++) {
                albums.get(i).setPhotos(loadAlbumPhotos(i));
            }
        }
        if (cursor != null) cursor.close();

        // Returns true on every path; onResume ignores the result.
        return true;
    }

    public boolean onBackPressed() {
        return handleBack();
    }

    boolean handleBack() {
        PreviewFragment f = PreviewNavigator.findPreview(getActivity());
        if (f != null && f.isVisible()) {
            f.close();
        } else if (callback != null) {
            callback.onBack();
        }
        // Returns true in every case, so back is always reported as handled.
        return true;
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.gallery_header_back_button) {
                handleBack();
            }
        }
    }

    class ItemClickListener implements PhotoAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            openFullscreen(position);
        }
    }

    class RestoreLayoutRunnable implements Runnable {
        public void run() {
            // layoutState is null only if saving threw before any earlier save had succeeded.
            if (layoutState != null) {
                layoutManager.onRestoreInstanceState(layoutState);
            }
        }
    }

    public interface AlbumCallback {
        void onBack();
    }
}
