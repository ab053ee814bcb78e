/*
 * Sets the bar's i field to null when the animation ends, which Android also reports after a
 * cancel, so i is cleared however the animation finishes. onAnimationStart does nothing beyond a
 * null check on the bar.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class ResetAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public ResetAnimatorListener(BottomAppBar bottomAppBar) {
        this.bar = bottomAppBar;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animator) {
        BottomAppBar bottomAppBar = this.bar;
        bottomAppBar.getClass();
        bottomAppBar.getClass();
        bottomAppBar.i = null;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationStart(Animator animator) {
        BottomAppBar bottomAppBar = this.bar;
        bottomAppBar.getClass();
    }
}
