package app.actions;

import app.media.DrawerFragment;
import com.pellania.coloreyes.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OpacityChangeHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final MainActivity activity;

    /**
     * Forwards the slider value to the top fragment's onPermissionGranted. Nothing happens when no
     * fragment is on top.
     */
    public final Unit invoke(Integer progress) {
        int p = progress.intValue();
        DrawerFragment fragment = this.activity.findTopFragment(false);
        if (fragment != null) {
            fragment.onPermissionGranted(p);
        }
        return Unit.INSTANCE;
    }

    public OpacityChangeHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
}
