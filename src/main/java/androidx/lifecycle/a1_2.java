/*
 * Unrelated stateless helpers and interface callbacks share one class. The color helpers turn an
 * L* value into a color through XYZ and linearize an sRGB channel. n reads an MPEG audio frame
 * length from a 32-bit header using the bitrate and sample-rate tables. Other helpers cover binary
 * search over int and long arrays, small list utilities and starting a coroutine block. The
 * callbacks write GIF data to a file, look up a KeyPairGenerator and pick an encode strategy.
 * Shared state is only the static final tables and instances.
 */
package androidx.lifecycle;

import android.util.Log;

import d5.co1;
import d5.ds0;
import d5.f11;
import d5.k72;
import d5.oi0;
import d5.vr0;

import java.io.File;
import java.io.IOException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Collections;
import java.util.List;

import app.vision.face.pc;

import y8.k0_2;

public class a1_2 implements ds0, m3.e_2, k2.k_2, k72 {
    public static final float[][] h = {{0.401288f, 0.650173f, -0.051461f}, {-0.250268f, 1.204414f, 0.045854f}, {-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] i = {{1.8620678f, -1.0112547f, 0.14918678f}, {0.38752654f, 0.62144744f, -0.00897398f}, {-0.0158415f, -0.03412294f, 1.0499644f}};
    /**
     * Per-axis scale factors that h multiplies into its X, Y and Z ratios.
     */
    public static final float[] j = {95.047f, 100.0f, 108.883f};
    public static final float[][] k = {new float[]{0.41233894f, 0.35762063f, 0.18051042f}, new float[]{0.2126f, 0.7152f, 0.0722f}, new float[]{0.01932141f, 0.11916382f, 0.9503448f}};
    public static final oi0 l = new oi0(0);
    public static final a1_2 m = new a1_2();
    public static final f11 n = new f11();
    public static final co1 o = new co1(0);

    public static final String[] p = {"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};
    public static final int[] q = {44100, 48000, 32000};
    public static final int[] r = {32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000, 320000, 352000, 384000, 416000, 448000};
    public static final int[] s = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000, 176000, 192000, 224000, 256000};
    public static final int[] t = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000, 384000};
    public static final int[] u = {32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000};
    public static final int[] v = {8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000};
    public static final a1_2 w = new a1_2();

    /**
     * Writes a read-only view of the drawable's buffer, which keeps the source buffer's own
     * position untouched, and returns false instead of throwing when the write fails with an
     * IOException.
     */
    @Override
    public boolean a(Object resource, File file, k2.h_2 options) {
        y2.c_2 drawable = (y2.c_2) ((n2.v_2) resource).get();
        boolean written;
        try {
            h3.a_2.b(drawable.h.a.a.g().asReadOnlyBuffer(), file);
            written = true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            written = false;
        }
        return written;
    }

