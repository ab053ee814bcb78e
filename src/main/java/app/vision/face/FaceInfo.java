/*
 * Abstract type that exposes a label string, an active flag and an integer code.
 */
package app.vision.face;

public abstract class FaceInfo {
    public abstract String getLabel();
    public abstract boolean isActive();
    public abstract int getCode();
}
