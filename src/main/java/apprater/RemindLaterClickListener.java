/*
 * Handles the "remind me later" button by storing the click time, in epoch milliseconds, under
 * lastRemindMeLater in the rater's preferences.
 */
package apprater;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class RemindLaterClickListener implements DialogInterface.OnClickListener {
    public final AppRater rater;

    public RemindLaterClickListener(AppRater rater) {
        this.rater = rater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppRater rater = this.rater;
        Intrinsics.checkNotNullParameter(rater, "this$0");
        SharedPreferences.Editor editor = rater.prefs.edit();
        // Wall-clock time, so a change to the device clock shifts any interval later measured from
        // it.
        editor.putLong("lastRemindMeLater", System.currentTimeMillis());
        editor.apply();
    }
}
