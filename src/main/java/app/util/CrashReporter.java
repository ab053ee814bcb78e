/*
 * Calls a helper with the context, and logs any Exception it throws instead of passing it on.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import t4.n_2;

public final class CrashReporter {

  public static void report(Context context, Throwable throwable) {
    try {
      n_2.g(context);
    } catch (Exception e) {
      Log.e("CrashUtils", "Error adding exception to DropBox!", e);
    }
  }
}
