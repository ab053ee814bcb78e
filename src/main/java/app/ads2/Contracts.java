/*
 * Declares three empty nested marker types with no members or behavior.
 */
package app.ads2;

public abstract class Contracts {
    public interface Callback {
    }
    public static abstract class Payload {
    }
    public static abstract class Token {
    }
}
