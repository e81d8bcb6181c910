/*
 * Draws a bitmap scaled to fit its measured size, shades everything outside a crop rectangle, and
 * lets touches move or resize that rectangle. Touch coordinates are divided by scale so all
 * rectangle maths stays in bitmap pixels, and onDraw multiplies back. setMode reshapes the
 * rectangle to a ratio from RATIOS, and the get*Pos methods round its edges for the caller to cut
 * the bitmap with. scale is set in onMeasure, so touch handling relies on a finished measure pass.
 */
package com.fennolor.art.studio.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the screen with a crop rectangle on it. A drag inside the rectangle
 * moves it, a drag at a corner resizes it; it always stays within the bitmap. Mode 0 is free, modes
 * 1..10 keep the aspect ratio written on the mode buttons. The rectangle is kept, and reported, in
 * the bitmap's own pixels.
 */
public class CropView extends View {

    /** Width and height of each mode's ratio, in the order of the buttons; mode 0 is free. */
    static final int[][] RATIOS = {{0, 0}, {1, 1}, {2, 3}, {3, 2}, {3, 4}, {4, 3}, {4, 5}, {5, 4},
            {9, 16}, {16, 9}, {1, 2}};

    /**
     * 4 keeps MOVE apart from the corner indexes 0..3.
     */
    private static final int MOVE = 4;
    private static final int NONE = -1;

    private final Bitmap bitmap;
    private final int screenWidth;
    private final int screenHeight;
    private final RectF crop;
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * 24 dp in screen pixels; divided by scale it is both the corner grab radius and the smallest
     * crop side in bitmap pixels.
     */
    private final float touchSlop;
    /**
     * Screen pixels per bitmap pixel, set in onMeasure; 1 until then.
     */
    private float scale = 1;
    private int mode;
    /** What the current drag does: a corner 0..3 (left-top, right-top, right-bottom, left-bottom), MOVE or NONE. */
    private int dragging = NONE;
    private float lastX, lastY;

    /**
     * mode must be 0..10, an index into RATIOS.
     */
    public CropView(Context context, String outputPath, int screenWidth, int screenHeight, Bitmap bitmap, int mode) {
        super(context);
        this.bitmap = bitmap;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // Starts as the whole bitmap, which mode 0 keeps.
        crop = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        touchSlop = 24 * context.getResources().getDisplayMetrics().density;
        setMode(mode);
    }

    /** 0 frees the rectangle; 1..10 make it the largest of that ratio, centred. */
    public void setMode(int mode) {
        this.mode = mode;
        // Mode 0 leaves the rectangle where it is and never reaches RATIOS[0], whose zero would
        // divide.
        if (mode > 0) {
            // Largest width that fits both ways; e.g. a 1000x600 bitmap in mode 9 (16:9) gives
            // min(1000, 1066.7) = 1000, height 562.5, left 0, top 18.75.
            float width = Math.min(bitmap.getWidth(), (float) bitmap.getHeight() * RATIOS[mode][0] / RATIOS[mode][1]);
            float height = width * RATIOS[mode][1] / RATIOS[mode][0];
            float left = (bitmap.getWidth() - width) / 2;
            float top = (bitmap.getHeight() - height) / 2;
            crop.set(left, top, left + width, top + height);
        }
        invalidate();
    }

    /**
     * Rounded to whole bitmap pixels; right minus left is the crop width.
     */
    public int getLeftPos() {
        return Math.round(crop.left);
    }

    public int getTopPos() {
        return Math.round(crop.top);
    }

    public int getRightPos() {
        return Math.round(crop.right);
    }

