package app.media;

import app.core.KotlinUnit;
import app.functions.Callback1;
import app.lang.KotlinLambda;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Passes the changed selection position to the fragment's selection menu.
 */
public final class MyImagesPositionCallback extends KotlinLambda
implements Callback1 {
    public final MyImagesFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        MyImagesFragment myImagesFragment = this.fragment;
        int noPosition = MyImagesFragment.NO_POSITION;
        myImagesFragment.updateSelectionMenu(intValue);
        return KotlinUnit.INSTANCE;
    }

    public MyImagesPositionCallback(MyImagesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
