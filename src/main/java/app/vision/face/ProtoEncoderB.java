/*
 * Firebase ObjectEncoder for ProtoMessageB, reached through a shared INSTANCE created when the
 * class loads. Its static block builds protobuf tag annotations for field numbers 1 and 2, both
 * using the default integer encoding.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoderB implements ObjectEncoder {

  /**
   * Set before the static block below runs, because static initializers run in textual order.
   */
  public static final ProtoEncoderB INSTANCE = new ProtoEncoderB();

  // Builds the tag properties of each field; the results are not stored.
  static {
    IntEncodingMode encoding = IntEncodingMode.DEFAULT;
    Annotation tag1 = new ProtobufTagImpl(1, encoding);
    Map properties1 = new HashMap<>();
    properties1.put(tag1.annotationType(), tag1);
    Collections.unmodifiableMap(new HashMap<>(properties1));
    // The last tag goes through AnnotationMaps.putAnnotation instead of the put-and-copy steps
    // used for tag 1.
    ProtobufTagImpl tag2 = new ProtobufTagImpl(2, encoding);
    HashMap properties2 = new HashMap<>();
    androidx.fragment.app.AnnotationMaps.putAnnotation(tag2, properties2, tag2, properties2);
  }

  @Override
  public final void encode(Object input, Object output) {
    // Any input other than a ProtoMessageB throws ClassCastException here; the output must be an
    // ObjectEncoderContext.
    ProtoMessageB value = (ProtoMessageB) input;
    ObjectEncoderContext encoder = (ObjectEncoderContext) output;
    throw null;
  }
}
