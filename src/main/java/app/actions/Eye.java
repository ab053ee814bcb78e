/*
 * One eye region placed on the photo: its rectangle and rotation in bitmap pixels, the bitmap
 * shown for it, colour settings and an EyeOutline for the freeform shape. draw maps bitmap
 * coordinates to the view by dividing by the shorter side of EyeViewModel.currentBitmap and
 * multiplying by the shorter side of EyeViewModel.viewRect, then draws either a dashed rotated
 * rectangle with handle dots or the outline with its point dots. Both modes read
 * EyeViewModel.currentBitmap, so it must be set before drawing. release and setIris recycle the
 * held bitmap, and linkedEye pairs two eyes.
 */
package app.actions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellania.coloreyes.MainActivity;

import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Intrinsics;

public final class Eye {
    // opacity is 0 to 255; hue and lum are the colour shifts (-45 to 45). isImage is true when
    // bitmap is the eye image called name, false when it was cropped from the photo at clipRect.
    public int opacity;
    public int hue;
    /**
     * Eye rectangle in bitmap pixels; the square mode of draw maps it into dest.
     */
    public final RectF bounds;
    public boolean isImage;
    public Bitmap bitmap;
    public final Rect clipRect;
    public int index;
    /**
     * Paired eye; release clears the link on both sides so neither keeps pointing at a released
     * eye.
     */
    public Eye linkedEye;
    public String name;
    /**
     * Reused on every square draw; stroke width, colour, style and path effect are set each time
     * before use.
     */
    public Paint paint;
    public final EyeOutline shape;
    /**
     * View-space rectangle recomputed by each square draw and used as the rotation center.
     */
    public RectF dest;
    /**
     * Passed through ViewUtilsKt.toDegrees before canvas.rotate, which takes degrees; the sign is
     * flipped, so a positive value turns the rectangle counterclockwise on screen.
     */
    public final float rotation;
    public final boolean isPrimary;
    public boolean selected;
    public int lum;

    /**
     * Twelve floats reused by each square draw for the handle dots, so no array is allocated per
     * frame.
     */
    public float[] points;
    /**
     * Dashes of 10 px drawn and 10 px skipped for the rectangle border.
     */
    public final DashPathEffect dashEffect;

    /**
     * bmp and eyeName must be non-null; bounds and eyeShape are stored as given, and draw
     * dereferences bounds in square mode and eyeShape otherwise. Opacity starts fully opaque at
     * 255.
     */
    public Eye(int index, Bitmap bmp, String eyeName, RectF bounds, Rect clipRect, float rotation, boolean isImage, boolean isPrimary, EyeOutline eyeShape) {
        Intrinsics.checkNotNullParameter(bmp, "bmp");
        Intrinsics.checkNotNullParameter(eyeName, "eyeName");
        this.index = index;
        this.bitmap = bmp;
        this.name = eyeName;
        this.bounds = bounds;
        this.clipRect = clipRect;
        this.rotation = rotation;
        this.isImage = isImage;
        this.isPrimary = isPrimary;
        this.shape = eyeShape;
        this.opacity = 255;
        dest = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        paint = new Paint();
        points = new float[12];
        dashEffect = new DashPathEffect(new float[]{10, 10}, 0);
    }

