/*
 * Singleton ObjectEncoder for EncodedTypeD2 with five field tags, 1 to 5, all using the default
 * integer encoding. Tags 1 to 4 each go into a one-entry map keyed by ProtobufTag.class. Tag 5
 * goes to AnnotationMaps.putAnnotation with a new empty map.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoderConfig3c implements ObjectEncoder {
    public static final ProtoEncoderConfig3c INSTANCE;
    static {
        IntEncodingMode mode = IntEncodingMode.DEFAULT;
        // Set at the start of static initialization, ahead of the tag setup below.
        INSTANCE = new ProtoEncoderConfig3c();
        ProtobufTagImpl tag1 = new ProtobufTagImpl(1, mode);
        Map<Class<?>, Object> map1 = new HashMap<>();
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
        Map<Class<?>, Object> map4 = new HashMap<>();
        // As for the earlier tags, the key comes from annotationType(), which is
        // ProtobufTag.class.
        map4.put(tag4.annotationType(), tag4);
        Collections.unmodifiableMap(new HashMap<>(map4));
        ProtobufTagImpl tag5 = new ProtobufTagImpl(5, mode);

        HashMap<Class<?>, Object> map5 = new HashMap<>();
        androidx.fragment.app.AnnotationMaps.putAnnotation(tag5, map5, tag5, map5);
    }
    @Override
    public final void encode(Object input, Object encoderContext) {
        // A value that is not EncodedTypeD2 throws ClassCastException here, and so does a context
        // that is not ObjectEncoderContext.
        EncodedTypeD2 object = (EncodedTypeD2) input;
        ObjectEncoderContext context = (ObjectEncoderContext) encoderContext;
        throw null;
    }
}
