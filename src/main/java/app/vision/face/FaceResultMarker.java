/*
 * Empty interface; implementing it adds no methods or behavior.
 */
package app.vision.face;

public interface FaceResultMarker {
}
