/*
 * Observer callback that brings the editor screen in line with the tool mode. It first updates
 * boundsMode on the fragment's view model from the new value, then refreshes the action buttons,
 * then picks one of three layouts from the current toolMode: mode 1, modes 2 and 3, or anything
 * else including null. Each layout sets the activity background color and the visibility of the
 * render view, pick-a-photo button and bottom bar. The method ends by invalidating the render so
 * the view redraws with the new state. It needs the fragment's binding to exist, so it must only
 * run while the fragment has a view.
 */
package app.media;

import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.actions.ViewUtilsKt;

import com.pellania.coloreyes.ui.fragments.MainFragment;
import com.pellania.coloreyes.vac.RenderView;

import databinding.FragmentHomeBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ModeUiUpdater extends Lambda<Unit> implements Function1<Object, Unit> {
    public final MainFragment fragment;

    public ModeUiUpdater(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(final Object newValue) {
        // Only modes 2 and 3 touch boundsMode: mode 2 sets it true, mode 3 sets it false, and
        // any other value, including null, leaves it as it was.
        if (((newValue != null) && (((Integer) newValue).intValue() == 2)) || ((newValue != null) && (((Integer) newValue).intValue() == 3))) {
            this.fragment.getVm().boundsMode = ((newValue != null) && (((Integer) newValue).intValue() == 2));
        }
        // updateActionButtons runs before the layout branches, so the enableButton calls below
        // take effect after whatever it set.
        this.fragment.updateActionButtons();
        MainFragment fragment = this.fragment;
        // The branch is chosen from the value held in toolMode now, not from newValue, so the
        // layout follows toolMode even when the two differ.
        Integer currentMode = fragment.getVm().toolMode.getValue();
        boolean isModeOne = true;
        // A null toolMode counts as not mode 1 and also fails both checks in the else part, so it
        // gets the home layout.
        if ((currentMode == null) || (currentMode.intValue() != 1)) {
            isModeOne = false;
        }
        // Mode 1: the render view and bottom bar are shown, the pick button is hidden, and brush,
        // rubber and export are all enabled.
        if (isModeOne) {
            fragment.getMainActivity().setBgColor(-11249319);
            // Each binding access is checked; if the view is gone, checkNotNull throws rather than
            // skipping the update.
            FragmentHomeBinding binding = fragment.getBinding();
            Intrinsics.checkNotNull(binding);
            RenderView renderView = binding.renderView;
            Intrinsics.checkNotNullExpressionValue(renderView, "binding.renderView");
            ViewUtilsKt.showView(renderView);
            FragmentHomeBinding binding2 = fragment.getBinding();
            Intrinsics.checkNotNull(binding2);
            // The bar color is read back from the activity, so this must follow setBgColor for the
            // bar to match the new background.
            binding2.bottomButtons.setBackgroundColor(fragment.getMainActivity().getBgColor());
            FragmentHomeBinding binding3 = fragment.getBinding();
            Intrinsics.checkNotNull(binding3);
            ImageButton imageButton = binding3.butPickAPhoto;
            Intrinsics.checkNotNullExpressionValue(imageButton, "binding.butPickAPhoto");
            ViewUtilsKt.hideView(imageButton);
            FragmentHomeBinding binding4 = fragment.getBinding();
            Intrinsics.checkNotNull(binding4);
            ConstraintLayout constraintLayout = binding4.bottomButtons;
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.bottomButtons");
            ViewUtilsKt.showView(constraintLayout);
            FragmentHomeBinding binding5 = fragment.getBinding();
            Intrinsics.checkNotNull(binding5);
            ImageButton imageButton2 = binding5.butBrush;
            Intrinsics.checkNotNullExpressionValue(imageButton2, "binding.butBrush");
            ViewUtilsKt.enableButton(imageButton2);
            FragmentHomeBinding binding6 = fragment.getBinding();
            Intrinsics.checkNotNull(binding6);
            ImageButton imageButton3 = binding6.butRubber;
            Intrinsics.checkNotNullExpressionValue(imageButton3, "binding.butRubber");
            ViewUtilsKt.enableButton(imageButton3);
            FragmentHomeBinding bindingE = fragment.getBinding();
            Intrinsics.checkNotNull(bindingE);
            ImageButton imageButton4 = bindingE.butExport;
            Intrinsics.checkNotNullExpressionValue(imageButton4, "binding.butExport");
            ViewUtilsKt.enableButton(imageButton4);
        } else {
            // Example: toolMode 3 fails the first test, so the second test sets isModeTwoOrThree
            // true and the edit layout is used.
            boolean isModeTwoOrThree = (currentMode != null) && (currentMode.intValue() == 2);
            if (!isModeTwoOrThree) {
                isModeTwoOrThree = (currentMode != null) && (currentMode.intValue() == 3);
            }
            // Modes 2 and 3 use a different background value and enable only export; brush and
            // rubber are not touched here and keep whatever state they already had.
            if (isModeTwoOrThree) {
                fragment.getMainActivity().setBgColor(-10855852);
                FragmentHomeBinding binding7 = fragment.getBinding();
                Intrinsics.checkNotNull(binding7);
                RenderView renderView = binding7.renderView;
                Intrinsics.checkNotNullExpressionValue(renderView, "binding.renderView");
                ViewUtilsKt.showView(renderView);
                FragmentHomeBinding binding8 = fragment.getBinding();
                Intrinsics.checkNotNull(binding8);
                ImageButton imageButton5 = binding8.butPickAPhoto;
                Intrinsics.checkNotNullExpressionValue(imageButton5, "binding.butPickAPhoto");
                ViewUtilsKt.hideView(imageButton5);
                FragmentHomeBinding binding9 = fragment.getBinding();
                Intrinsics.checkNotNull(binding9);
                binding9.bottomButtons.setBackgroundColor(fragment.getMainActivity().getBgColor());
                FragmentHomeBinding binding10 = fragment.getBinding();
                Intrinsics.checkNotNull(binding10);
                ConstraintLayout constraintLayout2 = binding10.bottomButtons;
                Intrinsics.checkNotNullExpressionValue(constraintLayout2, "binding.bottomButtons");
                ViewUtilsKt.showView(constraintLayout2);
                FragmentHomeBinding bindingE2 = fragment.getBinding();
                Intrinsics.checkNotNull(bindingE2);
                ImageButton imageButton6 = bindingE2.butExport;
                Intrinsics.checkNotNullExpressionValue(imageButton6, "binding.butExport");
                ViewUtilsKt.enableButton(imageButton6);
            } else {
                // Any other mode, such as 0: the background value is the same as mode 1, and the
                // render view and bottom bar are hidden.
                fragment.getMainActivity().setBgColor(-11249319);
                FragmentHomeBinding binding11 = fragment.getBinding();
                Intrinsics.checkNotNull(binding11);
                RenderView renderView4 = binding11.renderView;
                Intrinsics.checkNotNullExpressionValue(renderView4, "binding.renderView");
                ViewUtilsKt.hideView(renderView4);
                FragmentHomeBinding binding12 = fragment.getBinding();
                Intrinsics.checkNotNull(binding12);
                ImageButton imageButton7 = binding12.butPickAPhoto;
                Intrinsics.checkNotNullExpressionValue(imageButton7, "binding.butPickAPhoto");
                // The pick button is shown only while no image is loading, so it stays hidden
                // during a load.
                ViewUtilsKt.setViewVisible(imageButton7, !fragment.getImageLoading());
                FragmentHomeBinding binding13 = fragment.getBinding();
                Intrinsics.checkNotNull(binding13);
                ConstraintLayout constraintLayout3 = binding13.bottomButtons;
                Intrinsics.checkNotNullExpressionValue(constraintLayout3, "binding.bottomButtons");
                ViewUtilsKt.hideView(constraintLayout3);
            }
        }
        // The render is invalidated twice through the same fragment, once as a local and once as
        // this.fragment.
        fragment.invalidateRender();
        this.fragment.invalidateRender();
        return Unit.INSTANCE;
    }
}
