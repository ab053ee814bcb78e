package app.media;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.coloreyes.ui.fragments.MainFragment;
import com.pellania.coloreyes.vac.RenderView;

import app.actions.ViewUtilsKt;
import app.continuations.TaskContinuation;
import app.core.KotlinUnit;
import app.coroutines.CoroutineDebugInfo;
import app.coroutines.SuspendBlock;
import app.databinding.FragmentMainBinding;
import app.functions.Callback2;
import app.helpers.CoroutineHelpers;
import app.lang.KotlinIntrinsics;
import app.tasks.TaskScope;

/**
 * Loads a picked image URI into the main screen, or shows an error when the URI is null.
 */
@CoroutineDebugInfo(c = "com.pellania.coloreyes.ui.fragments.MainFragment$processImageIntent$block$1$1$1$1", f = "MainFragment.kt", l = {}, m = "invokeSuspend")
public final class ProcessImageUriCoroutine extends SuspendBlock implements Callback2 {
    public final String uri;
    public final MainFragment fragment;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProcessImageUriCoroutine coroutine = (ProcessImageUriCoroutine) (Object) create((TaskScope) obj, (TaskContinuation) obj2);
        KotlinUnit kotlinUnit = KotlinUnit.INSTANCE;
        coroutine.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineHelpers.throwOnFailure(obj);
        String str = this.uri;
        if (str != null) {
            MainFragment fragment = this.fragment;
            String uri = str;
            FragmentMainBinding binding = fragment.binding;
            KotlinIntrinsics.checkNotNull(binding);
            RenderView renderView = binding.renderView;
            KotlinIntrinsics.checkNotNullExpressionValue(renderView, "binding.renderView");
            // Render view and bottom buttons are hidden until the new image is loaded.
            ViewUtilsKt.hideView(renderView);
            FragmentMainBinding binding2 = fragment.binding;
            KotlinIntrinsics.checkNotNull(binding2);
            ConstraintLayout bottomButtons = binding2.bottomButtons;
            KotlinIntrinsics.checkNotNullExpressionValue(bottomButtons, "binding.bottomButtons");
            ViewUtilsKt.hideView(bottomButtons);
            // The processing state is reset and pending data dropped so an earlier request does
            // not act on the new image.
            fragment.setProcessing(false);
            fragment.getMainActivity().getVm().pendingData = null;
            // Mode is set back to 0 before loading so the image starts in that mode.
            fragment.getViewModel().setMode(0);
            fragment.loadImage(uri);
        } else {
            this.fragment.getMainActivity().showSomethingWentWrong();
        }
        return KotlinUnit.INSTANCE;
    }

    public ProcessImageUriCoroutine(MainFragment fragment, String str, TaskContinuation dVar) {
        super(dVar);
        this.uri = str;
        this.fragment = fragment;
    }

    @Override
    public final TaskContinuation<KotlinUnit> create(Object obj, TaskContinuation<?> dVar) {
        return (TaskContinuation<KotlinUnit>) (TaskContinuation) new ProcessImageUriCoroutine(this.fragment, this.uri, dVar);
    }
}
