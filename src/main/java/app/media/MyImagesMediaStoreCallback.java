package app.media;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import app.actions.ImageItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

import java.util.ArrayList;

/**
 * Starts a change to the image at the fragment's selected position, given a new path. It stores
 * the path and that image in the view model. On Android 11 and later it then builds a MediaStore
 * write request for the image's URI and posts its IntentSender to the view model's
 * permissionRequest. On older versions it calls renameIfPermissionGranted at once with the stored
 * values. Both vm and adapter must be set, or an uninitialized-property exception is thrown.
 */
public final class MyImagesMediaStoreCallback extends Lambda<Unit>
implements Function1<String, Unit> {
    public final MyImagesFragment fragment;

    @Override
    public final Unit invoke(String path) {
        Intrinsics.checkNotNullParameter(path, "it");
        MyImagesFragment fragment = this.fragment;
        MyImagesViewModel myImagesViewModel = fragment.vm;
        if (myImagesViewModel != null) {
            // The path and image are kept in the view model, not just in locals; the
            // pre-Android-11 branch below reads both back from there.
            myImagesViewModel.lastPath = path;
            MyImagesAdapter adapter = fragment.adapter;
            if (adapter != null) {
                // The selected position is read now, so a later change of selection does not
                // change which image this request targets.
                myImagesViewModel.selectedImage = adapter.getItem(fragment.getSelectedPosition());
                // Android 11+ needs the user's consent to modify media owned by the store
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MyImagesViewModel myImagesViewModel2 = this.fragment.vm;
                    if (myImagesViewModel2 != null) {
                        ImageItem imageItem = myImagesViewModel2.selectedImage;
                        Intrinsics.checkNotNull(imageItem);
                        Uri uri = imageItem.mediaUri();
                        ContentResolver contentResolver = myImagesViewModel2.getApplication().getContentResolver();
                        ArrayList list = new ArrayList(1);
                        for (int i = 0; i < 1; i++) {
                            list.add(uri);
                        }
                        // createWriteRequest takes a collection of URIs; here it holds only the
                        // selected image's URI.
                        PendingIntent createWriteRequest = MediaStore.createWriteRequest(contentResolver, list);
                        Intrinsics.checkNotNullExpressionValue(createWriteRequest, "createWriteRequest(resolver, List(1) { uri })");
                        // Only the sender is published here; whatever observes permissionRequest
                        // must launch it.
                        myImagesViewModel2.permissionRequest.setValue(createWriteRequest.getIntentSender());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                } else {
                    MyImagesFragment myImagesFragment = this.fragment;
                    MyImagesViewModel myImagesViewModel3 = myImagesFragment.vm;
                    if (myImagesViewModel3 != null) {
                        // checkNotNull on values stored a few lines above; they fail only if vm
                        // was replaced in between or the input was null.
                        String storedPath = myImagesViewModel3.lastPath;
                        Intrinsics.checkNotNull(storedPath);
                        MyImagesViewModel myImagesViewModel4 = this.fragment.vm;
                        if (myImagesViewModel4 != null) {
                            ImageItem storedImage = myImagesViewModel4.selectedImage;
                            Intrinsics.checkNotNull(storedImage);
                            myImagesFragment.renameIfPermissionGranted(storedPath, storedImage);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("vm");
        throw null;
    }

    public MyImagesMediaStoreCallback(MyImagesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
