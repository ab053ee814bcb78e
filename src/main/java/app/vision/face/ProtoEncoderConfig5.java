/*
 * Singleton ObjectEncoder for EncodedTypeB9 with a single field tag 1 in the default integer
 * encoding, passed to AnnotationMaps.putAnnotation with an empty map.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.util.HashMap;

public final class ProtoEncoderConfig5 implements ObjectEncoder {
    /**
     * This field initializer comes before the static block in the source, so it runs first.
     */
    public static final ProtoEncoderConfig5 INSTANCE = new ProtoEncoderConfig5();
    static {
        IntEncodingMode mode = IntEncodingMode.DEFAULT;
        ProtobufTagImpl tag = new ProtobufTagImpl(1, mode);

        HashMap<Class<?>, Object> map = new HashMap<>();
        androidx.fragment.app.AnnotationMaps.putAnnotation(tag, map, tag, map);
    }

    @Override
    public final void encode(Object input, Object encoderContext) {
        // Other input types throw ClassCastException here.
        EncodedTypeB9 object = (EncodedTypeB9) input;
        ObjectEncoderContext context = (ObjectEncoderContext) encoderContext;
        throw null;
    }
}
