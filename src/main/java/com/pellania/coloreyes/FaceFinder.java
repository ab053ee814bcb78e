/*
 * Wraps the Play services face detector, built with all landmarks and tracking off, to find faces
 * in single bitmaps. findFaces keeps its last result in a field. release frees the detector, so it
 * belongs after the final findFaces call.
 */
package com.pellania.coloreyes;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

public class FaceFinder {
    SparseArray<Face> faces = null;
    com.google.android.gms.vision.face.FaceDetector detector;

    MainActivity activity;

    public FaceFinder(MainActivity main_act) {
        activity = main_act;

        detector = new com.google.android.gms.vision.face.FaceDetector.Builder(activity).
                setTrackingEnabled(false).setLandmarkType(com.google.android.gms.vision.face.FaceDetector.ALL_LANDMARKS).build();
    }

    public SparseArray<Face> findFaces(Bitmap image) {
        // If the detector is not operational, no detection runs and the previous result is
        // returned, which is null before any successful call.
        if (detector.isOperational()) {
            Frame frame = new Frame.Builder().setBitmap(image).build();
            faces = detector.detect(frame);
        }
        return faces;
    }

    public void release()
    {
        detector.release();
    }
}
