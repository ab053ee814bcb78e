/*
 * Deletes a project chosen by index: marks its entry selected, shows a progress indicator, and
 * starts DeleteProjectsCoroutine in the fragment's lifecycle scope.
 */
package app.media;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ProjectDeleteAction extends Lambda<Unit> implements Function0<Unit> {
    public final MyProjectsFragment fragment;
    public final int index;

    public ProjectDeleteAction(MyProjectsFragment myProjectsFragment, int index) {
        super(0);
        this.fragment = myProjectsFragment;
        this.index = index;
    }

    @Override
    public final Unit invoke() {
        // The coroutine receives only the fragment, so the target project is marked through
        // isSelected before launch; an index outside the list throws.
        this.fragment.getProjectsInfo().get(this.index).isSelected = true;
        MyProjectsFragment fragment = this.fragment;
        MainActivity.showProgress(fragment.getMainActivity());
        // Because it runs in the lifecycle scope, the coroutine is cancelled if the fragment's
        // lifecycle is destroyed before it finishes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteProjectsCoroutine(fragment));
        return Unit.INSTANCE;
    }
}
