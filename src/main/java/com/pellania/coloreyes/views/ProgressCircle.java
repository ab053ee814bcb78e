/*
 * Draws a circular progress indicator: a full track ring with a coloured arc over it. In
 * indeterminate mode the arc is driven by the wall clock and redraws itself every frame. Otherwise
 * the arc covers progress out of 100 of the ring, and the number is written as a percentage in the
 * centre. onLayout sizes the ring and the text from the view width, so drawing relies on a layout
 * having happened first.
 */
package com.pellania.coloreyes.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellania.coloreyes.R;

import java.util.Locale;

public final class ProgressCircle extends View {
    public float strokeWidth = 16f;
    public int trackColor = 0xFF444444;
    public int progressColor = 0xFF00CCFF;
    public int textColor = 0xFF00CCFF;
    public float textSize = 12f;
    public final RectF oval = new RectF();
    public final Paint paint;
    /**
     * True by default, so the animated arc shows until setIndeterminate(false) is called.
     */
    public boolean indeterminate = true;
    /**
     * Marks whether the direction has already flipped in the current cycle, so the flip happens
     * once per cycle and not on every frame.
     */
    public boolean phaseSwitched;

    public ProgressCircle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // Colours and line width come from the ProgressCircle styleable attributes; any value
        // missing there falls back to the given default.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressCircle, 0, 0);
        try {
            progressColor = a.getInteger(R.styleable.ProgressCircle_pcProgressColor, 0xFF00CCFF);
            trackColor = a.getInteger(R.styleable.ProgressCircle_pcBackgroundColor, 0xFF444444);
            textColor = a.getInteger(R.styleable.ProgressCircle_pcTextColor, 0xFF00CCFF);
            strokeWidth = a.getDimensionPixelSize(R.styleable.ProgressCircle_pcLineWidth, 12);
        } finally {
            a.recycle();
        }
        // This size is replaced in onLayout by a size taken from the view width.
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Read as a percentage of a full turn, so 100 fills the ring.
     */
    public int progress;
    public boolean reversing;

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (indeterminate) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(trackColor);
            canvas.drawOval(this.oval, this.paint);
            // The arc animation repeats every cycle; its direction flips at the start of each cycle.
            final int duration = 1500;
            // t is the position within the current 1500 ms cycle, from 0 to 1499.
            int t = (int) (System.currentTimeMillis() % duration);
            // The first frame in the first half of a cycle flips the direction. The flag then
            // blocks further flips until a frame in the second half clears it.
            if (!phaseSwitched && t < duration / 2) {
                phaseSwitched = true;
                reversing = !reversing;
            }
            if (phaseSwitched && t > duration / 2) {
                phaseSwitched = false;
            }
            float l = (float) t / duration;
            // This is a sine ease-out from 0 to 360 degrees over the cycle; at t = 750, l = 0.5
            // and the angle is about 254.6 degrees.
            float angle = (float) Math.sin((l * Math.PI) / 2) * 360f;
            // 2 * angle - angle equals angle. When reversing, the arc starts at angle and sweeps
            // angle degrees. Otherwise it starts at 2 * angle and sweeps the rest of the circle
            // (360 - angle).
            float sweep = reversing ? 2 * angle - angle : 360f - (2 * angle - angle);
            paint.setColor(progressColor);
            canvas.drawArc(this.oval, reversing ? angle : 2 * angle, sweep, false, this.paint);
            // Asks for the next frame straight away, which keeps the animation running while
            // indeterminate.
            invalidate();
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(trackColor);
            canvas.drawOval(this.oval, this.paint);
            // Example: a progress of 25 gives 90 degrees, drawn clockwise from the 3 o'clock
            // position.
            float sweep = ((float) progress / 100f) * 360;
            paint.setColor(progressColor);
            canvas.drawArc(this.oval, 0, sweep, false, this.paint);
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            String t = String.format(Locale.US, "%d%%", progress);
            // Moving the baseline down by 0.4 of the text size puts the glyphs roughly at the
            // vertical centre of the ring.
            canvas.drawText(t, oval.centerX(), oval.centerY() + paint.getTextSize() * 0.4f, paint);
        }
    }

    @Override
    public void onLayout(
            boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The ring is a square sized from half the width, inset by the stroke width. Example: a
        // 200x300 view with a 16 px stroke gives a side of 84, so the oval is (16, 66, 184, 234)
        // and the text size is 50.
        int xpad = getWidth() / 2;
        int ypad = getHeight() / 2;
        float sideSize = xpad - strokeWidth;
        paint.setTextSize(0.5f * xpad);
        oval.set(xpad - sideSize, ypad - sideSize, xpad + sideSize, ypad + sideSize);
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }
}
