/*
 * Lists font file names for a grid. Each name is shown without its extension, drawn in its own
 * typeface, which is loaded from assets on every getView. The names are copied into a resizable
 * list, so changes through items never reach the array passed in.
 */
package com.fennolor.art.studio.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The font grid: each font's name written in that font, in the order of the names given.
 */
public class TextFontAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    List<String> items;

    public TextFontAdapter(Context context, int layoutId, String[] names) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = new ArrayList<>(Arrays.asList(names));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // layoutId must inflate to a TextView root, or the cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false));
        String name = items.get(position);
        // Example: "DejaVuSans.ttf" shows as "DejaVuSans". A name without a dot gives index -1,
        // and substring throws.
        view.setText(name.substring(0, name.lastIndexOf('.')));
        view.setTypeface(FontLoader.loadTypeface(context, name));
        return view;
    }
}