    /**
     * Draw outline/square and corner dots
     */
    public final void draw(Canvas canvas, int paintColor, boolean isSquare) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int dotIndex = 0;
        if (isSquare) {
            RectF viewRect = EyeViewModel.viewRect;
            // Example: a 2000x1500 bitmap in a 1080x800 view gives texBitmapSize 1500 and scale
            // 800, so bitmap x = 300 maps to 300 / 1500 * 800 = 160 plus viewRect.left.
            float scale = Math.min(viewRect.width(), viewRect.height());
            Pixmap currentBitmap = EyeViewModel.currentBitmap;
            // Throws when no current bitmap is set.
            Intrinsics.checkNotNull(currentBitmap);
            int texBitmapWidth = currentBitmap.getWidth();
            Pixmap currentBitmap1 = EyeViewModel.currentBitmap;
            Intrinsics.checkNotNull(currentBitmap1);
            float texBitmapSize = Math.min(texBitmapWidth, currentBitmap1.getHeight());
            RectF eyeRect = bounds;
            float bstLeft = eyeRect.left / texBitmapSize;
            float bstTop = eyeRect.top / texBitmapSize;
            float bstRight = eyeRect.right / texBitmapSize;
            float bstBottom = eyeRect.bottom / texBitmapSize;
            float left = viewRect.left;
            float x1 = bstLeft * scale + left;
            float top = viewRect.top;
            float y1 = bstTop * scale + top;
            float x2 = bstRight * scale + left;
            float y2 = bstBottom * scale + top;
            dest.set(x1, y1, x2, y2);
            paint.setStrokeWidth(MainActivity.lineWidth);
            paint.setColor(paintColor);
            paint.setStyle(Paint.Style.STROKE);
            // The dash applies only to the border; it is removed again before the dots are drawn.
            paint.setPathEffect(dashEffect);
            // The rotation is around dest's center and is undone by restore, so the dots turn with
            // the rectangle while later drawing is unaffected.
            canvas.save();
            canvas.rotate(-ViewUtilsKt.toDegrees(rotation), dest.centerX(), dest.centerY());
            canvas.drawRect(dest, paint);
            paint.setPathEffect(null);
            // Edge midpoints, the bottom-right corner and the center
            float[] pts = points;
            float midX = (x1 + x2) / 2.0f;
            pts[0] = midX;
            pts[1] = y1;
            pts[2] = x2;
            float midY = (y1 + y2) / 2.0f;
            pts[3] = midY;
            pts[4] = midX;
            pts[5] = y2;
            pts[6] = x1;
            pts[7] = midY;
            pts[8] = x2;
            pts[9] = y2;
            pts[10] = midX;
            pts[11] = midY;
            // Round caps make drawPoints draw each point as a round dot whose diameter is the
            // stroke width, handleSize / 4.
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(MainActivity.handleSize / 4.0f);
            canvas.drawPoints(points, paint);
            canvas.restore();
        } else {
            EyeOutline outlineToDraw = shape;
            // Throws NullPointerException when this eye has no outline.
            outlineToDraw.getClass();
            RectF viewRect = EyeViewModel.viewRect;
            float scale = Math.min(viewRect.width(), viewRect.height());
            Pixmap currentBitmap = EyeViewModel.currentBitmap;
            Intrinsics.checkNotNull(currentBitmap);
            int texBitmapWidth = currentBitmap.getWidth();
            Pixmap currentBitmap1 = EyeViewModel.currentBitmap;
            Intrinsics.checkNotNull(currentBitmap1);
            float texBitmapSize = Math.min(texBitmapWidth, currentBitmap1.getHeight());
            // scaledPath is emptied before addPath so paths from earlier draws do not pile up.
            outlineToDraw.scaledPath.reset();
            // Example: with scale 2000 and refSize 1000 the path is built at 1000 and the canvas
            // is scaled by 2; storing scale lets EyeOutline.draw thin the stroke by the same
            // factor.
            if (scale > MainActivity.refSize) {
                // Build the path at reference size and let the canvas scale it up
                outlineToDraw.scale = scale;
                outlineToDraw.matrix.reset();
                Matrix matrix = outlineToDraw.matrix;
                float refSize = MainActivity.refSize;
                matrix.setScale(refSize, refSize);
                outlineToDraw.scaledPath.setFillType(Path.FillType.WINDING);
                outlineToDraw.scaledPath.addPath(outlineToDraw.shape, outlineToDraw.matrix);
                float canvasScale = scale / MainActivity.refSize;
                canvas.save();
                canvas.scale(canvasScale, canvasScale);
                // The translation is divided by the canvas scale because it comes after scale()
                // and is multiplied by it again.
                canvas.translate(viewRect.left / canvasScale, viewRect.top / canvasScale);
                outlineToDraw.draw(canvas, paintColor);
                canvas.restore();
            } else {
                // Here the matrix alone maps normalized points to view pixels, scaling by scale
                // and shifting to viewRect's corner, so the canvas is not transformed.
                outlineToDraw.matrix.reset();
                outlineToDraw.matrix.setScale(scale, scale);
                outlineToDraw.matrix.postTranslate(viewRect.left, viewRect.top);
                outlineToDraw.scaledPath.setFillType(Path.FillType.WINDING);
                outlineToDraw.scaledPath.addPath(outlineToDraw.shape, outlineToDraw.matrix);
                outlineToDraw.draw(canvas, paintColor);
            }
            // Map the outline points from bitmap to view coordinates
            int progressionLastElement = ProgressionUtilKt.getProgressionLastElement(0, outlineToDraw.dots.length - 1, 2);
            if (progressionLastElement >= 0) {
                while (true) {
                    float[] dots = outlineToDraw.dots;
                    float left = viewRect.left;
                    float[] outlinePoints = outlineToDraw.points;
                    dots[dotIndex] = outlinePoints[dotIndex] / texBitmapSize * scale + left;
                    int next = dotIndex + 1;
                    float top = viewRect.top;
                    dots[next] = outlinePoints[next] / texBitmapSize * scale + top;
                    if (dotIndex == progressionLastElement) {
                        break;
                    }
                    dotIndex += 2;
                }
            }
            // The dots use the outline's own paint, whose colour EyeOutline.draw has just set to
            // paintColor and whose dash it has removed.
            outlineToDraw.paint.setStrokeCap(Paint.Cap.ROUND);
            outlineToDraw.paint.setStrokeWidth(MainActivity.handleSize / 4.0f);
            canvas.drawPoints(outlineToDraw.dots, outlineToDraw.paint);
        }
    }

    /**
     * After this the bitmap is unusable and the eye must not be drawn; the linked eye's bitmap is
     * not recycled.
     */
    public final void release() {
        this.bitmap.recycle();
        Eye other = this.linkedEye;
        if (other != null) {
            other.linkedEye = null;
        }
        this.linkedEye = null;
    }

    /**
     * The current bitmap is recycled before the swap, so bmp must be a different bitmap and the
     * old one must not be used afterwards. bmp is the eye image called eyeName.
     */
    public final void setIris(Bitmap bmp, String eyeName) {
        Intrinsics.checkNotNullParameter(bmp, "bmp");
        Intrinsics.checkNotNullParameter(eyeName, "eyeName");
        this.bitmap.recycle();
        this.bitmap = bmp;
        this.name = eyeName;
        this.isImage = true;
    }
}
