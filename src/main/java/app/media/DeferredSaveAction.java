/*
 * Saves the current project through the main activity and hands it SaveCompleteAction, which shows
 * a saved toast and returns the fragment to its home state.
 */
package app.media;

import com.pellania.coloreyes.ui.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeferredSaveAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainFragment fragment;

    public DeferredSaveAction(MainFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke() {
        this.fragment.getMainActivity().saveProject(new SaveCompleteAction(this.fragment));
        return Unit.INSTANCE;
    }
}
