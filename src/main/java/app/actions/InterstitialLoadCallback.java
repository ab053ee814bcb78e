/*
 * Receives the result of an interstitial ad load and records it on MainActivity: the loaded ad or
 * null, loading turned off, and the time of the attempt. In both outcomes the activity's pending
 * callback runs once and is then cleared, so whatever waited on the load goes on whether or not an
 * ad arrived.
 */
package app.actions;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pellania.coloreyes.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        MainActivity mainActivity = activity;
        mainActivity.setInterstitialAd(null);
        mainActivity.setInterstitialLoading(false);
        // The ad and loading flag are set first, so the pending callback sees the outcome of this
        // load.
        Function0<Unit> pendingCallback = mainActivity.getPendingCallback();
        if (pendingCallback != null) {
            pendingCallback.invoke();
        }
        mainActivity.setPendingCallback(null);
        // Failures are stamped too, so the time marks the latest attempt, not the latest success.
        mainActivity.setLastInterstitialMillis(System.currentTimeMillis());
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        MainActivity mainActivity = activity;
        mainActivity.setInterstitialAd(ad);
        mainActivity.setInterstitialLoading(false);
        Function0<Unit> pendingCallback = mainActivity.getPendingCallback();
        if (pendingCallback != null) {
            pendingCallback.invoke();
        }
        mainActivity.setPendingCallback(null);
        mainActivity.setLastInterstitialMillis(System.currentTimeMillis());
    }
}
