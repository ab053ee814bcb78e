/*
 * Empty final class that declares no fields or methods.
 */
package app.vision.face;

public final class ProtoMessageC {
}
