package app.vision.face;

import android.content.Context;

import common.ComponentContext;
import common.ObjectFactory;
import common.SharedService;

public final class DetectorFactory extends ObjectFactory {
    @Override
    public final Object create(final Object o) {
        final FaceInfo faceInfo = (FaceInfo) o;
        final ComponentContext componentContext = ComponentContext.getInstance();
        final Context context = ComponentContext.getInstance().getApplicationContext();
        final DetectorBackend backend = new DetectorBackend(context, faceInfo);
        return new FaceDetectorClient(
                componentContext.getApplicationContext(),
                (SharedService) componentContext.get(SharedService.class),
                backend,
                faceInfo.getLabel()
        );
    }
}
