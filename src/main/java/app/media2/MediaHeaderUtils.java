/*
 * Parses media metadata and supplies small adapters. readWavHeader peeks a RIFF/WAVE header, skips
 * chunks up to fmt, and builds a WavFormat from its fields. parseDirectory pulls Item entries from
 * an XML directory element into an ItemList. Instances serve as a MessageDigest source, an
 * identity JSON transform and source, a listener action that calls onOpened, and a failure
 * listener that logs preload errors. Two static checks throw on missing provided or builder
 * values.
 */
package app.media2;

import android.util.Log;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import adsinternal.ArgumentChecks;
import adsinternal.ByteArrays;
import adsinternal.ChunkHeader;
import adsinternal.ContainerItem;
import adsinternal.CryptoProviderFactory;
import adsinternal.EventTarget;
import adsinternal.ItemCollection;
import adsinternal.ItemIterator;
import adsinternal.ItemList;
import adsinternal.ItemListBuilder;
import adsinternal.JsonSource;
import adsinternal.JsonTransform;
import adsinternal.ListenerAction;
import adsinternal.ParsableBuffer;
import adsinternal.PeekInput;
import adsinternal.WavFormat;

import logging.TaggedLogger;

import mediautil.MediaHelper;

import registration.RegisteredComponent;

import tasks.FailureListener;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class MediaHeaderUtils implements JsonTransform, JsonSource, CryptoProviderFactory, ListenerAction,
        FailureListener, RegisteredComponent {
    public static final MediaHeaderUtils INSTANCE = new MediaHeaderUtils();
    /**
     * Each of the three tag tables lists the same names under both the Camera and the GCamera
     * prefixes.
     */
    public static final String[] MOTION_PHOTO_TAGS = {"Camera:MotionPhoto", "GCamera:MotionPhoto", "Camera:MicroVideo",
            "GCamera:MicroVideo"};
    public static final String[] PRESENTATION_TIMESTAMP_TAGS = {"Camera:MotionPhotoPresentationTimestampUs",
            "GCamera:MotionPhotoPresentationTimestampUs", "Camera:MicroVideoPresentationTimestampUs",
            "GCamera:MicroVideoPresentationTimestampUs"};
    public static final String[] MICRO_VIDEO_OFFSET_TAGS = {"Camera:MicroVideoOffset", "GCamera:MicroVideoOffset"};
    /**
     * The class has no instance fields, so FAILURE_LOGGER behaves like INSTANCE.
     */
    public static final MediaHeaderUtils FAILURE_LOGGER = new MediaHeaderUtils();
    public static final MediaHelper MEDIA_HELPER = new MediaHelper();

    /**
     * Returns null when the input does not start with a RIFF chunk or when the RIFF form is not
     * WAVE. Otherwise it peeks past chunk headers to fmt and reads the first 16 bytes of that
     * chunk little-endian. All reading goes through peek calls.
     */
    public static WavFormat readWavHeader(PeekInput input) {
        ParsableBuffer buffer = new ParsableBuffer(16);
        // 'RIFF'
        if (ChunkHeader.peek(input, buffer).id != 1380533830) {
            return null;
        }
        // After the RIFF header, the next 4 bytes hold the form type, read big-endian like the
        // chunk ids.
        input.peekFully(buffer.data, 0, 4, false);
        buffer.setPosition(0);
        int riffFormat = buffer.readInt();
        // 'WAVE'
        if (riffFormat != 1463899717) {
            Log.e("WavHeaderReader", new StringBuilder(36).append("Unsupported RIFF format: ").append(riffFormat).toString());
            return null;
        }
        ChunkHeader chunkHeader;
        // skip chunks until 'fmt '
        for (chunkHeader = ChunkHeader.peek(input, buffer); chunkHeader.id != 1718449184; chunkHeader = ChunkHeader.peek(input, buffer)) {
            input.advancePeekPosition((int) chunkHeader.size, false);
        }
        // The fmt chunk must hold at least the 16 bytes read below; otherwise checkArgument fails.
        ArgumentChecks.checkArgument(chunkHeader.size >= 16L);
        input.peekFully(buffer.data, 0, 16, false);
        buffer.setPosition(0);
        int formatType = buffer.readLittleEndianUnsignedShort();
        int channelCount = buffer.readLittleEndianUnsignedShort();
        int sampleRate = buffer.readLittleEndianInt();
        // This field is the average byte rate, which is read and dropped.
        buffer.readLittleEndianInt();
        int blockSize = buffer.readLittleEndianUnsignedShort();
        int bitsPerSample = buffer.readLittleEndianUnsignedShort();
        // Bytes past the first 16 become extra data. An 18-byte fmt gives 2 extra bytes, and a
        // 16-byte one gives the shared empty array.
        int extraDataSize = (int) chunkHeader.size - 16;
        byte[] extraData;
        if (extraDataSize > 0) {
            extraData = new byte[extraDataSize];
            input.peekFully(extraData, 0, extraDataSize, false);
        } else {
            extraData = ByteArrays.EMPTY;
        }
        return new WavFormat(formatType, channelCount, sampleRate, blockSize, bitsPerSample, extraData);
    }

    /**
     * Advances the parser until the end tag containerPrefix:Directory, adding a ContainerItem for
     * each itemPrefix:Item start tag. Length and padding default to 0 when absent, and a
     * non-numeric value throws NumberFormatException. An item without Mime or Semantic makes the
     * whole call return ItemList.EMPTY. Semantic is checked but not stored.
     */
    public static ItemList parseDirectory(XmlPullParser parser, String containerPrefix, String itemPrefix)
            throws IOException, XmlPullParserException {
        ItemIterator emptyIterator = ItemCollection.EMPTY_ITERATOR;
        ItemListBuilder builder = new ItemListBuilder<>(0);
        // Example: the prefix Container gives the tags Container:Item and Container:Directory.
        String itemTag = containerPrefix.concat(":Item");
        String directoryTag = containerPrefix.concat(":Directory");
        // next() runs before the first test, so the event the parser is on at entry is never
        // examined.
        do {
            parser.next();
            if (ParserUtils.isStartTag(parser, itemTag)) {
                String mimeAttribute = itemPrefix.concat(":Mime");
                String semanticAttribute = itemPrefix.concat(":Semantic");
                String lengthAttribute = itemPrefix.concat(":Length");
                String paddingAttribute = itemPrefix.concat(":Padding");
                String mime = ParserUtils.getAttributeValue(parser, mimeAttribute);
                String semantic = ParserUtils.getAttributeValue(parser, semanticAttribute);
                String length = ParserUtils.getAttributeValue(parser, lengthAttribute);
                String padding = ParserUtils.getAttributeValue(parser, paddingAttribute);
                if (mime == null || semantic == null) {
                    return ItemList.EMPTY;
                }
                ContainerItem item;
                item = new ContainerItem(mime, length != null ? Long.parseLong(length) : 0L,
                        padding != null ? Long.parseLong(padding) : 0L);
                builder.add(item);
            }
        } while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals(directoryTag)));
        return builder.build();
    }

    /**
     * Returns a MessageDigest for the algorithm from the given provider, or from the installed
     * providers when provider is null.
     */
    @Override
    public Object createInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        return provider == null ? MessageDigest.getInstance(algorithm) : MessageDigest.getInstance(algorithm, provider);
    }

    @Override
    public void onFailure(Exception e) {
        TaggedLogger logger = MobileVisionBase.l;
        if (Log.isLoggable(logger.tag, Log.ERROR)) {
            String prefix = logger.prefix;
            Log.e("MobileVisionBase",
                    prefix != null ? prefix.concat("Error preloading model resource") : "Error preloading model resource", e);
        }
    }

    /**
     * Throws NullPointerException for null and returns normally otherwise.
     */
    public static void checkNotNullProvision(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    /**
     * Throws IllegalStateException naming the type when value is null; for example, String.class
     * gives "java.lang.String must be set". A type without a canonical name yields "null must be
     * set".
     */
    public static void checkBuilderRequirement(Object value, Class type) {
        if (value == null) {
            throw new IllegalStateException(String.valueOf(type.getCanonicalName()).concat(" must be set"));
        }
    }

    @Override
    public Object transform(JSONObject object) {
        return object;
    }

    /**
     * Casts the target to EventTarget and signals that it opened; other types throw
     * ClassCastException.
     */
    @Override
    public void accept(Object target) {
        ((EventTarget) target).onOpened();
    }

    /**
     * Casts back to JSONObject, pairing with transform, which returns its input as it is. Other
     * values throw ClassCastException.
     */
    @Override
    public JSONObject toJson(Object value) {
        return (JSONObject) value;
    }
}
