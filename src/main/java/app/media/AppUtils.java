/*
 * Small helpers: a map lookup that fails on a missing entry, and a toast placed with a vertical
 * offset given in dp.
 */
package app.media;

import android.widget.Toast;

import app.actions.ViewUtilsKt;

import com.pellania.coloreyes.MainActivity;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AppUtils {
    /**
     * Keys are boxed Integers; a missing key or a null value makes checkNotNull throw instead of
     * returning null.
     */
    public static Object getValue(int mapKey, LinkedHashMap map) {
        Object value = map.get(Integer.valueOf(mapKey));
        Intrinsics.checkNotNull(value);
        return value;
    }

    /**
     * Only dy is converted from dp to pixels; xOffset is passed to setGravity as is.
     */
    public static void showToast(MainActivity context, int dy, Toast toast, int gravity, int xOffset) {
        toast.setGravity(gravity, xOffset, ViewUtilsKt.dpToPx(context, dy));
        toast.show();
    }
}
