/*
 * Shows a bitmap frame buffer scaled into a movable destination rectangle on a SurfaceView,
 * drawing either from a background render thread (run) or through the normal view onDraw path.
 * Both paths fill dark gray, draw the frame buffer when showBuff is set, and then the current
 * screen's menu. onDraw also advances a smoothstep zoom animation, and computeScroll moves
 * dstRectF along an OverScroller fling. The two drawing paths exclude each other: onDraw stops the
 * thread if it is running, and disableOnDraw(false) pauses it. initialize must run before any
 * drawing, since it sets the activity, holder, paint, rectangles and scroller.
 */
package com.pellania.framework.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.OverScroller;

import com.pellania.coloreyes.MainActivity;

public class AndroidFastRenderView extends SurfaceView implements Runnable {
    public long lastTime;
    public Rect srcRect;
    /**
     * Where the frame buffer appears on the view, in view pixels, while srcRect selects the part
     * of the buffer drawn; zooming and flinging both rewrite this rectangle.
     */
    public RectF dstRectF;
    public Rect bgDstRect;
    public Bitmap frameBuffer;
    public boolean showBuff = false;
    public int selected_corner = 0, rcolor = 0;
    public boolean animating;
    public OverScroller mScroller;
    SurfaceHolder holder;
    MainActivity activity;
    Paint paint;
    Thread renderThread = null;
    /**
     * Volatile because the render thread reads it in its loop while resume and pause write it from
     * the UI thread.
     */
    volatile boolean running = false;
    private float ani_start_left;
    private float ani_start_top;
    private float ani_start_width;
    private float ani_end_left;
    private float ani_end_top;
    private float ani_end_width;
    private float aniTime;
    /**
     * Zoom length in seconds; zoomTo replaces it with its own duration argument.
     */
    private float aniDuration = 0.25f;
    OnZoomingEvent listener = null;

    public AndroidFastRenderView(Context context) {
        super(context);

    }

    public AndroidFastRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AndroidFastRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(MainActivity activity) {
        this.activity = activity;
        this.holder = getHolder();
        paint = new Paint();
        paint.setFilterBitmap(true);

        srcRect = new Rect();
        dstRectF = new RectF();
        bgDstRect = new Rect();
        mScroller = new OverScroller(activity);
        disableOnDraw(false);
    }

