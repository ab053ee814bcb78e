/*
 * Routes touches on the render view either to Android gesture detectors that pan, pinch-zoom and
 * fling the image rectangle dstRectF, or into a pooled queue of raw touch events. onTouch picks
 * the path at each ACTION_DOWN by asking activity.screen, and switches to the gesture path as soon
 * as a later event carries more than one pointer. The two detector listeners write
 * activity.renderView.dstRectF directly and invalidate the view, while a fling hands motion to the
 * view's scroller and a posted Runnable samples the rectangle every 40 ms to report when it stops.
 * Raw events gather in touchEventsBuffer under the touchEvents lock, and getTouchEvents hands them
 * over while returning the previous batch to the pool.
 */
package com.pellania.coloreyes;

import android.graphics.Color;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ScaleGestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.pellania.framework.impl.AndroidFastRenderView;
import com.pellania.framework.impl.Pool;
import com.pellania.framework.interfaces.Input;

import java.util.ArrayList;
import java.util.List;

public class TouchEventsHandler implements View.OnTouchListener {
    GestureDetectorCompat mGestureDetector;
    ScaleGestureDetector mScaleGestureDetector;
    private OnFlingListener mFlingListener;
    /**
     * Set by stopFlingIfNeeded on a new touch-down and cleared by fling; mFlingChecker reads it to
     * end its polling early.
     */
    private boolean endFling = false;
    private static final int DELAY_MILLIS = 40;
    /**
     * Last rectangle position sampled by mFlingChecker. It is compared as ints, so sub-pixel
     * movement counts as stopped.
     */
    private int mPreviousLeft = 0, mPreviousTop = 0;
    /**
     * Chosen at ACTION_DOWN and kept for the rest of the gesture, except that any later
     * multi-pointer event forces it to true.
     */
    private boolean use_gesture = false;
    /**
     * True between onScaleBegin and onScaleEnd; onScroll ignores panning while it is set.
     */
    private boolean scaling = false;
    /**
     * Set by onDown so that onScroll swallows the first scroll callback of each gesture.
     */
    private boolean first_pan = false;
    /**
     * Smallest width or height, in view pixels, that a pinch may shrink the image to.
     */
    public final int min_img_size = 32;

    final ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener
            = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        private float lastSpanX;
        private float lastSpanY;
        // lastHyp and lastDstRectW are captured only when the pinch begins. Each onScale therefore
        // sizes the image relative to the start of the gesture, not to the previous event.
        private float lastHyp;
        private float lastDstRectW;
        private float photoFocusX, photoFocusY;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            scaling = true;
            lastSpanX = ScaleGestureDetectorCompat.
                    getCurrentSpanX(scaleGestureDetector);
            lastSpanY = ScaleGestureDetectorCompat.
                    getCurrentSpanY(scaleGestureDetector);
            // Diagonal finger distance, e.g. spans of 300 and 400 give 500.
            lastHyp = (float) Math.hypot(lastSpanX, lastSpanY);
            lastDstRectW = activity.renderView.dstRectF.width();

            float startFocusX = scaleGestureDetector.getFocusX();
            float startFocusY = scaleGestureDetector.getFocusY();

            // photoScale is the number of view pixels per source pixel. With a destination width
            // of 800 and a source width of 400 it is 2; a focus at x=500 with left=100 then maps
            // to source x=200.
            float photoScale = activity.renderView.dstRectF.width() / (activity.renderView.srcRect.width() * 1.0f);
            photoFocusX = (startFocusX - activity.renderView.dstRectF.left) / photoScale;
            photoFocusY = (startFocusY - activity.renderView.dstRectF.top) / photoScale;
            // Resets the render view's selected_corner to 0 and its rcolor to green whenever a
            // pinch begins.
            activity.renderView.selected_corner = 0;
            activity.renderView.rcolor = Color.GREEN;

            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float spanX = ScaleGestureDetectorCompat.
                    getCurrentSpanX(scaleGestureDetector);
            float spanY = ScaleGestureDetectorCompat.
                    getCurrentSpanY(scaleGestureDetector);

            float focusX = scaleGestureDetector.getFocusX();
            float focusY = scaleGestureDetector.getFocusY();

