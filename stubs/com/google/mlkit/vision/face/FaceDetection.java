// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which is not served here.
// It finds no faces unless a test has set them with setTestFaces.
package com.google.mlkit.vision.face;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceDetection {
    private static List<Face> testFaces = Collections.emptyList();

    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        // Ignores options the SDK applies; returns test faces.
        return image -> Tasks.forResult(new ArrayList<>(testFaces));
    }

    /** For tests: the faces that every later process() call answers; null means none. */
    public static void setTestFaces(@Nullable List<Face> faces) {
        testFaces = faces == null ? Collections.emptyList() : new ArrayList<>(faces);
    }
}
