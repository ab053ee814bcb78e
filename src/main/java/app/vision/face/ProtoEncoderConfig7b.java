/*
 * Singleton ObjectEncoder for EncodedTypeBb with field tags 1 and 2 in the default integer
 * encoding. Tag 1 goes into a one-entry map keyed by the annotation type, and tag 2 goes to
 * AnnotationMaps.putAnnotation with an empty map.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoderConfig7b implements ObjectEncoder {
    public static final ProtoEncoderConfig7b INSTANCE;
    static {
        IntEncodingMode mode = IntEncodingMode.DEFAULT;
        // Set before either tag is created.
        INSTANCE = new ProtoEncoderConfig7b();
        ProtobufTagImpl tag1 = new ProtobufTagImpl(1, mode);
        Map<Class<?>, Object> map1 = new HashMap<>();
        map1.put(tag1.annotationType(), tag1);
        Collections.unmodifiableMap(new HashMap<>(map1));
        ProtobufTagImpl tag2 = new ProtobufTagImpl(2, mode);

        HashMap<Class<?>, Object> map2 = new HashMap<>();
        androidx.fragment.app.AnnotationMaps.putAnnotation(tag2, map2, tag2, map2);
    }
    @Override
    public final void encode(Object input, Object encoderContext) {
        // Input that is not EncodedTypeBb throws ClassCastException.
        EncodedTypeBb object = (EncodedTypeBb) input;
        ObjectEncoderContext context = (ObjectEncoderContext) encoderContext;
        throw null;
    }
}
