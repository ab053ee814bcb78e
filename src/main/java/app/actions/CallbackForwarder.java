package app.actions;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter that lets a one-argument function serve as a LiveData observer by forwarding the value
 * unchanged.
 */
public final class CallbackForwarder implements Observer {
    public final Object function;

    public CallbackForwarder(Object wrapped) {
        this.function = wrapped;
    }

    @Override
    public final void onChanged(Object value) {
        Function1 callback = (Function1) this.function;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }
}
