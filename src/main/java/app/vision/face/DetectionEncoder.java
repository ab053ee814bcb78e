/*
 * Declares a singleton Firebase ObjectEncoder whose encode takes a DetectionRecord and an
 * ObjectEncoderContext. The static initializer builds ProtobufTagImpl tags 1 to 3 with the default
 * int encoding. Tags 1 and 2 each go through a one-entry map, and tag 3 goes to
 * AnnotationMaps.putAnnotation.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DetectionEncoder implements ObjectEncoder {
    /**
     * Single shared instance; the class has no instance fields.
     */
    public static final DetectionEncoder INSTANCE = new DetectionEncoder();

    // Builds the field tag annotations; the resulting maps are not kept.
    static {
        IntEncodingMode intEncoding = IntEncodingMode.DEFAULT;
        Annotation annotation = new ProtobufTagImpl(1, intEncoding);
        Map map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap<>(map));
        Annotation annotation1 = new ProtobufTagImpl(2, intEncoding);
        Map map2 = new HashMap<>();
        map2.put(annotation1.annotationType(), annotation1);
        Collections.unmodifiableMap(new HashMap<>(map2));
        // Tag 3 is the only tag handed to AnnotationMaps.putAnnotation, with the same tag and map
        // given for both pairs of arguments.
        ProtobufTagImpl field = new ProtobufTagImpl(3, intEncoding);
        HashMap map4 = new HashMap<>();
        androidx.fragment.app.AnnotationMaps.putAnnotation(field, map4, field, map4);
    }

    @Override
    public final void encode(final Object input, final Object output) {
        // A non-null input that is not a DetectionRecord throws ClassCastException here, before
        // the body is reached.
        final DetectionRecord detection = (DetectionRecord) input;
        final ObjectEncoderContext context = (ObjectEncoderContext) output;
        // Always fails with a NullPointerException.
        throw null;
    }
}
