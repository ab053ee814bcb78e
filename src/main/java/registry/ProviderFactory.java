/*
 * Holds two untyped references whose runtime types depend on the caller. buildSparseMap reads
 * source as a zf2 and copies its k entries for the requested keys. createProvider reads source and
 * cache as w_2 providers and joins their results into a v1_2.
 */
package registry;

import android.util.SparseArray;

import d5.ag2;
import d5.bg2;
import d5.gb1;
import d5.ro2;
import d5.zf2;

import java.util.concurrent.atomic.AtomicReference;

import v6.v1_2;
import v6.y_2;

import y6.u_2;
import y6.v_2;
import y6.w_2;

public final class ProviderFactory
        implements i4.b_2,
        gb1,
        w_2 {
    public final Object cache;
    public final Object source;

    @Override
    public final void buildSparseMap(Object localMap, ro2 keySet) {
        zf2 factory = (zf2) source;
        bg2 bundled = (bg2) localMap;
        SparseArray<ag2> raw = factory.k;
        int capacity = keySet.a.size();
        // The new array is sized from keySet up front, so appends within the loop need no growth.
        SparseArray nativeMap = new SparseArray(capacity);

        for (int i = 0; i < keySet.a.size(); i++) {
            int type = keySet.a(i);
            ag2 resolved = (ag2) raw.get(type);
            // The getClass call throws NullPointerException when keySet holds a type absent from
            // factory.k, so every requested key must be present.
            resolved.getClass();
            nativeMap.append(type, resolved);
        }
    }

    @Override
    public final Object createProvider() {
        w_2 wrapper = (w_2) source;
        y_2 service = (y_2) wrapper.createProvider();
        u_2 lazy = v_2.a((w_2) cache);

        return new v1_2(service, lazy);
    }

    public ProviderFactory() {
        source = new AtomicReference<>();
        cache = new q.b_2();
    }

    public ProviderFactory(Object sourceValue, Object cacheValue) {
        this.source = sourceValue;
        this.cache = cacheValue;
    }
}
