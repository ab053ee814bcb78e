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

    public CallbackForwarder(Object obj) {
        this.function = obj;
    }

    @Override
    public final void onChanged(Object p0) {
        Function1 callback = (Function1) this.function;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(p0);
    }
}
