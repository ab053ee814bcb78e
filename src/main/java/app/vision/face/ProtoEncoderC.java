/*
 * Firebase ObjectEncoder for ProtoMessageC, used through a shared INSTANCE made when the class
 * loads. When the class initializes, its static block makes protobuf tag annotations for field
 * numbers 1 through 5, each with IntEncodingMode.DEFAULT. Each encode call casts its two arguments
 * to the message and encoder-context types.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes a ProtoMessageC; the input must be that type or the cast throws a ClassCastException.
 */
public final class ProtoEncoderC implements ObjectEncoder {

  /**
   * Created before the static block runs, since static initializers execute in the order they
   * appear.
   */
  public static final ProtoEncoderC INSTANCE = new ProtoEncoderC();

  // Builds the tag properties of each field; the results are not stored.
  static {
    IntEncodingMode encoding = IntEncodingMode.DEFAULT;
    Annotation tag1 = new ProtobufTagImpl(1, encoding);
    // Each of tags 1 to 4 is put into a new map keyed by its annotation type, and that map is then
    // copied into an unmodifiable map.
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
    // Tag 5, the last one, is passed with its map to AnnotationMaps.putAnnotation rather than
    // through the put-and-copy steps above.
    ProtobufTagImpl tag5 = new ProtobufTagImpl(5, encoding);
    HashMap properties5 = new HashMap<>();
    androidx.fragment.app.AnnotationMaps.putAnnotation(tag5, properties5, tag5, properties5);
  }

  @Override
  public final void encode(Object input, Object output) {
    ProtoMessageC value = (ProtoMessageC) input;
    // The output argument must be an ObjectEncoderContext, or this cast throws ClassCastException.
    ObjectEncoderContext encoder = (ObjectEncoderContext) output;
    throw null;
  }
}
