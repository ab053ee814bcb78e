/*
 * Serializes objects into protobuf wire format on an OutputStream and serves as the
 * ObjectEncoderContext that object encoders write their fields into. encode dispatches on runtime
 * type: text, bytes, numbers, booleans, collections and maps are written directly. Other objects
 * go to an encoder registered for their exact class, then a value encoder, then enum numbering,
 * then the fallback encoder. Each field number comes from the ProtobufTag stored in the
 * FieldDescriptor's properties. Nested messages are encoded twice, once into a counting stream to
 * learn their length and once for real.
 */
package app.vision.face;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import maps.MapCopies;

public final class ProtoWriter implements ObjectEncoderContext {
    public static final FieldDescriptor KEY_TAG;
    public static final MapEntryEncoder MAP_ENTRY_ENCODER;
    public static final FieldDescriptor VALUE_TAG;
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Reused for every value-encoder call. encode resets its encoded flag, field and skipDefault
     * before each use.
     */
    public final FieldContext fieldContext = new FieldContext(this);
    /**
     * The current destination. encodeNested swaps in a counting stream while measuring and
     * restores this one afterwards.
     */
    public OutputStream out;
    /**
     * Looked up by the value's exact runtime class, so an encoder registered for a superclass or
     * interface does not match.
     */
    public final Map objectEncodersByClass;
    public final Map valueEncodersByClass;
    public final ObjectEncoder fallbackEncoder;

    public ProtoWriter(ByteArrayOutputStream byteArrayOutputStream, Map objectEncodersByClass, Map valueEncodersByClass, ObjectEncoder objectEncoder) {
        this.out = byteArrayOutputStream;
        this.objectEncodersByClass = objectEncodersByClass;
        this.valueEncodersByClass = valueEncodersByClass;
        this.fallbackEncoder = objectEncoder;
    }

