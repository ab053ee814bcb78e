/*
 * Both equals and hashCode throw NullPointerException instead of returning.
 */
package app.vision.face;

public final class UncomparableValue {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
