/*
 * Singleton ObjectEncoder for EncodedTypeA8. Its static block creates ProtobufTag descriptors for
 * field tags 1 to 3 with the default integer encoding. Tags 1 and 2 go into one-entry maps keyed
 * by the annotation type, and tag 3 goes to AnnotationMaps.putAnnotation with an empty map.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoderConfig4c implements ObjectEncoder {
    public static final ProtoEncoderConfig4c INSTANCE;
    static {
        IntEncodingMode mode = IntEncodingMode.DEFAULT;
        // Set before the tag descriptors are created.
        INSTANCE = new ProtoEncoderConfig4c();
        ProtobufTagImpl tag1 = new ProtobufTagImpl(1, mode);
        Map<Class<?>, Object> map1 = new HashMap<>();
        map1.put(tag1.annotationType(), tag1);
        Collections.unmodifiableMap(new HashMap<>(map1));
        ProtobufTagImpl tag2 = new ProtobufTagImpl(2, mode);
        Map<Class<?>, Object> map2 = new HashMap<>();
        map2.put(tag2.annotationType(), tag2);
        Collections.unmodifiableMap(new HashMap<>(map2));
        ProtobufTagImpl tag3 = new ProtobufTagImpl(3, mode);

        HashMap<Class<?>, Object> map3 = new HashMap<>();
        androidx.fragment.app.AnnotationMaps.putAnnotation(tag3, map3, tag3, map3);
    }
    @Override
    public final void encode(Object input, Object encoderContext) {
        // Non-EncodedTypeA8 input throws ClassCastException on this cast.
        EncodedTypeA8 object = (EncodedTypeA8) input;
        ObjectEncoderContext context = (ObjectEncoderContext) encoderContext;
        throw null;
    }
}
