package app.media;

import app.core.KotlinUnit;
import app.functions.VoidCallback;
import app.lang.KotlinLambda;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Zero-argument callback that runs the fragment's export of the currently selected images.
 */
public final class MyImagesRefreshCallback extends KotlinLambda
implements VoidCallback {
    public final MyImagesFragment fragment;

    @Override
    public final Object invoke() {
        MyImagesFragment fragment = this.fragment;
        int noPosition = MyImagesFragment.NO_POSITION;
        // Nothing is passed in, so the export works on whatever selection the fragment holds at
        // call time.
        fragment.exportSelectedImages();
        return KotlinUnit.INSTANCE;
    }

    public MyImagesRefreshCallback(MyImagesFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
