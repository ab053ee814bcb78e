/*
 * Draws a horizontally scrolling ruler whose value sits under a centre indicator window. Values
 * are kept as integers in units of 1/scale, and each tick is unitWidth pixels apart, so scrollX
 * maps pixels to values. Touches go to a GestureDetector. On finger-up without a detected gesture,
 * startSnap sets up a short linear animation that onDraw advances toward the nearest tick. While
 * the OverScroller runs, computeScroll reports value changes, and it starts a snap once the
 * scroller finishes with snapPending set. Work that needs the measured width is queued in pending
 * and run after each layout.
 */
package com.pellania.coloreyes.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import ruler.LayoutClampTask;
import ruler.RulerGestureListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Locale;

public final class RulerDecimal extends View {
    /**
     * Always true, so labels always use lineColor.
     */
    public final boolean enabled = true;
    public static final int DEFAULT_PURPOSE = 0;
    public int purpose = DEFAULT_PURPOSE;

    public void setPurpose(int purpose) {
        this.purpose = purpose;
    }

    public int getPurpose() {
        return purpose;
    }

    @Nullable
    public Function0<Unit> getOnSlideStart() {
        return onSlideStart;
    }

    public void setOnSlideStart(@Nullable Function0<Unit> value) {
        onSlideStart = value;
    }

    public float[] lines;
    public OverScroller scroller;
    public GestureDetector detector;
    public boolean touchActive;
    public boolean snapPending;
    /**
     * Starts at -1 so the first value seen in computeScroll is reported; setRange resets it.
     */
    public int lastValue = -1;
    /**
     * minValue and maxValue are in scaled integer units. After setRange, step is always 1.
     */
    public int minValue, maxValue = 100, step = 1, scrollX, minScroll, maxScroll;
    public int unitWidth = 50, indicatorWidth = 50, textSize = 12;
    public int scrollStart, scrollDistance;
    public float scale = 1f;
    public int decimals = 1;
    public int bgColor = 0xFF2A363B, lineColor = 0xFFffffff;
    public Paint paint;
    public boolean animating;
    public long animStartTime;
    /**
     * Snap animation length, in seconds.
     */
    public final float animDuration = 0.25f;
    public Function2<? super RulerDecimal, ? super Float, Unit> _onVisibleValueChanged;
    /**
     * Run in insertion order at the end of each onLayout, then removed.
     */
    public final ArrayList<Function0<Unit>> pending = new ArrayList<>();
    public Function0<Unit> onSlideStart;


