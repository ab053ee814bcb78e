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
 * IntentSenderRequest, stores 2 in the view model's selectedIndex, then launches it through the
 * fragment's permission launcher.
 */
public final class MyImagesWritePermissionCallback extends Lambda
implements Function1 {
    public final MyImagesFragment fragment;

    @Override
    public final Object invoke(Object value) {
        IntentSender sender = (IntentSender) value;
        IntentSenderRequest request = new IntentSenderRequest.Builder(sender).build();
        MyImagesFragment fragment = this.fragment;
        MyImagesViewModel myImagesViewModel = fragment.vm;
        if (myImagesViewModel != null) {
            // Stored before launching. MyImagesReadPermissionCallback stores 1 before using the
            // same launcher, so the value records which request launched last.
            myImagesViewModel.selectedIndex = 2;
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

    public MyImagesWritePermissionCallback(MyImagesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
