/*
 * Singleton ObjectEncoder for EncodedTypeB2. Its static initializer builds ProtobufTag descriptors
 * for field tags 1 to 4, all with the default integer encoding. Tags 1 to 3 each go into a
 * one-entry map keyed by the annotation type. Tag 4 is passed to AnnotationMaps.putAnnotation with
 * a new empty map. INSTANCE is assigned first, so it exists before the tags are built.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoderConfig3 implements ObjectEncoder {
    public static final ProtoEncoderConfig3 INSTANCE;
    static {
        IntEncodingMode mode = IntEncodingMode.DEFAULT;
        INSTANCE = new ProtoEncoderConfig3();
        ProtobufTagImpl tag1 = new ProtobufTagImpl(1, mode);
        Map<Class<?>, Object> map1 = new HashMap<>();
        // The key is ProtobufTag.class, since annotationType() returns that for every
        // ProtobufTagImpl.
        map1.put(tag1.annotationType(), tag1);
        Collections.unmodifiableMap(new HashMap<>(map1));
        ProtobufTagImpl tag2 = new ProtobufTagImpl(2, mode);
        Map<Class<?>, Object> map2 = new HashMap<>();
        map2.put(tag2.annotationType(), tag2);
        Collections.unmodifiableMap(new HashMap<>(map2));
        ProtobufTagImpl tag3 = new ProtobufTagImpl(3, mode);
        Map<Class<?>, Object> map3 = new HashMap<>();
        map3.put(tag3.annotationType(), tag3);
        Collections.unmodifiableMap(new HashMap<>(map3));
        ProtobufTagImpl tag4 = new ProtobufTagImpl(4, mode);

        HashMap<Class<?>, Object> map4 = new HashMap<>();
        androidx.fragment.app.AnnotationMaps.putAnnotation(tag4, map4, tag4, map4);
    }
    @Override
    public final void encode(Object input, Object encoderContext) {
        // Inputs that are not EncodedTypeB2 throw ClassCastException here, as do contexts that are
        // not ObjectEncoderContext.
        EncodedTypeB2 object = (EncodedTypeB2) input;
        ObjectEncoderContext context = (ObjectEncoderContext) encoderContext;
        throw null;
    }
}
