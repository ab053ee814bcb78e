package app.actions;

import com.pellania.coloreyes.MainActivity;

/**
 * Both the failure callback and the success callback lead to the same native ad load attempt.
 */
public final class ActivityRefreshCallback extends y3.c_2 {
    public final MainActivity activity;

    public ActivityRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void c(y3.j_2 error) {
        this.activity.maybeLoadNativeAd();
    }

    @Override
    public final void e() {
        this.activity.maybeLoadNativeAd();
    }
}
