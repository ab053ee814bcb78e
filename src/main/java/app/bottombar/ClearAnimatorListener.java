/*
 * Clears the bar's h field when the animation ends, which Android also reports after a cancel, so
 * h is cleared however the animation finishes; onAnimationStart only null-checks the bar.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class ClearAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public ClearAnimatorListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animator) {
        BottomAppBar bottomAppBar = this.bar;
        bottomAppBar.getClass();
        bottomAppBar.h = null;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationStart(Animator animator) {
        BottomAppBar bottomAppBar = this.bar;
        bottomAppBar.getClass();
    }
}
