/*
 * Declares a singleton Firebase ObjectEncoder whose encode takes a DetectorMarker and an
 * ObjectEncoderContext. The static initializer builds ProtobufTagImpl tags numbered 1 to 5, all
 * with the default int encoding. Tags 1 to 4 each go through a one-entry map keyed by their
 * annotation type, and tag 5 goes to AnnotationMaps.putAnnotation.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ClassificationEncoder implements ObjectEncoder {
    /**
     * Shared instance for callers; the class has no instance fields, so one object can serve every
     * call.
     */
    public static final ClassificationEncoder INSTANCE = new ClassificationEncoder();

    // Builds the field tag annotations; the resulting maps are not kept.
    static {
        // All five tags in this block share IntEncodingMode.DEFAULT.
        IntEncodingMode intEncoding = IntEncodingMode.DEFAULT;
        Annotation annotation = new ProtobufTagImpl(1, intEncoding);
        Map map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap<>(map));
        Annotation annotation1 = new ProtobufTagImpl(2, intEncoding);
        Map map2 = new HashMap<>();
        map2.put(annotation1.annotationType(), annotation1);
        Collections.unmodifiableMap(new HashMap<>(map2));
        Annotation annotation2 = new ProtobufTagImpl(3, intEncoding);
        Map map4 = new HashMap<>();
        map4.put(annotation2.annotationType(), annotation2);
        Collections.unmodifiableMap(new HashMap<>(map4));
        Annotation annotation3 = new ProtobufTagImpl(4, intEncoding);
        Map map6 = new HashMap<>();
        map6.put(annotation3.annotationType(), annotation3);
        Collections.unmodifiableMap(new HashMap<>(map6));
        ProtobufTagImpl field = new ProtobufTagImpl(5, intEncoding);
        HashMap map8 = new HashMap<>();
        // Tag 5 goes to AnnotationMaps.putAnnotation, with the same tag object and map passed
        // twice, instead of the copy pattern used for tags 1 to 4.
        androidx.fragment.app.AnnotationMaps.putAnnotation(field, map8, field, map8);
    }

    @Override
    public final void encode(final Object value, final Object output) {
        // Both casts come before the body, so a non-null argument of another type throws
        // ClassCastException here.
        final DetectorMarker data = (DetectorMarker) value;
        final ObjectEncoderContext context = (ObjectEncoderContext) output;
        // Always fails with a NullPointerException.
        throw null;
    }
}
