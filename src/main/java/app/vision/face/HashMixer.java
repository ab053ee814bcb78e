/*
 * Scrambles an object's hashCode, with null hashing as 0, by a multiply, a 15-bit left rotation
 * and a second multiply.
 */
package app.vision.face;

import javax.annotation.CheckForNull;

public final class HashMixer {
    public static int mix(@CheckForNull Object o) {
        int i = (o == null ? 0 : o.hashCode());

        // MurmurHash3 32-bit mixing step
        int k1 = i * 0xcc9e2d51;
        k1 = Integer.rotateLeft(k1, 15);
        k1 *= 0x1b873593;

        // Both multiplications wrap on int overflow, as Java int arithmetic always does.
        return k1;
    }
}
