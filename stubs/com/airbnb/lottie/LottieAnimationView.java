// Stand-in: the Lottie animation view. It plays no animation; it shows a plain grey disc where
// the animation would be.
package com.airbnb.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LottieAnimationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    /**
     * Ignores the asset, unlike Lottie, which loads it; the loop, scale and play calls likewise do
     * nothing.
     */
    public void setAnimation(String assetName) {
    }

    public void loop(boolean loop) {
    }

    public void setScale(float scale) {
    }

    public void playAnimation() {
    }

    public void cancelAnimation() {
    }
}
