package ruler;

import com.pellania.coloreyes.views.RulerDecimal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Layout task queued by RulerDecimal's constructor: once the view is measured, keeps scrollX
 * inside the scrollable range.
 */
public final class LayoutClampTask extends Lambda<Unit> implements Function0<Unit> {

    public final RulerDecimal ruler;

    public LayoutClampTask(RulerDecimal ruler) {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
        this.ruler = ruler;
    }

    @Override
    public Unit invoke() {
        ruler.clampScroll();
        // Unit.INSTANCE satisfies the Function0<Unit> return type.
        return Unit.INSTANCE;
    }
}
