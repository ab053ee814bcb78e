package app.media;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ToolStateViewModel extends ViewModel {
    public boolean brushEnabled;
    public boolean rubberEnabled;
    public boolean busy;
    public int width;
    public int height;
    public int color;
    /**
     * mode and modeLive are the same object, so changes through either are seen by both.
     */
    public final MutableLiveData<Integer> modeLive = new MutableLiveData<>(0);
    public final MutableLiveData mode = modeLive;
    public int opacity = 255;

    public final boolean isSecondMode() {
        Integer value = modeLive.getValue();
        return value != null && value == 2;
    }

    public final void setMode(int v) {
        // Updates the mode value through modeLive, which mode shares.
        modeLive.j(v);
    }
}
