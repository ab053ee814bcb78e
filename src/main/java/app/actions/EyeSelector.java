package app.actions;

import android.graphics.PointF;
import android.graphics.RectF;

import com.pellania.coloreyes.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class EyeSelector {
    public final EyeViewModel viewModel;
    public final float centerX;
    public final float centerY;
    public final float targetX;
    public final float targetY;
    public final Ref.IntRef selectedHandle;

    /**
     * Maps the handle at (screenX, screenY) in image coordinates to the screen, turns it with the
     * selected eye's rotation about the eye's centre, and stores eyeIndex (the handle's index)
     * when the touch (targetX, targetY) lands within touchMargin of it on both axes.
     */
    public final void checkHandle(Object screenX, Object screenY, Integer eyeIndex) {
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
        // turn the handle with the selected eye's rotation around the pivot, as Eye.draw does
        PointF point = this.viewModel.touchPoint;
        Eye selected = EyeViewModel.selectedFace;
        // A selected face must exist before any touch is handled.
        Intrinsics.checkNotNull(selected);
        ViewUtilsKt.rotatePoint(point, this.centerX, this.centerY, selected.rotation);
        float halfWidth   = Math.abs(this.viewModel.touchPoint.x - this.targetX);
        float halfHeight  = Math.abs(this.viewModel.touchPoint.y - this.targetY);
        float margin      = MainActivity.touchMargin;
        // The hit area is a square of side 2 * touchMargin around the target, not a circle.
        if (halfWidth < margin && halfHeight < margin) {
            this.selectedHandle.element = idx;
        }
    }

    public EyeSelector(EyeViewModel viewModel, float centerX, float centerY,
                       float targetX, float targetY, Ref.IntRef selectedHandle) {
        this.viewModel = viewModel;
        this.centerX = centerX;
        this.centerY = centerY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.selectedHandle = selectedHandle;
    }
}
