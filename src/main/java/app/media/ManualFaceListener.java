/*
 * Receives the face picked by hand during eye picking and forwards it unchanged to callback.
 */
package app.media;

import app.detection.DetectedQuad;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ManualFaceListener extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1<DetectedQuad, Unit> callback;

    public ManualFaceListener(Function1<? super DetectedQuad, Unit> callback) {
        super(1);
        this.callback = (Function1<DetectedQuad, Unit>) callback;
    }

    @Override
    public final Unit invoke(Object pickedFace) {
        DetectedQuad manualFace = (DetectedQuad) pickedFace;
        // The cast lets null through, so this check is what stops a null face: it throws, and
        // callback never sees null.
        Intrinsics.checkNotNullParameter(manualFace, "manualFace");
        this.callback.invoke(manualFace);
        return Unit.INSTANCE;
    }
}
