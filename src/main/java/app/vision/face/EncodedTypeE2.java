/*
 * Empty value type with no state; ProtoEncoderConfig3b casts its encode input to it.
 */
package app.vision.face;

public final class EncodedTypeE2 {

    public EncodedTypeE2() {
    }

}
