/*
 * Ad listener that calls the activity's maybeLoadNativeAd whether the ad loads or fails to load,
 * so both outcomes lead to the same follow-up.
 */
package app.actions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.pellania.coloreyes.MainActivity;

public final class ActivityRefreshCallback extends AdListener {
    public final MainActivity activity;

    public ActivityRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        this.activity.maybeLoadNativeAd();
    }

    @Override
    public final void onAdLoaded() {
        this.activity.maybeLoadNativeAd();
    }
}
