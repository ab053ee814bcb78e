package app.media;

import app.core.KotlinUnit;
import app.detection.DetectedQuad;
import app.functions.Callback1;
import app.lang.KotlinLambda;
import com.pellania.coloreyes.ui.fragments.MainFragment;

/**
 * Callback for face detection: a detected face goes straight to eye creation, and a null result
 * falls back to letting the user pick the eyes by hand.
 */
public final class MainFragmentFaceCallback extends KotlinLambda
implements Callback1 {
    public final MainFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        DetectedQuad face = (DetectedQuad) obj;
        if (face != null) {
            MainFragment.createEyesFromFace(this.fragment, face);
        } else {
            MainFragment fragment = this.fragment;
            NoFaceFoundAction callback = new NoFaceFoundAction(fragment);
            int defaultId = MainFragment.DEFAULT_ID;
            // Only reached when detection returned null, so the manual picker is the fallback
            // path.
            fragment.startEyePicking(callback);
        }
        return KotlinUnit.INSTANCE;
    }

    public MainFragmentFaceCallback(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
