/*
 * Draws one rectangular region of a bitmap into the view, scaled to fit and centered. onDraw takes
 * the aspect ratio from the face's bounds, fits the largest rectangle of that ratio inside the
 * view, and then copies that region of the bitmap into it. onDraw asserts that both the face and
 * the bitmap are set, so callers set them before the view is drawn.
 */
package com.pellania.coloreyes.views;

import app.detection.DetectedQuad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Paints a single face region, scaled to fit the view and centered. */
public final class FaceView extends View {
    @Nullable
    public DetectedQuad myFace;
    @Nullable
    public Bitmap bmp;
    /**
     * Reused on every draw to hold the destination rectangle.
     */
    public final RectF bounds = new RectF();
    public final Paint paint;


    public FaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        assert myFace != null;
        // Example: a 200x100 region gives a ratio of 2. In a 300x100 view, h starts at 150, which
        // is too tall, so it becomes 100 and w becomes 200. That gives l = 50 and t = 0.
        float photoRatio = (float) myFace.bounds.width() / myFace.bounds.height();
        float w = getWidth();
        float h = w / photoRatio;
        if (h > getHeight()) {
            h = getHeight();
            w = h * photoRatio;
        }
        float l = (getWidth() - w) / 2;
        float t = (getHeight() - h) / 2;
        bounds.set(l, t, l + w, t + h);
        assert bmp != null;
        canvas.drawBitmap(bmp, myFace.bounds, bounds, paint);
    }

    @Nullable
    public Bitmap getBmp() {
        return bmp;
    }

    @Nullable
    public DetectedQuad getMyFace() {
        return myFace;
    }

    public void setBmp(@Nullable Bitmap bmp) {
        this.bmp = bmp;
    }

    public void setMyFace(@Nullable DetectedQuad face) {
        this.myFace = face;
    }
}
