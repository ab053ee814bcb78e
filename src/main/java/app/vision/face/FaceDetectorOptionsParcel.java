package app.vision.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Options passed to the face detector across a binder. Field ids 2 to 7 in writeToParcel must
 * match the ids read by FaceDetectorOptionsParcelCreator.
 */
public final class FaceDetectorOptionsParcel extends AbstractSafeParcelable {
    /**
     * Parcelable looks this field up by name, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<FaceDetectorOptionsParcel> CREATOR = new FaceDetectorOptionsParcelCreator();

    /**
     * This is -1.0 when it is read from a parcel that has no id 7.
     */
    public float minFaceSize;

    public boolean prominentFaceOnly;

    public boolean trackingEnabled;

    public int classificationMode;

    public int contourMode;

    public int landmarkMode;

    /**
     * Parameter order matches ids 2 to 7, and FaceDetectorOptionsParcelCreator passes its values
     * in that order.
     */
    public FaceDetectorOptionsParcel(
            int landmarkMode,
            int contourMode,
            int classificationMode,
            boolean trackingEnabled,
            boolean prominentFaceOnly,
            float minFaceSize
    ) {
        this.landmarkMode = landmarkMode;
        this.contourMode = contourMode;
        this.classificationMode = classificationMode;
        this.trackingEnabled = trackingEnabled;
        this.prominentFaceOnly = prominentFaceOnly;
        this.minFaceSize = minFaceSize;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // The header and finishObjectHeader bracket the fields so that the reader can find the end and
        // skip ids it does not know.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids start at 2. Reusing or renumbering an id would make old readers take the wrong
        // value.
        SafeParcelWriter.writeInt(parcel, 2, this.landmarkMode);
        SafeParcelWriter.writeInt(parcel, 3, this.contourMode);
        SafeParcelWriter.writeInt(parcel, 4, this.classificationMode);
        SafeParcelWriter.writeBoolean(parcel, 5, this.trackingEnabled);
        SafeParcelWriter.writeBoolean(parcel, 6, this.prominentFaceOnly);
        SafeParcelWriter.writeFloat(parcel, 7, this.minFaceSize);
        // Writes the total length back into the header at start, which the reader uses as its end.
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
