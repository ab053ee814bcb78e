/*
 * Static helpers for reading and writing whole files as text, loading an app-open ad behind config
 * flags, wrapping executors, and sniffing whether a peekable media input starts like an MP4-family
 * file. The sniffer walks the leading atoms and checks ftyp brands against KNOWN_BOX_TYPES.
 * Instances also act as a KeyFactory source, as a component factory that wraps the registry's
 * ServiceKey, and as an extractor source yielding one StreamExtractor.
 */
package app.media2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.z;

import adsdk.AdsSdkHolder;

import adsinternal.AdCallbackWrapper;
import adsinternal.AdExecutor;
import adsinternal.AdFlags;
import adsinternal.AdFormat;
import adsinternal.AdHolder;
import adsinternal.AdListenableFuture;
import adsinternal.AdLoadRequest;
import adsinternal.AdLoadResult;
import adsinternal.AdLoaderFactory;
import adsinternal.AdRequestConfig;
import adsinternal.AdResultHolder;
import adsinternal.AdResultWrapper;
import adsinternal.AppSettings;
import adsinternal.ArgumentFactory;
import adsinternal.BooleanFlag;
import adsinternal.ConfigStore;
import adsinternal.CryptoProviderFactory;
import adsinternal.DebugFlags;
import adsinternal.DefaultObjectFactory;
import adsinternal.DirectExecutor;
import adsinternal.EmptyAdResult;
import adsinternal.ExecutorHolder;
import adsinternal.ExecutorWrapper;
import adsinternal.ExtractorSource;
import adsinternal.IntFlag;
import adsinternal.LoadedAdComponent;
import adsinternal.MediaExtractor;
import adsinternal.MediaInput;
import adsinternal.ParsableBuffer;
import adsinternal.ResultSupplier;
import adsinternal.StreamExtractor;
import adsinternal.TaskCallback;

import app.ads.AdsSettings;

import components.ComponentFactory;
import components.ComponentRegistry;

import app.ads2.CompositeSource;

import converters.ConverterFactory;

import keys.ServiceKey;

import wrappers.ComponentWrapper;

import kotlinsupport.KotlinIntrinsics;

import textsupport.CharsetConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.json.JSONException;

public class FileTextReader implements ExtractorSource, CryptoProviderFactory, ComponentFactory {
    /**
     * Brand values that sniff compares with each compatible brand in an ftyp atom; any match marks
     * the input as compatible.
     */
    public static final int[] KNOWN_BOX_TYPES = {1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
            1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462,
            862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808,
            1297305174, 1684175153, 1769172332, 1885955686};
    public static final ArgumentFactory SINGLE_ARG_FACTORY = new ArgumentFactory(1);
    public static final DefaultObjectFactory DEFAULT_FACTORY = new DefaultObjectFactory(1);
    public static final ConverterFactory PARSER_FACTORY = new ConverterFactory(0);
    public static final FileTextReader INSTANCE = new FileTextReader();

