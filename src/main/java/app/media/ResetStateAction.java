/*
 * Returns the editor to its home state, then clears the shared static demo-mode and
 * unsaved-changes flags.
 */
package app.media;

import app.actions.EyeViewModel;

import com.pellania.coloreyes.ui.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResetStateAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainFragment fragment;

    public ResetStateAction(MainFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke() {
        MainFragment fragment = this.fragment;
        // resetToHome runs first, so it still sees both flags as they were; they are cleared only
        // afterwards.
        fragment.resetToHome();
        EyeViewModel.isDemoMode = false;
        EyeViewModel.hasUnsavedChanges = false;
        return Unit.INSTANCE;
    }
}
