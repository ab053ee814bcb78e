package app.media;

import app.detection.DetectedQuad;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Takes the face found for an image. With a face, it builds the eyes from it directly. With null,
 * it starts manual eye picking, and MainFragmentManualFaceCallback passes that result to the same
 * createEyesFromFace call.
 */
public final class MainFragmentFaceCallback extends Lambda<Unit>
implements Function1<Object, Unit> {
    public final MainFragment fragment;

    @Override
    public final Unit invoke(Object faceResult) {
        DetectedQuad face = (DetectedQuad) faceResult;
        if (face != null) {
            this.fragment.createEyesFromFace(face);
        } else {
            MainFragment fragment = this.fragment;
            MainFragmentManualFaceCallback callback = new MainFragmentManualFaceCallback(fragment);
            fragment.startEyePicking(callback);
        }
        return Unit.INSTANCE;
    }

    public MainFragmentFaceCallback(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
