package app.media;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.coloreyes.ui.fragments.ImagePickerFragment;

/**
 * Forwards a click to the picker fragment with the clicked view's id. This lets one listener serve
 * several option views, with the fragment telling them apart by id.
 */
public final class ImagePickerClickListener
implements View.OnClickListener {
    public final ImagePickerFragment imagePickerFragment;

    @Override
    public final void onClick(View view) {
        ImagePickerFragment imagePickerFragment = this.imagePickerFragment;
        Intrinsics.checkNotNullParameter(imagePickerFragment, "this$0");
        imagePickerFragment.onPickerOptionSelected(view.getId());
    }

    public ImagePickerClickListener(ImagePickerFragment imagePickerFragment) {
        this.imagePickerFragment = imagePickerFragment;
    }
}