    /**
     * Draws one frame straight to the surface without calling screen.update, and silently does
     * nothing while the surface is not valid.
     */
    public void onMyDraw() {
        if (!holder.getSurface().isValid())
            return;

        Canvas canvas = holder.lockCanvas();
        activity.screen.present(0f);
        canvas.drawColor(Color.DKGRAY);

        if (showBuff) {
            canvas.drawBitmap(frameBuffer, srcRect, dstRectF, paint);
        }

        activity.screen.drawMenu(canvas, 0f);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (mScroller == null) {
            return;
        }

        if (mScroller.computeScrollOffset()) {
            int currX = mScroller.getCurrX();
            int currY = mScroller.getCurrY();

            // The fling only supplies the top-left corner, so the current displayed size is kept
            // and the rectangle is only moved.
            int scaledWidth = (int) dstRectF.width();
            int scaledHeight = (int) dstRectF.height();

            int newRight = currX + scaledWidth;
            int newBottom = currY + scaledHeight;

            // Stops the fling once less than 64 pixels of the image would stay on screen; for
            // example, on a 1080-wide view a currX of 1020 exceeds 1016, so the fling ends and
            // that last position is not applied.
            if (currX > getWidth() - 64 || currY > getHeight() - 64 || newRight < 64 || newBottom < 64) {
                mScroller.forceFinished(true);
            } else {
                dstRectF.offsetTo(currX, currY);
            }

            invalidate();
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    protected void onDraw(Canvas canvas) {
        if (activity.ignore_on_draw) {
            return;
        }

        // The thread and onDraw must not both draw, so a running thread is stopped and this frame
        // is skipped.
        if (running) {
            this.pause();
            return;
        }

        if (animating) {
            long now = System.nanoTime();
            // Nanoseconds to seconds, e.g. 16,000,000 ns gives 0.016 s.
            float dt = (now - lastTime) / 1000000000f;
            lastTime = System.nanoTime();
            this.updateDstRectWhenZooming(dt);
            // Requests the next frame so the zoom keeps advancing until updateDstRectWhenZooming
            // clears animating.
            invalidate();
        }

        activity.screen.present(0f);
        canvas.drawColor(Color.DKGRAY);

        if (showBuff) {
            canvas.drawBitmap(frameBuffer, srcRect, dstRectF, paint);
        }

        activity.screen.drawMenu(canvas, 0f);
    }

    /**
     * Loops until running is cleared, measuring each iteration's time in seconds and passing it to
     * update, present and drawMenu; while the surface is invalid the loop keeps spinning without
     * drawing.
     */
    public void run() {
        long startTime = System.nanoTime();
        while (true) {
            if (!running)
                break;

            long now = System.nanoTime();
            float deltaTime = (now - startTime) / 1000000000f;
            startTime = System.nanoTime();

            if (holder.getSurface().isValid()) {
                activity.screen.update(deltaTime);
                activity.screen.present(deltaTime);

                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {

                    canvas.drawColor(Color.DKGRAY);

                    if (showBuff) {
                        canvas.drawBitmap(frameBuffer, srcRect, dstRectF, paint);
                    }

                    activity.screen.drawMenu(canvas, deltaTime);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    public void initializeFB(Bitmap bmp) {
        this.frameBuffer = bmp;
    }

    public void onTouchDown(int x, int y) {
        activity.getCurrentScreen().onTouchDown(x, y);
    }

    public void onTouchUp(int x, int y) {
        activity.getCurrentScreen().onTouchUp(x, y);
    }

    public void onDoubleTap(int x, int y) {
        activity.getCurrentScreen().onDoubleTap(x, y);
    }

    /**
     * A no-op when already running; otherwise a new thread is started each time, since a finished
     * Thread cannot be restarted.
     */
    public void resume() {
        if (running)
            return;

        running = true;
        renderThread = new Thread(this);
        renderThread.start();
    }

    /**
     * Returns at once when the flag is clear and no live thread remains.
     */
    public void pause() {
        if (!running && (renderThread == null || !renderThread.isAlive()))
            return;

        running = false;

        while (true) {
            try {
                Thread.State s = renderThread.getState();

                // If the render thread is blocked or waiting, joining here could stall the UI
                // thread, so pause is re-posted to the view's message queue and tried again later.
                if (s != Thread.State.RUNNABLE && s != Thread.State.TERMINATED) {
                    post(new Runnable() {
                        public void run() {
                            pause();
                        }
                    });
                    break;
                }

                // An interrupted join loops back and tries again.
                renderThread.join();
                break;

            } catch (InterruptedException e) {
                // retry
            }
        }

    }

    public interface OnZoomingEvent {
        public void zoomEnded();
    }

    /**
     * Only left, top and width are recorded; height is derived from the photo's aspect ratio on
     * every step, and the animation only advances through onDraw, so onDraw must be enabled.
     */
    public void zoomTo(RectF rectf, float duration, @Nullable OnZoomingEvent listener) {
        ani_start_left = dstRectF.left;
        ani_start_top = dstRectF.top;
        ani_start_width = dstRectF.width();

        ani_end_left = rectf.left;
        ani_end_top = rectf.top;
        ani_end_width = rectf.width();

        aniTime = 0;
        aniDuration = duration;
        animating = true;
        lastTime = System.nanoTime();
        this.listener = listener;
    }

    private void updateDstRectWhenZooming(float dt) {
        aniTime += dt;

        // Elapsed fraction of the duration, e.g. 0.125 s of 0.25 s gives 0.5, and smoothstep maps
        // 0.5 to 0.5 but 0.25 to 0.15625, easing both ends.
        float a = aniTime / aniDuration;

        // Clamps to the end and clears animating, so the listener fires once, before the final
        // rectangle is set below.
        if (a >= 1f) {
            animating = false;
            a = 1f;
            if (listener != null) listener.zoomEnded();
        }

        a = a * a * (3.0f - 2.0f * a);   // Smoothstep

        float nleft = ani_start_left + a * (ani_end_left - ani_start_left);
        float ntop = ani_start_top + a * (ani_end_top - ani_start_top);
        float nwidth = ani_start_width + a * (ani_end_width - ani_start_width);
        // Keeps the photo's aspect ratio; for a 4000x3000 photo and a width of 800 the height is
        // 600.
        float nheight = nwidth * (activity.photo.getHeight() / (activity.photo.getWidth() * 1.0f));

        dstRectF.set(nleft, ntop, nleft + nwidth, ntop + nheight);
    }

    // Enables or disables onDraw; enabling it stops the render thread.
    public void disableOnDraw(boolean disabled) {
        if (!disabled) {
            this.pause();
        }
        this.setWillNotDraw(disabled);
    }

    /**
     * True when onDraw is skipped because setWillNotDraw(true) was applied.
     */
    public boolean isOnDrawDisabled() {
        return this.willNotDraw();
    }


}
