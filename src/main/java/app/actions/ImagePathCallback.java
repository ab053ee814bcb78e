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
    public final void onDone(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "localPaths");
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new DeferredRefresh(mainActivity));
        if (!arrayList.isEmpty()) {
            this.activity.runOnUiThread(() -> this.onResult.invoke((String) arrayList.get(0)));
        } else {
            this.activity.runOnUiThread(() -> MainActivity.showSomethingWentWrong(this.activity));
        }
    }
    @Override
    public final void onProgress(int index) {
        this.activity.getVm().progressLiveData.postValue(index);
    }
    public ImagePathCallback(MainActivity mainActivity, Function1<? super String, Unit> onResult) {
        this.activity = mainActivity;
        this.onResult = (Function1<String, Unit>) onResult;
    }
}
