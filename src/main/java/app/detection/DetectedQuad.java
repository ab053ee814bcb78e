/*
 * Value holder for a detected quadrilateral: an index, four corner points, a center, a rotation
 * and a bounding Rect. toString writes every field as one semicolon-separated line. equals and
 * hashCode cover the same fields, so two quads match only when all of them match.
 */
package app.detection;

import android.graphics.PointF;
import android.graphics.Rect;

import kotlin.jvm.internal.Intrinsics;

public final class DetectedQuad {
    public int index;
    public PointF topLeft;
    public PointF topRight;
    public PointF bottomRight;
    public PointF bottomLeft;
    public PointF center;
    public final float rotation;
    /**
     * Unlike the points, bounds must be non-null: toString and hashCode call it directly.
     */
    public Rect bounds;

    public DetectedQuad(int index, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft, PointF center, float rotation, Rect bounds) {
        this.index = index;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        this.center = center;
        this.rotation = rotation;
        this.bounds = bounds;
    }

    /**
     * Order: index; topLeft x;y; topRight x;y; bottomRight x;y; bottomLeft x;y; center x;y;
     * rotation; then bounds as flattenToString. A null point prints null twice.
     */
    @Override
    public final String toString() {
        return "" + this.index + ';' + (this.topLeft != null ? Float.valueOf(this.topLeft.x) : null) + ';' + (this.topLeft != null ? Float.valueOf(this.topLeft.y) : null) + ';' + (this.topRight != null ? Float.valueOf(this.topRight.x) : null) + ';' + (this.topRight != null ? Float.valueOf(this.topRight.y) : null) + ';' + (this.bottomRight != null ? Float.valueOf(this.bottomRight.x) : null) + ';' + (this.bottomRight != null ? Float.valueOf(this.bottomRight.y) : null) + ';' + (this.bottomLeft != null ? Float.valueOf(this.bottomLeft.x) : null) + ';' + (this.bottomLeft != null ? Float.valueOf(this.bottomLeft.y) : null) + ';' + (this.center != null ? Float.valueOf(this.center.x) : null) + ';' + (this.center != null ? Float.valueOf(this.center.y) : null) + ';' + this.rotation + ';' + this.bounds.flattenToString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DetectedQuad)) {
            return false;
        }
        DetectedQuad detectedQuad = (DetectedQuad) other;
        // Float.compare makes NaN rotations equal and separates 0.0 from -0.0, matching
        // floatToIntBits in hashCode.
        if (this.index != detectedQuad.index || !Intrinsics.areEqual(this.topLeft, detectedQuad.topLeft) || !Intrinsics.areEqual(this.topRight, detectedQuad.topRight) || !Intrinsics.areEqual(this.bottomRight, detectedQuad.bottomRight) || !Intrinsics.areEqual(this.bottomLeft, detectedQuad.bottomLeft) || !Intrinsics.areEqual(this.center, detectedQuad.center) || Float.compare(this.rotation, detectedQuad.rotation) != 0 || !Intrinsics.areEqual(this.bounds, detectedQuad.bounds)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with multiplier 31, a null point adds 0, and the mutable fields
        // mean a quad changed after entering a hash set is lost there.
        int indexHash = this.index * 31;
        PointF topLeft = this.topLeft;
        int topLeftHash = (indexHash + (topLeft != null ? topLeft.hashCode() : 0)) * 31;
        PointF topRight = this.topRight;
        int topRightHash = (topLeftHash + (topRight != null ? topRight.hashCode() : 0)) * 31;
        PointF bottomRight = this.bottomRight;
        int bottomRightHash = (topRightHash + (bottomRight != null ? bottomRight.hashCode() : 0)) * 31;
        PointF bottomLeft = this.bottomLeft;
        int bottomLeftHash = (bottomRightHash + (bottomLeft != null ? bottomLeft.hashCode() : 0)) * 31;
        PointF center = this.center;
        return ((((bottomLeftHash + (center != null ? center.hashCode() : 0)) * 31) + Float.floatToIntBits(this.rotation)) * 31) + this.bounds.hashCode();
    }
}
