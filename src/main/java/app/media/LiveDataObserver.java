package app.media;

import androidx.lifecycle.Observer;

import com.pellania.coloreyes.ui.fragments.MainFragment;

/**
 * Forwards every LiveData value unchanged, including null, to the wrapped ModeUiUpdater.
 */
public final class LiveDataObserver implements Observer {
    public final p8.l_2 observer;

    public LiveDataObserver(ModeUiUpdater observer) {
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        p8.l_2 observer = this.observer;
        int defaultId = MainFragment.DEFAULT_ID;
        q8.f_2.e(observer, "$tmp0");
        observer.f(value);
    }
}
