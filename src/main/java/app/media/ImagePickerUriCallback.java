package app.media;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.pellania.coloreyes.ui.fragments.ImagePickerFragment;

import java.util.ArrayList;

/**
 * Receives the URI returned by a content picker and, if there is one, passes it as a one-item list
 * to the editor view model's processing coroutine in that view model's scope.
 */
public final class ImagePickerUriCallback
implements ActivityResultCallback {
    public final ImagePickerFragment imagePickerFragment;

    @Override
    public final void onActivityResult(Object pickedUri) {
        ImagePickerFragment imagePickerFragment = this.imagePickerFragment;
        Uri uri = (Uri) pickedUri;
        Intrinsics.checkNotNullParameter(imagePickerFragment, "this$0");
        // A null URI, as when the user leaves the picker without choosing, is ignored.
        if (uri != null) {
            ArrayList list = new ArrayList(1);
            for (int i = 0; i < 1; i++) {
                list.add(uri);
            }
            // viewModel must be set before a result arrives; checkNotNull throws otherwise.
            EditorViewModel editorViewModel = imagePickerFragment.viewModel;
            Intrinsics.checkNotNull(editorViewModel);
            BuildersKt.launch(ViewModelKt.getViewModelScope(editorViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProcessImageUrisCoroutine(editorViewModel, list));
        }
    }

    public ImagePickerUriCallback(ImagePickerFragment imagePickerFragment) {
        this.imagePickerFragment = imagePickerFragment;
    }
}
