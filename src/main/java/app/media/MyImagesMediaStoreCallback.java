package app.media;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import app.actions.ImageItem;
import app.core.KotlinUnit;
import app.functions.Callback1;
import app.lang.KotlinIntrinsics;
import app.lang.KotlinLambda;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

import java.util.ArrayList;

/**
 * Rename request for the selected image, given the new path.
 */
public final class MyImagesMediaStoreCallback extends KotlinLambda
implements Callback1 {
    public final MyImagesFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        String path = (String) obj;
        KotlinIntrinsics.checkNotNullParameter(path, "it");
        MyImagesFragment fragment = this.fragment;
        MyImagesViewModel myImagesViewModel = fragment.viewModel;
        if (myImagesViewModel != null) {
            // The path and selected item are stored in the view model so they are still there when
            // the consent result returns.
            myImagesViewModel.lastPath = path;
            MyImagesAdapter adapter = fragment.adapter;
            if (adapter != null) {
                // Uses the fragment's selected position; a stale position picks the wrong item or
                // fails in getItem.
                myImagesViewModel.selectedImage = adapter.getItem(fragment.selectedPosition);
                // Android 11+ needs the user's consent to modify media owned by the store
                if (Build.VERSION.SDK_INT >= 30) {
                    MyImagesViewModel myImagesViewModel2 = this.fragment.viewModel;
                    if (myImagesViewModel2 != null) {
                        ImageItem imageItem = myImagesViewModel2.selectedImage;
                        KotlinIntrinsics.checkNotNull(imageItem);
                        Uri uri = imageItem.getUri();
                        ContentResolver contentResolver = myImagesViewModel2.application.getContentResolver();
                        ArrayList list = new ArrayList(1);
                        for (int i = 0; i < 1; i++) {
                            list.add(uri);
                        }
                        PendingIntent createWriteRequest = MediaStore.createWriteRequest(contentResolver, list);
                        KotlinIntrinsics.checkNotNullExpressionValue(createWriteRequest, "createWriteRequest(resolver, List(1) { uri })");
                        // The rename waits for the consent result; nothing is renamed here.
                        myImagesViewModel2.permissionRequest.k(createWriteRequest.getIntentSender());
                    } else {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                } else {
                    // Below API 30 no consent dialog is needed, so the rename is tried at once
                    // with the stored values.
                    MyImagesFragment myImagesFragment = this.fragment;
                    MyImagesViewModel myImagesViewModel3 = myImagesFragment.viewModel;
                    if (myImagesViewModel3 != null) {
                        String str = myImagesViewModel3.lastPath;
                        KotlinIntrinsics.checkNotNull(str);
                        MyImagesViewModel myImagesViewModel4 = this.fragment.viewModel;
                        if (myImagesViewModel4 != null) {
                            ImageItem imageItem2 = myImagesViewModel4.selectedImage;
                            KotlinIntrinsics.checkNotNull(imageItem2);
                            myImagesFragment.renameImageIfPermitted(str, imageItem2);
                        } else {
                            KotlinIntrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                    } else {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                }
                return KotlinUnit.INSTANCE;
            }
            KotlinIntrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        KotlinIntrinsics.throwUninitializedPropertyAccessException("vm");
        throw null;
    }

    public MyImagesMediaStoreCallback(MyImagesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
