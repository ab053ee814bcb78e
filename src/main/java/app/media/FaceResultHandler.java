package app.media;

import app.detection.DetectedQuad;

import com.pellania.coloreyes.ui.fragments.MainFragment;

public final class FaceResultHandler extends q8.g_2 implements p8.l_2 {
    public final p8.l_2<DetectedQuad, h8.f_2> callback;
    public final MainFragment fragment;

    public FaceResultHandler(MainFragment fragment, FaceChosenAction callback) {
        super(1);
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final Object f(Object obj) {
        DetectedQuad bestFace = (DetectedQuad) obj;
        // When no face is detected, the user picks eyes by hand, and the result reaches the same
        // callback.
        if (bestFace == null) {
            MainFragment this$0 = this.fragment;
            this$0.startEyePicking(new ManualFaceListener(this.callback));
        } else {
            this.callback.f(bestFace);
        }
        return h8.f_2.a;
    }
}