    /**
     * A null provider falls back to the provider search of
     * KeyPairGenerator.getInstance(algorithm); otherwise the given provider is required.
     */
    @Override
    public Object b(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return KeyPairGenerator.getInstance(algorithm);
        }
        return KeyPairGenerator.getInstance(algorithm, provider);
    }

    /**
     * Returns SOURCE whatever the options hold.
     */
    @Override
    public k2.c_2 c(k2.h_2 options) {
        return k2.c_2.SOURCE;
    }

    @Override
    public void d_5(Object target) {
        ((vr0) target).zza();
    }

    /**
     * Identity cast; any input that is not a byte[] fails with ClassCastException.
     */
    @Override
    public Object apply(Object input) {
        return (byte[]) input;
    }

    /**
     * Returns an immutable one-element list.
     */
    public static final List j(Object element) {
        List singletonList = Collections.singletonList(element);
        q8.f_2.d(singletonList, "singletonList(element)");
        return singletonList;
    }

    /**
     * Y for L* = 50: (66/116)^3 * 100 ≈ 18.42.
     */
    public static float m() {
        return (float) Math.pow((50.0 + 16.0) / 116.0, 3.0) * 100.0f;
    }

    /**
     * Last valid index; an empty list gives -1.
     */
    public static final int g(List list) {
        q8.f_2.e(list, "<this>");
        return list.size() - 1;
    }

    /**
     * Inputs below 1 return -16777216 and above 99 return -1 without converting. Otherwise, e.g.
     * L* = 50: fy = 0.569, cube ≈ 0.1842, above the threshold, so X, Y and Z ≈ 17.51, 18.42, 20.06
     * go to d0.a_2.a. Y uses the cube only above L* 8, while X and Z test the cube against
     * 0.008856452.
     */
    public static int h(float lStar) {
        if (lStar < 1.0f) {
            return -16777216;
        }
        if (lStar > 99.0f) {
            return -1;
        }
        float fy = (lStar + 16.0f) / 116.0f;
        float yRatio = lStar > 8.0f ? fy * fy * fy : lStar / 903.2963f;
        float cube = fy * fy * fy;
        boolean aboveEpsilon = cube > 0.008856452f;
        float xRatio = aboveEpsilon ? cube : ((fy * 116.0f) - 16.0f) / 903.2963f;
        float zRatio = aboveEpsilon ? cube : ((fy * 116.0f) - 16.0f) / 903.2963f;
        float[] whitePoint = j;
        return d0.a_2.a(xRatio * whitePoint[0], yRatio * whitePoint[1], zRatio * whitePoint[2]);
    }

    // Returns the MPEG audio frame size in bytes for a frame header, or -1 if the header is invalid.
    public static int n(int header) {
        int lengthThreeQuarters;
        // The top 11 bits must all be set, else the header is rejected.
        if ((header & -2097152) != -2097152) {
            return -1;
        }
        // A field value of 1 is rejected; 2 halves and 0 quarters the sample rate from q.
        int mpegMajor = (header >>> 19) & 3;
        if (mpegMajor == 1) {
            return -1;
        }
        int layer = (header >>> 17) & 3;
        if (layer == 0) {
            return -1;
        }
        int bitrateIndex = (header >>> 12) & 15;
        if (bitrateIndex == 0 || bitrateIndex == 15) {
            return -1;
        }
        int sampleRateIndex = (header >>> 10) & 3;
        if (sampleRateIndex == 3) {
            return -1;
        }
        int sampleRate = q[sampleRateIndex];
        if (mpegMajor == 2) {
            sampleRate /= 2;
        } else if (mpegMajor == 0) {
            sampleRate /= 4;
        }
        int padding = (header >>> 9) & 1;
        if (layer == 3) {
            // Layer field 3 computes length in 4-byte slots: (bitrate * 12 / sampleRate + padding)
            // * 4.
            return (((mpegMajor == 3 ? r[bitrateIndex - 1] : s[bitrateIndex - 1]) * 12) / sampleRate + padding) * 4;
        } else {
            // Example: mpegMajor 3, layer 1, bitrateIndex 9, sampleRateIndex 0 gives bitrate u[8]
            // = 128000 and rate 44100, so 144 * 128000 / 44100 = 417 by integer division, plus
            // padding 0 gives 417.
            int bitrate = mpegMajor == 3 ? layer == 2 ? t[bitrateIndex - 1] : u[bitrateIndex - 1] : v[bitrateIndex - 1];
            if (mpegMajor == 3) {
                lengthThreeQuarters = (bitrate * 144) / sampleRate;
            } else {
                int samplesPerFrame = layer == 1 ? 72 : 144;
                lengthThreeQuarters = (samplesPerFrame * bitrate) / sampleRate;
            }
        }
        return lengthThreeQuarters + padding;
    }

    /**
     * Maps an 8-bit channel through the sRGB decoding curve to 0..100: 255 gives 100, and 10 takes
     * the linear branch, giving about 0.30.
     */
    public static float i(int channel) {
        float f = channel / 255.0f;
        return (f <= 0.04045f ? f / 12.92f : (float) Math.pow((f + 0.055f) / 1.055f, 2.4000000953674316f)) * 100.0f;
    }

    /**
     * Runs block with receiver as the argument and coroutine as the continuation, wrapping any
     * throwable in y8.j_2. A suspended result is passed back. Otherwise coroutine.G settles it:
     * pc.p means suspended, a y8.j_2 state rethrows its cause, and a y8.l0_2 state is unwrapped to
     * its non-null a.
     */
    public static final Object l(d9.m_2 coroutine, d9.m_2 receiver, p8.p_2 block) {
        Object result;
        try {
            q8.p_2.b(block);
            result = block.e(receiver, coroutine);
        } catch (Throwable cause) {
            result = new y8.j_2(cause);
        }
        Object suspended = k8.a_2.COROUTINE_SUSPENDED;
        if (result == suspended) {
            return suspended;
        }
        Object state = coroutine.G(result);
        if (state == pc.p) {
            return suspended;
        }
        if (state instanceof y8.j_2) {
            throw rethrow$(((y8.j_2) state).a);
        }
        y8.l0_2 box = state instanceof y8.l0_2 ? (y8.l0_2) state : null;
        if (box == null) {
            return state;
        }
        k0_2 incomplete = box.a;
        return incomplete != null ? incomplete : state;
    }

    /**
     * Size 0 returns the shared i8.l_2.h, size 1 a fresh singleton of the element, and larger
     * lists come back unchanged.
     */
    public static final List k(List list) {
        int size = list.size();
        return size != 0 ? size != 1 ? list : j(list.get(0)) : i8.l_2.h;
    }

    /**
     * Binary search over the first size entries, which must be sorted ascending. A match returns
     * its index; with duplicates any matching index may be returned. A miss returns
     * ~insertionPoint. Example: {2, 5, 9}, value 6: mid 1 moves low to 2, mid 2 moves high to 1,
     * so the result is ~2 = -3.
     */
    public static int e(int size, int value, int[] array) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return ~low;
    }

    /**
     * Same search as e, for long values.
     */
    public static int f(long[] array, int size, long value) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return ~low;
    }

    /**
     * Shared zero-length arrays.
     */
    public static final Object[] y = new Object[0];
    public static final int[] x = new int[0];

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Type erasure turns the cast into a no-op, so a checked throwable escapes undeclared. The
        // RuntimeException return type only lets callers write throw rethrow$(...); the method
        // never returns.
        throw (T) thrown;
    }
}
