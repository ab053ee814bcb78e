/*
 * Turns the timing samples collected for one detection event into one summary report per options
 * key. For each key it sorts the samples and computes their mean and their 0th, 25th, 50th, 75th
 * and 100th percentiles into a TimingRecord. It then adds the sample count, the options and a
 * thick or thin face type into a DetectionRecord, and queues a ReportTask for it on the background
 * executor. The event's aggregate is removed only after every key has been queued. StoreRecordTask
 * creates these tasks once the store decides it is time to report.
 */
package app.vision.face;

import java.util.ArrayList;
import java.util.Collections;

import detector.DetectorSettings;
import listeners.ResultListener;
import stats.StatsBuilder;
import tasks.BackgroundExecutor;
import tasks.Executors;

public final class AggregateRecordTask implements Runnable {
    public final StatsStore store;
    public final DetectionEvent event;
    public final ResultListener listener;

    @Override
    public void run() {
        StatsStore store = this.store;
        DetectionEvent event = this.event;
        ResultListener listener = this.listener;

        Aggregate aggregate = store.aggregates.get(event);

        // A missing aggregate means nothing was recorded for this event since the last run removed
        // it, so the task reports nothing.
        if (aggregate == null) {
            return;
        }

        for (Object key : aggregate.keys()) {
            ArrayList<Long> values = new ArrayList<>(aggregate.values(key));
            // Sorted ascending before StatsStore.percentile reads the list.
            Collections.sort(values);

            TimingRecord record = new TimingRecord();
            long sum = 0L;
            for (Long value : values) {
                sum += value;
            }
            // Integer division truncates, so samples 3, 4 and 6 sum to 13 and average 4; with no
            // samples, size() is zero and the division throws ArithmeticException.
            Long average = sum / values.size();

            // Masking with Long.MAX_VALUE clears the sign bit, so the stored value is never
            // negative; -1 would become Long.MAX_VALUE.
            record.startedAt = average & Long.MAX_VALUE;

            // Fields are filled from the highest percentile to the lowest: createdAt gets the
            // maximum, deadline the 75th, elapsed the median, endedAt the 25th and updatedAt the
            // minimum.
            record.createdAt = StatsStore.percentile(values, 100.0) & Long.MAX_VALUE;
            record.deadline = StatsStore.percentile(values, 75.0) & Long.MAX_VALUE;
            record.elapsed = StatsStore.percentile(values,50.0) & Long.MAX_VALUE;
            record.endedAt = StatsStore.percentile(values, 25.0) & Long.MAX_VALUE;
            record.updatedAt = StatsStore.percentile(values, 0.0) & Long.MAX_VALUE;
            TimingSummary summary = new TimingSummary(record);

            int count = values.size();
            DetectorSettings settings = (DetectorSettings) listener.settings;
            DetectorOptions options = (DetectorOptions) key;
            DetectionRecord detection = new DetectionRecord();
            FaceType type;
            // The listener's settings decide the face type for every record this run produces.
            if (settings.thick) {
                type = FaceType.TYPE_THICK;
            } else {
                type = FaceType.TYPE_THIN;
            }
            detection.type = type;
            StatsBuilder statsBuilder = new StatsBuilder();
            // Masking keeps the count non-negative, as with the timing values above.
            statsBuilder.count = Integer.valueOf(count) & 0x7fffffff;
            statsBuilder.options = options;
            statsBuilder.summary = summary;
            detection.stats = new DetectionStats(statsBuilder);
            DetectionTask task = new DetectionTask(detection,0);

            String sessionId = store.getSessionId();
            Object executor = Executors.DEFAULT;
            // Each key gets its own ReportTask carrying the store's current session id.
            BackgroundExecutor.INSTANCE.execute(new ReportTask(store, task, event, sessionId));
        }

        // Removal comes after the loop, so a new sample starts a fresh aggregate for the next
        // report.
        store.aggregates.remove(event);
    }

    public AggregateRecordTask(StatsStore store, DetectionEvent event, ResultListener listener) {
        this.store = store;
        this.event = event;
        this.listener = listener;
    }
}
