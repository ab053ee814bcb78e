package app.actions;

import com.pellania.coloreyes.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InterstitialLoadCallback extends androidx.fragment.app.z {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * On a failed load the ad slot is emptied. Either way, loading ends, the waiting callback runs
     * once and the time of the attempt is recorded.
     */
    @Override
    public final void e(y3.j_2 loadAdError) {
        MainActivity mainActivity = activity;
        mainActivity.interstitialAd = null;
        mainActivity.interstitialLoading = false;
        Function0<Unit> pendingCallback = mainActivity.pendingCallback;
        if (pendingCallback != null) {
            pendingCallback.invoke();
        }
        // Cleared after invoking, so the same callback never runs twice. If invoke throws, the
        // callback is not cleared.
        mainActivity.pendingCallback = null;
        // Failed loads are timestamped too, so a time-based check measures from the last attempt,
        // not the last success.
        mainActivity.lastInterstitialMillis = System.currentTimeMillis();
    }

    @Override
    public final void g(Object loadedAd) {
        g4.a_2 ad = (g4.a_2) loadedAd;
        MainActivity mainActivity = activity;
        mainActivity.interstitialAd = ad;
        mainActivity.interstitialLoading = false;
        Function0<Unit> pendingCallback = mainActivity.pendingCallback;
        if (pendingCallback != null) {
            pendingCallback.invoke();
        }
        mainActivity.pendingCallback = null;
        mainActivity.lastInterstitialMillis = System.currentTimeMillis();
    }
}
