/*
 * Builds a FaceDetectorClient for each FaceInfo key requested through LazyInstanceMap. Each client
 * gets the ML Kit application context, the SharedService registered in MlKitContext, a
 * DetectorBackend wrapping the same options, and the key's label.
 */
package app.vision.face;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import common.SharedService;

public final class DetectorFactory extends LazyInstanceMap {
    @Override
    public final Object create(final Object o) {
        // The key must be a FaceInfo, or the cast throws.
        final FaceInfo faceInfo = (FaceInfo) o;
        final MlKitContext mlKitContext = MlKitContext.getInstance();
        final Context context = MlKitContext.getInstance().getApplicationContext();
        final DetectorBackend backend = new DetectorBackend(context, faceInfo);
        return new FaceDetectorClient(
                mlKitContext.getApplicationContext(),
                (SharedService) mlKitContext.get(SharedService.class),
                backend,
                faceInfo.getLabel()
        );
    }
}
