/*
 * A task queued by RulerDecimal.setCurrentValue and run from its onLayout, where the measured
 * width is known. It stops any fling, pending snap or snap animation. It then sets scrollX so the
 * requested value's tick sits at the view centre, reports the requested value to the listener, and
 * redraws.
 */
package com.pellania.coloreyes.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScrollToValue extends Lambda implements Function0 {

    public final float value;
    public final RulerDecimal ruler;


    public ScrollToValue(float value, RulerDecimal ruler) {
        super(0);
        this.value = value;
        this.ruler = ruler;
    }

    @Override
    public Object invoke() {
        // The cast truncates toward zero rather than rounding.
        int renderedValue = (int) (value * ruler.scale);
        ruler.scroller.forceFinished(true);
        ruler.snapPending = false;
        ruler.animating = false;
        int valueDiffFrames = (renderedValue - ruler.minValue) / ruler.step;
        // Example: rendered value 7, minValue 0, unitWidth 32 and width 400 give scrollX 224 - 200
        // = 24.
        ruler.scrollX = valueDiffFrames * ruler.unitWidth - ruler.getMeasuredWidth() / 2;
        if (ruler.getOnVisibleValueChanged() != null) {
            assert ruler.getOnVisibleValueChanged() != null;
            ruler.getOnVisibleValueChanged().invoke(ruler, this.value);
        }
        ruler.invalidate();
        return Unit.INSTANCE;
    }
}
