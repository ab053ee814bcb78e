/*
 * Keeps encoder entries in insertion order and returns the first whose type is the requested class
 * or a supertype of it. Earlier entries therefore win, and null means none fits.
 */
package registry;

import java.util.ArrayList;

import com.bumptech.glide.load.ResourceEncoder;

public final class ResourceEncoderRegistry {

    public final ArrayList entries = new ArrayList();

    public final synchronized <Z> ResourceEncoder<Z> getEncoder(Class<Z> type) {
        int size = this.entries.size();

        for(int i = 0; i < size; ++i) {
            Entry entry = (Entry) this.entries.get(i);
            // An entry for Object matches every request, so anything added after it is never
            // reached.
            if (entry.type.isAssignableFrom(type)) {
                return entry.encoder;
            }
        }

        return null;
    }

    public static final class Entry<T> {
        public final ResourceEncoder<T> encoder;
        public final Class<T> type;

        public Entry(Class<T> type, ResourceEncoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }
}
