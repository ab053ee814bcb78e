/*
 * Shared encoder for ProfileInfo values, published as INSTANCE from the static initializer. The
 * initializer builds ProtobufTagImpl annotations for tags 1 and 2 using IntEncodingMode.DEFAULT.
 * Tag 1 is keyed by its annotation type in a map, and tag 2 is passed to
 * AnnotationMaps.putAnnotation.
 */
package app.vision.face;

import androidx.fragment.app.AnnotationMaps;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProfileEncoder implements ObjectEncoder {
    public static final ProfileEncoder INSTANCE;

    static {
        IntEncodingMode intEncodingMode = IntEncodingMode.DEFAULT;
        INSTANCE = new ProfileEncoder();
        Annotation annotation = new ProtobufTagImpl(1, intEncodingMode);
        Map map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap<>(map));
        ProtobufTagImpl lastTag = new ProtobufTagImpl(2, intEncodingMode);
        HashMap lastProperties = new HashMap<>();
        AnnotationMaps.putAnnotation(lastTag, lastProperties, lastTag, lastProperties);
    }

    /**
     * The casts require a ProfileInfo input and an ObjectEncoderContext output; other types fail
     * with ClassCastException.
     */
    @Override
    public final void encode(Object input, Object output) {
        ProfileInfo profileInfo = (ProfileInfo) input;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) output;
        throw null;
    }
}
