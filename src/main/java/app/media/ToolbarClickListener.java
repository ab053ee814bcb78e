/*
 * Click handler for the editor's toolbar buttons, dispatched on the view id; clicks on any other
 * view do nothing.
 */
package app.media;

import android.view.View;

import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public ToolbarClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        switch (view.getId()) {
            case R.id.but_brush:
                // Both brush and rubber clear swapRequested before opening their dialogs.
                fragment.getVm().swapRequested = false;
                fragment.showEyesDialog();
                return;
            case R.id.but_export:
                // Export and pick-a-photo leave swapRequested as it is.
                fragment.showExportDialog();
                return;
            case R.id.but_pick_a_photo:
                // Pick-a-photo navigates to the image picker destination.
                fragment.navigateTo(R.id.destination_image_picker);
                return;
            case R.id.but_rubber:
                fragment.getVm().swapRequested = false;
                // When the activity's view model already holds faces, the rubber opens a faces
                // dialog; with none, it goes straight to manual eye picking. Each path gets its
                // own callback object bound to this fragment.
                if (fragment.getMainActivity().getVm().faces.size() > 0) {
                    fragment.showFacesDialog(new MainFragmentFaceCallback(fragment));
                    return;
                }
                fragment.startEyePicking(new MainFragmentManualFaceCallback(fragment));
                return;
            default:
                return;
        }
    }
}
