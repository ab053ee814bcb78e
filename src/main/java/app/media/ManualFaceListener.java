package app.media;

import app.detection.DetectedQuad;

/**
 * Wraps a callback so that a face picked by hand goes through the same path as a detected face; a
 * null face fails the check.
 */
public final class ManualFaceListener extends q8.g_2 implements p8.l_2 {
    public final p8.l_2<DetectedQuad, h8.f_2> callback;

    public ManualFaceListener(p8.l_2<? super DetectedQuad, h8.f_2> callback) {
        super(1);
        this.callback = (p8.l_2<DetectedQuad, h8.f_2>) callback;
    }

    @Override
    public final Object f(Object obj) {
        DetectedQuad manualFace = (DetectedQuad) obj;
        q8.f_2.e(manualFace, "manualFace");
        this.callback.f(manualFace);
        return h8.f_2.a;
    }
}
