package app.actions;

import java.util.Iterator;
import java.util.List;

public final class EyeHitTest extends q8.g_2 implements p8.l_2 {
    public final float touchX;
    public final float touchY;
    public final q8.m_2<Eye> hitResult;

    public EyeHitTest(float touchX, float touchY, q8.m_2<Eye> hitResult) {
        super(1);
        this.touchX = touchX;
        this.touchY = touchY;
        this.hitResult = hitResult;
    }

    /**
     * Every eye whose bounds contain the touch overwrites the result, so the last matching eye in
     * list order wins.
     */
    public final Object f(Object input) {
        Iterable eyes = (List) input;
        q8.f_2.e(eyes, "eyes");
        float x = this.touchX;
        float y = this.touchY;
        q8.m_2<Eye> result = this.hitResult;

        Iterator it = eyes.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            Eye eye = (Eye) item;
            if (eye.bounds.contains(x, y)) {
                result.h = eye;
            }
        }
        return h8.f_2.a;
    }
}
