package app.media;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Passes each selfChange flag to the listener; callbacks arrive on the given handler's thread.
 */
public final class SettingsChangeObserver extends ContentObserver {
    public final p8.l_2<Boolean, h8.f_2> listener;

    public SettingsChangeObserver(ContentChangeHandler listener, Handler handler) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.listener.f(selfChange);
    }
}
