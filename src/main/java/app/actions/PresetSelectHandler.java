package app.actions;

import app.media.DrawerFragment;
import com.pellania.coloreyes.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PresetSelectHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final MainActivity activity;

    /**
     * Looks up the action at the given position in the toolbar adapter and passes its id to the
     * top fragment. An index outside the item list throws.
     */
    public final Unit invoke(Integer input) {
        int index = input.intValue();
        MainActivity activity = this.activity;
        DrawerFragment frag = activity.findTopFragment(true);
        if (frag != null) {
            MyAction item = this.activity.getToolbarHorAdapter().getItems().get(index);
            frag.onActionClicked(item.id);
        }
        return Unit.INSTANCE;
    }

    public PresetSelectHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
}
