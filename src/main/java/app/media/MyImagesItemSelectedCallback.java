package app.media;

import app.core.KotlinUnit;
import app.functions.Callback1;
import app.lang.KotlinIntrinsics;
import app.lang.KotlinLambda;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Opens the image at the clicked adapter position.
 */
public final class MyImagesItemSelectedCallback extends KotlinLambda
implements Callback1 {
    public final MyImagesFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        MainActivity context = this.fragment.getMainActivity();
        MyImagesAdapter adapter = this.fragment.adapter;
        if (adapter != null) {
            // The position is used as given; a bad index fails inside the adapter's getItem.
            context.openImage(adapter.getItem(intValue));
            return KotlinUnit.INSTANCE;
        }
        // Reached only when the fragment's adapter was never set.
        KotlinIntrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    public MyImagesItemSelectedCallback(MyImagesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
