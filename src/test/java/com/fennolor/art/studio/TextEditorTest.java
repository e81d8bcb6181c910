/*
 * Tests the text editor opened from the main screen. Text is typed, a font, a colour and a
 * background colour are picked by position in their GridViews, the opacity seekbar and the align
 * button are set, and OK is pressed. The result is read from text_view and activity.textData, and
 * reopening the editor must bring every value back. OK with no text must be refused with a toast.
 * TextData's colour helpers and its Java serialization round trip are also checked directly,
 * including the Paint values it carries.
 */
package com.fennolor.art.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennolor.art.studio.text.FontNames;
import com.fennolor.art.studio.text.TextData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import cas.halloween.photo.frame.R;

@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {

    private static void pick(MainActivity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        // The click goes in with a null view and the position as id, so only listeners that use
        // the position work this way.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void finishedTextShowsOverThePhotoAndComesBackIntoTheEditor() throws Exception {
        MainActivity activity = AppTestSupport.startWith(AppTestSupport.solidPhoto(800, 600, Color.GRAY));
        AppTestSupport.click(activity.findViewById(R.id.button_open_text));
        ((EditText) activity.findViewById(R.id.text_lib_edittext)).setText("Boo");
        pick(activity, R.id.gridview_font, 1);
        // Colour 2 with opacity 128 gives argb(128,255,0,0), as asserted below, so position 2 is
        // red.
        pick(activity, R.id.gridViewColor, 2);
        ((SeekBar) activity.findViewById(R.id.seekbar_text_color_opacity)).setProgress(128);
        // Background position 4 gives Color.YELLOW in textData.
        pick(activity, R.id.gridViewBackgroundColor, 4);
        // One press of align gives centred horizontal gravity on the shown text.
        AppTestSupport.click(activity.findViewById(R.id.text_lib_align));
        AppTestSupport.click(activity.findViewById(R.id.text_lib_ok));

        assertNull(activity.screen);
        TextView shown = activity.findViewById(R.id.text_view);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("Boo", shown.getText().toString());
        assertEquals(Color.argb(128, 255, 0, 0), shown.getCurrentTextColor());
        assertEquals(Color.YELLOW, activity.textData.getBackgroundColor());
        assertEquals(FontNames.NAMES[1], activity.textData.getFontName());
        // assertSame requires the very Typeface object from textData's paint, not just an equal
        // font.
        assertSame(activity.textData.paint.getTypeface(), shown.getTypeface());
        assertEquals(Gravity.CENTER_HORIZONTAL, shown.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        AppTestSupport.click(activity.findViewById(R.id.button_open_text));
        EditText editor = activity.findViewById(R.id.text_lib_edittext);
        assertEquals("Boo", editor.getText().toString());
        assertEquals(Color.argb(128, 255, 0, 0), editor.getCurrentTextColor());
        assertEquals(128, ((SeekBar) activity.findViewById(R.id.seekbar_text_color_opacity)).getProgress());
        // Gravity.CENTER is CENTER_VERTICAL | CENTER_HORIZONTAL, so the mask checks that both
        // centring bits are set in the editor.
        assertEquals(Gravity.CENTER, editor.getGravity() & Gravity.CENTER);
        assertEquals(FontNames.NAMES[1], activity.textData.getFontName());
    }

    @Test
    public void okWithNoTextIsRefused() throws Exception {
        MainActivity activity = AppTestSupport.startWith(AppTestSupport.solidPhoto(800, 600, Color.GRAY));
        AppTestSupport.click(activity.findViewById(R.id.button_open_text));
        AppTestSupport.click(activity.findViewById(R.id.text_lib_ok));

        assertEquals(activity.getString(R.string.canvas_text_enter_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.text_view).getVisibility());
        // A refused OK stores no TextData at all.
        assertNull(activity.textData);
    }

    @Test
    public void textDataColoursAndSerializationKeepEveryValue() throws Exception {
        // The constructor argument is the paint's text size, which comes back as 40 after the
        // round trip.
        TextData data = new TextData(40f);
        data.text = "Boo";
        data.positionX = 12f;
        data.paint.setAlpha(100);
        // toTextColor keeps the paint's alpha and takes the RGB of its argument: alpha 100 with
        // RED gives argb(100,255,0,0).
        assertEquals(Color.argb(100, 255, 0, 0), data.toTextColor(Color.RED));
        data.setBackgroundColor(Color.BLUE);
        data.setBackgroundOpacity(51);
        // Opacity 51 applied to blue gives argb(51,0,0,255).
        assertEquals(Color.argb(51, 0, 0, 255), data.getBackgroundColor());
        data.setBackgroundColor(Color.TRANSPARENT);
        // Transparent stays Color.TRANSPARENT and does not become argb(51,0,0,0), so the opacity
        // is not put onto a transparent colour.
        assertEquals(Color.TRANSPARENT, data.getBackgroundColor());
        // Blue again, with the opacity of 51 kept from before, so the round trip should give
        // argb(51,0,0,255).
        data.setBackgroundColor(Color.BLUE);
        data.paint.setTextAlign(Paint.Align.RIGHT);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes every byte before toByteArray reads them.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(data);
        }
        TextData back = (TextData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Boo", back.text);
        assertEquals(12f, back.positionX, 0);
        // android.graphics.Paint is not Serializable, so the colour, size and alignment come back
        // only through TextData's own handling of its paint.
        assertEquals(Color.argb(100, 255, 0, 0), back.paint.getColor());
        assertEquals(40f, back.paint.getTextSize(), 0);
        assertEquals(Paint.Align.RIGHT, back.paint.getTextAlign());
        assertEquals(Color.argb(51, 0, 0, 255), back.getBackgroundColor());
    }
}
