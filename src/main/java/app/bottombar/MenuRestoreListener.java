package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuRestoreListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final BottomAppBar bar;
    public final boolean hideOnScroll;
    public final ActionMenuView targetView;
    public final int targetVisibility;

    public MenuRestoreListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int targetVisibility, boolean hideOnScroll) {
        this.bar = bottomAppBar;
        this.targetView = actionMenuView;
        this.targetVisibility = targetVisibility;
        this.hideOnScroll = hideOnScroll;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel, so this flag is what keeps a
        // cancelled animation from swapping the menu or calling translateActionMenuView.
        if (!this.cancelled) {
            int menuRes = this.bar.pendingMenuResId;
            boolean menuChanged = false;
            if (menuRes != 0) {
                menuChanged = true;
            }
            // pendingMenuResId is consumed here. It is reset to 0 so the menu is inflated only once, and the old
            // items are cleared so the inflated items do not pile up on top of them.
            if (menuRes != 0) {
                BottomAppBar bottomAppBar = this.bar;
                bottomAppBar.pendingMenuResId = 0;
                bottomAppBar.getMenu().clear();
                bottomAppBar.inflateMenu(menuRes);
            }
            this.bar.translateActionMenuView(this.targetView, this.targetVisibility, this.hideOnScroll, menuChanged);
        }
    }
}
