package app.ads;

import android.util.Log;

import app.core.LogFlags;
import app.core.SplitStrategy;
import app.core.TextSplitter;

import java.util.Iterator;

/**
 * Logging under the "Ads" tag; levels warn and error are always logged, lower levels only when the
 * platform allows the tag.
 */
public final class AdsLog
{

    // Messages longer than 4000 characters are split into chunks; follow-up chunks use the "Ads-cont" tag.
    public static final TextSplitter splitter = new TextSplitter(new SplitStrategy(0));

    /**
     * Logs only when the platform allows verbose and the verbose flag is on.
     */
    public static void verbose(String s)
    {
        if (!isVerboseEnabled())
        {
            return;
        }
        // Only text over 4000 characters is split; shorter or null text goes to the log in one
        // call.
        if (s != null && s.length() > 4000)
        {
            String s1;
            Iterator iterator;
            boolean flag;
            iterator = splitter.split(s);
            flag = true;
            while (iterator.hasNext()) 
            {
                s1 = (String)iterator.next();
                if (flag)
                {
                    Log.v("Ads", s1);
                } else
                {
                    Log.v("Ads-cont", s1);
                }
                // After the first chunk every later chunk uses the "Ads-cont" tag, so a reader can
                // join them back.
                flag = false;
            }
        } else
        {
            Log.v("Ads", s);
        }
    }

    public static void verboseWithThrowable(String s, Throwable throwable)
    {
        if (isVerboseEnabled())
        {
            Log.v("Ads", s, throwable);
        }
    }

    public static boolean isVerboseEnabled()
    {
        return isLoggable(2) && ((Boolean)LogFlags.verboseLogging.get()).booleanValue();
    }

    /**
     * Appends " @" and a line number taken from the call stack; if the stack is too short the text
     * comes back unchanged.
     */
    public static String appendLineNumber(String s)
    {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // index 3 is the caller of the method that called this one
        if (stackTrace.length >= 4)
        {
            int lineNumber = stackTrace[3].getLineNumber();
            // Capacity adds 13 for " @" plus up to eleven digits of an int.
            s = new StringBuilder(s.length() + 13).append(s).append(" @").append(lineNumber).toString();
        }
        return s;
    }

    public static void debug(String s)
    {
        if (!isLoggable(3))
        {
            return;
        }
        if (s != null && s.length() > 4000)
        {
            String s1;
            Iterator iterator;
            boolean flag;
            iterator = splitter.split(s);
            flag = true;
            while (iterator.hasNext()) 
            {
                s1 = (String)iterator.next();
                if (flag)
                {
                    Log.d("Ads", s1);
                } else
                {
                    Log.d("Ads-cont", s1);
                }
                flag = false;
            }
        } else
        {
            Log.d("Ads", s);
        }
    }

    public static void debugWithThrowable(String s, Throwable throwable)
    {
        if (isLoggable(3))
        {
            Log.d("Ads", s, throwable);
        }
    }

    public static void error(String s)
    {
        if (!isLoggable(6))
        {
            return;
        }
        if (s != null && s.length() > 4000)
        {
            String s1;
            Iterator iterator;
            boolean flag;
            iterator = splitter.split(s);
            flag = true;
            while (iterator.hasNext()) 
            {
                s1 = (String)iterator.next();
                if (flag)
                {
                    Log.e("Ads", s1);
                } else
                {
                    Log.e("Ads-cont", s1);
                }
                flag = false;
            }
        } else
        {
            Log.e("Ads", s);
        }
    }

    public static void errorWithThrowable(String s, Throwable throwable)
    {
        if (isLoggable(6))
        {
            Log.e("Ads", s, throwable);
        }
    }

    public static void info(String s)
    {
        if (!isLoggable(4))
        {
            return;
        }
        if (s != null && s.length() > 4000)
        {
            String s1;
            Iterator iterator;
            boolean flag;
            iterator = splitter.split(s);
            flag = true;
            while (iterator.hasNext()) 
            {
                s1 = (String)iterator.next();
                if (flag)
                {
                    Log.i("Ads", s1);
                } else
                {
                    Log.i("Ads-cont", s1);
                }
                flag = false;
            }
        } else
        {
            Log.i("Ads", s);
        }
    }

    public static void warn(String s)
    {
        if (!isLoggable(5))
        {
            return;
        }
        if (s != null && s.length() > 4000)
        {
            String s1;
            Iterator iterator;
            boolean flag;
            iterator = splitter.split(s);
            flag = true;
            while (iterator.hasNext()) 
            {
                s1 = (String)iterator.next();
                if (flag)
                {
                    Log.w("Ads", s1);
                } else
                {
                    Log.w("Ads-cont", s1);
                }
                flag = false;
            }
        } else
        {
            Log.w("Ads", s);
        }
    }

    public static void warnWithThrowable(String s, Throwable throwable)
    {
        if (isLoggable(5))
        {
            Log.w("Ads", s, throwable);
        }
    }

    /**
     * Nothing is built when warn level is off, which skips the stack walk in appendLineNumber.
     */
    public static void logException(String s, Exception exception)
    {
        if (!isLoggable(5))
        {
            return;
        }
        if (exception != null)
        {
            warnWithThrowable(appendLineNumber(s), exception);
        } else
        {
            warn(appendLineNumber(s));
        }
    }

    /**
     * Levels 5 and above, warn and error, pass without asking the platform.
     */
    public static boolean isLoggable(int i)
    {
        return i >= 5 || Log.isLoggable("Ads", i);
    }

}
