/*
 * Handles the neutral "no thanks" button by saving showRater as false in the rater's preferences;
 * dialog and button index go unused.
 */
package apprater;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class NeverRateClickListener implements DialogInterface.OnClickListener {
    public final AppRater rater;

    public NeverRateClickListener(AppRater rater) {
        this.rater = rater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppRater rater = this.rater;
        Intrinsics.checkNotNullParameter(rater, "this$0");
        SharedPreferences.Editor editor = rater.prefs.edit();
        editor.putBoolean("showRater", false);
        // apply changes the in-memory value at once and writes to disk in the background, so the
        // click does not wait on storage.
        editor.apply();
    }
}
