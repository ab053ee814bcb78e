package app.vision.face;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class PointParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PointParcelable> CREATOR = new PointParcelableCreator();
    public final int index;
    public final PointF point;
    public PointParcelable(int index, PointF point) {
        this.index = index;
        this.point = point;
    }
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned by beginObjectHeader must be passed to finishObjectHeader after all fields are written. Field 1
        // holds the index and field 2 the point.
        int out = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.index);
        SafeParcelWriter.writeParcelable(parcel, 2, this.point, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, out);
    }
}
