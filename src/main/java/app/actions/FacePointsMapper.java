/*
 * Turns a list of ML Kit Face results into DetectedQuad objects and hands them to the callback,
 * which is the EyesUpdateHandler passed at construction. Each DetectedQuad gets the face's index
 * in the input, the positions of the left and right eye, mouth corners and nose base (null when a
 * landmark is missing), the head's Z Euler angle in radians, and the bounding box.
 */
package app.actions;

import android.graphics.Rect;

import app.detection.DetectedQuad;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceLandmark;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class FacePointsMapper extends Lambda implements Function1 {
    public final Function1<List<DetectedQuad>, Unit> callback;
    public final EyeViewModel viewModel;

    public final Object invoke(Object input) {
        List faces = (List) input;
        int size = faces.size();
        EyeViewModel vm = this.viewModel;
        // Sized to the face count; the output order matches the input order.
        ArrayList result = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            Object face = faces.get(i);
            Intrinsics.checkNotNullExpressionValue(face, "faces[it]");
            Face detectedFace = (Face) face;
            vm.getClass();
            FaceLandmark leftEye = detectedFace.getLandmark(FaceLandmark.LEFT_EYE);
            android.graphics.PointF leftEyePos = leftEye != null ? leftEye.getPosition() : null;
            Rect rect = detectedFace.getBoundingBox();
            Intrinsics.checkNotNullExpressionValue(rect, "face.boundingBox");
            FaceLandmark rightEye = detectedFace.getLandmark(FaceLandmark.RIGHT_EYE);
            android.graphics.PointF rightEyePos = rightEye != null ? rightEye.getPosition() : null;
            FaceLandmark mouthLeft = detectedFace.getLandmark(FaceLandmark.MOUTH_LEFT);
            android.graphics.PointF mouthLeftPos = mouthLeft != null ? mouthLeft.getPosition() : null;
            FaceLandmark mouthRight = detectedFace.getLandmark(FaceLandmark.MOUTH_RIGHT);
            android.graphics.PointF mouthRightPos = mouthRight != null ? mouthRight.getPosition() : null;
            FaceLandmark noseBase = detectedFace.getLandmark(FaceLandmark.NOSE_BASE);
            // Converts degrees to radians: 30° gives about 0.524.
            float rotationRadian = detectedFace.getHeadEulerAngleZ() / 180.0f * (float) Math.PI;
            result.add(new DetectedQuad(
                i,
                leftEyePos,
                rightEyePos,
                mouthLeftPos,
                mouthRightPos,
                noseBase != null ? noseBase.getPosition() : null,
                rotationRadian,
                rect
            ));
        }
        // The callback may be null, in which case the mapped list is dropped.
        Function1<List<DetectedQuad>, Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke(result);
        }
        return Unit.INSTANCE;
    }

    public FacePointsMapper(EyesUpdateHandler updateHandler, EyeViewModel vm) {
        super(1);
        this.callback = updateHandler;
        this.viewModel = vm;
    }
}
