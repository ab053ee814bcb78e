/*
 * A Runnable that performs one of four actions on its target, chosen by kind. Kind 0 sets a
 * DialogFlow's state to 4 and finishes it, and kind 1 executes a DelayedTask. Kind 2 restarts a
 * player overlay's progress updates. Any other kind makes sure a full-width, zero-height spacer
 * view is a child of the holder's container.
 */
package app.ads;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import app.core.AdContainerHolder;
import app.core.AdVideoPlayer;
import app.core.OverlayRefreshTask;
import app.core.PlayerListener;
import app.core.PlayerOverlay;
import app.core.ProgressUpdater;

public final class DeferredAction implements Runnable {
    /**
     * Selects the branch in run. The target must be the type that branch casts to, or run throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DialogFlow flow = (DialogFlow) this.target;
                flow.state = 4;
                flow.finish();
                return;
            case 1:
                ((DelayedTask) this.target).execute();
                return;
            case 2:
                PlayerListener listener = ((AdVideoPlayer) this.target).listener;
                if (listener != null) {
                    PlayerOverlay overlay = (PlayerOverlay) listener;
                    ProgressUpdater updater = overlay.progressUpdater;
                    updater.paused = false;
                    Handler handler = AdUtils.mainHandler;
                    // Pending posts of the updater are removed first, so repeated resumes leave
                    // only one scheduled run, which starts after 250 ms.
                    handler.removeCallbacks(updater);
                    handler.postDelayed(updater, 250L);
                    handler.post(new OverlayRefreshTask(overlay));
                    return;
                }
                // With no listener attached, kind 2 does nothing.
                return;
            default:
                AdContainerHolder holder = (AdContainerHolder) this.target;
                // The spacer is created once, using the container's context, and reused on later
                // runs.
                if (holder.spacerView == null) {
                    holder.spacerView = new View(holder.container.getContext());
                    holder.spacerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
                }
                // The spacer is added only when this container is not already its parent, so a
                // second run does not add it twice. If another ViewGroup holds it, addView throws.
                if (holder.container != holder.spacerView.getParent()) {
                    holder.container.addView(holder.spacerView);
                    return;
                }
                return;
        }
    }
}
