/*
 * Stateless final class with a no-argument constructor that overrides both equals and hashCode.
 */
package app.vision.face;

public final class EncodedTypeF2 {

    public EncodedTypeF2() {
    }

    @Override
    public boolean equals(Object other) {
        throw null;
    }

    public int hashCode() {
        throw null;
    }
}
