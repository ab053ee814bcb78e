package app.media;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import app.actions.EyeViewModel;
import app.actions.ViewUtilsKt;
import app.continuations.TaskContinuation;
import app.core.KotlinUnit;
import app.coroutines.CoroutineDebugInfo;
import app.coroutines.SuspendBlock;
import app.functions.Callback2;
import app.functions.VoidCallback;
import app.helpers.CoroutineHelpers;
import app.tasks.TaskJob;
import app.tasks.TaskScope;

/**
 * Asks whether to save an open project before a new image replaces it, then continues with
 * onConfirmed.
 */
@CoroutineDebugInfo(c = "com.pellania.coloreyes.ui.fragments.MainFragment$processImageIntent$1", f = "MainFragment.kt", l = {}, m = "invokeSuspend")
public final class ProcessImageIntentCoroutine extends SuspendBlock implements Callback2 {
    public final VoidCallback<? extends TaskJob> onConfirmed;
    public final MainFragment fragment;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance for the given scope and runs it at once; no suspension
        // point exists, so it finishes in one pass.
        ProcessImageIntentCoroutine coroutine = (ProcessImageIntentCoroutine) (Object) create((TaskScope) obj, (TaskContinuation) obj2);
        KotlinUnit kotlinUnit = KotlinUnit.INSTANCE;
        coroutine.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineHelpers.throwOnFailure(obj);
        // An unsaved project is open: ask before replacing it
        if (EyeViewModel.isCropping) {
            // The dialog offers save, which continues after saving, or discard, which clears the
            // state and continues.
            MainActivity activity = this.fragment.getMainActivity();
            int intValue = R.string.you_have_an_open_project;
            int intValue2 = R.string.save_changes_quest;
            MainFragment mainFragment = this.fragment;
            VoidCallback<? extends TaskJob> callback = this.onConfirmed;
            ViewUtilsKt.showConfirmDialog(activity, intValue, Integer.valueOf(intValue2), 0, 0, new ProcessImageIntentSaveAction(mainFragment, callback), new ProcessImageIntentDiscardAction(callback), 156);
        } else {
            // No open project, so nothing is lost and the new image proceeds directly.
            this.onConfirmed.invoke();
        }
        return KotlinUnit.INSTANCE;
    }

    public ProcessImageIntentCoroutine(MainFragment fragment, VoidCallback<? extends TaskJob> callback, TaskContinuation<? super ProcessImageIntentCoroutine> dVar) {
        super(dVar);
        this.fragment = fragment;
        this.onConfirmed = callback;
    }

    @Override
    public final TaskContinuation<KotlinUnit> create(Object obj, TaskContinuation<?> dVar) {
        // Copies the fragment and callback so a fresh run acts on the same targets.
        return (TaskContinuation<KotlinUnit>) (TaskContinuation) new ProcessImageIntentCoroutine(this.fragment, this.onConfirmed, (TaskContinuation) dVar);
    }
}
