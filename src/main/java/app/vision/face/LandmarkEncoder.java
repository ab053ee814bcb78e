/*
 * Declares a singleton Firebase ObjectEncoder for LandmarkRecord values. Its one ProtobufTagImpl,
 * tag 1 with the default int encoding, is passed to AnnotationMaps.putAnnotation when the class
 * loads.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.util.HashMap;

public final class LandmarkEncoder implements ObjectEncoder {
    public static final LandmarkEncoder INSTANCE = new LandmarkEncoder();

    // Builds the field tag annotation; the resulting map is not kept.
    static {
        IntEncodingMode intEncoding = IntEncodingMode.DEFAULT;
        // Tag 1 is the only tag, with no one-entry map copies, unlike the other encoders.
        ProtobufTagImpl field = new ProtobufTagImpl(1, intEncoding);
        HashMap map = new HashMap<>();
        androidx.fragment.app.AnnotationMaps.putAnnotation(field, map, field, map);
    }

    @Override
    public final void encode(final Object input, final Object output) {
        // A non-null input of another type throws ClassCastException here.
        final LandmarkRecord landmark = (LandmarkRecord) input;
        final ObjectEncoderContext context = (ObjectEncoderContext) output;
        // Always fails with a NullPointerException.
        throw null;
    }
}
