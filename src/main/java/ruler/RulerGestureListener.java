package ruler;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;

import com.pellania.coloreyes.views.RulerDecimal;

/**
 * Drags and flings the ruler. A drag moves scrollX and reports each new tick under the indicator;
 * a fling runs the scroller and leaves a snap pending for when it stops.
 */
public final class RulerGestureListener implements GestureDetector.OnGestureListener {

    public final RulerDecimal ruler;
    /**
     * True from the first onScroll of a gesture until the next onDown, so onSlideStart fires once
     * per drag.
     */
    public boolean sliding;

    public RulerGestureListener(RulerDecimal ruler) {
        this.ruler = ruler;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A touch stops any fling or snap in progress.
        ruler.scroller.forceFinished(true);
        ruler.animating = false;
        ruler.snapPending = false;
        ruler.touchActive = true;
        sliding = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Not handled, so RulerDecimal snaps when the finger lifts.
        ruler.touchActive = false;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!sliding) {
            sliding = true;
            if (ruler.getOnSlideStart() != null) {
                ruler.getOnSlideStart().invoke();
            }
        }
        // GestureDetector's distanceX is the previous x minus the current x, so dragging left
        // raises scrollX. The cast drops the fraction on every move.
        ruler.scrollX += (int) distanceX;
        ruler.clampScroll();
        // Example: scrollX 100, width 400, indicatorWidth 10, unitWidth 20, step 1 gives 100 + 200
        // + 5 = 305, and 305 / 20 * 1 = 15 under integer division.
        int middleIndicator = ruler.scrollX + ruler.getMeasuredWidth() / 2 + ruler.indicatorWidth / 2;
        int value = middleIndicator / ruler.unitWidth * ruler.step;
        // The listener fires only when the tick changes, not on every move event.
        if (value != ruler.lastValue) {
            ruler.lastValue = value;
            if (ruler.getOnVisibleValueChanged() != null) {
                ruler.getOnVisibleValueChanged().invoke(ruler, (ruler.minValue + value) / ruler.scale);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        ruler.touchActive = false;
        // Velocity is negated for the same reason distanceX raises scrollX. The fling stays within
        // minScroll to maxScroll, with the vertical range fixed at 0.
        ruler.scroller.fling(ruler.scrollX, 0, -(int) velocityX, 0, ruler.minScroll, ruler.maxScroll, 0, 0);
        // computeScroll snaps to a tick once the fling ends.
        ruler.snapPending = true;
        ViewCompat.postInvalidateOnAnimation(ruler);
        return true;
    }
}
