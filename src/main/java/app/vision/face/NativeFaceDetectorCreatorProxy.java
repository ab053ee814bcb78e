/*
 * Binder client proxy for the native face detector creator. newFaceDetector writes a binder and
 * the options into a request, sends it with transaction code 1, and turns the binder in the reply
 * into a NativeFaceDetectorProxy.
 */
package app.vision.face;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import remote.WrappedObject;

public final class NativeFaceDetectorCreatorProxy
        extends BaseProxy
        implements FaceDetectorCreator {
    public NativeFaceDetectorCreatorProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.vision.face.internal.client.INativeFaceDetectorCreator");
    }

    @Override
    public final NativeFaceDetectorProxy newFaceDetector(final WrappedObject wrapper, final FaceDetectorOptionsParcel optionsParcel) throws RemoteException {
        final Parcel request = this.createRequest();
        // Both branches below overwrite flag, so the result depends only on whether the reply
        // holds a binder.
        int flag = ParcelSupport.initMarker;
        request.writeStrongBinder(wrapper);
        // This 1 marks the options as present, ahead of the fields written by writeToParcel.
        request.writeInt(1);
        optionsParcel.writeToParcel(request, 0);
        final Parcel reply = this.sendRequest(request, 1);
        final IBinder strongBinder = reply.readStrongBinder();
        NativeFaceDetectorProxy detector = null;
        // A null binder in the reply makes the method return null.
        if (strongBinder == null) {
            flag = 0;
        } else {
            // A binder from this process returns its local object, which is used directly if it is
            // already a NativeFaceDetectorProxy.
            final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.vision.face.internal.client.INativeFaceDetector");
            if (queryLocalInterface instanceof NativeFaceDetectorProxy) {
                detector = (NativeFaceDetectorProxy) queryLocalInterface;
            } else {
                detector = new NativeFaceDetectorProxy(strongBinder);
            }
            flag = 1;
        }
        // The reply is recycled before returning; only the binder read from it is kept.
        reply.recycle();
        if (flag == 0) {
            return null;
        }
        return detector;
    }
}
