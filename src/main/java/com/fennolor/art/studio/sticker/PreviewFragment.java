/*
 * Shows one image file filling a black ImageView that is built in code, with no layout. The path
 * travels in the fragment's arguments, so it is there again when the fragment is recreated; the
 * callback is a plain field, so it is not.
 */
package com.fennolor.art.studio.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cas.halloween.photo.frame.R;

/**
 * One image, large, over the screen that opened it. close() takes it away and tells the
 * Callback.
 */
public class PreviewFragment extends Fragment {

    private Callback callback;

    public static PreviewFragment newInstance(String path) {
        Bundle args = new Bundle();
        // The key "path" is what onCreateView reads back.
        args.putString("path", path);
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Taps stop here instead of reaching the screen below.
        image.setClickable(true);
        // Decodes the whole file at full size on the main thread. A file that can't be decoded
        // gets the pack placeholder instead.
        Bitmap bitmap = BitmapFactory.decodeFile(getArguments().getString("path"));
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(R.drawable.ic_pack_placeholder);
        }
        return image;
    }

    public void close() {
        // Removes the fragment first, then notifies, so onClose runs with the removal already
        // requested.
        getFragmentManager().beginTransaction().remove(this).commit();
        if (callback != null) {
            callback.onClose();
        }
    }

    public interface Callback {
        void onClose();
    }
}
