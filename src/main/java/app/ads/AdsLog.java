/*
 * Static logging helpers that write under the tag "Ads". Each level first asks isLoggable, and
 * verbose also needs the verboseLogging flag. Text over 4000 characters is split through the
 * shared splitter. logException tags a warning with a line number taken from the stack.
 */
package app.ads;

import android.util.Log;

import app.core.LogFlags;
import app.core.SplitStrategy;
import app.core.TextSplitter;

import java.util.Iterator;

public final class AdsLog
{

    // Messages longer than 4000 characters are split into chunks; follow-up chunks use the "Ads-cont" tag.
    public static final TextSplitter splitter = new TextSplitter(new SplitStrategy(0));

    /**
     * Returns early unless isVerboseEnabled. A null or short message goes to Log.v in a single
     * call.
     */
    public static void verbose(String message)
    {
        if (!isVerboseEnabled())
        {
            return;
        }
        // Only messages longer than 4000 characters are split. The number of chunks depends on the
        // splitter, and only the first chunk gets the "Ads" tag.
        if (message != null && message.length() > 4000)
        {
            String piece;
            Iterator iterator;
            boolean flag;
            iterator = splitter.split(message);
            flag = true;
            while (iterator.hasNext()) 
            {
                piece = (String)iterator.next();
                if (flag)
                {
                    Log.v("Ads", piece);
                } else
                {
                    Log.v("Ads-cont", piece);
                }
                // Cleared after the first piece, so every later piece is logged as a continuation.
                flag = false;
            }
        } else
        {
            Log.v("Ads", message);
        }
    }

    public static void verboseWithThrowable(String message, Throwable throwable)
    {
        if (isVerboseEnabled())
        {
            Log.v("Ads", message, throwable);
        }
    }

    public static boolean isVerboseEnabled()
    {
        // Both checks must pass. VERBOSE (2) is below WARN, so the tag's system log level decides,
        // and the verboseLogging flag must also be true.
        return isLoggable(Log.VERBOSE) && ((Boolean)LogFlags.verboseLogging.get()).booleanValue();
    }

    public static String appendLineNumber(String message)
    {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // index 3 is the caller of the method that called this one
        if (stackTrace.length >= 4)
        {
            int lineNumber = stackTrace[3].getLineNumber();
            // The extra capacity of 13 covers " @" (2 characters) plus up to 11 characters for a
            // signed int line number.
            message = new StringBuilder(message.length() + 13).append(message).append(" @").append(lineNumber).toString();
        }
        return message;
    }

    /**
     * No flag is involved here: debug output depends only on the tag's DEBUG level.
     */
    public static void debug(String message)
    {
        if (!isLoggable(Log.DEBUG))
        {
            return;
        }
        if (message != null && message.length() > 4000)
        {
            String piece;
            Iterator iterator;
            boolean flag;
            iterator = splitter.split(message);
            flag = true;
            while (iterator.hasNext()) 
            {
                piece = (String)iterator.next();
                if (flag)
                {
                    Log.d("Ads", piece);
                } else
                {
                    Log.d("Ads-cont", piece);
                }
                flag = false;
            }
        } else
        {
            Log.d("Ads", message);
        }
    }

    public static void debugWithThrowable(String message, Throwable throwable)
    {
        if (isLoggable(Log.DEBUG))
        {
            Log.d("Ads", message, throwable);
        }
    }

    /**
     * ERROR (6) is at or above WARN (5), so isLoggable always passes and error messages are never
     * filtered.
     */
    public static void error(String message)
    {
        if (!isLoggable(Log.ERROR))
        {
            return;
        }
        if (message != null && message.length() > 4000)
        {
            String piece;
            Iterator iterator;
            boolean flag;
            iterator = splitter.split(message);
            flag = true;
            while (iterator.hasNext()) 
            {
                piece = (String)iterator.next();
                if (flag)
                {
                    Log.e("Ads", piece);
                } else
                {
                    Log.e("Ads-cont", piece);
                }
                flag = false;
            }
        } else
        {
            Log.e("Ads", message);
        }
    }

    public static void errorWithThrowable(String message, Throwable throwable)
    {
        if (isLoggable(Log.ERROR))
        {
            Log.e("Ads", message, throwable);
        }
    }

    /**
     * INFO (4) is below WARN, so output depends on whether the "Ads" tag is loggable at INFO.
     */
    public static void info(String message)
    {
        if (!isLoggable(Log.INFO))
        {
            return;
        }
        if (message != null && message.length() > 4000)
        {
            String piece;
            Iterator iterator;
            boolean flag;
            iterator = splitter.split(message);
            flag = true;
            while (iterator.hasNext()) 
            {
                piece = (String)iterator.next();
                if (flag)
                {
                    Log.priority("Ads", piece);
                } else
                {
                    Log.priority("Ads-cont", piece);
                }
                flag = false;
            }
        } else
        {
            Log.priority("Ads", message);
        }
    }

    public static void warn(String message)
    {
        if (!isLoggable(Log.WARN))
        {
            return;
        }
        if (message != null && message.length() > 4000)
        {
            String piece;
            Iterator iterator;
            boolean flag;
            iterator = splitter.split(message);
            flag = true;
            while (iterator.hasNext()) 
            {
                piece = (String)iterator.next();
                if (flag)
                {
                    Log.w("Ads", piece);
                } else
                {
                    Log.w("Ads-cont", piece);
                }
                flag = false;
            }
        } else
        {
            Log.w("Ads", message);
        }
    }

    public static void warnWithThrowable(String message, Throwable throwable)
    {
        if (isLoggable(Log.WARN))
        {
            Log.w("Ads", message, throwable);
        }
    }

    /**
     * With an exception, the throwable goes to warnWithThrowable so its stack trace is logged.
     * Without one, the message goes to warn. Either way the message carries the line number from
     * appendLineNumber.
     */
    public static void logException(String message, Exception exception)
    {
        if (!isLoggable(Log.WARN))
        {
            return;
        }
        if (exception != null)
        {
            warnWithThrowable(appendLineNumber(message), exception);
        } else
        {
            warn(appendLineNumber(message));
        }
    }

    /**
     * WARN, ERROR and ASSERT pass without asking the system. Lower priorities defer to
     * Log.isLoggable for the "Ads" tag; for example, DEBUG (3) depends on the tag's configured
     * level.
     */
    public static boolean isLoggable(int priority)
    {
        return priority >= Log.WARN || Log.isLoggable("Ads", priority);
    }

}
