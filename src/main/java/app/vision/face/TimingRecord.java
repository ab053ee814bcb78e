/*
 * Mutable holder of six boxed Long fields that stay null until assigned.
 */
package app.vision.face;

public final class TimingRecord {
    public Long createdAt;
    public Long deadline;
    public Long elapsed;
    public Long endedAt;
    public Long startedAt;
    public Long updatedAt;
}
