/*
 * Writes one Map.Entry as a two-field message: the key under ProtoWriter.KEY_TAG and the value
 * under VALUE_TAG. Both go through add, which skips defaults, so an empty or zero key or value
 * writes no bytes for that field.
 */
package app.vision.face;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder {
    public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

    @Override
    public final void encode(Object input, Object output) throws IOException {
        Map.Entry<?, ?> entry = (Map.Entry) input;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) output;
        objectEncoderContext.add(ProtoWriter.KEY_TAG, entry.getKey());
        objectEncoderContext.add(ProtoWriter.VALUE_TAG, entry.getValue());
    }
}
