/*
 * Binder interface whose one call sends an image and a detection request to the remote side and
 * returns a FaceDetectorProxy, throwing RemoteException on IPC failure.
 */
package app.vision.face;

import android.os.IInterface;
import android.os.RemoteException;

import wrappers.ImageWrapper;

public interface DetectionService extends IInterface {
    FaceDetectorProxy requestDetection(ImageWrapper image, DetectionRequest request) throws RemoteException;
}
