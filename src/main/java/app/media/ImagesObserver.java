/*
 * LiveData observer that hands each new value to a Kotlin function; the function is untyped, so
 * the value reaches it unchecked.
 */
package app.media;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards every LiveData value unchanged to the wrapped function.
 */
public final class ImagesObserver implements Observer {
    public final Function1 observer;

    public ImagesObserver(Function1 observer) {
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        Function1 observer = this.observer;
        // A null function fails here, when the first change arrives, not at construction.
        Intrinsics.checkNotNullParameter(observer, "$tmp0");
        observer.invoke(value);
    }
}
