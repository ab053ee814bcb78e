/*
 * Empty final class with no fields or methods.
 */
package app.vision.face;

public final class PlaceholderB2 {
}
