/*
 * Hit test run over a list of eyes. It checks the stored touch point against each eye's bounds and
 * writes the matching eye into the shared ref, so the caller reads the result from the ref after
 * scan returns Unit.
 */
package app.actions;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class EyeHitTest {
    public final float touchX;
    public final float touchY;
    public final Ref.ObjectRef<Eye> hitResult;

    public EyeHitTest(float touchX, float touchY, Ref.ObjectRef<Eye> hitResult) {
        this.touchX = touchX;
        this.touchY = touchY;
        this.hitResult = hitResult;
    }

    public final Object scan(Object input) {
        Iterable eyes = (List) input;
        Intrinsics.checkNotNullParameter(eyes, "eyes");
        float x = this.touchX;
        float y = this.touchY;
        Ref.ObjectRef<Eye> result = this.hitResult;

        Iterator it = eyes.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            Eye eye = (Eye) item;
            // There is no break, so when bounds overlap the last matching eye in list order wins;
            // with no match the ref keeps whatever it held before.
            if (eye.bounds.contains(x, y)) {
                result.element = eye;
            }
        }
        return Unit.INSTANCE;
    }
}
