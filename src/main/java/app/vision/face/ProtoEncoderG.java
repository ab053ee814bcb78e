/*
 * Firebase ObjectEncoder for ProtoMessageG, used through a shared INSTANCE created when the class
 * loads. During class initialization its static block builds protobuf tag annotations for field
 * numbers 1 through 7, every one using IntEncodingMode.DEFAULT. The encode method casts its
 * arguments to the message type and to ObjectEncoderContext.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoderG implements ObjectEncoder {

  /**
   * Created before the static block, because static initializers execute in the order written.
   */
  public static final ProtoEncoderG INSTANCE = new ProtoEncoderG();

  // Builds the tag properties of each field; the results are not stored.
  static {
    IntEncodingMode encoding = IntEncodingMode.DEFAULT;
    Annotation tag1 = new ProtobufTagImpl(1, encoding);
    // Each of tags 1 to 6 is placed in a new map keyed by its annotation type, and that map is
    // then copied into an unmodifiable map.
    Map properties1 = new HashMap<>();
    properties1.put(tag1.annotationType(), tag1);
    Collections.unmodifiableMap(new HashMap<>(properties1));
    Annotation tag2 = new ProtobufTagImpl(2, encoding);
    Map properties2 = new HashMap<>();
    properties2.put(tag2.annotationType(), tag2);
    Collections.unmodifiableMap(new HashMap<>(properties2));
    Annotation tag3 = new ProtobufTagImpl(3, encoding);
    Map properties3 = new HashMap<>();
    properties3.put(tag3.annotationType(), tag3);
    Collections.unmodifiableMap(new HashMap<>(properties3));
    Annotation tag4 = new ProtobufTagImpl(4, encoding);
    Map properties4 = new HashMap<>();
    properties4.put(tag4.annotationType(), tag4);
    Collections.unmodifiableMap(new HashMap<>(properties4));
    Annotation tag5 = new ProtobufTagImpl(5, encoding);
    Map properties5 = new HashMap<>();
    properties5.put(tag5.annotationType(), tag5);
    Collections.unmodifiableMap(new HashMap<>(properties5));
    Annotation tag6 = new ProtobufTagImpl(6, encoding);
    Map properties6 = new HashMap<>();
    properties6.put(tag6.annotationType(), tag6);
    Collections.unmodifiableMap(new HashMap<>(properties6));
    // Tag 7, the last one, goes with its map to AnnotationMaps.putAnnotation instead of the
    // put-and-copy steps used for the earlier tags.
    ProtobufTagImpl tag7 = new ProtobufTagImpl(7, encoding);
    HashMap properties7 = new HashMap<>();
    androidx.fragment.app.AnnotationMaps.putAnnotation(tag7, properties7, tag7, properties7);
  }

  @Override
  public final void encode(Object input, Object output) {
    // Passing anything other than a ProtoMessageG throws ClassCastException here.
    ProtoMessageG value = (ProtoMessageG) input;
    // The output must likewise be an ObjectEncoderContext.
    ObjectEncoderContext encoder = (ObjectEncoderContext) output;
    throw null;
  }

}
