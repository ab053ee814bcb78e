package app.media;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import app.actions.EyeViewModel;
import app.actions.ViewUtilsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * Guards loading a new image behind the unsaved-changes flag. With no unsaved changes it calls
 * onConfirmed at once. Otherwise it shows a confirmation dialog: its save action saves the project
 * and then calls onConfirmed, and its discard action clears the flags and then calls onConfirmed.
 * invokeSuspend never suspends, so one invoke runs the whole body.
 */
@DebugMetadata(c = "com.pellania.coloreyes.ui.fragments.MainFragment$processImageIntent$1", f = "MainFragment.kt", l = {}, m = "invokeSuspend")
public final class ProcessImageIntentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0<? extends Job> onConfirmed;
    public final MainFragment fragment;

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke creates a new instance bound to the continuation and runs it directly.
        ProcessImageIntentCoroutine coroutine = (ProcessImageIntentCoroutine) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit kotlinUnit = Unit.INSTANCE;
        coroutine.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        ResultKt.throwOnFailure(resumeResult);
        // An unsaved project is open: ask before replacing it
        if (EyeViewModel.hasUnsavedChanges) {
            MainActivity activity = this.fragment.getMainActivity();
            int titleId = R.string.you_have_an_open_project;
            int messageId = R.string.save_changes_quest;
            MainFragment mainFragment = this.fragment;
            Function0<? extends Job> callback = this.onConfirmed;
            // The same onConfirmed is passed to both dialog actions, so the image loads whichever
            // choice is made.
            ViewUtilsKt.showConfirmationDialogWithIds(activity, titleId, Integer.valueOf(messageId), 0, 0, new ProcessImageIntentSaveAction(mainFragment, callback), new ProcessImageIntentDiscardAction(callback), 156);
        } else {
            // The Job returned by onConfirmed is not kept or awaited here.
            this.onConfirmed.invoke();
        }
        return Unit.INSTANCE;
    }

    public ProcessImageIntentCoroutine(MainFragment fragment, Function0<? extends Job> callback, Continuation<? super ProcessImageIntentCoroutine> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.onConfirmed = callback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies the captured fragment and callback into a fresh instance for the given
        // completion.
        return (Continuation<Unit>) (Continuation) new ProcessImageIntentCoroutine(this.fragment, this.onConfirmed, (Continuation) completion);
    }
}
