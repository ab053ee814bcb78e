/*
 * Serves several callback roles around a single `target` object. Each method casts `target` to the
 * type its role needs: a LoadMonitor for completion callbacks, a RewardedAd for showing, an
 * InstanceSource for helper creation, and a String for toString. The cast must therefore match the
 * role the instance is handed to. When the statusTracking flag is on, successful and failed loads
 * write a status code into the monitor's StatusTracker, and successful loads also write the
 * elapsed time.
 */
package app.ads2;

import android.content.Context;

import core.AdData;
import core.AdShower;
import core.AdapterException;
import core.AdapterWrapper;
import core.CompletionCallback;
import core.FlagStore;
import core.Flags;
import core.LoadMonitor;
import core.LoadResult;
import core.Response;
import core.ResponseMetadata;
import core.ResultListener;
import core.RewardedAd;
import core.ShowException;
import core.ShowParams;
import core.StatusTracker;

import helpers.ContextHelper;

import app.ads.AdsLog;

import java.util.regex.Matcher;

import sources.InstanceSource;

public final class ResultAdapter implements CompletionCallback, AdShower, ResultListener, InstanceSource {
    public final Object target;
    public final int kind; // 사용 방식을 구분하기 위한 종류값

    public ResultAdapter(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public String toString() {
        // Only kind 6 has custom text: a target of "abc" prints as "<abc>".
        switch (kind) {
            case 6:
                return "<" + (String) target + ">";
            default:
                return super.toString();
        }
    }

    @Override
    public void onSuccess(final Object boxedSignal) {
        final Response signal = (Response) boxedSignal;
        // The flag is read on every call, so toggling it takes effect on the next callback.
        if (FlagStore.instance.values.get(Flags.statusTracking).booleanValue()) {
            final StatusTracker codeTracker = ((LoadMonitor) target).statusTracker;
            final int code = ((ResponseMetadata) signal.body.metadata).code;
            // The code and the elapsed time are guarded by separate lock objects on the tracker.
            synchronized (codeTracker.codeLock) {
                codeTracker.code = code;
            }
            final StatusTracker elapsedTracker = ((LoadMonitor) target).statusTracker;
            final long elapsed = ((ResponseMetadata) signal.body.metadata).elapsed;
            synchronized (elapsedTracker.elapsedLock) {
                elapsedTracker.elapsed = elapsed;
            }
        }
    }

    @Override
    public void onFailure(final Throwable t) {
        if (FlagStore.instance.values.get(Flags.statusTracking).booleanValue()) {
            // matches() requires the whole message to fit CODE_PATTERN; group 1 is parsed as the
            // numeric status code. A message that does not match leaves the tracker unchanged.
            final Matcher matcher = LoadMonitor.CODE_PATTERN.matcher(t.getMessage());
            if (matcher.matches()) {
                final String group = matcher.group(1);
                final StatusTracker tracker = ((LoadMonitor) target).statusTracker;
                final int code = Integer.parseInt(group);
                synchronized (tracker.codeLock) {
                    tracker.code = code;
                }
            }
        }
    }

    @Override
    public void programmaticallyShowRewardedVideo(final boolean show, final Context context, final ShowParams params)
            throws ShowException {
        final RewardedAd ad = (RewardedAd) target;
        // Runs prepare and then show. An AdapterException from either step reaches the outer
        // catch, so show is never attempted after a failed prepare.
        try {
            final AdapterWrapper wrapper = (AdapterWrapper) ad.adapter;
            try {
                wrapper.adapter.prepare(show);
            } catch (final Throwable t) {
                throw new AdapterException(t);
            }
            final AdapterWrapper showWrapper = (AdapterWrapper) ad.adapter;
            try {
                showWrapper.adapter.show();
            } catch (final Throwable t) {
                throw new AdapterException(t);
            }
        } catch (final AdapterException e) {
            AdsLog.warnWithThrowable("Cannot show rewarded video.", e);
            // The logged exception is unwrapped, so callers get the adapter's original throwable
            // as the cause.
            throw new ShowException(e.getCause());
        }
    }

    @Override
    public Object createHelper() {
        // Gets a Context from the wrapped InstanceSource and wraps it in a new ContextHelper on
        // every call.
        final Context context = (Context) ((InstanceSource) target).createHelper();
        return new ContextHelper(context);
    }

    @Override
    public void onResult(final Object value, final LoadResult result) {
        final AdData data = (AdData) value;
    }
}
