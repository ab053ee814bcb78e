/*
 * Handles the result of face detection: a found face goes straight to callback, and a null result
 * falls back to manual eye picking, so callback receives a DetectedQuad either way.
 */
package app.media;

import app.detection.DetectedQuad;

import com.pellania.coloreyes.ui.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FaceResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1<DetectedQuad, Unit> callback;
    public final MainFragment fragment;

    public FaceResultHandler(MainFragment fragment, Function1<? super DetectedQuad, Unit> callback) {
        super(1);
        this.fragment = fragment;
        this.callback = (Function1<DetectedQuad, Unit>) callback;
    }

    @Override
    public final Unit invoke(Object faceResult) {
        // The argument must be a DetectedQuad or null; any other type throws ClassCastException.
        DetectedQuad bestFace = (DetectedQuad) faceResult;
        if (bestFace == null) {
            MainFragment fragment = this.fragment;
            // ManualFaceListener forwards the face picked by hand to the same callback.
            fragment.startEyePicking(new ManualFaceListener(this.callback));
        } else {
            this.callback.invoke(bestFace);
        }
        return Unit.INSTANCE;
    }
}
