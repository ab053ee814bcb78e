package app.actions;

import android.os.RemoteException;

import com.pellania.coloreyes.MainActivity;

import d5.n40;

import app.ads.h1_2;

public final class InterstitialDismissCallback extends y3.c_2 {
    public final MainActivity activity;

    public InterstitialDismissCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls M on any held ad wrapper before dropping it. A RemoteException is only logged, and the
     * fields are cleared either way.
     */
    @Override
    public final void c(y3.j_2 loadAdError) {
        k4.b_2 nativeAd = activity.nativeAdHolder;
        if (nativeAd != null) {
            n40 wrapper = (n40) nativeAd;
            try {
                wrapper.a.M();
            } catch (RemoteException e) {
                h1_2.h("", e);
            }
        }
        MainActivity mainActivity = activity;
        mainActivity.nativeAdHolder = null;
        mainActivity.nativeAdLoading = false;
    }
}
