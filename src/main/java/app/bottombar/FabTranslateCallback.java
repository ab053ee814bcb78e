package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslateCallback extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bar;
    public final int offset;

    public FabTranslateCallback(BottomAppBar bottomAppBar, int offset) {
        this.bar = bottomAppBar;
        this.offset = offset;
    }

    /**
     * Sets the button's horizontal position from the bar's getFabTranslationX for the stored offset. The callback
     * passed to show does nothing beyond a null check on the bar.
     */
    @Override
    public final void onHidden(FloatingActionButton floatingActionButton) {
        floatingActionButton.setTranslationX(this.bar.getFabTranslationX(this.offset));
        floatingActionButton.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public final void onShown() {
                BottomAppBar bottomAppBar = FabTranslateCallback.this.bar;
                int p = BottomAppBar.p;
                bottomAppBar.getClass();
            }
        }, true);
    }
}
