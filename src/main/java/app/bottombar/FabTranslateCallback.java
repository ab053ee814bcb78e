package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslateCallback extends FloatingActionButton.a_2 {
    public final BottomAppBar bar;
    public final int offset;

    public FabTranslateCallback(BottomAppBar bottomAppBar, int offset) {
        this.bar = bottomAppBar;
        this.offset = offset;
    }

    /**
     * Sets the button's horizontal position from the bar's c for the stored offset. The callback
     * passed to k does nothing beyond a null check on the bar.
     */
    @Override
    public final void a(FloatingActionButton floatingActionButton) {
        floatingActionButton.setTranslationX(this.bar.c(this.offset));
        floatingActionButton.k(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
                BottomAppBar bottomAppBar = FabTranslateCallback.this.bar;
                int p = BottomAppBar.p;
                bottomAppBar.getClass();
            }
        }, true);
    }
}
