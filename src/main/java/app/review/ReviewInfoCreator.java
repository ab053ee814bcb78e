/*
 * Rebuilds a ReviewInfoImpl from a parcel: first a PendingIntent, then an int flag where non-zero
 * means no-op. That read order must match how the parcel was written.
 */
package app.review;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.play.core.review.ReviewInfo;

public final class ReviewInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        PendingIntent intent = parcel.readParcelable(ReviewInfo.class.getClassLoader());
        boolean noOp = parcel.readInt() != 0;
        return new ReviewInfoImpl(intent, noOp);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ReviewInfo[size];
    }
}
