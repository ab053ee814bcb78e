package app.media;

import android.content.IntentSender;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Launches a system consent request from an IntentSender: it wraps the sender in an
 * IntentSenderRequest, stores 1 in the view model's selectedIndex, then launches it through the
 * fragment's permission launcher.
 */
public final class MyImagesReadPermissionCallback extends Lambda
implements Function1 {
    public final MyImagesFragment fragment;

    @Override
    public final Object invoke(Object value) {
        IntentSender sender = (IntentSender) value;
        IntentSenderRequest request = new IntentSenderRequest.Builder(sender).build();
        MyImagesFragment fragment = this.fragment;
        MyImagesViewModel myImagesViewModel = fragment.vm;
        if (myImagesViewModel != null) {
            // Stored before launching. MyImagesWritePermissionCallback stores 2 before using the
            // same launcher, so this value records which of the two launched last.
            myImagesViewModel.selectedIndex = 1;
            // The launcher must already be registered by the fragment; a null one throws as an
            // uninitialized property.
            ActivityResultLauncher<IntentSenderRequest> permissionLauncher = fragment.permissionLauncher;
            if (permissionLauncher != null) {
                permissionLauncher.launch(request);
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("vm");
        throw null;
    }

    public MyImagesReadPermissionCallback(MyImagesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
