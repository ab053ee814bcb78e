/*
 * Slider callback that unboxes an integer value and hands it to the top fragment found by
 * findTopFragment(false).
 */
package app.actions;

import app.media.DrawerFragment;
import com.pellania.coloreyes.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SizeChangeHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final MainActivity activity;

    /**
     * Forwards the value to the top fragment's onPermissionDenied. Nothing happens when no fragment is
     * on top.
     */
    public final Unit invoke(Integer input) {
        int value = input.intValue();
        MainActivity activity = this.activity;
        // Passes false here, as OpacityChangeHandler does; the search and preset handlers pass
        // true.
        DrawerFragment fragment = activity.findTopFragment(false);
        if (fragment != null) {
            fragment.onPermissionDenied(value);
        }
        return Unit.INSTANCE;
    }

    public SizeChangeHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
}
