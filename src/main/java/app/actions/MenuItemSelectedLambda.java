package app.actions;

import app.media.DrawerFragment;
import com.pellania.coloreyes.MainActivity;

/**
 * Function of one argument that sends the id of the tapped toolbar action to the top fragment.
 */
public final class MenuItemSelectedLambda extends q8.g_2 implements p8.l_2 {
    public final MainActivity activity;

    public MenuItemSelectedLambda(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public final Object f(Object obj) {
        // The argument is a position in the vertical toolbar adapter's list and must be in range
        // for the get below.
        int intValue = ((Number) obj).intValue();
        MainActivity mainActivity = this.activity;
        int screenWidth = MainActivity.screenWidth;
        DrawerFragment topFragment = mainActivity.findTopFragment(true);
        if (topFragment != null) {
            topFragment.onProgressChanged(((MyAction) this.activity.getToolbarVerAdapter().g().get(intValue)).id);
        }
        // Returns the unit value.
        return h8.f_2.a;
    }
}
