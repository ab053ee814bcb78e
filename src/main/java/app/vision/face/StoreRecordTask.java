/*
 * Records one timing sample and decides whether to report. run adds the sample under its options
 * key to the store's aggregate for AGGREGATED_ON_DEVICE_FACE_DETECTION, creating that aggregate on
 * first use. Then, if store.shouldReport accepts the current elapsed realtime, it records the
 * report time and queues an AggregateRecordTask. That task summarizes the aggregate and removes
 * it, so the next sample starts a new one.
 */
package app.vision.face;

import android.os.SystemClock;

import listeners.ResultListener;
import tasks.BackgroundExecutor;
import tasks.Executors;

public final class StoreRecordTask implements Runnable {
    public final StatsStore store;
    public final Object value;
    public final long timestamp;
    public final ResultListener listener;

    @Override
    public void run() {
        DetectionEvent pendingEvent = DetectionEvent.AGGREGATED_ON_DEVICE_FACE_DETECTION;

        StatsStore store = this.store;
        Object options = value;
        long start = timestamp;
        ResultListener listener = this.listener;

        DetectionEvent event = pendingEvent;
        // Created lazily, because AggregateRecordTask removes the aggregate after each report.
        if (!store.aggregates.containsKey(event)) {
            store.aggregates.put(event, new AggregateImpl());
        }
        Aggregate aggregate = store.aggregates.get(event);
        long deadline = start;
        // The sample is grouped under the options object, which AggregateRecordTask later casts
        // back to DetectorOptions.
        aggregate.add(options, deadline);

        // elapsedRealtime counts milliseconds since boot and does not follow wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        if (store.shouldReport(event, now)) {
            // The report time is stored here, before the AggregateRecordTask runs.
            store.lastReportTimes.put(event, now);

            Object executor = Executors.DEFAULT;
            BackgroundExecutor.INSTANCE.execute(new AggregateRecordTask(store, event, listener));
        }
    }

    /**
     * The options are kept as a plain Object, and start becomes the sample value that run records.
     */
    public StoreRecordTask(StatsStore store, DetectorOptions options, long start, ResultListener listener) {
        DetectionEvent event = DetectionEvent.UNKNOWN_EVENT;
        this.store = store;
        this.value = options;
        this.timestamp = start;
        this.listener = listener;
    }
}
