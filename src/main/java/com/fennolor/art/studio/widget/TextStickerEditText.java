/*
 * Adds no behaviour to EditText; the two-argument constructor is the one layout inflation calls
 * with the XML attributes.
 */
package com.fennolor.art.studio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text editor's input field.
 */
public class TextStickerEditText extends EditText {

    public TextStickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
