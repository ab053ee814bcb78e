/*
 * Slider callback that turns a percentage into an alpha value, applies it to the selected eye and
 * to its linked eye, then redraws.
 */
package app.media;

import app.actions.Eye;
import app.actions.EyeViewModel;

import com.pellania.coloreyes.ui.fragments.MainFragment;
import com.pellania.coloreyes.views.RulerDecimal;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

public final class OpacitySliderListener extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final MainFragment fragment;

    public OpacitySliderListener(MainFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object rulerArg, Object progress) {
        // progress must be a Number, or the cast throws; the ruler argument is only checked for
        // null.
        float percent = ((Number) progress).floatValue();
        Intrinsics.checkNotNullParameter((RulerDecimal) rulerArg, "<anonymous parameter 0>");
        // Percent maps onto 0..255: 50 gives 127.5, which rint rounds to the even 128, and 100
        // gives 255; nothing here clamps values outside 0..100.
        int alpha = MathKt.roundToInt((float) Math.rint((percent / 100f) * 255));
        MainFragment fragment = this.fragment;
        fragment.getClass();
        // selectedFace is a static field shared across the app; with no eye selected, checkNotNull
        // throws.
        Eye selectedEye = EyeViewModel.selectedFace;
        // A selected eye must exist here; its linked eye, if it has one, gets the same alpha.
        Intrinsics.checkNotNull(selectedEye);
        fragment.setEyeOpacity(selectedEye, alpha);
        this.fragment.getClass();
        Eye selectedEye2 = EyeViewModel.selectedFace;
        Intrinsics.checkNotNull(selectedEye2);
        Eye other = selectedEye2.linkedEye;
        if (other != null) {
            this.fragment.setEyeOpacity(other, alpha);
        }
        // A single invalidate after both eyes are updated redraws them together.
        this.fragment.invalidateRender();
        return Unit.INSTANCE;
    }
}
