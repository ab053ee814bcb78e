/*
 * Holds eight x,y points in bitmap pixels and turns them into shape by dividing every coordinate
 * by the shorter side of EyeViewModel.currentBitmap. Eye.draw fills scaledPath from shape through
 * matrix for the current view, sets scale, and calls draw to stroke it, then writes the points'
 * view positions into dots. toString writes the raw point values separated by commas.
 */
package app.actions;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.pellania.coloreyes.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Closed eye outline made of four quadratic curves, normalized to the size of the current bitmap.
 */
public final class EyeOutline {
    /**
     * Even indices are x and odd are y; the caller's array is kept by reference, so edits to it
     * take effect on the next update.
     */
    public final float[] points;
    public final DashPathEffect dashEffect;
    /**
     * View-space positions of the eight points, written by Eye.draw.
     */
    public final float[] dots;
    public final Matrix matrix;
    public final Path scaledPath;
    public final Path shape;
    public final Paint paint;
    /**
     * View size Eye.draw last used when it scaled the canvas; draw divides it by refSize to thin
     * the stroke.
     */
    public float scale;

    /**
     * outlinePoints must hold at least 16 floats, which is eight x,y pairs. Construction calls
     * update, so EyeViewModel.currentBitmap must already be set.
     */
    public EyeOutline(float[] outlinePoints) {
        this.points = outlinePoints;
        this.shape = new Path();
        this.dashEffect = new DashPathEffect(new float[]{1, 1}, 0);
        this.dots = new float[16];
        this.scaledPath = new Path();
        this.matrix = new Matrix();
        this.update();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFF00);
        this.paint = paint;
    }

    /**
     * Rebuilds shape from points; call it after changing points.
     */
    public final void update() {
        float[] p = this.points;
        Pixmap currentBitmap = EyeViewModel.currentBitmap;
        Intrinsics.checkNotNull(currentBitmap);
        float texBitmapWidth = currentBitmap.getWidth();
        Pixmap currentBitmap1 = EyeViewModel.currentBitmap;
        Intrinsics.checkNotNull(currentBitmap1);
        // Example: a 2000x1500 bitmap divides by 1500, so point (750, 300) becomes (0.5, 0.2).
        float texBitmapSize = Math.min(texBitmapWidth, currentBitmap1.getHeight());
        this.shape.reset();
        // Point 0 starts the path; points 2, 4 and 6 end the first three curves with points 1, 3
        // and 5 as control points, and the fourth curve returns to point 0 with point 7 as
        // control.
        this.shape.moveTo(p[0] / texBitmapSize, p[1] / texBitmapSize);
        this.shape.quadTo(p[2] / texBitmapSize, p[3] / texBitmapSize, p[4] / texBitmapSize, p[5] / texBitmapSize);
        this.shape.quadTo(p[6] / texBitmapSize, p[7] / texBitmapSize, p[8] / texBitmapSize, p[9] / texBitmapSize);
        this.shape.quadTo(p[10] / texBitmapSize, p[11] / texBitmapSize, p[12] / texBitmapSize, p[13] / texBitmapSize);
        this.shape.quadTo(p[14] / texBitmapSize, p[15] / texBitmapSize, p[0] / texBitmapSize, p[1] / texBitmapSize);
        this.shape.close();
    }

    public final void draw(Canvas canvas, int paintColor) {
        float scale = this.scale / MainActivity.refSize;
        // Keep the stroke thin when the canvas is scaled up
        float strokeFactor = scale < 1.0f ? 1.0f : 1 / scale;
        this.paint.setColor(paintColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setPathEffect(this.dashEffect);
        this.paint.setStrokeWidth(MainActivity.lineWidth * strokeFactor * 2);
        canvas.drawPath(this.scaledPath, this.paint);
        // The dash is removed because Eye.draw reuses this paint for the dots.
        this.paint.setPathEffect(null);
    }

    /**
     * @return outline string {X,Y,X,Y,X,Y,X,Y}
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (float coord : this.points) {
            stringBuilder.append(coord).append(",");
        }
        // Drops the trailing comma; an empty points array makes this throw, since there is nothing
        // to delete.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        String text = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(text, "stringBuilder.toString()");
        return text;
    }
}