    public RulerDecimal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        scroller = new OverScroller(context);
        // Converts 32 dp to pixels using the display density.
        unitWidth = (int) (32 * context.getResources().getDisplayMetrics().density);
        indicatorWidth = (int) (32 * context.getResources().getDisplayMetrics().density);
        textSize = (int) (12 * context.getResources().getDisplayMetrics().density);
        detector = new GestureDetector(context, new RulerGestureListener(this));
        // We need to wait for layout passes to run first:
        pending.add(new LayoutClampTask(this));
    }

    /**
     * Lets the first tick (x = 0) and the last tick (x = total) both reach the screen centre.
     * Example: width 400 and total 3200 give a scroll range from -200 to 3000.
     */
    public void clampScroll() {
        int mw = getMeasuredWidth();
        int tf = getTotalFrames();
        minScroll = -mw / 2;
        maxScroll = tf - mw + mw / 2;
        if (scrollX > maxScroll) {
            scrollX = maxScroll;
        } else if (scrollX < minScroll) {
            scrollX = minScroll;
        }
        invalidate();
    }

    private int getTotalFrames() {
        // Pixel length of the whole range; for example, 0..100 with step 1 and unitWidth 32 gives
        // 3200.
        return (maxValue - minValue) / step * unitWidth;
    }

    public void startSnap() {
        // Finds the tick nearest the centre; adding half the indicator rounds to the nearest tick
        // when indicatorWidth equals unitWidth. Example: width 400, widths 32, scrollX 1000 gives
        // 1216 / 32 = 38, a target of 1016 and a distance of -16.
        int middleScreen = scrollX + getMeasuredWidth() / 2;
        int middleIndicator = middleScreen + indicatorWidth / 2;
        int unit = middleIndicator / unitWidth;
        int value = unit * step;
        int targetScrollX = value / step * unitWidth - getMeasuredWidth() / 2;
        scrollStart = scrollX;
        // Stored as start minus target, because onDraw subtracts scrollDistance * t.
        scrollDistance = scrollStart - targetScrollX;
        animating = true;
        animStartTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        assert scroller != null;
        // Example of the reported value: minValue 0, unit 38 and scale 10 report 3.8. The listener
        // fires only when the tick under the indicator changes.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
            int middleScreen = scrollX + getMeasuredWidth() / 2;
            int middleIndicator = middleScreen + indicatorWidth / 2;
            int unit = middleIndicator / unitWidth;
            int value = unit * step;
            if (value != lastValue) {
                lastValue = value;
                if (_onVisibleValueChanged != null)
                    _onVisibleValueChanged.invoke(this, (minValue + value) / scale);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (snapPending) {
            snapPending = false;
            startSnap();
        }
    }

    public int getVisibleValue() {
        // Uses the same nearest-tick rounding as startSnap, but returns scaled integer units
        // without dividing by scale.
        return minValue + (scrollX + getMeasuredWidth() / 2 + indicatorWidth / 2) / unitWidth * step;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int mw = getMeasuredWidth();
        int mh = getMeasuredHeight();
        // One tick slot per unitWidth of width, plus one for a partial unit. Each slot holds four
        // floats (x0, y0, x1, y1) for drawLines, and the array is reallocated only when the width
        // changes the count.
        final int NL = mw / unitWidth + 1;
        if (lines == null || lines.length != 4 * NL) {
            lines = new float[4 * NL];
        }
        assert lines != null;
        int total = getTotalFrames();
        canvas.drawColor(bgColor);
        assert paint != null;
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        int a = 0;
        // Scans every pixel column. x is the ruler coordinate, and a tick is drawn where x is a
        // multiple of unitWidth inside [0, total].
        for (int i = 0; i < mw; i++) {
            int x = i + scrollX;
            if (x >= 0 && x <= total) {
                if (x % unitWidth == 0) {
                    int n = 4 * a;
                    lines[n] = i;
                    lines[n + 1] = 0;
                    lines[n + 2] = i;
                    // Each tick runs from the top edge down to one eighth of the height.
                    lines[n + 3] = mh / 8f;
                    a++;
                    String strValue;
                    int value = minValue + (x / unitWidth) * step;
                    if (enabled) {
                        paint.setColor(lineColor);
                    } else {
                        paint.setColor(Color.DKGRAY);
                    }
                    if (decimals == 0) {
                        strValue = String.valueOf(value);
                    } else {
                        // Example: value 38 with scale 10 and one decimal is shown as "3.8".
                        strValue = String.format(Locale.US, "%." + decimals + "f", value / scale);
                    }
                    canvas.drawText(strValue, i, mh / 2f + textSize / 4f, paint);
                }
            }
        }
        // Set the left-over lines to 0:
        assert lines != null;
        // Slots not filled this frame become zero-length segments, so ticks from an earlier scroll
        // position are not drawn again.
        int lineCount = lines.length / 4;
        for (int i = a; i < lineCount; i++) {
            int n = i * 4;
            lines[n] = 0;
            lines[n + 1] = 0;
            lines[n + 2] = 0;
            lines[n + 3] = 0;
        }
        // The paint information for the lateral areas:
        int nonActiveColor = bgColor & 0xFFFFFF | 0xCC000000;
        paint.setColor(nonActiveColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0,
                mw / 2f - indicatorWidth / 2f, mh, paint
        );
        canvas.drawRect(
                mw / 2f + indicatorWidth / 2f, 0,
                mw, mh, paint
        );
        // Ticks use the line colour at alpha 0x44. They are drawn after the side panels, so they
        // stay equally faint across the whole width.
        int lc = lineColor & 0xFFFFFF | 0x44000000;
        paint.setColor(lc);
        canvas.drawLines(lines, paint);
        if (animating) {
            // Linear progress over animDuration. t is clamped to 1, which ends the animation, and
            // at t = 1 scrollX lands exactly on the target. invalidate keeps frames coming until
            // then.
            float elapsed = (System.currentTimeMillis() - animStartTime) / 1000f;
            float t = elapsed / animDuration;
            if (t >= 1) {
                t = 1;
                animating = false;
            }
            scrollX = (int) (scrollStart - scrollDistance * t);
            invalidate();
        }
    }

    @Override
    public void onLayout(
            boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clamps first so the bounds use the new measured width; queued tasks then run in order,
        // including tasks added while the loop runs.
        clampScroll();
        while (!pending.isEmpty()) {
            pending.remove(0).invoke();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Intercept the touches:
        assert detector != null;
        // Returns true for every event so the view keeps receiving the rest of the gesture.
        if (detector.onTouchEvent(event)) return true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startSnap();
        }
        return true;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setCurrentValue(float newValue) {
        // Deferred to the next layout, since the scroll position depends on the measured width;
        // a layout is asked for, as the view may already be laid out.
        pending.add(new ScrollToValue(newValue, this));
        requestLayout();
    }

    /**
     * Shows values from min to max with one tick per step. The values are kept as whole units of
     * step (scale = 1 / step), so for example step 0.1 shows one decimal.
     */
    public void setRange(float min, float max, float step) {
        // Example: setRange(0, 5, 0.5) gives scale 2, minValue 0, maxValue 10 and ceil(0.301) = 1
        // decimal.
        scale = 1f / step;
        minValue = Math.round(min * scale);
        maxValue = Math.round(max * scale);
        // The step is already folded into scale, so one tick is one integer unit.
        this.step = 1;
        decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        lastValue = -1;
        // Re-clamps with the new range once layout has run.
        pending.add(new LayoutClampTask(this));
        requestLayout();
    }


    public Function2<RulerDecimal, Float, Unit> getOnVisibleValueChanged() {
        // Unchecked cast of the stored listener to the exact parameter types.
        return (Function2<RulerDecimal, Float, Unit>) _onVisibleValueChanged;
    }

    public void setOnVisibleValueChanged(@Nullable Function2<? super RulerDecimal, ? super Float, Unit> v) {
        _onVisibleValueChanged = v;
    }
}
