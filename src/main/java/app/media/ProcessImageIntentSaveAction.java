package app.media;

import app.core.KotlinUnit;
import app.functions.VoidCallback;
import app.lang.KotlinLambda;
import app.tasks.TaskJob;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.ui.fragments.MainFragment;

/**
 * Save choice of the open-project dialog: saves, then continues through SaveConfirmCallback.
 */
public final class ProcessImageIntentSaveAction extends KotlinLambda
implements VoidCallback {
    public final VoidCallback<? extends TaskJob> callback;
    public final MainFragment fragment;

    @Override
    public final Object invoke() {
        MainActivity activity = this.fragment.getMainActivity();
        VoidCallback<? extends TaskJob> callback = this.callback;
        // Wrapping the callback means the new image loads only after the save reports completion.
        SaveConfirmCallback onSaved = new SaveConfirmCallback(this.fragment, callback);
        activity.saveProject(onSaved);
        return KotlinUnit.INSTANCE;
    }

    public ProcessImageIntentSaveAction(MainFragment fragment, VoidCallback<? extends TaskJob> callback) {
        super(0);
        this.fragment = fragment;
        this.callback = callback;
    }
}
