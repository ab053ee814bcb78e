/*
 * Fills each "%s" in a template with the next argument and never throws because of a bad argument.
 * A null template or argument becomes "null", and a null array becomes one argument. An argument
 * whose toString throws is logged at WARNING and replaced by a marker with its class, identity
 * hash and exception class. Placeholders left over stay literal, and surplus arguments are
 * appended in brackets.
 */
package app.vision.face;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

public final class MessageFormatter {
    public static String format(@CheckForNull String messageTemplate, @CheckForNull Object... args) {
        messageTemplate = String.valueOf(messageTemplate); // null -> "null"
        // A null varargs array becomes a single argument, so format("%s", (Object[]) null) gives
        // "(Object[])null".
        if (args == null) {
            args = new Object[] {"(Object[])null"};
        }
        // Strings are written back into args, so a caller's array is changed in place.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    arg = arg.toString();
                } catch (Exception e) {
                    // Default toString() behavior - see Object.toString()
                    String objectToString =
                            arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                    "Exception during lenientFormat for " + objectToString, e);
                    // Produces text such as "<pkg.Foo@1b6d3586 threw
                    // java.lang.IllegalStateException>".
                    arg = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = arg;
        }

        // Build the string.
        StringBuilder builder =
                new StringBuilder(messageTemplate.length() + 16 * args.length);
        // Allows about 16 characters per argument on top of the template length.
        int templateStart = 0;
        int i = 0;
        // Stops when the arguments run out or no "%s" remains, whichever comes first.
        while (i < args.length) {
            int placeholderStart = messageTemplate.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(messageTemplate, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Skips the two characters of "%s".
            templateStart = placeholderStart + 2;
        }
        builder.append(messageTemplate, templateStart, messageTemplate.length());

        // Append any extra args.
        if (i < args.length) {
            // format("a %s b", 1, 2, 3) gives "a 1 b [2, 3]", while format("%s and %s", "x") gives
            // "x and %s".
            builder.append(" [").append(args[i++]);
            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }
}
