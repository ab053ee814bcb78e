/*
 * ReviewInfo holding a required PendingIntent and a no-op flag, with value-based equality, hashing
 * and text.
 */
package app.review;

import android.app.PendingIntent;

import com.google.android.play.core.review.ReviewInfo;

public final class ReviewInfoImpl extends ReviewInfo {
    public final PendingIntent pendingIntent;
    public final boolean noOp;

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Accepts any ReviewInfo, comparing through b() and c(), so equality holds across other
        // implementations.
        if (object instanceof ReviewInfo) {
            ReviewInfo reviewInfo = (ReviewInfo) object;
            if (this.pendingIntent.equals(reviewInfo.b()) && this.noOp == reviewInfo.c()) {
                return true;
            }
        }
        return false;
    }

    public ReviewInfoImpl(PendingIntent pendingIntent, boolean noOp) {
        // Rejects null so equals, hashCode and toString can dereference pendingIntent freely.
        if (pendingIntent == null) {
            throw new NullPointerException("Null pendingIntent");
        }
        this.pendingIntent = pendingIntent;
        this.noOp = noOp;
    }

    @Override
    public final PendingIntent b() {
        return this.pendingIntent;
    }

    @Override
    public final boolean c() {
        return this.noOp;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are Boolean.hashCode values for true and false, mixed with the intent hash
        // using 1000003.
        return ((this.pendingIntent.hashCode() ^ 1000003) * 1000003) ^ (this.noOp ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        String pendingIntent = this.pendingIntent.toString();
        boolean isNoOp = this.noOp;
        // Capacity is the intent text plus 40 for the fixed labels, so the builder need not grow.
        return new StringBuilder(pendingIntent.length() + 40).append("ReviewInfo{pendingIntent=").append(pendingIntent).append(", isNoOp=").append(isNoOp).append("}").toString();
    }
}
