package app.media;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Job;

/**
 * Save action of the unsaved-changes dialog: it asks the main activity to save the project. It
 * passes a SaveConfirmCallback, which shows a saved toast and then invokes the callback.
 */
public final class ProcessImageIntentSaveAction extends Lambda<Unit>
implements Function0<Unit> {
    public final Function0<? extends Job> callback;
    public final MainFragment fragment;

    @Override
    public final Unit invoke() {
        MainActivity activity = this.fragment.getMainActivity();
        Function0<? extends Job> callback = this.callback;
        // The callback is not invoked here; it only runs through SaveConfirmCallback, when
        // saveProject calls it.
        SaveConfirmCallback onSaved = new SaveConfirmCallback(this.fragment, callback);
        activity.saveProject(onSaved);
        return Unit.INSTANCE;
    }

    public ProcessImageIntentSaveAction(MainFragment fragment, Function0<? extends Job> callback) {
        super(0);
        this.fragment = fragment;
        this.callback = callback;
    }
}
