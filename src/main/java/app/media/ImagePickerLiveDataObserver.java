package app.media;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a one-argument Kotlin function to a LiveData Observer, so each emitted value goes to that
 * function unchanged.
 */
public final class ImagePickerLiveDataObserver
implements Observer {
    public final Function1 function;

    @Override
    public final void onChanged(Object value) {
        Function1 function = this.function;
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    public ImagePickerLiveDataObserver(Function1 function) {
        this.function = function;
    }
}
