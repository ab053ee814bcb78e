/*
 * Shared encoder for ConfigInfo values, published as INSTANCE from the static initializer. The
 * initializer creates ProtobufTagImpl annotations for tags 1 through 4, all using
 * IntEncodingMode.DEFAULT. Each of the first three goes into a map keyed by its annotation type,
 * and the fourth is passed with a fresh map to AnnotationMaps.putAnnotation.
 */
package app.vision.face;

import androidx.fragment.app.AnnotationMaps;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ConfigEncoder implements ObjectEncoder {
    public static final ConfigEncoder INSTANCE;

    static {
        IntEncodingMode intEncodingMode = IntEncodingMode.DEFAULT;
        INSTANCE = new ConfigEncoder();
        Annotation annotation = new ProtobufTagImpl(1, intEncodingMode);
        Map map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap<>(map));
        Annotation annotation2 = new ProtobufTagImpl(2, intEncodingMode);
        Map map2 = new HashMap<>();
        map2.put(annotation2.annotationType(), annotation2);
        Collections.unmodifiableMap(new HashMap<>(map2));
        Annotation annotation3 = new ProtobufTagImpl(3, intEncodingMode);
        Map map3 = new HashMap<>();
        map3.put(annotation3.annotationType(), annotation3);
        Collections.unmodifiableMap(new HashMap<>(map3));
        ProtobufTagImpl lastTag = new ProtobufTagImpl(4, intEncodingMode);
        HashMap lastProperties = new HashMap<>();
        AnnotationMaps.putAnnotation(lastTag, lastProperties, lastTag, lastProperties);
    }

    /**
     * The casts require a ConfigInfo input and an ObjectEncoderContext output; other types fail
     * with ClassCastException.
     */
    @Override
    public final void encode(Object input, Object output) {
        ConfigInfo configInfo = (ConfigInfo) input;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) output;
        throw null;
    }
}
