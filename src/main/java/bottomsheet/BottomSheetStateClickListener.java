/*
 * Accessibility action that moves a bottom sheet to the state fixed at construction, whichever
 * state constant was passed in.
 */
package bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class BottomSheetStateClickListener implements AccessibilityViewCommand {
    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateClickListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public final boolean perform(View view) {
        this.behavior.setState(this.state);
        // Returning true tells the accessibility framework the action was handled.
        return true;
    }
}
