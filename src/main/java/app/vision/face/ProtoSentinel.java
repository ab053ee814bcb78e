package app.vision.face;

/**
 * Empty class with no members or state.
 */
public final class ProtoSentinel {
}
