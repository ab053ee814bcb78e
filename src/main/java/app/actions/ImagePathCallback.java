package app.actions;

import com.pellania.coloreyes.MainActivity;

import java.util.ArrayList;

public final class ImagePathCallback implements ProgressListener {
    public final MainActivity activity;
    public final p8.l_2<String, h8.f_2> onResult;
    @Override
    public final void onEyesLoaded(ArrayList arrayList) {
        q8.f_2.e(arrayList, "localPaths");
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new DeferredRefresh(mainActivity));
        if (!arrayList.isEmpty()) {
            this.activity.runOnUiThread(new c0.h_2(1, this.onResult, (String) arrayList.get(0)));
        } else {
            this.activity.runOnUiThread(new androidx.emoji2.text.n_2(1, this.activity));
        }
    }
    @Override
    public final void onEyeSelected(int index) {
        this.activity.getVm().selectedEyeIndex.k(index);
    }
    public ImagePathCallback(MainActivity mainActivity, p8.l_2<? super String, h8.f_2> onResult) {
        this.activity = mainActivity;
        this.onResult = (p8.l_2<String, h8.f_2>) onResult;
    }
}
