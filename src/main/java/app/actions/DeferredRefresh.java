/*
 * Runnable that calls the activity's static refreshUi on the activity it was built with, so the
 * refresh can be handed to anything that runs a Runnable.
 */
package app.actions;

import com.pellania.coloreyes.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DeferredRefresh implements Runnable {
    public final MainActivity activity;

    public DeferredRefresh(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        MainActivity.refreshUi(mainActivity);
    }
}
