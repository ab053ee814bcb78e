package app.actions;

import android.graphics.Rect;

import app.detection.DetectedQuad;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each detected face to a DetectedQuad holding landmarks 4, 10, 5, 11 and 6, the head
 * rotation in radians and the bounding box, then passes the whole list to the callback.
 */
public final class FacePointsMapper extends q8.g_2 implements p8.l_2 {
    public final p8.l_2<List<DetectedQuad>, h8.f_2> callback;
    public final EyeViewModel viewModel;

    public final Object f(Object input) {
        List faces = (List) input;
        int size = faces.size();
        EyeViewModel my = this.viewModel;
        ArrayList result = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            Object face = faces.get(i);
            q8.f_2.d(face, "faces[it]");
            u7.a_2 fr = (u7.a_2) face;
            my.getClass();
            u7.e_2 l4 = fr.a(4);
            // A missing landmark becomes a null point rather than dropping the face.
            android.graphics.PointF leye = l4 != null ? l4.b : null;
            Rect rect = fr.a;
            q8.f_2.d(rect, "face.boundingBox");
            u7.e_2 l10 = fr.a(10);
            android.graphics.PointF l10P = l10 != null ? l10.b : null;
            u7.e_2 l5 = fr.a(5);
            android.graphics.PointF l5P = l5 != null ? l5.b : null;
            u7.e_2 l11 = fr.a(11);
            android.graphics.PointF l11P = l11 != null ? l11.b : null;
            u7.e_2 l6 = fr.a(6);
            // Degrees to radians, for example 30 degrees gives 30 / 180 * 3.1415927, about 0.5236.
            float rotationRadian = fr.h / 180.0f * 3.1415927f;
            // The list position becomes the quad's index, so indices follow the detector's order.
            result.add(new DetectedQuad(
                i,
                leye,
                l10P,
                l5P,
                l11P,
                l6 != null ? l6.b : null,
                rotationRadian,
                rect
            ));
        }
        p8.l_2<List<DetectedQuad>, h8.f_2> callback = this.callback;
        // With no callback the mapped list is built and then discarded.
        if (callback != null) {
            callback.f(result);
        }
        return h8.f_2.a;
    }

    public FacePointsMapper(EyesUpdateHandler updateHandler, EyeViewModel my) {
        super(1);
        this.callback = updateHandler;
        this.viewModel = my;
    }
}
