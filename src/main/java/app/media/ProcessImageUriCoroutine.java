package app.media;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.ui.fragments.MainFragment;
import com.pellania.coloreyes.vac.RenderView;

import app.actions.ViewUtilsKt;
import databinding.FragmentHomeBinding;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Switches the editor to a new image given by its file path. With a path, it hides the render view
 * and bottom buttons, resets the editor, clears the activity's current project and pending path,
 * sets tool mode 0 and loads the image. With a null path, it only shows a generic error.
 * invokeSuspend never suspends, so one invoke runs it fully.
 */
@DebugMetadata(c = "com.pellania.coloreyes.ui.fragments.MainFragment$processImageIntent$block$1$1$1$1", f = "MainFragment.kt", l = {}, m = "invokeSuspend")
public final class ProcessImageUriCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String imagePath;
    public final MainFragment fragment;

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ProcessImageUriCoroutine coroutine = (ProcessImageUriCoroutine) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit kotlinUnit = Unit.INSTANCE;
        coroutine.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        ResultKt.throwOnFailure(resumeResult);
        // Read into a local so the null check and the load use the same value.
        String imagePath = this.imagePath;
        if (imagePath != null) {
            MainFragment fragment = this.fragment;
            FragmentHomeBinding binding = fragment.getBinding();
            Intrinsics.checkNotNull(binding);
            RenderView renderView = binding.renderView;
            Intrinsics.checkNotNullExpressionValue(renderView, "binding.renderView");
            // Hidden before the editor is reset; nothing in this body shows them again.
            ViewUtilsKt.hideView(renderView);
            FragmentHomeBinding binding2 = fragment.getBinding();
            Intrinsics.checkNotNull(binding2);
            ConstraintLayout bottomButtons = binding2.bottomButtons;
            Intrinsics.checkNotNullExpressionValue(bottomButtons, "binding.bottomButtons");
            ViewUtilsKt.hideView(bottomButtons);
            // The processing state is reset and the pending image path dropped so an earlier
            // request does not act on the new image; the new image belongs to no saved project.
            fragment.resetEditor(false);
            // Clearing the current project means the new image is not tied to any saved project.
            fragment.getMainActivity().getVm().currentProject = null;
            fragment.getMainActivity().getVm().pendingImagePath = null;
            // Tool mode is set to 0 before loadImage runs, so loading starts with that mode.
            fragment.getVm().setToolMode(0);
            fragment.loadImage(imagePath);
        } else {
            // With no path there is nothing to load, so the editor state is left as it was and
            // only an error is shown.
            MainActivity.showSomethingWentWrong(this.fragment.getMainActivity());
        }
        return Unit.INSTANCE;
    }

    public ProcessImageUriCoroutine(MainFragment fragment, String imagePath, Continuation completion) {
        super(2, completion);
        this.imagePath = imagePath;
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies the captured fragment and path into a fresh instance for the given completion.
        return (Continuation<Unit>) (Continuation) new ProcessImageUriCoroutine(this.fragment, this.imagePath, completion);
    }
}
