package app.vision.face;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import parcelable.AbstractParcelable;

public final class PointParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<PointParcelable> CREATOR = new PointParcelableCreator();
    public final int index;
    public final PointF point;
    public PointParcelable(int index, PointF point) {
        this.index = index;
        this.point = point;
    }
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned by t must be passed to x after all fields are written. Field 1
        // holds the index and field 2 the point.
        int out = j5.y_2.t(parcel, 20293);
        j5.y_2.k(parcel, 1, this.index);
        j5.y_2.m(parcel, 2, this.point, flags);
        j5.y_2.x(parcel, out);
    }
}
