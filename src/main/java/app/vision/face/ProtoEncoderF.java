/*
 * Firebase ObjectEncoder for ProtoMessageF, reached through the shared INSTANCE made at class
 * load. Its static block builds protobuf tag annotations for field numbers 1 to 3, all with
 * IntEncodingMode.DEFAULT.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoderF implements ObjectEncoder {

  /**
   * Initialized ahead of the static block because static initializers run top to bottom.
   */
  public static final ProtoEncoderF INSTANCE = new ProtoEncoderF();

  // Builds the tag properties of each field; the results are not stored.
  static {
    IntEncodingMode encoding = IntEncodingMode.DEFAULT;
    Annotation tag1 = new ProtobufTagImpl(1, encoding);
    // Tags 1 and 2 each go into a fresh map keyed by annotation type, which is then copied into an
    // unmodifiable map.
    Map properties1 = new HashMap<>();
    properties1.put(tag1.annotationType(), tag1);
    Collections.unmodifiableMap(new HashMap<>(properties1));
    Annotation tag2 = new ProtobufTagImpl(2, encoding);
    Map properties2 = new HashMap<>();
    properties2.put(tag2.annotationType(), tag2);
    Collections.unmodifiableMap(new HashMap<>(properties2));
    // The final tag, 3, is handed to AnnotationMaps.putAnnotation instead.
    ProtobufTagImpl tag3 = new ProtobufTagImpl(3, encoding);
    HashMap properties3 = new HashMap<>();
    androidx.fragment.app.AnnotationMaps.putAnnotation(tag3, properties3, tag3, properties3);
  }

  @Override
  public final void encode(Object input, Object output) {
    // Input must be a ProtoMessageF and output an ObjectEncoderContext; otherwise a cast throws
    // ClassCastException.
    ProtoMessageF value = (ProtoMessageF) input;
    ObjectEncoderContext encoder = (ObjectEncoderContext) output;
    throw null;
  }

}
