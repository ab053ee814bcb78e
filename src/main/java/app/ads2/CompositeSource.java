/*
 * Adapts a group of timed sources, or one completion outcome, depending on `kind`. Used as a
 * TimedSource, `sources` is cast to a TimedSource array and the group acts as one source: it is
 * loading if any member is, it reports the earliest timestamp of its members, and it advances
 * every member that is due. Long.MIN_VALUE means "no timestamp" both from members and in the
 * results. Used as a CompletionCallback, `kind` 1 reports failures against a String tag held in
 * `sources`, and any other kind on success pings URLs built from a ClickSession held in `sources`.
 */
package app.ads2;

import runtime.Services;

import core.ClickSession;
import core.CompletionCallback;
import core.Pinger;
import core.TimedSource;

import util.DeviceUtils;

import java.util.ArrayList;

public final class CompositeSource implements CompletionCallback, TimedSource {
    /**
     * Chooses the completion behavior; the TimedSource methods ignore it.
     */
    public final int kind;
    /**
     * Holds a TimedSource[], a String or a ClickSession; the cast each method makes must match how
     * the instance is used.
     */
    public Object sources;

    public CompositeSource(final int kind, final Object sources) {
        this.kind = kind;
        this.sources = sources;
    }

    @Override
    public boolean isLoading() {
        for (final TimedSource timedSource : (TimedSource[])sources) {
            if (timedSource.isLoading()) return true;
        }
        return false;
    }

    @Override
    public void reevaluate(final long positionUs) {
        for (final TimedSource timedSource : (TimedSource[])sources) {
            timedSource.reevaluate(positionUs);
        }
    }

    @Override
    public boolean advance(final long positionUs) {
        // Rounds repeat while any member advanced, so a member whose next timestamp becomes due
        // after advancing is advanced again in the same call. A member whose next timestamp equals
        // the group minimum advances even when that minimum is later than positionUs. Example:
        // members at 5 and 9 with positionUs 7 advance only the first member in round one.
        boolean anyAdvanced = false;
        boolean roundAdvanced;
        do {
            final long next = getNextTimestampUs();
            // Every member is out of timestamps, or the array is empty.
            if(next == Long.MIN_VALUE) break;
            roundAdvanced = false;
            for (final TimedSource timedSource : (TimedSource[])sources) {
                final long sourceNextUs = timedSource.getNextTimestampUs();
                if (sourceNextUs == next || (sourceNextUs != Long.MIN_VALUE && sourceNextUs <= positionUs)) {
                    roundAdvanced |= timedSource.advance(positionUs);
                }
            }
            anyAdvanced |= roundAdvanced;
        } while(roundAdvanced);
        // True if any member advanced in any round.
        return anyAdvanced;
    }

    @Override
    public long getMinReadTimestampUs() {
        // Long.MAX_VALUE marks "none seen yet"; members reporting Long.MIN_VALUE are skipped. For
        // example, {MIN_VALUE, 12, 4} gives 4.
        long next = Long.MAX_VALUE;
        for (final TimedSource timedSource : (TimedSource[])sources) {
            final long sourceUs = timedSource.getMinReadTimestampUs();
            if (sourceUs != Long.MIN_VALUE) next = Math.min(next, sourceUs);
        }
        // With no usable member value, the result is converted to the shared "none" marker.
        return next == Long.MAX_VALUE ? Long.MIN_VALUE : next;
    }

    @Override
    public long getNextTimestampUs() {
        long next = Long.MAX_VALUE;
        for (final TimedSource timedSource : (TimedSource[])sources) {
            final long sourceUs = timedSource.getNextTimestampUs();
            if (sourceUs != Long.MIN_VALUE) next = Math.min(next, sourceUs);
        }
        return next == Long.MAX_VALUE ? Long.MIN_VALUE : next;
    }


    @Override
    public final void onFailure(final Throwable failure) {
        // Kind 0 and any unlisted kind drop the failure.
        switch(kind) {
            case 0:
                return;
            case 1:
                Services.instance.errorReporter.report((String) sources, failure);
                return;
        }
    }

    @Override
    public final void onSuccess(final Object value) {
        // Only kind 1 ignores success; every other kind treats `sources` as a ClickSession.
        switch(kind) {
            case 1:
                return;
            default:
                {
                    final String text = (String)value;
                    // The result string is passed as a URL-building input, together with the
                    // session's response, config and configured URLs.
                    final ArrayList<String> list = ((ClickSession) sources).urlBuilder.buildUrls(
                            ((ClickSession) sources).response,
                            ((ClickSession) sources).config,
                            false,
                            "",
                            text,
                            ((ClickSession) sources).config.urls
                    );
                    final Pinger output = ((ClickSession) sources).pinger;
                    // The ping type is 2 when DeviceUtils.isEnabled returns true for the session
                    // context, and 1 otherwise.
                    final int type = 1 + (DeviceUtils.isEnabled(((ClickSession) sources).context) ? 1 : 0);

                    for(final String entry: list) {
                        output.ping(type, entry);
                    }
                }
        }
    }
}
