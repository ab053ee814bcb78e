package app.actions;

import app.media.DrawerFragment;
import com.pellania.coloreyes.MainActivity;

public final class PresetSelectHandler extends q8.g_2 implements p8.l_2 {
    public final MainActivity activity;

    /**
     * Looks up the preset at the given position in the toolbar adapter and passes its value to the
     * top fragment. An index outside the item list throws.
     */
    public final Object f(Object input) {
        int index = ((Number) input).intValue();
        MainActivity activity = this.activity;
        // screenWidth is read here but never used.
        int screenWidth = MainActivity.screenWidth;
        DrawerFragment frag = activity.findTopFragment(true);
        if (frag != null) {
            PresetItem item = (PresetItem) this.activity.getToolbarHorAdapter().getItems().get(index);
            frag.onProgressChanged(item.value);
        }
        return h8.f_2.a;
    }

    public PresetSelectHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
}