    /**
     * Reads the whole file with CharsetConstants.DEFAULT, copying 8192 chars at a time into a
     * StringWriter, so an empty file gives an empty string. The reader is passed to
     * ParserUtils.closeFinally on both paths, and on failure the caught throwable is rethrown
     * after that call.
     */
    public static String readText(File file) throws IOException {
        Charset charset = CharsetConstants.DEFAULT;
        KotlinIntrinsics.checkNotNullParameter(charset, "charset");
        Reader reader = new InputStreamReader(new FileInputStream(file), charset);
        String result;
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                writer.write(buffer, 0, read);
            }
            result = writer.toString();
            KotlinIntrinsics.checkNotNullExpressionValue(result, "buffer.toString()");
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                ParserUtils.closeFinally(reader, th);
            }
        }
        ParserUtils.closeFinally(reader, null);
        return result;
    }

    /**
     * Encodes the whole text first and then writes it in one call. FileOutputStream creates the
     * file or truncates an existing one, so prior contents are replaced. The stream goes through
     * ParserUtils.closeFinally on success and on failure.
     */
    public static void writeText(File file, String text) throws IOException {
        Charset charset = CharsetConstants.DEFAULT;
        KotlinIntrinsics.checkNotNullParameter(file, "<this>");
        KotlinIntrinsics.checkNotNullParameter(charset, "charset");
        byte[] bytes = text.getBytes(charset);
        KotlinIntrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(bytes);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                ParserUtils.closeFinally(fileOutputStream, th);
            }
        }
        ParserUtils.closeFinally(fileOutputStream, null);
    }

    /**
     * Writes an error entry tagged OMIDLIB with the exception attached, whether or not
     * DebugFlags.ENABLED is set.
     */
    public static void logError(String message, JSONException exception) {
        if (DebugFlags.ENABLED) {
            TextUtils.isEmpty(message);
        }
        Log.e("OMIDLIB", message, exception);
    }

    /**
     * Returns a composite result that wraps a fresh app-open load, or an EmptyAdResult when
     * loading is skipped. Loading needs MAX_RETRIES_FLAG above zero. When FORCE_FLAG is on, it
     * also needs app settings that exist and are enabled.
     */
    public static AdLoadResult appOpenAd(Context context, AdRequestConfig requestConfig, AdLoaderFactory adLoaderFactory) {
        BooleanFlag appOpenFlag = AdFlags.APP_OPEN_FLAG;
        ConfigStore configStore = ConfigStore.INSTANCE;
        AppSettings appSettings;
        // With APP_OPEN_FLAG on, settings come through getAppSettings(). Otherwise the appSettings
        // field is read while holding settings.lock.
        if (configStore.flags.get(appOpenFlag).booleanValue()) {
            appSettings = AdsSdkHolder.INSTANCE.settingsProvider.getSettings().getAppSettings();
        } else {
            AdsSettings settings = AdsSdkHolder.INSTANCE.settingsProvider.getSettings();
            synchronized (settings.lock) {
                appSettings = settings.appSettings;
            }
        }
        boolean appOpenEnabled = false;
        if (appSettings != null && appSettings.enabled) {
            appOpenEnabled = true;
        }
        IntFlag maxRetriesFlag = AdFlags.MAX_RETRIES_FLAG;
        if (configStore.flags.get(maxRetriesFlag).intValue() > 0) {
            BooleanFlag forceFlag = AdFlags.FORCE_FLAG;
            // Example: retries 3 with force on and settings disabled or null skips loading. With
            // force off, the load runs whatever the settings say. Retries 0 always skips.
            if (!configStore.flags.get(forceFlag).booleanValue() || appOpenEnabled) {
                AdHolder holder = new AdHolder<>();
                AdLoadRequest loadRequest = adLoaderFactory.load(AdFormat.AppOpen, context, requestConfig, new z(5, holder));
                AdExecutor executor = ExecutorHolder.DEFAULT_EXECUTOR;
                // Combines an empty fallback result, the load's result delivered on the default
                // executor, the request timeout, and the cache timeout from the loaded component's
                // config. loadRequest.result must be a LoadedAdComponent, or the cast throws.
                return new AdResultWrapper<>(new AdCallbackWrapper<>(new EmptyAdResult<>()),
                        new AdResultHolder<>(loadRequest.result, executor), loadRequest.timeout,
                        ((LoadedAdComponent) loadRequest.result).config.cacheTimeoutMs, executor);
            }
        }
        return new EmptyAdResult<>();
    }

    /**
     * A null executor throws NullPointerException. DirectExecutor.INSTANCE is returned as it is,
     * and any other executor is wrapped together with the callback.
     */
    public static Executor wrapExecutor(Executor executor, TaskCallback callback) {
        Objects.requireNonNull(executor);
        return executor == DirectExecutor.INSTANCE ? executor : new ExecutorWrapper(executor, callback);
    }

    /**
     * Adds the supplier's value only when it is neither null nor empty; a non-String value throws
     * ClassCastException.
     */
    public static void addIfNotEmpty(ArrayList list, ResultSupplier resultSupplier) {
        String result = (String) resultSupplier.supply();
        if (!TextUtils.isEmpty(result)) {
            list.add(result);
        }
    }

    /**
     * Returns true only when an ftyp atom carries a recognised brand and the presence of moof or
     * mvex matches expectFragmented. A malformed atom size, or an ftyp without a known brand,
     * returns false at once.
     */
    public static boolean sniff(MediaInput input, boolean expectFragmented) {
        long fileSize = input.getLength();
        // The scan window is the file length when that is known and at most 4096 bytes, and 4096
        // otherwise. A 1000-byte file gives 1000, while an unknown (-1) or 10000-byte length gives
        // 4096.
        int limit = (int) (fileSize != -1L && fileSize <= 4096L ? fileSize : 4096L);
        ParsableBuffer atomHeader = new ParsableBuffer(64);
        int position = 0;
        boolean hasCompatibleBrand = false;
        boolean isFragmented = false;
        while (position < limit) {
            atomHeader.reset(8);
            if (!input.peekFully(atomHeader.data, 0, 8, true)) {
                break;
            }
            // Each atom begins with a 4-byte unsigned size followed by a 4-byte type.
            long atomSize = atomHeader.readUnsignedInt();
            int atomType = atomHeader.readInt();
            int headerSize = 16;
            // Size 1 means a 64-bit size follows the type, which makes the header 16 bytes. Size 0
            // means the atom runs to the end of input. Example: if the header started at 100, the
            // peek position is 108 and the length is 5000, the size becomes 8 + 4892 = 4900. An
            // unknown length leaves the size at 0, which fails the check below.
            if (atomSize == 1L) {
                input.peekBytes(atomHeader.data, 8, 8);
                atomHeader.setLimit(16);
                atomSize = atomHeader.readUnsignedLong();
            } else {
                if (atomSize == 0L) {
                    long endPosition = input.getLength();
                    if (endPosition != -1L) {
                        atomSize = 8L + (endPosition - input.getPeekPosition());
                    }
                }
                headerSize = 8;
            }
            // A size smaller than its own header cannot be valid, so the input is rejected.
            if (atomSize < headerSize) {
                return false;
            }
            position += headerSize;
            // 'moov': extend the search over its children
            if (atomType == 1836019574) {
                // The window grows by the whole moov size and the loop continues without skipping
                // its content, so the next pass reads its first child. Example: limit 4096, moov
                // size 10000 and file 12000 give 14096, which is capped to 12000.
                limit += (int) atomSize;
                if (fileSize != -1L && limit > fileSize) {
                    limit = (int) fileSize;
                }
                continue;
            }
            // 'moof' or 'mvex'
            if (atomType == 1836019558 || atomType == 1836475768) {
                isFragmented = true;
                break;
            }
            // An atom that reaches or passes the window end stops the scan before its content is
            // read.
            if (position + atomSize - headerSize >= limit) {
                break;
            }
            int contentSize = (int) (atomSize - headerSize);
            position += contentSize;
            // 'ftyp'
            if (atomType == 1718909296) {
                if (contentSize < 8) {
                    return false;
                }
                atomHeader.reset(contentSize);
                input.peekBytes(atomHeader.data, 0, contentSize);
                // The content is read as 4-byte words: word 0 is the major brand, word 1 is
                // skipped, and the rest are compatible brands. For example, 20 bytes give 5 words,
                // and leftover bytes fewer than 4 are ignored.
                int compatibleBrandCount = contentSize >> 2;
                for (int i = 0; i < compatibleBrandCount; i++) {
                    if (i == 1) {
                        // minor version
                        atomHeader.skipBytes(4);
                        continue;
                    }
                    int brand = atomHeader.readInt();
                    // any '3gp' brand
                    if ((brand >>> 8) == 3368816) {
                        hasCompatibleBrand = true;
                        break;
                    }
                    if (brand == 1751476579) {
                        brand = 1751476579;
                    }
                    boolean known = false;
                    for (int knownBrand : KNOWN_BOX_TYPES) {
                        if (knownBrand == brand) {
                            known = true;
                            break;
                        }
                    }
                    if (known) {
                        hasCompatibleBrand = true;
                        break;
                    }
                }
                // An ftyp without a recognised brand rejects the input immediately.
                if (!hasCompatibleBrand) {
                    return false;
                }
            } else if (contentSize != 0) {
                // The bodies of other atoms are stepped over; the ftyp body was already consumed
                // by peekBytes.
                input.advancePeekPosition(contentSize);
            }
        }
        return hasCompatibleBrand && expectFragmented == isFragmented;
    }

    /**
     * Returns a KeyFactory for the algorithm from the given provider, or from the installed
     * providers when provider is null. NoSuchAlgorithmException propagates to the caller.
     */
    @Override
    public Object createInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        return provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
    }

    /**
     * Attaches a callback built from taskName and run on the log executor. The future's result is left
     * as it is.
     */
    public static void logOnFailure(AdListenableFuture adListenableFuture, String taskName) {
        ParserUtils.addCallback(adListenableFuture, new CompositeSource(1, taskName), ExecutorHolder.LOG_EXECUTOR);
    }

    /**
     * Looks up ServiceKey in the registry and wraps it in a new factory on every call.
     */
    @Override
    public Object create(ComponentRegistry componentRegistry) {
        return new ComponentWrapper.ComponentWrapperFactory(componentRegistry.get(ServiceKey.class));
    }

    /**
     * Builds a new array holding one new StreamExtractor on each call.
     */
    @Override
    public MediaExtractor[] createExtractors() {
        return new MediaExtractor[]{new StreamExtractor()};
    }
}
