package app.actions;

import java.util.ArrayList;

/**
 * Callbacks for a copy job: progress from 0 to 100, then the list of local paths it produced.
 */
public interface ProgressListener {

    void onProgress(int progress);

    void onDone(ArrayList<String> paths);

}
