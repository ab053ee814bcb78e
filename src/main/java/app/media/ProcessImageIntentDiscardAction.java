package app.media;

import app.actions.EyeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Job;

/**
 * Discard action of the unsaved-changes dialog: it clears the demo and unsaved flags, then invokes
 * the callback.
 */
public final class ProcessImageIntentDiscardAction extends Lambda<Unit>
implements Function0<Unit> {
    public final Function0<? extends Job> callback;

    @Override
    public final Unit invoke() {
        // Both flags are cleared before the callback runs, so the work it starts sees no unsaved
        // project.
        EyeViewModel.isDemoMode = false;
        EyeViewModel.hasUnsavedChanges = false;
        this.callback.invoke();
        return Unit.INSTANCE;
    }

    public ProcessImageIntentDiscardAction(Function0<? extends Job> callback) {
        super(0);
        this.callback = callback;
    }
}
