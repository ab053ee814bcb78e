/*
 * Empty value type with no state; ProtoEncoderConfig6 casts its encode input to it.
 */
package app.vision.face;

public final class EncodedTypeA {

    public EncodedTypeA() {
    }

}
