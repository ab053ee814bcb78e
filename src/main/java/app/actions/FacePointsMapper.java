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

/**
 * Maps each detected face to a DetectedQuad holding landmarks 4, 10, 5, 11 and 6, the head
 * rotation in radians and the bounding box, then passes the whole list to the callback.
 */
public final class FacePointsMapper extends Lambda implements Function1 {
    public final Function1<List<DetectedQuad>, Unit> callback;
    public final EyeViewModel viewModel;

    public final Object invoke(Object input) {
        List faces = (List) input;
        int size = faces.size();
        EyeViewModel my = this.viewModel;
        ArrayList result = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            Object face = faces.get(i);
            Intrinsics.checkNotNullExpressionValue(face, "faces[it]");
            Face fr = (Face) face;
            my.getClass();
            FaceLandmark l4 = fr.getLandmark(FaceLandmark.LEFT_EYE);
            // A missing landmark becomes a null point rather than dropping the face.
            android.graphics.PointF leye = l4 != null ? l4.getPosition() : null;
            Rect rect = fr.getBoundingBox();
            Intrinsics.checkNotNullExpressionValue(rect, "face.boundingBox");
            FaceLandmark l10 = fr.getLandmark(FaceLandmark.RIGHT_EYE);
            android.graphics.PointF l10P = l10 != null ? l10.getPosition() : null;
            FaceLandmark l5 = fr.getLandmark(FaceLandmark.MOUTH_LEFT);
            android.graphics.PointF l5P = l5 != null ? l5.getPosition() : null;
            FaceLandmark l11 = fr.getLandmark(FaceLandmark.MOUTH_RIGHT);
            android.graphics.PointF l11P = l11 != null ? l11.getPosition() : null;
            FaceLandmark l6 = fr.getLandmark(FaceLandmark.NOSE_BASE);
            // Degrees to radians, for example 30 degrees gives 30 / 180 * 3.1415927, about 0.5236.
            float rotationRadian = fr.getHeadEulerAngleZ() / 180.0f * 3.1415927f;
            // The list position becomes the quad's index, so indices follow the detector's order.
            result.add(new DetectedQuad(
                i,
                leye,
                l10P,
                l5P,
                l11P,
                l6 != null ? l6.getPosition() : null,
                rotationRadian,
                rect
            ));
        }
        Function1<List<DetectedQuad>, Unit> callback = this.callback;
        // With no callback the mapped list is built and then discarded.
        if (callback != null) {
            callback.invoke(result);
        }
        return Unit.INSTANCE;
    }

    public FacePointsMapper(EyesUpdateHandler updateHandler, EyeViewModel my) {
        super(1);
        this.callback = updateHandler;
        this.viewModel = my;
    }
}
