/*
 * Shows a crop screen over the bitmap passed in through setBitmap. On each start it builds a
 * CropView, centres it in the layout, and wires eleven mode buttons plus OK, apply and cancel
 * buttons to one click listener. A mode button tells the crop view which mode index to use and
 * highlights itself. OK or apply reports the crop view's four edge positions to the CropCallback,
 * and cancel reports a cancel. setBitmap must be called before onStart, which reads the bitmap,
 * and setCallback before any tap, because the button handlers call the callback without a null
 * check.
 */
package com.fennolor.art.studio.e;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cas.halloween.photo.frame.R;

public class CropFragment extends Fragment {

    /**
     * Stays false until onStart runs; applyCrop and cancelCrop do nothing while it is false, but
     * notifyCancel does not check it.
     */
    boolean ready = false;
    CropView cropView;
    Button[] buttons;
    /**
     * One shared listener serves every button, and myClickHandler tells them apart by view id.
     */
    View.OnClickListener clickListener = new ButtonClickListener();
    Context context;
    Activity activity;

    CropCallback callback;

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_crop, container, false);
        final HorizontalScrollView scrollView = view.findViewById(R.id.horizontalScrollView);
        final LinearLayout footer = view.findViewById(R.id.ll_fragment_crop_footer);

        // Both scrolls are posted with delays because the footer's first child has no measured
        // width until layout has run. The strip moves right by that width at 500 ms and returns to
        // the left edge at 1500 ms.
        scrollView.postDelayed(new Runnable() {
            public void run() {
                int x = footer.getChildAt(0).getMeasuredWidth();
                scrollView.scrollTo(x, 0);
            }
        }, 500L);

        scrollView.postDelayed(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_LEFT);
            }
        }, 1500L);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields hold the host activity returned by getActivity(); context is the one the
        // CropView is built with.
        context = getActivity();
        activity = getActivity();
    }

    Bitmap bitmap;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    String outputPath, outputName;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onStart() {
        super.onStart();

        // init
        outputPath = null;
        outputName = null;
        ready = true;

        // The crop view is sized from the full screen width and height in pixels and gets the
        // bitmap from setBitmap. A new one is created and added to the container on every onStart.
        cropView = new CropView(context, outputPath, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels, bitmap, 1);

        RelativeLayout layout = getView().findViewById(R.id.crop_view_container);
        RelativeLayout.LayoutParams relativeParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout.addView(cropView, relativeParams);
        // A button's array position equals the mode index passed to CropView.setMode: button1 at
        // position 0 selects mode 0, and button11 at position 10 selects mode 10.
        buttons = new Button[11];
        buttons[0] = getView().findViewById(R.id.button1);
        buttons[1] = getView().findViewById(R.id.button2);
        buttons[2] = getView().findViewById(R.id.button3);
        buttons[3] = getView().findViewById(R.id.button4);
        buttons[4] = getView().findViewById(R.id.button5);
        buttons[5] = getView().findViewById(R.id.button6);
        buttons[6] = getView().findViewById(R.id.button7);
        buttons[7] = getView().findViewById(R.id.button8);
        buttons[8] = getView().findViewById(R.id.button9);
        buttons[9] = getView().findViewById(R.id.button10);
        buttons[10] = getView().findViewById(R.id.button11);
        for (Button button : buttons) button.setOnClickListener(clickListener);
        getView().findViewById(R.id.button_ok).setOnClickListener(clickListener);
        getView().findViewById(R.id.button_apply_action).setOnClickListener(clickListener);
        getView().findViewById(R.id.button_cancel_action).setOnClickListener(clickListener);

        // Starting with the first button highlighted and mode 0 keeps the highlight and the crop
        // view's mode in agreement from the first frame.
        highlightButton(0);
        cropView.setMode(0);
    }

    public void notifyCancel() {
        callback.onCancel();
    }

    /**
     * Every button is reset to the plain border and dimmed text before the chosen one is marked,
     * so exactly one button looks selected. buttonPosition must be 0 to 10.
     */
    void highlightButton(int buttonPosition) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setBackgroundResource(R.drawable.crop_border);
            buttons[i].setTextColor(ContextCompat.getColor(getActivity(), R.color.black_50));
        }
        buttons[buttonPosition].setBackgroundResource(R.drawable.crop_border_selected);
        buttons[buttonPosition].setTextColor(ContextCompat.getColor(getActivity(), R.color.white_fa));
    }

    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myClickHandler(v);
        }
    }

    public void myClickHandler(View view) {
        int id = view.getId();
        if (id == R.id.button1) {
            cropView.setMode(0);
            highlightButton(0);

        } else if (id == R.id.button2) {
            cropView.setMode(1);
            highlightButton(1);

        } else if (id == R.id.button3) {
            cropView.setMode(2);
            highlightButton(2);

        } else if (id == R.id.button4) {
            cropView.setMode(3);
            highlightButton(3);

        } else if (id == R.id.button5) {
            cropView.setMode(4);
            highlightButton(4);

        } else if (id == R.id.button6) {
            cropView.setMode(5);
            highlightButton(5);

        } else if (id == R.id.button7) {
            cropView.setMode(6);
            highlightButton(6);

        } else if (id == R.id.button8) {
            cropView.setMode(7);
            highlightButton(7);

        } else if (id == R.id.button9) {
            cropView.setMode(8);
            highlightButton(8);

        } else if (id == R.id.button10) {
            cropView.setMode(9);
            highlightButton(9);

        } else if (id == R.id.button11) {
            cropView.setMode(10);
            highlightButton(10);

        } else if (id == R.id.button_ok || id == R.id.button_apply_action) {
            applyCrop();

        } else if (id == R.id.button_cancel_action) {
            cancelCrop();

        }
    }

    private void cancelCrop() {
        if (ready) {
            callback.onCancel();
        }
    }

    private void applyCrop() {
        if (ready) {
            // The four edges are read from the crop view at the moment of the tap and passed in
            // the same left, top, right, bottom order that onApply declares.
            callback.onApply(cropView.getLeftPos(), cropView.getTopPos(),
                    cropView.getRightPos(), cropView.getBottomPos());
        }
    }

    public interface CropCallback {
        void onCancel();

        void onApply(int leftPos, int topPos, int rightPos, int bottomPos);
    }
}
