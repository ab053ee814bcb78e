/*
 * Immutable snapshot of a SettingsSnapshotBuilder, with every field copied at construction. Later
 * changes to the builder's fields do not reach the snapshot, but objects it refers to, such as the
 * mode list, are shared, not copied. The Boolean and Integer fields are boxed, so values the
 * builder left unset carry over as null.
 */
package app.vision.face;

public final class SettingsSnapshot {
    public final String name;
    public final String label;
    public final String summary;
    public final String description;
    public final AbstractImmutableList mode;
    public final String tag;
    public final Boolean enabledFlag;
    public final Boolean visibleFlag;
    public final Boolean defaultFlag;
    public final Integer minCount;
    public final Integer maxCount;

    /**
     * A null builder throws NullPointerException on the first field read.
     */
    public SettingsSnapshot(SettingsSnapshotBuilder builder) {
        this.name = builder.name;
        this.label = builder.label;
        this.summary = builder.summary;
        this.description = builder.description;
        this.mode = builder.mode;
        this.tag = builder.tag;
        this.enabledFlag = builder.enabledFlag;
        this.visibleFlag = builder.visibleFlag;
        this.defaultFlag = builder.defaultFlag;
        this.minCount = builder.minCount;
        this.maxCount = builder.maxCount;
    }

}
