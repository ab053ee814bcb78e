package app.media;

import app.actions.EyeViewModel;
import app.core.KotlinUnit;
import app.functions.VoidCallback;
import app.lang.KotlinLambda;
import app.tasks.TaskJob;

/**
 * Discard choice of the open-project dialog.
 */
public final class ProcessImageIntentDiscardAction extends KotlinLambda
implements VoidCallback {
    public final VoidCallback<? extends TaskJob> callback;

    @Override
    public final Object invoke() {
        // Both flags are cleared before continuing, so the next image does not reopen the confirm
        // dialog.
        EyeViewModel.isDemoMode = false;
        EyeViewModel.isCropping = false;
        this.callback.invoke();
        return KotlinUnit.INSTANCE;
    }

    public ProcessImageIntentDiscardAction(VoidCallback<? extends TaskJob> callback) {
        super(0);
        this.callback = callback;
    }
}
