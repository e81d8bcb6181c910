/*
 * A fragment for editing a text sticker: it builds a working TextData from the "text_data"
 * argument, or if that is absent it makes a preview item placed on screen. It then lets the user
 * change the text, font, text color, background color, both opacities and alignment. Each listener
 * writes its change into textItem and mirrors it on textEditor, so the two stay in step. The
 * toolbar switches between the keyboard and three grid panels. OK hands textItem to
 * OnTextDoneListener unless the text is empty or still the "Preview Text" placeholder. The
 * listeners rely on fields that are only assigned in onCreateView.
 */
package com.fennolor.art.studio.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cas.halloween.photo.frame.R;

import com.fennolor.art.studio.widget.TextStickerEditText;

public class TextEditorFragment extends Fragment {
    /**
     * Tab ids double as indexes into toolbarButtons. alignment holds 0 left, 1 center, 2 right.
     */
    int tabBgColor = 3, tabColor = 2, tabFont = 1, tabKeyboard = 0, alignment = 0;

    /**
     * Called only from the OK button, and only when real text was entered; it may be null, which
     * the caller checks.
     */
    OnTextDoneListener doneListener;
    Activity activity;
    /**
     * Working copy made with new TextData plus copyFrom, so the listeners below change this object
     * rather than the one passed in the arguments.
     */
    TextData textItem;

    TextStickerEditText textEditor;
    GridView bgColorGrid, colorGrid, fontGrid;
    ImageView keyboardButton, fontButton, colorButton, bgColorButton, alignButton, okButton;
    View colorContainer, bgColorContainer;
    TextFontAdapter fontAdapter;

    View.OnClickListener toolbarListener = new ToolbarClickListener();
    SeekBar.OnSeekBarChangeListener opacityListener = new OpacitySeekBarListener();
    /**
     * Holds only the four tab buttons, indexed by the tab ids; align and OK are not in it, so
     * highlightTab never restyles them.
     */
    View[] toolbarButtons = new View[4];

