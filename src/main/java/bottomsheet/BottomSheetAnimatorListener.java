/*
 * Drives a bottom sheet's shape morph from a running animation: each frame copies the animated
 * value into the sheet's MaterialShapeDrawable interpolation and asks it to redraw.
 */
package bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public BottomSheetAnimatorListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other boxed type fails this cast.
        float value = (float)animation.getAnimatedValue();
        MaterialShapeDrawable drawable = this.behavior.materialShapeDrawable;
        if (drawable != null) {
            MaterialShapeDrawable.MaterialShapeDrawableState state = drawable.drawableState;
            // Skipping unchanged values avoids rebuilding the shape path and redrawing on frames
            // with no change.
            if (state.interpolation != value) {
                state.interpolation = value;
                drawable.pathDirty = true;
                drawable.invalidateSelf();
            }
        }
    }
}
