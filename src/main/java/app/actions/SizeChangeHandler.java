package app.actions;

import app.media.DrawerFragment;
import com.pellania.coloreyes.MainActivity;

public final class SizeChangeHandler extends q8.g_2 implements p8.l_2 {
    public final MainActivity activity;

    /**
     * Forwards the value to the top fragment's onTabChanged. Nothing happens when no fragment is
     * on top.
     */
    public final Object f(Object input) {
        int value = ((Number) input).intValue();
        MainActivity activity = this.activity;
        DrawerFragment fragment = activity.findTopFragment(false);
        if (fragment != null) {
            fragment.onTabChanged(value);
        }
        return h8.f_2.a;
    }

    public SizeChangeHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
}
