/*
 * Completion callback that does nothing but reject a null task; attached to the finished review
 * flow in ReviewFlowListener.
 */
package apprater;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpCompleteListener implements OnCompleteListener<Void> {
    @Override
    public final void onComplete(Task<Void> it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }
}
