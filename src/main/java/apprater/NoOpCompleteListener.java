package apprater;

import intrinsics.KotlinIntrinsics;
import tasks.OnCompleteListener;
import tasks.Task;

/**
 * Completion listener that only checks its argument is non-null and otherwise ignores the result.
 */
public final class NoOpCompleteListener implements OnCompleteListener {
    @Override
    public final void onComplete(Task it) {
        KotlinIntrinsics.checkNotNullParameter(it, "it");
    }
}
