/*
 * Shared encoder for SessionInfo values, published as INSTANCE from the static initializer. The
 * initializer builds ProtobufTagImpl annotations for tags 1 through 3 using
 * IntEncodingMode.DEFAULT. Tags 1 and 2 are each keyed by annotation type in their own map, and
 * tag 3 is passed to AnnotationMaps.putAnnotation.
 */
package app.vision.face;

import androidx.fragment.app.AnnotationMaps;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SessionEncoder implements ObjectEncoder {
    public static final SessionEncoder INSTANCE;

    static {
        IntEncodingMode intEncodingMode = IntEncodingMode.DEFAULT;
        INSTANCE = new SessionEncoder();
        Annotation annotation = new ProtobufTagImpl(1, intEncodingMode);
        Map map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap<>(map));
        Annotation annotation2 = new ProtobufTagImpl(2, intEncodingMode);
        Map map2 = new HashMap<>();
        map2.put(annotation2.annotationType(), annotation2);
        Collections.unmodifiableMap(new HashMap<>(map2));
        ProtobufTagImpl lastTag = new ProtobufTagImpl(3, intEncodingMode);
        HashMap lastProperties = new HashMap<>();
        AnnotationMaps.putAnnotation(lastTag, lastProperties, lastTag, lastProperties);
    }

    /**
     * The casts require a SessionInfo input and an ObjectEncoderContext output; other types fail
     * with ClassCastException.
     */
    @Override
    public final void encode(Object input, Object output) {
        SessionInfo sessionInfo = (SessionInfo) input;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) output;
        throw null;
    }
}
