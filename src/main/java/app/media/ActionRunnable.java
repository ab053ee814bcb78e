/*
 * Adapts a Kotlin no-argument function to a Runnable, so anything that accepts a Runnable can run
 * it.
 */
package app.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionRunnable implements Runnable {
    public final Function0<Unit> action;

    public ActionRunnable(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // The null check runs each time run is called, not at construction, so a null action fails
        // only when run.
        Function0<Unit> action = this.action;
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke();
    }
}
