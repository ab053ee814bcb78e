package app.actions;

import app.media.DrawerFragment;
import com.pellania.coloreyes.MainActivity;

public final class OpacityChangeHandler extends q8.g_2 implements p8.l_2 {
    public final MainActivity activity;

    /**
     * Forwards the slider value to the top fragment's onPageSelected. Nothing happens when no
     * fragment is on top.
     */
    public final Object f(Object progress) {
        int p = ((Number) progress).intValue();
        DrawerFragment fragment = this.activity.findTopFragment(false);
        if (fragment != null) {
            fragment.onPageSelected(p);
        }
        return h8.f_2.a;
    }

    public OpacityChangeHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
}
