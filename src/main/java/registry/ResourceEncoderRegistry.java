package registry;

import java.util.ArrayList;

import k2.k_2;

public final class ResourceEncoderRegistry {

    public final ArrayList entries = new ArrayList();

    /**
     * The first entry whose type is the class or a supertype of it wins, so insertion order
     * decides ties; null when none match.
     */
    public final synchronized <Z> k_2<Z> getEncoder(Class<Z> type) {
        int size = this.entries.size();

        for(int i = 0; i < size; ++i) {
            Entry entry = (Entry) this.entries.get(i);
            if (entry.type.isAssignableFrom(type)) {
                return entry.encoder;
            }
        }

        return null;
    }

    public static final class Entry<T> {
        public final k_2<T> encoder;
        public final Class<T> type;

        public Entry(Class<T> type, k_2<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }
}