            float hyp = (float) Math.hypot(spanX, spanY);
            // Example: the diagonal grows from 500 to 750, so resizeFactor is 1.5 and a start
            // width of 800 becomes 1200.
            float resizeFactor = hyp / lastHyp;

            // Height follows the source aspect ratio, so zooming never distorts the image.
            float originalRatio = (float) activity.renderView.srcRect.height() / (activity.renderView.srcRect.width() * 1.0f);

            float newDstRectWidth = lastDstRectW * resizeFactor;
            float newDstRectHeight = originalRatio * newDstRectWidth;
            // An undersized result leaves the rectangle unchanged for this event only. Later
            // events can still grow it, because the size is computed from the gesture's start.
            if (newDstRectHeight < min_img_size || newDstRectWidth < min_img_size) {
                // Too small: keep the current size
            } else {
                float photoScale = newDstRectWidth / (activity.renderView.srcRect.width() * 1.0f);
                // Keeps the same source pixel under the fingers. At scale 3 (1200/400) with
                // photoFocusX=200, left becomes focusX - 600.
                float newDstRectLeft = focusX - photoFocusX * photoScale;
                float newDstRectTop = focusY - photoFocusY * photoScale;

                activity.renderView.dstRectF.left = newDstRectLeft;
                activity.renderView.dstRectF.top = newDstRectTop;
                activity.renderView.dstRectF.right = activity.renderView.dstRectF.left + newDstRectWidth;
                activity.renderView.dstRectF.bottom = activity.renderView.dstRectF.top + newDstRectHeight;
                // Clamps so at least 64 px stays on screen horizontally: left is at most width-64
                // and right at least 64. On a 1080-wide view, left=1100 is shifted by -84 to 1016.
                if (activity.renderView.dstRectF.left > activity.renderView.getWidth() - 64) {
                    activity.renderView.dstRectF.offset(-(activity.renderView.dstRectF.left - (activity.renderView.getWidth() - 64)), 0);
                } else if (activity.renderView.dstRectF.right < 64) {
                    activity.renderView.dstRectF.offset(64 - activity.renderView.dstRectF.right, 0);
                }

                // Applies the same 64 px clamp vertically, using the view height.
                if (activity.renderView.dstRectF.top > activity.renderView.getHeight() - 64) {
                    activity.renderView.dstRectF.offset(0, -(activity.renderView.dstRectF.top - (activity.renderView.getHeight() - 64)));
                } else if (activity.renderView.dstRectF.bottom < 64) {
                    activity.renderView.dstRectF.offset(0, 64 - activity.renderView.dstRectF.bottom);
                }
                activity.renderView.invalidate();

                lastSpanX = spanX;
                lastSpanY = spanY;
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            super.onScaleEnd(scaleGestureDetector);
            scaling = false;
            // Stops any scroller motion so that nothing keeps moving after the pinch.
            activity.renderView.mScroller.forceFinished(true);
        }
    };

    final GestureDetector.SimpleOnGestureListener mGestureListener
            = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            // Any new touch halts a running fling so the finger takes hold of the image.
            activity.renderView.mScroller.forceFinished(true);
            first_pan = true;
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            activity.renderView.mScroller.forceFinished(true);
            activity.renderView.onDoubleTap((int) e.getX(), (int) e.getY());
            return super.onDoubleTap(e);
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first onScroll after each onDown is consumed without moving the image.
            if (first_pan) {
                first_pan = false;
                return true;
            }
            if (!scaling) {

                // distanceX and distanceY are the previous position minus the current one, so
                // subtracting them moves the rectangle with the finger.
                float newDstRectLeft = activity.renderView.dstRectF.left - distanceX;
                float newDstRectTop = activity.renderView.dstRectF.top - distanceY;
                float newDstRectRight = activity.renderView.dstRectF.right - distanceX;
                float newDstRectBottom = activity.renderView.dstRectF.bottom - distanceY;

                // Unlike the zoom clamp, a pan that would leave less than 64 px visible on any
                // side is rejected whole rather than adjusted.
                if (newDstRectLeft > activity.renderView.getWidth() - 64
                        || newDstRectTop > activity.renderView.getHeight() - 64
                        || newDstRectRight < 64
                        || newDstRectBottom < 64) {
                    // Would move the image out of the view: ignore
                } else {
                    activity.renderView.dstRectF.left = newDstRectLeft;
                    activity.renderView.dstRectF.top = newDstRectTop;
                    activity.renderView.dstRectF.right = newDstRectRight;
                    activity.renderView.dstRectF.bottom = newDstRectBottom;
                    activity.renderView.invalidate();
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent down, MotionEvent up, float velocityX,
                               float velocityY) {
            fling(velocityX, velocityY);
            return true;
        }
    };

    private MainActivity activity;
    private AndroidFastRenderView renderView;

    public TouchEventsHandler(MainActivity activity) {
        // Pool factory for raw touch events, so the raw path recycles TouchEvent objects; 100 is
        // passed to Pool with it.
        Pool.PoolObjectFactory<Input.TouchEvent> factory = new Pool.PoolObjectFactory<Input.TouchEvent>() {
            @Override
            public Input.TouchEvent createObject() {
                return new Input.TouchEvent();
            }
        };
        this.activity = activity;
        this.renderView = activity.renderView;
        this.touchEventPool = new Pool<>(factory, 100);

        // Requires activity.renderView to be set before construction, since this handler registers
        // itself on it.
        renderView.setOnTouchListener(this);

        // Compares the integer left and top with the last sample. If they are equal it reports
        // onFlingStopped; otherwise it reposts itself every DELAY_MILLIS until the position
        // settles or endFling is set. Motion is detected only through dstRectF's left and top.
        mFlingChecker = new Runnable() {
            @Override
            public void run() {
                final int currLeft = (int) activity.renderView.dstRectF.left;
                final int currTop = (int) activity.renderView.dstRectF.top;

                if (currLeft == mPreviousLeft && currTop == mPreviousTop) {
                    // stopped scrolling
                    mFlingListener.onFlingStopped();
                } else {
                    if (!endFling) {
                        mPreviousLeft = currLeft;
                        mPreviousTop = currTop;
                        // Check again after a short delay
                        activity.renderView.postDelayed(mFlingChecker, DELAY_MILLIS);
                    } else {
                        // Fling was ended by a new touch
                        mFlingListener.onFlingStopped();
                    }
                }
            }
        };

        mGestureDetector = new GestureDetectorCompat(activity, mGestureListener);
        mScaleGestureDetector = new ScaleGestureDetector(activity, mScaleGestureListener);
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        int action = MotionEventCompat.getActionMasked(e);

        // A new touch clears the view's animating flag, ends any fling and decides which path this
        // gesture takes.
        if (action == MotionEvent.ACTION_DOWN) {
            activity.renderView.animating = false;
            stopFlingIfNeeded();
            use_gesture = useGestureDetectors((int) e.getX(), (int) e.getY());
        } else {
            if (e.getPointerCount() > 1) {
                use_gesture = true;
            }
        }
        if (use_gesture) {
            // Re-enables drawing if it was disabled, and for a multi-pointer event also moves the
            // screen into its move/scale state at the first pointer's coordinates.
            if (this.renderView.isOnDrawDisabled()) {
                this.renderView.disableOnDraw(false);
                if (e.getPointerCount() > 1) {
                    activity.screen.goToMoveScaleState((int) e.getX(), (int) e.getY());
                }
            }
            // The scale detector is fed before the gesture detector. This way onScaleBegin sets
            // scaling before onScroll handles the same event. The event counts as handled if
            // either detector consumed it.
            boolean scaleHandled = mScaleGestureDetector.onTouchEvent(e);
            boolean result = mGestureDetector.onTouchEvent(e);
            result = result || scaleHandled;
            if (action == MotionEvent.ACTION_DOWN) {
                this.renderView.onTouchDown((int) e.getX(), (int) e.getY());
            } else if (action == MotionEvent.ACTION_UP) {
                this.renderView.onTouchUp((int) e.getX(), (int) e.getY());
            }

            return result;
        } else {
            // The buffer is filled under the same lock that getTouchEvents takes, so the reader
            // never sees a half-filled batch.
            this.renderView.resume();
            synchronized (touchEvents) {
                // Pointer index from the action bits; it is 0 for plain DOWN, UP and MOVE.
                int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

                int pointerId = e.getPointerId(pointerIndex);
                Input.TouchEvent touchEvent = null;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchEvent = touchEventPool.newObject();
                        // Type codes are 0 for down, 1 for up and 2 for move. CANCEL is reported
                        // as an up.
                        touchEvent.type = 0; // touch down
                        touchEvent.pointer = pointerId;
                        touchEvent.x = (int) e.getX(pointerIndex);
                        touchEvent.y = (int) e.getY(pointerIndex);
                        touchEventsBuffer.add(touchEvent);
                        this.renderView.onTouchDown((int) e.getX(), (int) e.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchEvent = touchEventPool.newObject();
                        touchEvent.type = 1; // touch up
                        touchEvent.pointer = pointerId;
                        touchEvent.x = (int) e.getX(pointerIndex);
                        touchEvent.y = (int) e.getY(pointerIndex);
                        touchEventsBuffer.add(touchEvent);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int pointerCount = e.getPointerCount();
                        // One MOVE carries every active pointer, so each pointer gets its own
                        // event.
                        for (int i = 0; i < pointerCount; i++) {
                            pointerId = e.getPointerId(i);
                            touchEvent = touchEventPool.newObject();
                            touchEvent.type = 2; // touch move
                            touchEvent.pointer = pointerId;
                            touchEvent.x = (int) e.getX(i);
                            touchEvent.y = (int) e.getY(i);
                            touchEventsBuffer.add(touchEvent);
                        }
                        break;
                }
                // Always returns true so the view keeps receiving the rest of the gesture.
                return true;
            }
        }
    }

    /**
     * Frees the previous batch back to the pool, then moves the buffer into touchEvents. The
     * returned list is that same shared object and stays valid only until the next call. Example:
     * 3 buffered events are returned, and the following call frees those 3.
     */
    List<Input.TouchEvent> getTouchEvents() {
        synchronized (touchEvents) {
            int len = touchEvents.size();
            for (int i = 0; i < len; i++)
                touchEventPool.free(touchEvents.get(i));
            touchEvents.clear();
            touchEvents.addAll(touchEventsBuffer);
            touchEventsBuffer.clear();
            return touchEvents;
        }
    }

    public final List<Input.TouchEvent> touchEvents = new ArrayList<Input.TouchEvent>();
    private final List<Input.TouchEvent> touchEventsBuffer = new ArrayList<Input.TouchEvent>();

    private final Pool<Input.TouchEvent> touchEventPool;

    /**
     * The screen decides whether a touch at this point goes to the gesture detectors or to the raw
     * queue.
     */
    private boolean useGestureDetectors(int x, int y) {
        return activity.screen.useGestureDetector(x, y);
    }

    private void fling(float velocityX, float velocityY) {

        activity.renderView.mScroller.forceFinished(true);

        // Flings from the current top-left corner. The bounds keep at least 10 px of the image
        // inside the view: a 500-wide image on a 1080-wide view may range over x from -490 to
        // 1070.
        activity.renderView.mScroller.fling((int) activity.renderView.dstRectF.left, (int) activity.renderView.dstRectF.top, (int) velocityX, (int) velocityY, -((int) activity.renderView.dstRectF.width()) + 10, activity.renderView.getWidth() - 10, -((int) activity.renderView.dstRectF.height()) + 10, activity.renderView.getHeight() - 10);


        // The position checker runs only when a listener is set. Starting from Integer.MIN_VALUE
        // makes the first sample differ from the current position, so another check is scheduled.
        if (mFlingListener != null) {
            mFlingListener.onFlingStarted();
            mPreviousLeft = mPreviousTop = Integer.MIN_VALUE;
            activity.renderView.post(mFlingChecker);
            endFling = false;
        }
        // Schedules a redraw on the next animation frame.
        ViewCompat.postInvalidateOnAnimation(renderView);
    }

    public void setOnFlingListener(OnFlingListener listener) {
        mFlingListener = listener;
    }

    /**
     * Halts the scroller and flags the fling as ended, so that a pending check reports the stop
     * instead of reposting.
     */
    private void stopFlingIfNeeded() {
        activity.renderView.mScroller.forceFinished(true);
        endFling = true;
    }

    /**
     * Receives callbacks when a fling starts and when its motion stops or is interrupted by a new
     * touch.
     */
    interface OnFlingListener {
        void onFlingStopped();

        void onFlingStarted();
    }

    private Runnable mFlingChecker;

}
