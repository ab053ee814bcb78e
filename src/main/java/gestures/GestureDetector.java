/*
 * Sends every touch on one view through a scale detector and then the framework gesture detector,
 * turning their events into Listener calls. Two per-gesture flags, dragging and scaled, are
 * cleared on each finger down. dragging makes the first scroll announce an edit; scaled, once a
 * pinch starts, stops the later fling. A pinch reports a running total factor. Both lift and
 * cancel end with commitEdit and then onTouchEnd.
 */
package gestures;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns the touches on a view into the editor's gestures: a press selects a control point, a drag
 * moves it (or pans), pinch zooms, and lifting the finger commits the edit.
 */
public final class GestureDetector implements View.OnTouchListener {

    /**
     * Receives every gesture callback from onTouch and the two detectors; positions are view
     * pixels.
     */
    public interface Listener {
        /** The first drag step of a gesture. */
        void onEditStart();

        /** The gesture ended; records the edit started by selectIrisPointAt, if any. */
        void commitEdit();

        /** A finger went down at x, y (view pixels). */
        void selectIrisPointAt(float x, float y);

        /**
         * Called on a double tap, at the tapped point.
         */
        void onDoubleTapZoom(float x, float y);

        /**
         * Called when a pinch starts, at its focus point.
         */
        void onScaleBegin(float focusX, float focusY);

        /** scaleFactor is the total factor since onScaleBegin. */
        void onScale(float focusX, float focusY, float scaleFactor);

        /** The finger moved by dx, dy view pixels. */
        void onDragScroll(float dx, float dy);

        /**
         * Not called when the gesture included a pinch.
         */
        void onFling(float velocityX, float velocityY);

        /**
         * Called for a tap that was not followed by a second one.
         */
        void onSingleTap(float x, float y);

        /**
         * Called on lift, before commitEdit.
         */
        void onTouchUp();

        /**
         * Called when the gesture is cancelled, before commitEdit.
         */
        void onTouchCancel();

        /**
         * Last call of every gesture, after commitEdit, on both lift and cancel.
         */
        void onTouchEnd();
    }

    public final Listener listener;
    public final android.view.GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Stays true from a gesture's first scroll until the next down, so onEditStart fires at most
     * once per gesture.
     */
    public boolean dragging;
    /** Set once a pinch starts, so lifting the fingers after it does not fling. */
    public boolean scaled;
    /**
     * Product of a pinch's step factors since onScaleBegin. For example, steps of 1.1 then 1.2
     * give 1.32.
     */
    public float totalScale = 1f;

    /**
     * Registers itself as the view's touch listener, replacing any touch listener set on that view
     * before. onTouch does not call performClick, hence the lint suppression.
     */
    @SuppressLint("ClickableViewAccessibility")
    public GestureDetector(Context context, Listener listener, View view) {
        this.listener = listener;
        this.gestureDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll events are dropped during a pinch or with more than one finger down, so a
                // pinch does not also drag.
                if (scaleDetector.isInProgress() || e2.getPointerCount() > 1) {
                    return false;
                }
                if (!dragging) {
                    dragging = true;
                    GestureDetector.this.listener.onEditStart();
                }
                // distanceX is the previous position minus the current one, so negating gives the
                // finger's motion. Moving right 10 px gives distanceX -10 and dx +10.
                GestureDetector.this.listener.onDragScroll(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (scaled) {
                    return false;
                }
                GestureDetector.this.listener.onFling(velocityX, velocityY);
                return true;
            }

            // A single tap is reported only once no second tap follows, so a double tap never also
            // reports a single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                GestureDetector.this.listener.onSingleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                GestureDetector.this.listener.onDoubleTapZoom(e.getX(), e.getY());
                return true;
            }
        });
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                totalScale = 1f;
                scaled = true;
                GestureDetector.this.listener.onScaleBegin(detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                totalScale *= detector.getScaleFactor();
                GestureDetector.this.listener.onScale(detector.getFocusX(), detector.getFocusY(), totalScale);
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // The point is selected before either detector sees the down event, so it is chosen before
        // any scroll can report a drag.
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = false;
            scaled = false;
            listener.selectIrisPointAt(event.getX(), event.getY());
        }
        // The scale detector runs first so that its isInProgress state is current when onScroll
        // checks it for the same event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP) {
            listener.onTouchUp();
            listener.commitEdit();
            listener.onTouchEnd();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            listener.onTouchCancel();
            listener.commitEdit();
            listener.onTouchEnd();
        }
        // Consuming every event, the down included, keeps the rest of the gesture coming to this
        // listener.
        return true;
    }
}
