package app.actions;

import android.graphics.PointF;
import android.graphics.RectF;

import com.pellania.coloreyes.MainActivity;

public final class EyeSelector extends q8.g_2<h8.f_2> implements p8.q_2<Float, Float, Integer, h8.f_2> {
    public final EyeViewModel viewModel;
    public final float centerX;
    public final float centerY;
    public final float targetX;
    public final float targetY;
    public final q8.l_2 selectionCallback;

    /**
     * Maps a screen touch into image coordinates, undoes the selected eye's rotation, and selects
     * the eye when the touch lands within touchMargin of the target on both axes.
     */
    public final void a(Object screenX, Object screenY, Integer eyeIndex) {
        float x = ((Number) screenX).floatValue();
        float y = ((Number) screenY).floatValue();
        int idx = eyeIndex.intValue();
        // Scale first, then add the view offset. Swapping the order would scale the offset too.
        float scaledX = x * EyeViewModel.screenScale;
        float scaledY = y * EyeViewModel.screenScale;
        RectF viewRect = EyeViewModel.viewRect;
        float left = scaledX + viewRect.left;
        float top = scaledY + viewRect.top;
        this.viewModel.touchPoint.set(left, top);
        // undo the selected eye's rotation around the pivot
        PointF point = this.viewModel.touchPoint;
        Eye selected = EyeViewModel.selectedFace;
        // A selected face must exist before any touch is handled.
        q8.f_2.b(selected);
        Geometry.rotatePoint(point, this.centerX, this.centerY, selected.angle);
        float halfWidth   = Math.abs(this.viewModel.touchPoint.x - this.targetX);
        float halfHeight  = Math.abs(this.viewModel.touchPoint.y - this.targetY);
        float margin      = MainActivity.touchMargin;
        // The hit area is a square of side 2 * touchMargin around the target, not a circle.
        if (halfWidth < margin && halfHeight < margin) {
            this.selectionCallback.h = idx;
        }
    }

    public EyeSelector(EyeViewModel viewModel, float centerX, float centerY,
                       float targetX, float targetY, q8.l_2 selectionCallback) {
        super(3);
        this.viewModel = viewModel;
        this.centerX = centerX;
        this.centerY = centerY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.selectionCallback = selectionCallback;
    }
}
