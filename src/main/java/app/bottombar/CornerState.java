/*
 * Mutable holder of four corner values, one per corner, that is Cloneable.
 */
package app.bottombar;

public final class CornerState extends p6.e_2 implements Cloneable {
    public float topLeft;
    public float topRight;
    public float bottomRight;
    public float bottomLeft;
}
