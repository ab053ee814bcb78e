package app.media;

import android.content.IntentSender;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import app.core.KotlinUnit;
import app.functions.Callback1;
import app.lang.KotlinIntrinsics;
import app.lang.KotlinLambda;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Starts the system consent flow for a write request and records which action the result belongs
 * to.
 */
public final class MyImagesWritePermissionCallback extends KotlinLambda
implements Callback1 {
    public final MyImagesFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        IntentSender sender = (IntentSender) obj;
        IntentSenderRequest request = new IntentSenderRequest(sender, null, 0, 0);
        MyImagesFragment fragment = this.fragment;
        MyImagesViewModel myImagesViewModel = fragment.viewModel;
        if (myImagesViewModel != null) {
            // Index 2 tells the permission result handler that this request came from the write
            // path; the read path uses 1.
            myImagesViewModel.selectedIndex = 2;
            ActivityResultLauncher<IntentSenderRequest> permissionLauncher = fragment.permissionLauncher;
            if (permissionLauncher != null) {
                permissionLauncher.launch(request);
                return KotlinUnit.INSTANCE;
            }
            // The message names permissionAR even though the field is permissionLauncher.
            KotlinIntrinsics.throwUninitializedPropertyAccessException("permissionAR");
            throw null;
        }
        KotlinIntrinsics.throwUninitializedPropertyAccessException("vm");
        throw null;
    }

    public MyImagesWritePermissionCallback(MyImagesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
