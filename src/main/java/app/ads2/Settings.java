/*
 * Holds an immutable copy of a Builder's values, taken at construction. The Builder defaults are
 * disabled, limit 0, non-verbose, level 1, no sink and non-strict. Later changes to the builder do
 * not affect an existing Settings.
 */
package app.ads2;

import sinks.Sink;

public final class Settings {

    public static final class Builder {
        public boolean enabled = false;
        public int limit = 0;
        public boolean verbose = false;
        public int level = 1;
        public Sink sink;
        public boolean strict = false;
    }

    public final boolean enabled;
    public final int limit;
    public final boolean verbose;
    public final int level;
    public final Sink sink;
    public final boolean strict;

    public Settings(Builder builder) {
        this.enabled = builder.enabled;
        this.limit = builder.limit;
        this.verbose = builder.verbose;
        this.level = builder.level;
        this.sink = builder.sink;
        this.strict = builder.strict;
    }
}
