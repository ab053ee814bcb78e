/*
 * Runtime value that implements the ProtobufTag annotation interface; it holds a field number and
 * an integer encoding mode, and the ProtoEncoderConfig classes build these for tags 1 to 5. Two
 * tags are equal when both values match, whatever ProtobufTag implementation the other side is.
 * hashCode mixes the two values with fixed constants, and toString renders them in annotation
 * syntax.
 */
package app.vision.face;

public final class ProtobufTagImpl implements ProtobufTag {

    public final int tag;
    public final IntEncodingMode intEncoding;

    public ProtobufTagImpl(int tag, IntEncodingMode intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public Class annotationType() {
        // The same class for every instance, which is why the encoders use it as the key of their
        // tag maps.
        return ProtobufTag.class;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Also covers null, which fails instanceof.
        if (!(o instanceof ProtobufTag)) {
            return false;
        }

        ProtobufTag other = (ProtobufTag) o;
        // Both values are read through the ProtobufTag accessors, so any implementation of the
        // annotation compares by value.
        return this.tag == other.tag()
                && this.intEncoding.equals(other.intEncoding());
    }

    @Override
    public int hashCode() {
        // Equal tag and mode give equal hashes, consistent with equals; a null intEncoding would
        // throw here.
        return (tag ^ 0xde0d66) + (intEncoding.hashCode() ^ 0x79ad669e);
    }

    @Override
    public String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + tag + ", intEncoding=" + intEncoding + ")";
    }
}
