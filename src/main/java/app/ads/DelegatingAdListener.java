/*
 * One class serves three roles, chosen by the constructor. The untyped primary and fallback fields
 * hold either two lists of ProviderEntry, a URL and a PresetItem, or two delegates. In list mode
 * it collects requests and responses and builds a ProviderSet. In URL mode it reports load
 * failures. In delegate mode each AdDelegate call goes to whichever delegate a flag selects.
 * Calling a method meant for another role fails with ClassCastException.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.core.AdDelegate;
import app.core.AdFlags;
import app.core.BooleanFlag;
import app.core.DefaultAdDelegate;
import app.core.ErrorCallback;
import app.core.FlagRegistry;
import app.core.OverlayCallback;
import app.core.OverlayOptions;
import app.core.ProviderEntry;
import app.core.ProviderSet;
import app.core.RequestError;
import app.dynamic.WrappedObject;
import app.review.ReviewAdDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DelegatingAdListener implements ErrorCallback, AdDelegate {
    /**
     * Holds the request list, the URL or the review delegate, depending on the constructor.
     */
    public final Object primary;
    /**
     * Holds the response list, the PresetItem or the default delegate, depending on the
     * constructor.
     */
    public final Object fallback;

    /**
     * A capacity of 0 stores the immutable Collections.emptyList(). Adding to that side then
     * throws UnsupportedOperationException, so pass a nonzero capacity for any side that will be
     * filled.
     */
    public DelegatingAdListener(int requestCapacity, int responseCapacity) {
        this.primary = requestCapacity == 0 ? Collections.emptyList() : new ArrayList(requestCapacity);
        this.fallback = responseCapacity == 0 ? Collections.emptyList() : new ArrayList(responseCapacity);
    }

    public DelegatingAdListener(ReviewAdDelegate primary, DefaultAdDelegate fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    public DelegatingAdListener(String url, PresetItem item) {
        this.primary = url;
        this.fallback = item;
    }

    /**
     * Appends in call order. This works only after the capacity constructor.
     */
    public final void addResponse(ProviderEntry response) {
        ((List<ProviderEntry>) fallback).add(response);
    }

    public final void addRequest(ProviderEntry request) {
        ((List<ProviderEntry>) primary).add(request);
    }

    /**
     * Pairs the request list with the response list, in that order. This needs the capacity
     * constructor.
     */
    public final ProviderSet build() {
        return new ProviderSet((List) primary, (List) fallback);
    }

    @Override
    public final void onLoadFailed(RequestError errorCode) {
        String url = (String) primary;
        String errorStr = errorCode.toString();
        StringBuilder sb = new StringBuilder(String.valueOf(url).length() + 21 + String.valueOf(errorStr).length());
        sb.append("Failed to load URL: ").append(url).append("\n").append(errorStr);
        AdsLog.warn(sb.toString());
        ((PresetItem) fallback).deliver(null);
    }

    // A flag decides which of the two delegates handles the calls.
    public final AdDelegate resolveDelegate() {
        BooleanFlag flag = AdFlags.preferPrimaryDelegate;
        FlagRegistry registry = FlagRegistry.instance;
        // The flag is read on every call, so a change takes effect on the next call. True picks
        // primary, and false picks fallback.
        if (((Boolean) registry.reader.read(flag)).booleanValue()) {
            return (AdDelegate) primary;
        }
        return (AdDelegate) fallback;
    }

    @Override
    public final WrappedObject createAdOverlay(String str, WebView webView, String str2, String str3, OverlayOptions options, OverlayCallback callback, String str4) {
        // This and the other interface methods forward their arguments unchanged. Two calls for
        // the same ad view can reach different delegates if the flag changes between them.
        return resolveDelegate().createAdOverlay(str, webView, str2, str3, options, callback, str4);
    }

    @Override
    public final WrappedObject createAdView(String str, WebView webView, String str2, OverlayOptions options, OverlayCallback callback, String str3) {
        return resolveDelegate().createAdView(str, webView, str2, options, callback, str3);
    }

    @Override
    public final void attachAdView(WrappedObject adView) {
        resolveDelegate().attachAdView(adView);
    }

    @Override
    public final void attachAdViewTo(WrappedObject adView, View view) {
        resolveDelegate().attachAdViewTo(adView, view);
    }

    @Override
    public final void attachAdViewToLayout(WrappedObject adView, FrameLayout layout) {
        resolveDelegate().attachAdViewToLayout(adView, layout);
    }

    @Override
    public final String getUserAgent(Context context) {
        return resolveDelegate().getUserAgent(context);
    }

    @Override
    public final boolean isEnabledFor(Context context) {
        return resolveDelegate().isEnabledFor(context);
    }

    @Override
    public final void destroyAdView(WrappedObject adView) {
        resolveDelegate().destroyAdView(adView);
    }
}
