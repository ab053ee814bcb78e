package app.media;

import androidx.lifecycle.Observer;

import app.functions.Callback1;
import app.lang.KotlinIntrinsics;
import com.pellania.coloreyes.ui.fragments.ImagePickerFragment;

/**
 * Forwards each LiveData change to the wrapped function unchanged.
 */
public final class ImagePickerLiveDataObserver
implements Observer {
    public final Callback1 function;

    @Override
    public final void onChanged(Object obj) {
        Callback1 function = this.function;
        int defaultMode = ImagePickerFragment.DEFAULT_MODE;
        KotlinIntrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(obj);
    }

    public ImagePickerLiveDataObserver(ImagePickerObserverFunction function) {
        this.function = function;
    }
}
