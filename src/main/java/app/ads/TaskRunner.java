/*
 * A Runnable whose kind picks one of four jobs. Kind 0 registers a DialogFlow's session with the
 * listener registry. Kind 1 delivers a StatusResult of 4 to a pending connection's listener. Kind
 * 2 checks, under the tracker's lock, whether the app has gone to the background and tells the
 * listeners. Any other kind releases a MediaStreamReader's buffers and extractor.
 */
package app.ads;

import app.core.AppForegroundTracker;
import app.core.ExtractorHolder;
import app.core.ForegroundListener;
import app.core.MediaStreamReader;
import app.core.SampleBuffer;
import app.result.StatusResult;
import app.runtime.ServiceRegistry;
import app.service.PendingConnection;
import app.service.ResultDispatcher;
import app.service.ResultListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final DialogFlow owner = (DialogFlow) this.target;
                ServiceRegistry.instance.listenerRegistry.register(owner.session);
                return;
            case 1:
                ResultListener listener = ((PendingConnection) this.target).listener;
                StatusResult result = new StatusResult(4);
                ((ResultDispatcher) listener).onResult(result);
                return;
            case 2:
                // Checking and clearing foreground under the lock means two runs of this task
                // cannot both see it true and notify twice. Listeners are called while the lock is
                // held.
                synchronized (((AppForegroundTracker) this.target).lock) {
                    // The transition fires only when the app is marked both foreground and paused.
                    // Otherwise this branch just logs.
                    if (((AppForegroundTracker) this.target).foreground && ((AppForegroundTracker) this.target).paused) {
                        ((AppForegroundTracker) this.target).foreground = false;
                        AdsLog.debug("App went background");
                        Iterator<ForegroundListener> it = ((ArrayList<ForegroundListener>) ((AppForegroundTracker) this.target).listeners).iterator();
                        while (it.hasNext()) {
                            // Each listener has its own try. A failing listener is logged with an
                            // empty message, and the remaining listeners are still notified.
                            try {
                                it.next().onForegroundChanged(false);
                            } catch (Exception e) {
                                AdsLog.errorWithThrowable("", e);
                            }
                        }
                    } else {
                        AdsLog.debug("App is still foreground");
                    }
                }
                return;
            default:
                MediaStreamReader reader = (MediaStreamReader) this.target;
                // Resets every buffer and drops its session and format, then clears the extractor
                // and input; the session and extractor are released before they are dropped.
                for (SampleBuffer buffer : reader.sampleBuffers) {
                    buffer.reset(true);
                    if (buffer.activeSession != null) {
                        buffer.activeSession.release();
                        buffer.activeSession = null;
                        buffer.currentFormat = null;
                    }
                }
                ExtractorHolder holder = reader.extractorHolder;
                if (holder.extractor != null) {
                    holder.extractor.release();
                    holder.extractor = null;
                }
                // The input is cleared even when no extractor was set.
                holder.input = null;
                return;
        }
    }
}
