package app.media;

import androidx.lifecycle.Observer;

import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Forwards every LiveData value unchanged to the wrapped ImagesListUpdater.
 */
public final class ImagesObserver implements Observer {
    public final p8.l_2 observer;

    public ImagesObserver(ImagesListUpdater observer) {
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        p8.l_2 observer = this.observer;
        int noPosition = MyImagesFragment.NO_POSITION;
        q8.f_2.e(observer, "$tmp0");
        observer.f(value);
    }
}
