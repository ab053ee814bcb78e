package app.actions;

import java.util.ArrayList;

/**
 * Callbacks fired when an eye position is selected and when the list of eyes has finished loading.
 */
public interface ProgressListener {

    void onEyeSelected(int position);

    void onEyesLoaded(ArrayList eyes);

}