    public int getBottomPos() {
        return Math.round(crop.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bitmap is fitted into the smaller of the screen size and any bound the parent gives,
        // keeping its aspect ratio.
        float maxWidth = screenWidth;
        float maxHeight = screenHeight;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            maxWidth = Math.min(maxWidth, MeasureSpec.getSize(widthMeasureSpec));
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            maxHeight = Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
        // e.g. a 2000x1000 bitmap with bounds 1080x1920 gives scale min(0.54, 1.92) = 0.54 and a
        // 1080x540 view.
        scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        setMeasuredDimension(Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmap and shading are drawn under the scale in bitmap coordinates; the border is drawn
        // after restore in screen coordinates, so its stroke width isn't scaled.
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Shade what falls outside the rectangle.
        canvas.drawRect(0, 0, bitmap.getWidth(), crop.top, shadePaint);
        canvas.drawRect(0, crop.bottom, bitmap.getWidth(), bitmap.getHeight(), shadePaint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, bitmap.getWidth(), crop.bottom, shadePaint);
        canvas.restore();
        canvas.drawRect(crop.left * scale, crop.top * scale, crop.right * scale, crop.bottom * scale, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Into bitmap pixels, the units crop is kept in.
        float x = event.getX() / scale;
        float y = event.getY() / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are checked before the interior, so a touch near a corner resizes rather
                // than moves.
                dragging = findCorner(x, y);
                if (dragging == NONE && crop.contains(x, y)) {
                    dragging = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == MOVE) {
                    // Moves by the step since the last event; lastX and lastY are updated for
                    // every action including DOWN, so the first MOVE measures from the touch-down
                    // point.
                    move(x - lastX, y - lastY);
                } else if (dragging != NONE) {
                    resize(dragging, x, y);
                }
                invalidate();
                break;
            // UP, CANCEL and any other action end the drag.
            default:
                dragging = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private int findCorner(float x, float y) {
        // The slop is in screen pixels, so it is converted to bitmap pixels to keep the grab area
        // the same size on screen.
        float slop = touchSlop / scale;
        float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom},
                {crop.left, crop.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // Checked in order 0..3; when the rectangle is smaller than twice the slop, the first
            // corner that matches wins.
            if (Math.abs(x - corners[i][0]) <= slop && Math.abs(y - corners[i][1]) <= slop) {
                return i;
            }
        }
        return NONE;
    }

    private void move(float dx, float dy) {
        // Clamps the step so no edge leaves the bitmap; e.g. with left at 10, a dx of -30 becomes
        // -10.
        dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
        dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
        crop.offset(dx, dy);
    }

    /** Moves one corner to (x, y), the opposite corner staying put; a fixed mode keeps its ratio. */
    private void resize(int corner, float x, float y) {
        // Smallest side, the same on-screen size as the grab radius.
        float minSize = touchSlop / scale;
        boolean right = corner == 1 || corner == 2;
        boolean bottom = corner == 2 || corner == 3;
        // The anchor is the corner opposite the dragged one and stays fixed.
        float anchorX = right ? crop.left : crop.right;
        float anchorY = bottom ? crop.top : crop.bottom;
        // Room from the anchor to the bitmap edge in the direction of the dragged corner.
        float maxWidth = right ? bitmap.getWidth() - anchorX : anchorX;
        float maxHeight = bottom ? bitmap.getHeight() - anchorY : anchorY;
        // abs turns a drag past the anchor into a positive size; the rectangle stays on the
        // dragged corner's side instead of flipping.
        float width = Math.max(minSize, Math.min(maxWidth, Math.abs(x - anchorX)));
        float height = Math.max(minSize, Math.min(maxHeight, Math.abs(y - anchorY)));
        if (mode > 0) {
            float ratio = (float) RATIOS[mode][0] / RATIOS[mode][1];
            // Takes the larger of the two sizes in ratio terms, then caps it so both sides fit;
            // e.g. ratio 1.5, width 300, height 100, room 400x200 gives min(max(300, 150),
            // min(400, 300)) = 300 and height 200.
            width = Math.min(Math.max(width, height * ratio), Math.min(maxWidth, maxHeight * ratio));
            height = width / ratio;
        }
        // Rebuilds the rectangle from the anchor toward the dragged corner.
        float left = right ? anchorX : anchorX - width;
        float top = bottom ? anchorY : anchorY - height;
        crop.set(left, top, left + width, top + height);
    }
}
