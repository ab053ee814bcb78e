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
 * Same consent flow as the write callback, marked with index 1 so the result is handled as the
 * read path.
 */
public final class MyImagesReadPermissionCallback extends KotlinLambda
implements Callback1 {
    public final MyImagesFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        IntentSender sender = (IntentSender) obj;
        IntentSenderRequest request = new IntentSenderRequest(sender, null, 0, 0);
        MyImagesFragment fragment = this.fragment;
        MyImagesViewModel myImagesViewModel = fragment.viewModel;
        if (myImagesViewModel != null) {
            myImagesViewModel.selectedIndex = 1;
            ActivityResultLauncher<IntentSenderRequest> permissionLauncher = fragment.permissionLauncher;
            if (permissionLauncher != null) {
                permissionLauncher.launch(request);
                return KotlinUnit.INSTANCE;
            }
            KotlinIntrinsics.throwUninitializedPropertyAccessException("permissionAR");
            throw null;
        }
        KotlinIntrinsics.throwUninitializedPropertyAccessException("vm");
        throw null;
    }

    public MyImagesReadPermissionCallback(MyImagesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
