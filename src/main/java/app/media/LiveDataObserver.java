/*
 * LiveData observer whose constructor takes only a ModeUiUpdater, so each observed value is handed
 * to that updater to refresh the editor layout.
 */
package app.media;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver implements Observer<Object> {
    public final Function1<Object, Unit> observer;

    public LiveDataObserver(ModeUiUpdater observer) {
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        // A null updater fails only when the first value arrives, not at construction.
        Function1<Object, Unit> observer = this.observer;
        Intrinsics.checkNotNullParameter(observer, "$tmp0");
        observer.invoke(value);
    }
}
