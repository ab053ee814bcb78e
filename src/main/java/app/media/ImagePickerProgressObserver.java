package app.media;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Second observer of the same kind, wrapping a different function.
 */
public final class ImagePickerProgressObserver
implements Observer {
    public final Function1 function;

    @Override
    public final void onChanged(Object value) {
        Function1 function = this.function;
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    public ImagePickerProgressObserver(Function1 function) {
        this.function = function;
    }
}
