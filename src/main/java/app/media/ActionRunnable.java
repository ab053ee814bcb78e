package app.media;

import com.pellania.coloreyes.ui.fragments.MainFragment;

/**
 * Lets a zero-argument action run as a Runnable, for example when it is posted to a handler.
 */
public final class ActionRunnable implements Runnable {
    public final p8.a_2 action;

    public ActionRunnable(PendingAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        p8.a_2 action = this.action;
        int defaultId = MainFragment.DEFAULT_ID;
        q8.f_2.e(action, "$tmp0");
        action.h();
    }
}
