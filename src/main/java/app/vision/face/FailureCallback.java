/*
 * Task failure listener that ignores the exception and stores the id it was built with into the
 * tracker's pingCriticalField.
 */
package app.vision.face;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureCallback implements OnFailureListener {
    public final Tracker tracker;
    public final long id;

    public FailureCallback(Tracker tracker, long id) {
        this.tracker = tracker;
        this.id = id;
    }

    @Override
    public final void onFailure(Exception exc) {
        Tracker tracker = this.tracker;
        long id = this.id;
        tracker.pingCriticalField.set(id);
    }
}
