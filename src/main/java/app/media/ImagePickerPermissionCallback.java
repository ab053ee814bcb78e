package app.media;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelKt;

import app.actions.FileUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.pellania.coloreyes.ui.fragments.ImagePickerFragment;

import java.util.ArrayList;

/**
 * Handles the result of a permission request. When it is granted and FileUtils holds a pending
 * photo path, it builds a URI for that path and starts the editor view model's processing
 * coroutine. A denial or a missing path does nothing.
 */
public final class ImagePickerPermissionCallback
implements ActivityResultCallback {
    public final ImagePickerFragment imagePickerFragment;

    @Override
    public final void onActivityResult(Object grantResult) {
        ImagePickerFragment imagePickerFragment = this.imagePickerFragment;
        // Unboxing assumes the result is a non-null Boolean, as a single-permission request
        // returns.
        boolean granted = (Boolean) grantResult;
        Intrinsics.checkNotNullParameter(imagePickerFragment, "this$0");
        if (granted) {
            String photoPath = FileUtils.pendingPhotoPath;
            if (photoPath != null) {
                Uri uri = imagePickerFragment.createPhotoUri(photoPath);
                // Wraps the one URI in a list because ProcessImageUrisCoroutine takes a list of
                // URIs.
                ArrayList list = new ArrayList(1);
                for (int i = 0; i < 1; i++) {
                    list.add(uri);
                }
                EditorViewModel editorViewModel = imagePickerFragment.viewModel;
                Intrinsics.checkNotNull(editorViewModel);
                // Runs in the view model's scope, so the work is cancelled when the view model is
                // cleared rather than when the fragment's view is destroyed.
                BuildersKt.launch(ViewModelKt.getViewModelScope(editorViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProcessImageUrisCoroutine(editorViewModel, list));
            }
        }
    }

    public ImagePickerPermissionCallback(ImagePickerFragment imagePickerFragment) {
        this.imagePickerFragment = imagePickerFragment;
    }
}
