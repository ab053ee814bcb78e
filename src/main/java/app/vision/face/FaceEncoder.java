/*
 * Declares the singleton Firebase ObjectEncoder for FaceRecord values. It has the most tags of
 * these encoders: ten ProtobufTagImpl tags, numbered 1 to 10, all with the default int encoding.
 * The static initializer runs once, when the class is loaded. Tags 1 to 9 are built locally, and
 * only tag 10 is passed to AnnotationMaps.putAnnotation. encode casts its two arguments to
 * FaceRecord and ObjectEncoderContext before its body runs.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FaceEncoder implements ObjectEncoder {
    /**
     * Shared instance; there are no instance fields, so every caller can use this one object.
     */
    public static final FaceEncoder INSTANCE = new FaceEncoder();

    // Builds the field tag annotations; the resulting maps are not kept.
    static {
        // Tags 1 to 9 each go through an unmodifiable copy of a one-entry map keyed by the
        // annotation type. The copies are discarded, so only building the ProtobufTagImpl objects has
        // any effect.
        IntEncodingMode intEncoding = IntEncodingMode.DEFAULT;
        // Tag 1 starts the sequence, and each later tag is one higher, up to 9 at the end of this
        // run.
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
        Annotation annotation4 = new ProtobufTagImpl(5, intEncoding);
        Map map8 = new HashMap<>();
        map8.put(annotation4.annotationType(), annotation4);
        Collections.unmodifiableMap(new HashMap<>(map8));
        Annotation annotation5 = new ProtobufTagImpl(6, intEncoding);
        Map map10 = new HashMap<>();
        map10.put(annotation5.annotationType(), annotation5);
        Collections.unmodifiableMap(new HashMap<>(map10));
        Annotation annotation6 = new ProtobufTagImpl(7, intEncoding);
        Map map12 = new HashMap<>();
        map12.put(annotation6.annotationType(), annotation6);
        Collections.unmodifiableMap(new HashMap<>(map12));
        Annotation annotation7 = new ProtobufTagImpl(8, intEncoding);
        Map map14 = new HashMap<>();
        map14.put(annotation7.annotationType(), annotation7);
        Collections.unmodifiableMap(new HashMap<>(map14));
        Annotation annotation8 = new ProtobufTagImpl(9, intEncoding);
        Map map16 = new HashMap<>();
        map16.put(annotation8.annotationType(), annotation8);
        Collections.unmodifiableMap(new HashMap<>(map16));
        // Tag 10 is handled differently from tags 1 to 9: it goes to AnnotationMaps.putAnnotation
        // together with a fresh HashMap.
        ProtobufTagImpl field = new ProtobufTagImpl(10, intEncoding);
        HashMap map18 = new HashMap<>();
        // The same tag and map are given as both the first and the second pair of arguments.
        androidx.fragment.app.AnnotationMaps.putAnnotation(field, map18, field, map18);
    }

    @Override
    public final void encode(final Object input, final Object output) {
        // A non-null input of any type other than FaceRecord throws ClassCastException here.
        final FaceRecord face = (FaceRecord) input;
        final ObjectEncoderContext context = (ObjectEncoderContext) output;
        // Always fails with a NullPointerException.
        throw null;
    }
}
