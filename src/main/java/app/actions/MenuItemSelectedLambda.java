/*
 * Handles a click in the vertical toolbar list. It maps the clicked position to the action id in
 * the toolbar adapter's current list and passes that id to the top drawer fragment's
 * onActionClicked. Nothing happens when no top fragment is found.
 */
package app.actions;

import app.media.DrawerFragment;
import com.pellania.coloreyes.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MenuItemSelectedLambda extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final MainActivity activity;

    public MenuItemSelectedLambda(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public final Unit invoke(Integer itemPosition) {
        int index = itemPosition.intValue();
        MainActivity mainActivity = this.activity;
        DrawerFragment topFragment = mainActivity.findTopFragment(true);
        if (topFragment != null) {
            topFragment.onActionClicked(this.activity.getToolbarVerAdapter().currentList().get(index).id);
        }
        return Unit.INSTANCE;
    }
}
