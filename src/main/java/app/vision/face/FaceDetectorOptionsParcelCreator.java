/*
 * Rebuilds a FaceDetectorOptionsParcel from a SafeParcelable-format Parcel. Fields are read by id
 * in whatever order they appear. Any field that is absent keeps its default value.
 */
package app.vision.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FaceDetectorOptionsParcelCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // validateObjectHeader returns the end position of this object's data. The loop below
        // stops at that position rather than at the end of the parcel.
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        int landmarkMode = 0;
        int contourMode = 0;
        int classificationMode = 0;
        boolean trackingEnabled = false;
        boolean prominentFaceOnly = false;
        // These are the defaults for fields missing from the parcel: each mode is 0, both flags
        // are false, and minFaceSize is -1.0.
        float minFaceSize = -1.0F;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id. For example, a
            // header whose low 16 bits equal 7 selects case 7, whatever the upper bits hold.
            switch ((char) header) {
                default:
                    // An id not listed here is skipped using its recorded size, so a writer that
                    // sends extra fields can still be parsed.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 7:
                    minFaceSize = (float) SafeParcelReader.readFloat(parcel, header);
                    break;
                case 6:
                    prominentFaceOnly = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    trackingEnabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    classificationMode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    contourMode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    landmarkMode = SafeParcelReader.readInt(parcel, header);
                    break;
            }
        }
        // After the loop, the position must equal end; otherwise ensureAtEnd throws instead of
        // returning a partly read object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field ids 2 to 7, which is also the constructor's parameter order.
        return new FaceDetectorOptionsParcel(landmarkMode, contourMode, classificationMode, trackingEnabled, prominentFaceOnly, minFaceSize);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new FaceDetectorOptionsParcel[size];
    }
}