    public void setOnTextDoneListener(OnTextDoneListener listener) {
        doneListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the fragment is already visible, the soft keyboard is forced up so typing can begin
        // at once.
        if (isVisible()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(textEditor, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        textEditor.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_canvas_texview, container, false);

        // Cached here because the listeners and onActivityCreated reach the activity through this
        // field.
        activity = getActivity();

        SeekBar opacity = view.findViewById(R.id.seekbar_text_color_opacity);
        opacity.setOnSeekBarChangeListener(opacityListener);

        SeekBar bgColorOpacity = view.findViewById(R.id.seekbar_text_background_color_opacity);
        bgColorOpacity.setOnSeekBarChangeListener(opacityListener);

        keyboardButton = view.findViewById(R.id.text_lib_keyboard);
        fontButton = view.findViewById(R.id.text_lib_font);
        colorButton = view.findViewById(R.id.text_lib_color);
        bgColorButton = view.findViewById(R.id.text_lib_bg_color);
        alignButton = view.findViewById(R.id.text_lib_align);
        okButton = view.findViewById(R.id.text_lib_ok);

        toolbarButtons[tabKeyboard] = keyboardButton;
        toolbarButtons[tabFont] = fontButton;
        toolbarButtons[tabColor] = colorButton;
        toolbarButtons[tabBgColor] = bgColorButton;

        keyboardButton.setOnClickListener(toolbarListener);
        fontButton.setOnClickListener(toolbarListener);
        colorButton.setOnClickListener(toolbarListener);
        bgColorButton.setOnClickListener(toolbarListener);
        alignButton.setOnClickListener(toolbarListener);
        okButton.setOnClickListener(toolbarListener);

        textEditor = view.findViewById(R.id.text_lib_edittext);
        // OR-ing the flags keeps the layout's existing input type and turns off suggestions.
        textEditor.setInputType(textEditor.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_VARIATION_FILTER);

        Bundle bundle = getArguments();
        if (bundle != null) {
            TextData data = (TextData) bundle.getSerializable("text_data");
            // No stored item, so a fresh one is built from the default font size.
            if (data == null) {

                TextData previewItem = new TextData(activity.getResources().getDimension(R.dimen.myFontSize));
                float w = getResources().getDisplayMetrics().widthPixels;
                float h = getResources().getDisplayMetrics().heightPixels;
                String previewText = "Preview Text";
                Rect bounds = new Rect();
                previewItem.paint.getTextBounds(previewText, 0, previewText.length(), bounds);

                // Centres the preview text horizontally and puts it a third of the way down; e.g.
                // width 1080 and text bounds 300 give x = 540 - 150 = 390, and height 1920 gives y
                // = 640. bounds.width() / 2 is integer division.
                previewItem.positionX = w / 2 - bounds.width() / 2;
                previewItem.positionY = h / 3;

                textEditor.setText("");
                textItem = new TextData();
                textItem.copyFrom(previewItem);

            } else {
                textItem = new TextData();
                textItem.copyFrom(data);
                // "Preview Text" marks an item with no user text, so the editor is left empty
                // instead of showing the placeholder.
                if (!textItem.text.equals("Preview Text")) textEditor.setText(textItem.text, TextView.BufferType.EDITABLE);

                // Reads the alignment back from the paint, so the align button cycles on from the
                // item's current state.
                int align = TextAlignUtils.getAlignment(textItem.paint);
                setAlignment(align);
                textEditor.setTextColor(textItem.paint.getColor());
                if (!textItem.text.equals("Preview Text")) textEditor.setText(textItem.text);

                // The stored font name is set again through setFontName with the activity, and its
                // typeface is loaded; if loading returns null, the editor keeps its current
                // typeface.
                if (textItem.getFontName() != null) {
                    textItem.setFontName(textItem.getFontName(), activity);
                    Typeface typeface = FontLoader.loadTypeface(activity, textItem.getFontName());
                    if (typeface != null) textEditor.setTypeface(typeface);
                }

                // setProgress fires OpacitySeekBarListener, which writes back into textItem, so
                // textItem must already be assigned at this point.
                bgColorOpacity.setProgress(textItem.getBackgroundOpacity());
                opacity.setProgress(textItem.paint.getAlpha());
                textEditor.setBackgroundColor(textItem.getBackgroundColor());
            }
        }

        colorContainer = view.findViewById(R.id.gridViewColorContainer);
        bgColorContainer = view.findViewById(R.id.gridViewBackgroundColorContainer);
        fontGrid = view.findViewById(R.id.gridview_font);
        // Grid positions map one-to-one onto FontNames.NAMES, and FontItemListener indexes that
        // same array.
        fontAdapter = new TextFontAdapter(activity, R.layout.item_row_text_sticker, FontNames.NAMES);
        fontGrid.setAdapter(fontAdapter);
        fontGrid.setOnItemClickListener(new FontItemListener());

        final RelativeLayout containerLayout = view.findViewById(R.id.text_lib_container);
        final RelativeLayout mainLayout = view.findViewById(R.id.text_lib_main_layout);
        // Match the panel container height to the space taken by the soft keyboard
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The layout height minus the visible window frame is taken as the keyboard
                // height; e.g. 1800 - 1000 = 800 is over 150, so the panel container becomes 800
                // tall. Smaller gaps are treated as no keyboard, and the container keeps its last
                // height.
                int usableHeight = mainLayout.getHeight();
                final Rect r = new Rect();
                mainLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.bottom - r.top;
                int heightDifference = usableHeight - screenHeight;
                if (heightDifference > 150) {
                    // Updating only on change stops requestLayout from setting off another global
                    // layout pass with the same value.
                    if (containerLayout.getLayoutParams().height != heightDifference) {
                        containerLayout.getLayoutParams().height = heightDifference;
                        containerLayout.requestLayout();
                    }
                }
            }
        });

        textEditor.requestFocus();
        textEditor.addTextChangedListener(new TextChangeWatcher());
        textEditor.setFocusableInTouchMode(true);
        textEditor.setOnTouchListener(new EditorTouchListener());

        InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 asks for the keyboard without forcing it; onActivityCreated forces it only if
        // the fragment is visible.
        mgr.showSoftInput(textEditor, 0);

        bgColorGrid = view.findViewById(R.id.gridViewBackgroundColor);
        // Background swatches come from TextData.BG_COLORS; each grid item is read back as an
        // Integer color.
        bgColorGrid.setAdapter(new TextColorAdapter(activity, TextData.BG_COLORS));
        bgColorGrid.setOnItemClickListener(new BackgroundColorItemListener());

        colorGrid = view.findViewById(R.id.gridViewColor);
        colorGrid.setAdapter(new TextColorAdapter(activity, Color.WHITE));
        colorGrid.setOnItemClickListener(new TextColorItemListener());

        return view;
    }

    /**
     * Every tab is reset to the selector drawable before the chosen one is marked, so only one tab
     * looks pressed; tabIndex must be 0 to 3.
     */
    void highlightTab(int tabIndex) {
        if (toolbarButtons != null) {
            for (View v : toolbarButtons) {
                v.setBackgroundResource(R.drawable.text_lib_toolbar_button_selector);
            }
            View selector = toolbarButtons[tabIndex];
            selector.setBackgroundResource(R.color.text_toolbar_button_bg_pressed);
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter's item slots are nulled and then the list is dropped before the view is torn
        // down.
        if (fontAdapter != null) {
            if (fontAdapter.items != null) {
                int size = fontAdapter.items.size();
                for (int i = 0; i < size; i++) {
                    fontAdapter.items.set(i, null);
                }
            }
            fontAdapter.items = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The keyboard tab hides all three panels so the container is left to the soft keyboard; an id
     * that matches no tab changes nothing.
     */
    void showPanel(int panelId) {
        if (panelId == tabKeyboard) {
            fontGrid.setVisibility(View.GONE);
            colorContainer.setVisibility(View.GONE);
            bgColorContainer.setVisibility(View.GONE);
            highlightTab(tabKeyboard);
        } else if (panelId == tabFont) {
            fontGrid.setVisibility(View.VISIBLE);
            colorContainer.setVisibility(View.GONE);
            bgColorContainer.setVisibility(View.GONE);
            highlightTab(tabFont);
        } else if (panelId == tabColor) {
            fontGrid.setVisibility(View.GONE);
            colorContainer.setVisibility(View.VISIBLE);
            bgColorContainer.setVisibility(View.GONE);
            highlightTab(tabColor);
        } else if (panelId == tabBgColor) {
            fontGrid.setVisibility(View.GONE);
            colorContainer.setVisibility(View.GONE);
            bgColorContainer.setVisibility(View.VISIBLE);
            highlightTab(tabBgColor);
        }
    }

    class FontItemListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Looks up NAMES by position; the font name is still stored below even when no
            // typeface is loaded.
            Typeface typeface = FontLoader.loadTypeface(activity, FontNames.NAMES[position]);
            if (typeface != null) textEditor.setTypeface(typeface);
            textItem.setFontName(FontNames.NAMES[position], activity);
        }
    }

    class TextChangeWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Empty text is stored as "Preview Text", so textItem.text is never empty while
            // editing; the OK button rejects that placeholder.
            String content = s.toString();
            if (content.compareToIgnoreCase("") != 0) {
            } else {
                content = "Preview Text";
            }
            textItem.text = content;
        }
    }

    class EditorTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Releasing a touch on the editor returns to the keyboard tab. Returning false lets
            // the EditText still handle the touch for cursor placement and focus.
            if (MotionEvent.ACTION_UP == event.getAction()) {
                showPanel(tabKeyboard);
            }
            return false;
        }
    }

    class BackgroundColorItemListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The chosen color is stored first and then read back through getBackgroundColor, so
            // the editor shows whatever opacity textItem applies.
            textItem.setBackgroundColor((Integer) bgColorGrid.getItemAtPosition(position));
            textEditor.setBackgroundColor(textItem.getBackgroundColor());
        }
    }

    class TextColorItemListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The grid color goes through textItem.toTextColor, and the editor shows its result.
            textEditor.setTextColor(textItem.toTextColor((Integer) colorGrid.getItemAtPosition(position)));
        }
    }

    class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Both seek bars share this listener, told apart by view id; the 0 to 255 check
            // matches the range of an alpha value.
            int id = seekBar.getId();
            if (id == R.id.seekbar_text_color_opacity) {
                if (progress >= 0 && progress <= 255) {
                    textItem.paint.setAlpha(progress);
                    // Reading the paint color back gives the color with the new alpha applied.
                    textEditor.setTextColor(textItem.paint.getColor());
                }

            } else if (id == R.id.seekbar_text_background_color_opacity) {
                if (progress >= 0 && progress <= 255) {
                    textItem.setBackgroundOpacity(progress);
                    textEditor.setBackgroundColor(textItem.getBackgroundColor());
                }
            }
        }

        public void onStartTrackingTouch(SeekBar arg0) {
        }

        public void onStopTrackingTouch(SeekBar arg0) {
        }
    }

    // 0 = left, 1 = center, 2 = right
    void setAlignment(int align) {
        // Any value other than 1 or 2 falls back to left. The value is stored so the next tap on
        // the align button carries on from it.
        alignment = align;
        int gravity = Gravity.LEFT;
        Paint.Align paintAlign = Paint.Align.LEFT;
        int iconId = R.drawable.ic_text_lib_align_left;
        if (align == 1) {
            paintAlign = Paint.Align.CENTER;
            gravity = Gravity.CENTER;
            iconId = R.drawable.ic_text_lib_align_center;
        }
        if (align == 2) {
            paintAlign = Paint.Align.RIGHT;
            gravity = Gravity.RIGHT;
            iconId = R.drawable.ic_text_lib_align_right;
        }
        textEditor.setGravity(gravity);
        textItem.paint.setTextAlign(paintAlign);
        alignButton.setImageResource(iconId);
    }

    /**
     * Receives the fragment's own textItem when the user confirms.
     */
    public interface OnTextDoneListener {
        void onTextDone(TextData data);
    }

    class ToolbarClickListener implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.text_lib_font) {
                // The font, color and background tabs hide the keyboard first, so their panel
                // takes the space it leaves.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
                showPanel(tabFont);
            } else if (id == R.id.text_lib_keyboard) {
                showPanel(tabKeyboard);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Shows the panel area for typing, then toggles the soft keyboard.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

            } else if (id == R.id.text_lib_color) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
                showPanel(tabColor);
            } else if (id == R.id.text_lib_bg_color) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
                showPanel(tabBgColor);
            } else if (id == R.id.text_lib_align) {
                // alignment is incremented and taken mod 3, e.g. right (2) becomes 3 and then 0,
                // left; setAlignment stores the reduced value, so the field stays between 0 and 2.
                alignment++;
                setAlignment(alignment % 3);
            } else if (id == R.id.text_lib_ok) {
                String content = textItem.text;
                // Placeholder or empty text shows a toast and returns, so the listener is never
                // called without real text.
                if (content.compareToIgnoreCase("Preview Text") == 0 || content.length() == 0) {
                    if (activity == null) activity = getActivity();
                    Toast toast = Toast.makeText(activity, getString(R.string.canvas_text_enter_text), Toast.LENGTH_LONG);
                    // Centres the toast and halves its default offsets.
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                    return;
                }
                if (content.length() == 0) {
                    textItem.text = "Preview Text";
                } else {
                    textItem.text = content;
                }
                // The callback runs before the keyboard is hidden, and it receives textItem itself
                // rather than a copy.
                if (doneListener != null) doneListener.onTextDone(textItem);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
            }
        }
    }
}
