/*
 * Serves several interfaces with one class, where the int tag set by the constructor says what the
 * untyped value holds: 2 a ByteBuffer slice, 3 a q30, 5 an ag2, 0 a new list. The two-argument
 * constructor accepts any pair. Each method casts value to the type it needs, so a mismatched call
 * throws ClassCastException.
 */
package registry;

import android.content.Context;

import d5.ag2;
import d5.bg2;
import d5.hn;
import d5.ia1;
import d5.j3_2;
import d5.q30;
import d5.rk1;
import d5.yo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;

import v6.l2_2;
import v6.t1_2;

import y6.w_2;

public final class TypedValueAdapter
        implements v3.b_2.a_2,
        j3_2,
        j4.b_2,
        rk1,
        ia1,
        w_2 {

    public final int type;
    public final Object value;

    // Slices the requested range under the buffer's lock, then feeds the slice to every digest.
    @Override
    public final void updateDigests(MessageDigest[] digestArray, long start, int size) {
        ByteBuffer local = null;
        ByteBuffer buffer = (ByteBuffer) value;
        synchronized (buffer) {
            ByteBuffer holder = (ByteBuffer) value;
            // start is narrowed to int, so offsets must fit that range.
            int offset = (int) start;

            ((Buffer) holder).limit(holder.capacity());
            ((Buffer) holder).position(offset);
            ((Buffer) holder).limit(offset + size);
            // The slice covers exactly size bytes from offset and shares content with the stored
            // buffer.
            local = holder.slice();
        }

        for (MessageDigest digest : digestArray) {
            ((Buffer) local).position(0);
            digest.update(local);
        }
    }

    @Override
    public final void encodeTo(Object target) {
        int currentType = type;
        switch (currentType) {
            case 4: {
                hn data = (hn) value;
                yo chain = (yo) target;
                chain.X2(data);
                break;
            }
            default: {
                bg2 wrapper = (bg2) target;
                break;
            }
        }
    }

    @Override
    public final long getCapacity() {
        ByteBuffer holder = (ByteBuffer) value;
        return holder.capacity();
    }

    @Override
    public final Object createProvider() {
        l2_2 contextProvider = (l2_2) value;
        Context context = contextProvider.a();
        return new t1_2(context);
    }

    @Override
    public final Object getValue() {
        u3.c_2 loader = (u3.c_2) value;
        return loader.e();
    }

    public TypedValueAdapter(ByteBuffer buffer) {
        this.type = 2;
        // Slicing makes offsets and capacity count from the caller's current position, not from
        // the buffer's start.
        this.value = buffer.slice();
    }

    public TypedValueAdapter(q30 listener) {
        this.type = 3;
        this.value = listener;
    }

    public TypedValueAdapter() {
        this.type = 0;
        this.value = new ArrayList();
    }

    public TypedValueAdapter(ag2 sink) {
        this.type = 5;
        this.value = sink;
    }

    public TypedValueAdapter(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
