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
        MainFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        switch (view.getId()) {
            case R.id.but_brush:
                // Both brush and rubber clear swapRequested before opening their dialogs.
                this$0.getVm().swapRequested = false;
                this$0.showEyesDialog();
                return;
            case R.id.but_export:
                this$0.showExportDialog();
                return;
            case R.id.but_pick_a_photo:
                this$0.navigateTo(R.id.destination_image_picker);
                return;
            case R.id.but_rubber:
                this$0.getVm().swapRequested = false;
                // With detected faces the user chooses one from a dialog; with none, eyes are
                // picked by hand.
                if (this$0.getMainActivity().getVm().faces.size() > 0) {
                    this$0.showFacesDialog(new MainFragmentFaceCallback(this$0));
                    return;
                }
                this$0.startEyePicking(new MainFragmentManualFaceCallback(this$0));
                return;
            default:
                return;
        }
    }
}
