package app.media;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ToolStateViewModel extends ViewModel {
    /**
     * Set by the swap-eye action: the next eye picked in the eyes dialog replaces the selected
     * eye's image.
     */
    public boolean swapRequested;
    /**
     * The last edit mode was 2 (bounds); an eye selected on the photo opens in that mode again.
     */
    public boolean boundsMode;
    public boolean busy;
    public int width;
    public int height;
    public int color;
    /**
     * 0 home, 1 photo loaded, 2 bounds edit of the selected eye, 3 outline edit.
     */
    public final MutableLiveData<Integer> toolMode = new MutableLiveData<>(0);
    public int savedOpacity = 255;
    public boolean pickingEyes;
    public int pickStep;
    public int firstEyeX;
    public int firstEyeY;

    public final boolean isEditing() {
        Integer value = toolMode.getValue();
        return value != null && value == 2;
    }

    public final void setToolMode(int newMode) {
        toolMode.setValue(newMode);
    }
}
