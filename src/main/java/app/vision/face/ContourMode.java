/*
 * Enumerates contour modes, each with a fixed int code from 0 to 2 that getValue returns.
 */
package app.vision.face;

public enum ContourMode implements ValuedEnum {
    UNKNOWN_CONTOURS(0),

    NO_CONTOURS(1),

    ALL_CONTOURS(2),
    ;

    public final int value;

    ContourMode(final int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
