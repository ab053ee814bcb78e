/*
 * Empty final class with only a no-argument constructor and no state.
 */
package app.vision.face;

public final class EncodedTypeEa {

    public EncodedTypeEa() {
    }

}
