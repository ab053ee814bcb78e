package app.vision.face;

import java.util.HashMap;

/**
 * Encoder for EncodedTypeA objects with a single field, tag 1, using DEFAULT integer encoding.
 */
public final class ProtoEncoderConfig6 implements h7.d_2 {
    /**
     * Field initializers run in textual order, so INSTANCE is set before the static block runs.
     */
    public static final ProtoEncoderConfig6 INSTANCE = new ProtoEncoderConfig6();
    static {
        IntEncodingMode mode = IntEncodingMode.DEFAULT;
        ProtobufTagImpl tag = new ProtobufTagImpl(1, mode);

        HashMap<Class<?>, Object> map = new HashMap<>();
        androidx.fragment.app.m1_2.a(tag, map, tag, map);
    }

    @Override
    public final void a(Object obj, Object encoderContext) {
        EncodedTypeA object = (EncodedTypeA) obj;
        h7.e_2 context = (h7.e_2) encoderContext;
        throw null;
    }
}