    /**
     * Reads the tag from the field's ProtobufTag property; a field without one fails with
     * EncodingException.
     */
    public static int fieldNumber(FieldDescriptor fieldDescriptor) {
        ProtobufTag protobufTag = (ProtobufTag) ((Annotation) fieldDescriptor.properties.get(ProtobufTag.class));
        if (protobufTag != null) {
            return ((ProtobufTagImpl) protobufTag).tag;
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    /**
     * Emits 7 bits per byte, low bits first, with the high bit set on every byte but the last.
     * Example: 300 becomes 0xAC then 0x02. The unsigned shift lets negative values end the loop;
     * -1 takes five bytes.
     */
    public final void writeVarint32(int input) throws IOException {
        while (true) {
            if ((input & -128) == 0) {
                this.out.write(input & 127);
                return;
            } else {
                this.out.write((input & 127) | 128);
                input >>>= 7;
            }
        }
    }

    /**
     * Same scheme for 64-bit values, up to ten bytes. The int cast keeps the low 7 bits, which is
     * all the mask uses.
     */
    public final void writeVarint64(long input) throws IOException {
        while (true) {
            if (((-128) & input) == 0) {
                this.out.write(((int) input) & 127);
                return;
            } else {
                this.out.write((((int) input) & 127) | 128);
                input >>>= 7;
            }
        }
    }

    /**
     * The checks run in a fixed order. Double and Float come before Number so they keep
     * fixed-width forms instead of being cut down by longValue(). Registered encoders are tried
     * before the enum checks, so a registered encoder wins for an enum class.
     */
    public final void encode(FieldDescriptor fieldDescriptor, Object object, boolean skipDefaults) throws IOException {
        // Null is always skipped. When skipDefaults is true, default values are skipped too: empty text or
        // bytes, zero numbers, and false.
        if (object == null) {
            return;
        }
        if (object instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) object;
            if (skipDefaults && charSequence.length() == 0) {
                return;
            }
            // The key is (field number << 3) | wire type, where wire type 2 means
            // length-delimited. Example: field 3 gives 26, then the UTF-8 byte count, then the
            // bytes.
            writeVarint32((fieldNumber(fieldDescriptor) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            this.out.write(bytes);
            return;
        }
        // Each element is written as its own occurrence of the same field. skipDefaults is false
        // here, so zeros and empty strings inside a collection are kept.
        if (object instanceof Collection) {
            Iterator it = ((Collection) object).iterator();
            while (it.hasNext()) {
                encode(fieldDescriptor, it.next(), false);
            }
            return;
        }
        // Each entry becomes a nested message with key field 1 and value field 2, written through
        // MapEntryEncoder under this field's number.
        if (object instanceof Map) {
            Iterator entryIterator = ((Map) object).entrySet().iterator();
            while (entryIterator.hasNext()) {
                encodeNested(MAP_ENTRY_ENCODER, fieldDescriptor, (Map.Entry) entryIterator.next(), false);
            }
            return;
        }
        if (object instanceof Double) {
            double doubleValue = ((Double) object).doubleValue();
            // Wire type 1 with eight little-endian bytes. -0.0 compares equal to 0.0, so it is
            // skipped as a default too.
            if (!skipDefaults || doubleValue != 0.0d) {
                writeVarint32((fieldNumber(fieldDescriptor) << 3) | 1);
                this.out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
                return;
            }
            return;
        }
        if (object instanceof Float) {
            float floatValue = ((Float) object).floatValue();
            if (!skipDefaults || floatValue != 0.0f) {
                writeVarint32((fieldNumber(fieldDescriptor) << 3) | 5);
                this.out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
                return;
            }
            return;
        }
        // Any Number not caught above is widened with longValue() and written as a 64-bit integer.
        if (object instanceof Number) {
            encodeInt64(fieldDescriptor, ((Number) object).longValue(), skipDefaults);
            return;
        }
        // A boolean becomes the 32-bit integer 0 or 1, so false is skipped when skipDefaults is
        // true.
        if (object instanceof Boolean) {
            encodeInt32(fieldDescriptor, ((Boolean) object).booleanValue() ? 1 : 0, skipDefaults);
            return;
        }
        if (object instanceof byte[]) {
            byte[] byteArray = (byte[]) object;
            if (skipDefaults && byteArray.length == 0) {
                return;
            }
            writeVarint32((fieldNumber(fieldDescriptor) << 3) | 2);
            writeVarint32(byteArray.length);
            this.out.write(byteArray);
            return;
        }
        ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncodersByClass.get(object.getClass());
        if (objectEncoder != null) {
            encodeNested(objectEncoder, fieldDescriptor, object, skipDefaults);
            return;
        }
        ValueEncoder valueEncoder = (ValueEncoder) this.valueEncodersByClass.get(object.getClass());
        // A value encoder writes through the shared fieldContext, which carries this field and the
        // skip flag.
        if (valueEncoder != null) {
            FieldContext fieldContext = this.fieldContext;
            fieldContext.encoded = false;
            fieldContext.field = fieldDescriptor;
            fieldContext.skipDefault = skipDefaults;
            valueEncoder.encode(object, fieldContext);
            return;
        }
        // Enums always skip zero. A ProtoEnum numbered 0, or a plain Enum with ordinal 0, writes
        // nothing.
        if (object instanceof ProtoEnum) {
            encodeInt32(fieldDescriptor, ((ProtoEnum) object).getNumber(), true);
        } else if (object instanceof Enum) {
            encodeInt32(fieldDescriptor, ((Enum) object).ordinal(), true);
        } else {
            encodeNested(this.fallbackEncoder, fieldDescriptor, object, skipDefaults);
        }
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object object) throws IOException {
        encode(fieldDescriptor, object, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long input) throws IOException {
        encodeInt64(fieldDescriptor, input, true);
        return this;
    }

    /**
     * The ordinal of the field's intEncoding picks the format. Ordinal 0 writes a plain varint
     * under wire type 0, and ordinal 1 writes a zigzag varint. Ordinal 2 writes four little-endian
     * bytes under wire type 5, and any other ordinal writes nothing.
     */
    public final void encodeInt32(FieldDescriptor fieldDescriptor, int input, boolean skipDefaults) throws IOException {
        if (!skipDefaults || input != 0) {
            ProtobufTag protobufTag = (ProtobufTag) ((Annotation) fieldDescriptor.properties.get(ProtobufTag.class));
            if (protobufTag == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }
            ProtobufTagImpl protobufTagImpl = (ProtobufTagImpl) protobufTag;
            int ordinal = protobufTagImpl.intEncoding.ordinal();
            if (ordinal == 0) {
                writeVarint32(protobufTagImpl.tag << 3);
                writeVarint32(input);
            } else if (ordinal == 1) {
                // zigzag encoding
                writeVarint32(protobufTagImpl.tag << 3);
                // Zigzag maps signed values to unsigned ones so small magnitudes stay short: 0
                // stays 0, -1 becomes 1, 1 becomes 2, and -2 becomes 3.
                writeVarint32((input >> 31) ^ (input + input));
            } else {
                if (ordinal != 2) {
                    return;
                }
                writeVarint32((protobufTagImpl.tag << 3) | 5);
                this.out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(input).array());
            }
        }
    }

    /**
     * Makes the same choice as encodeInt32, but the fixed form is eight little-endian bytes under
     * wire type 1.
     */
    public final void encodeInt64(FieldDescriptor fieldDescriptor, long input, boolean skipDefaults) throws IOException {
        if (skipDefaults && input == 0) {
            return;
        }
        ProtobufTag protobufTag = (ProtobufTag) ((Annotation) fieldDescriptor.properties.get(ProtobufTag.class));
        if (protobufTag == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        ProtobufTagImpl protobufTagImpl = (ProtobufTagImpl) protobufTag;
        int ordinal = protobufTagImpl.intEncoding.ordinal();
        if (ordinal == 0) {
            writeVarint32(protobufTagImpl.tag << 3);
            writeVarint64(input);
        } else if (ordinal == 1) {
            // zigzag encoding
            writeVarint32(protobufTagImpl.tag << 3);
            // 64-bit zigzag: -1 becomes 1 and 3 becomes 6.
            writeVarint64((input >> 63) ^ (input + input));
        } else {
            if (ordinal != 2) {
                return;
            }
            writeVarint32((protobufTagImpl.tag << 3) | 1);
            this.out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(input).array());
        }
    }

    // Encodes the value once into a counting stream to learn its length, then writes it length-delimited.
    public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor fieldDescriptor, Object object, boolean skipDefaults) throws IOException {
        // The encoder must produce the same bytes on both passes, because the length written comes
        // from the first pass. Each nesting level encodes its content twice, so a value nested d
        // levels deep is encoded 2^d times.
        ByteCountingStream byteCountingStream = new ByteCountingStream();
        long nestedLength;
        try {
            OutputStream outputStream = this.out;
            this.out = byteCountingStream;
            // The finally block restores the real stream even when the encoder fails, so the
            // writer stays usable.
            try {
                objectEncoder.encode(object, this);
            } finally {
                this.out = outputStream;
            }
            nestedLength = byteCountingStream.count;
        } catch (Throwable thrown) {
            // On failure the counting stream is still closed. A close error is attached to the
            // original through reflection as a suppressed exception, and the original is rethrown.
            try {
                byteCountingStream.close();
            } catch (Throwable closeFailure) {
                try {
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(thrown, closeFailure);
                } catch (Exception e) {
                }
            }
            throw thrown;
        }
        byteCountingStream.close();
        // An empty nested message is dropped only when skipping defaults.
        if (skipDefaults && nestedLength == 0) {
            return;
        }
        writeVarint32((fieldNumber(fieldDescriptor) << 3) | 2);
        writeVarint64(nestedLength);
        objectEncoder.encode(object, this);
    }

    static {
        // Builds the descriptors MapEntryEncoder writes with: "key" with tag 1 and "value" with
        // tag 2, both using IntEncodingMode.DEFAULT. Each tag is stored under ProtobufTag.class so
        // fieldNumber can find it.
        IntEncodingMode intEncodingMode = IntEncodingMode.DEFAULT;
        ProtobufTagImpl keyTag = new ProtobufTagImpl(1, intEncodingMode);
        HashMap keyProperties = new HashMap<>();
        keyProperties.put(ProtobufTag.class, keyTag);
        KEY_TAG = new FieldDescriptor("key", MapCopies.unmodifiableCopy(keyProperties));
        ProtobufTagImpl valueTag = new ProtobufTagImpl(2, intEncodingMode);
        HashMap valueProperties = new HashMap<>();
        valueProperties.put(ProtobufTag.class, valueTag);
        VALUE_TAG = new FieldDescriptor("value", MapCopies.unmodifiableCopy(valueProperties));
        MAP_ENTRY_ENCODER = MapEntryEncoder.INSTANCE;
    }
}
