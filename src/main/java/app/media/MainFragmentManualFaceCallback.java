package app.media;

import app.detection.DetectedQuad;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Receives the face the user marked by hand and builds the eyes from it, finishing the manual path
 * that MainFragmentFaceCallback starts.
 */
public final class MainFragmentManualFaceCallback extends Lambda<Unit>
implements Function1<Object, Unit> {
    public final MainFragment fragment;

    @Override
    public final Unit invoke(Object pickedFace) {
        DetectedQuad manualFace = (DetectedQuad) pickedFace;
        // Unlike the automatic path, a null face is not expected here and throws.
        Intrinsics.checkNotNullParameter(manualFace, "manualFace");
        this.fragment.createEyesFromFace(manualFace);
        return Unit.INSTANCE;
    }

    public MainFragmentManualFaceCallback(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
