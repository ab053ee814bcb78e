/*
 * Wraps BaseHandler's dispatch with error handling. In process, any Throwable is reported through
 * CrashReporter when an app context exists and the reportCrashes flag is on, and then rethrown. In
 * handleMessage, an Exception is passed to the app state's reportException and is not rethrown.
 */
package app.ads;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import app.core.BaseHandler;
import app.core.HandlerFlags;
import app.runtime.ServiceRegistry;
import app.util.CrashReporter;

public final class AdMobHandler extends BaseHandler
{

    public AdMobHandler(Looper looper)
    {
        super(looper);
    }

    @Override
    public final void process(Message message)
    {
        try
        {
            super.process(message);
        }
        catch (Throwable throwable)
        {
            Context context = ServiceRegistry.instance.appState.context;
            if (context != null)
            {
                boolean report;
                try
                {
                    // Reading the flag can throw IllegalStateException. That case is treated as
                    // "do not report", so the original failure is never masked.
                    report = HandlerFlags.reportCrashes.get().booleanValue();
                }
                catch (IllegalStateException e)
                {
                    // flags are not readable yet
                    report = false;
                }
                if (report)
                {
                    CrashReporter.report(context, throwable);
                }
            }
            // Rethrows after any report so the caller still sees the failure.
            throw throwable;
        }
    }

    @Override
    public final void handleMessage(Message message)
    {
        try
        {
            super.handleMessage(message);
            return;
        }
        catch (Exception exception)
        {
            // Handing the exception over lets handleMessage return normally, so the looper goes on
            // to the next message. Errors are not Exceptions and still propagate.
            ServiceRegistry.instance.appState.reportException("AdMobHandler.handleMessage", exception);
        }
    }
}
