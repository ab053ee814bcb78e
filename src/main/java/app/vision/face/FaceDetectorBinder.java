/*
 * Abstract Binder that also implements IInterface and adds no members of its own.
 */
package app.vision.face;

import android.os.Binder;
import android.os.IInterface;

public abstract class FaceDetectorBinder extends Binder implements IInterface {
}
