// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which is not served here.
// The public constructor is for tests, which hand faces to FaceDetection.setTestFaces.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Face {
    private final Rect boundingBox;
    private final List<FaceLandmark> landmarks;
    private final float headEulerAngleZ;

    public Face(Rect boundingBox, List<FaceLandmark> landmarks, float headEulerAngleZ) {
        this.boundingBox = boundingBox;
        this.landmarks = new ArrayList<>(landmarks);
        this.headEulerAngleZ = headEulerAngleZ;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    @Nullable
    public FaceLandmark getLandmark(int landmarkType) {
        for (FaceLandmark landmark : landmarks) {
            if (landmark.getLandmarkType() == landmarkType) {
                return landmark;
            }
        }
        return null;
    }

    /** Rotation in degrees about the axis pointing out of the image (in-plane roll). */
    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }
}
