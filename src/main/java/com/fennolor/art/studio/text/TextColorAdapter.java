/*
 * Adapts an int array of colours for a grid. Each cell is a plain View, 36dp tall, filled with its
 * colour. The second constructor builds a ten-entry array with the given colour first, followed by
 * the nine PALETTE colours in order.
 */
package com.fennolor.art.studio.text;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fennolor.art.studio.common.DeviceUtils;

/**
 * A grid of colour swatches; each item is its Integer colour. Either the colours given, or a first
 * colour followed by the text palette.
 */
public class TextColorAdapter extends BaseAdapter {
    /**
     * Nine entries; the second constructor sizes its array from this length.
     */
    static final int[] PALETTE = {Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.GRAY};

    private final Context context;
    private final int[] colors;

    public TextColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public TextColorAdapter(Context context, int firstColor) {
        // Example: a first colour of white gives white, black, red and so on, ten entries in all.
        this(context, new int[PALETTE.length + 1]);
        colors[0] = firstColor;
        System.arraycopy(PALETTE, 0, colors, 1, PALETTE.length);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Boxed to an Integer.
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; its layout params and colour are reset every time.
        View swatch = convertView != null ? convertView : new View(context);
        swatch.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(context, 36)));
        swatch.setBackgroundColor(colors[position]);
        return swatch;
    }
}
