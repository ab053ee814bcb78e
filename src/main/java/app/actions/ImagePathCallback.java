/*
 * Receives progress and completion from a file copy, posts progress to the activity's view model
 * and hands the first finished path to a callback on the UI thread. On completion it always queues
 * a DeferredRefresh first, then either the result or an error message.
 */
package app.actions;

import com.pellania.coloreyes.MainActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ImagePathCallback implements ProgressListener {
    public final MainActivity activity;
    public final Function1<String, Unit> onResult;
    @Override
    public final void onDone(ArrayList<String> paths) {
        Intrinsics.checkNotNullParameter(paths, "localPaths");
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new DeferredRefresh(mainActivity));
        if (!paths.isEmpty()) {
            // Only the first path is used; any further paths are ignored.
            this.activity.runOnUiThread(() -> this.onResult.invoke((String) paths.get(0)));
        } else {
            this.activity.runOnUiThread(() -> MainActivity.showSomethingWentWrong(this.activity));
        }
    }
    @Override
    public final void onProgress(int progress) {
        this.activity.getVm().progressLiveData.postValue(progress);
    }
    public ImagePathCallback(MainActivity mainActivity, Function1<? super String, Unit> onResult) {
        this.activity = mainActivity;
        this.onResult = (Function1<String, Unit>) onResult;
    }
}
