/*
 * On a failed native ad load, destroys the native ad MainActivity holds, clears it and marks
 * loading finished. Other ad events keep AdListener's empty defaults.
 */
package app.actions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pellania.coloreyes.MainActivity;

public final class NativeAdFailureListener extends AdListener {
    public final MainActivity activity;

    public NativeAdFailureListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Destroys any held native ad before dropping it; the fields are cleared either way.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // The null check covers a failure with no ad held yet.
        NativeAd nativeAd = activity.getNativeAdHolder();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        MainActivity mainActivity = activity;
        mainActivity.setNativeAdHolder(null);
        mainActivity.setNativeAdLoading(false);
    }
}
