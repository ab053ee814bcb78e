package app.media;

import app.core.KotlinUnit;
import app.detection.DetectedQuad;
import app.functions.Callback1;
import app.lang.KotlinIntrinsics;
import app.lang.KotlinLambda;
import com.pellania.coloreyes.ui.fragments.MainFragment;

/**
 * Callback for a face the user placed by hand; unlike the detection callback, it rejects null at
 * once.
 */
public final class MainFragmentManualFaceCallback extends KotlinLambda
implements Callback1 {
    public final MainFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        DetectedQuad manualFace = (DetectedQuad) obj;
        KotlinIntrinsics.checkNotNullParameter(manualFace, "manualFace");
        // Same eye creation path as for a detected face.
        MainFragment.createEyesFromFace(this.fragment, manualFace);
        return KotlinUnit.INSTANCE;
    }

    public MainFragmentManualFaceCallback(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
