/*
 * Client proxy that hands a remote IBinder and the IFaceDetector descriptor to InterfaceProxyBase.
 */
package app.vision.face;

import android.os.IBinder;

public final class FaceDetectorProxy extends InterfaceProxyBase {
    public FaceDetectorProxy(IBinder iBinder) {
        super(iBinder, "com.google.mlkit.vision.face.aidls.IFaceDetector");
    }
}
