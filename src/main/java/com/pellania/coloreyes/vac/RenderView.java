/*
 * Shows the rendered eye bitmap inside EyeViewModel.viewRect and turns gestures into panning,
 * pinch zoom, flings, animated zooms, eye picking and edits of the selected eye. All views share
 * static state in EyeViewModel: unitRect is the image size in image units, viewRect is where the
 * image sits on screen, and screenScale is viewRect width over unitRect width, so a screen point
 * is image point times screenScale plus viewRect's left/top. An edit runs in order:
 * selectIrisPointAt picks a handle or outline point and saves the pre-edit state, onDragScroll
 * changes the eye from that saved state, and commitEdit pushes a history entry. Animated zooms are
 * set up by startAnimation and advanced frame by frame in onDraw under DRAW_LOCK.
 */
package com.pellania.coloreyes.vac;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.OverScroller;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.actions.Eye;
import app.actions.EyeHitTest;
import app.actions.EyeSelector;
import app.actions.EyeOutline;
import app.actions.EyeViewModel;
import app.actions.Pixmap;
import app.actions.ViewUtilsKt;

import app.detection.DetectedQuad;

import app.media.AppUtils;

import app.task.EyeBoundsEdit;
import app.task.EyePointsEdit;

import apprater.EyeRenderer;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import databinding.FragmentHomeBinding;

import gestures.GestureDetector;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

/**
 * Implements GestureDetector.Listener; the constructor passes this view to a GestureDetector it
 * creates, and the overridden listener methods below carry out each gesture.
 */
public final class RenderView extends SurfaceView implements GestureDetector.Listener {
    /**
     * The only lock shown; onDraw holds it while it steps the animation and draws, so other code
     * that takes it blocks frames for that time.
     */
    public static final Object DRAW_LOCK = new Object();
    /**
     * Length of the zoom animation in seconds; startAnimation replaces the 0.25 default with its
     * own duration argument.
     */
    public float animDuration;
    public float animEndWidth;

    /**
     * Target left/top and width of the zoom; stepAnimation derives the height from unitRect's
     * aspect, so no heights are stored.
     */
    public float animEndX;
    public float animEndY;
    public float animStartWidth;
    public float animStartX;
    public float animStartY;
    /**
     * System.nanoTime of the last animation frame; onDraw resets it each frame so stepAnimation
     * gets only the time since the previous frame.
     */
    public long animStartTime;
    /**
     * Seconds accumulated since startAnimation, divided by animDuration to get animation progress.
     */
    public float animElapsed;
    /**
     * Cleared when progress reaches 1, and by selectIrisPointAt and onDoubleTapZoom so a new
     * gesture stops an animation already running.
     */
    public boolean animating;

    public MainActivity activity;
    /**
     * Filled lazily by getMainFragment and then reused.
     */
    public MainFragment mainFragment;

    /**
     * 20dp in pixels; panning and flings keep at least this much of the image inside the view on
     * every side.
     */
    public int edgeMargin;
    /**
     * Set by onEditStart and cleared by selectIrisPointAt; commitEdit records history only when it
     * is true.
     */
    public boolean editReady;
    public boolean eyeTouchAnimating;
    /**
     * Radius factor for the touch ring, from 0 to 1, recomputed on each drawEyeTouchRing call.
     */
    public float eyeTouchScale;
    public long eyeTouchStartTime;
    public float eyeTouchX;
    public float eyeTouchY;
    /**
     * Invoked after screenScale changes in centerImage, onScale and stepAnimation; null means no
     * listener.
     */
    public Function0<Unit> onScaleFactorUpdated;
    public Paint paint;
    /**
     * Driven by onFling and read back in computeScroll to move the image.
     */
    public OverScroller scroller;

    /**
     * screenScale when the pinch began; onScale multiplies it by the cumulative scale factor.
     */
    public float startZoom;
    /**
     * Pinch focus point in image units, so onScale can keep that image point under the fingers.
     */
    public float touchOffsetX;
    public float touchOffsetY;

    /**
     * Scratch point shared by onDragScroll and transformEyePoints; each use overwrites it, so its
     * x and y must be read before the next set call.
     */
    public PointF tmpPoint;

    // Index of the touched control point, or -1 when none is selected
    public int selIrisPointIdx;

    /**
     * Puts the image back at the fitted, centered position and derives screenScale from it; for
     * example a 540 px wide view rect over a 2000-unit image gives 0.27 pixels per image unit.
     */
    public final void centerImage() {
        RectF vr = EyeViewModel.viewRect;
        vr.set(getCenteredDstRectF());
        EyeViewModel.screenScale = vr.width() / EyeViewModel.unitRect.width();
        Function0<Unit> scaleCb = getOnScaleFactorUpdated();
        if (scaleCb != null) {
            scaleCb.invoke();
        }
    }

    /**
     * Example: in a 1080x1920 view a 2000x1000 image has ratio 2, so it gets 540x270 at left 270,
     * top 825.
     */
    private RectF getCenteredDstRectF() {
        // Fit the image at half the view width, preserving its aspect ratio
        RectF unit = EyeViewModel.unitRect;
        float ratio = unit.width() / unit.height();
        float w = getWidth();
        float h = getHeight();
        float dstWidth = w / 2;
        float dstHeight = dstWidth / ratio;
        // Tall images overflow at half width, so height is capped at the view height instead: a
        // 1000x4000 image in a 1080x1000 view would need 2160 px, so it becomes 250x1000.
        if (dstHeight > h) {
            dstHeight = h;
            dstWidth = dstHeight * ratio;
        }
        float dstLeft = (w - dstWidth) / 2.f;
        float dstTop = (h - dstHeight) / 2.f;

        return new RectF(dstLeft, dstTop, dstLeft + dstWidth, dstTop + dstHeight);
    }

    /**
     * Builds a target whose scale makes the eye bounds (in image units) a quarter of the view
     * width and puts the eye center at the view center, then animates there with factor as the
     * duration in seconds. Example: view 1080 wide and eye bounds 90 wide give scale 3, so the eye
     * spans 270 px.
     */
    public static void zoomToEye(RenderView view, Eye face, float factor) {
        int screenWidth = view.getWidth();
        int contentHeight = view.getHeight();

        float eyeCenterX = face.bounds.centerX();
        float eyeCenterY = face.bounds.centerY();

        float targetScale = screenWidth / (face.bounds.width() * 4);
        float zoomW = targetScale * EyeViewModel.unitRect.width();
        float zoomH = targetScale * EyeViewModel.unitRect.height();
        // screenWidth / 2 and contentHeight / 2 are integer divisions, so an odd size drops half a
        // pixel.
        float targetX = screenWidth / 2 - eyeCenterX * targetScale;
        float targetY = contentHeight / 2 - eyeCenterY * targetScale;
        view.startAnimation(new RectF(targetX, targetY, targetX + zoomW, targetY + zoomH), factor);
    }

    /**
     * The context must be a MainActivity; the cast throws ClassCastException for any other
     * context.
     */
    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animDuration = 0.25f;
        this.paint = new Paint();
        this.startZoom = 1.0f;
        this.tmpPoint = new PointF();
        this.selIrisPointIdx = -1;

        this.activity = (MainActivity) context;
        getContext().getResources().getDimensionPixelSize(R.dimen.control_point_size);
        this.edgeMargin = ViewUtilsKt.dpToPx(this.activity, 20);

        this.scroller = new OverScroller(this.activity);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);

        new GestureDetector(this.activity, this, this);
        // SurfaceView turns off onDraw by default; this turns it back on so onDraw renders the
        // image and overlays.
        setWillNotDraw(false);
    }

    /**
     * Walks up from this view through its parents until it finds a view whose
     * fragment_container_view_tag holds a Fragment, caches it, and throws IllegalStateException
     * when no ancestor has one; a fragment of another type fails the MainFragment cast.
     */
    private MainFragment getMainFragment() {
        if (this.mainFragment == null) {
            View view = this;
            Fragment fragment;
            do {
                fragment = null;
                if (view == null) {
                    break;
                }
                Object tag = view.getTag(R.id.fragment_container_view_tag);
                Fragment attached = tag instanceof Fragment ? (Fragment) tag : null;
                if (attached != null) {
                    fragment = attached;
                    break;
                }
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            } while (fragment == null);
            this.mainFragment = (MainFragment) fragment;
            if (this.mainFragment == null) {
                throw new IllegalStateException("View " + this + " does not have a Fragment set");
            }
        }
        return this.mainFragment;
    }

    @Override
    public final void onEditStart() {
        editReady = true;
    }

    /**
     * Turns the finished drag into an undo entry, pairing the snapshot saved by selectIrisPointAt
     * with the current state; the selection is cleared and the view redrawn even when nothing is
     * recorded.
     */
    @Override
    public final void commitEdit() {
        if (this.selIrisPointIdx != -1 && this.editReady) {
            // In editing mode the bounds rectangle was changed, so bounds are recorded; otherwise
            // outline points were moved and those are recorded.
            if (getMainFragment().getVm().isEditing()) {
                MainActivity activity = this.activity;
                Eye editedEye = EyeViewModel.selectedFace;
                RectF preRect = activity.getVm().previewRect;
                // Fresh RectF and array copies keep the history entry unchanged by later edits to
                // previewRect, cropRect, bounds or points.
                RectF prevRect = new RectF(preRect.left, preRect.top, preRect.right, preRect.bottom);
                RectF b = editedEye.bounds;
                RectF newRect = new RectF(b.left, b.top, b.right, b.bottom);
                EyeBoundsEdit entry = new EyeBoundsEdit(activity, editedEye, prevRect, newRect);
                activity.addHistoryEntry(entry);
            } else {
                MainActivity hostActivity = this.activity;
                Eye editedEye = EyeViewModel.selectedFace;
                // vm.cropRect holds the outline points copied by selectIrisPointAt before the drag
                // started.
                float[] dragStartPoints = hostActivity.getVm().cropRect;
                float[] oldPoints = Arrays.copyOf(dragStartPoints, dragStartPoints.length);

                float[] currentPoints = editedEye.shape.points;
                float[] newPoints = Arrays.copyOf(currentPoints, currentPoints.length);

                hostActivity.addHistoryEntry(new EyePointsEdit(hostActivity, editedEye, oldPoints, newPoints));
            }
            getMainFragment().updateActionButtons();
        }
        this.selIrisPointIdx = -1;
        invalidate();
    }

    /**
     * Picks what a touch grabs: in editing mode a bounds handle, otherwise the first outline point
     * near the touch; selIrisPointIdx becomes its index, or -1 when nothing is hit or no eye is
     * selected.
     */
    @Override
    public final void selectIrisPointAt(float x, float y) {
        int selIdx = -1;
        this.animating = false;
        this.editReady = false;
        Eye face = EyeViewModel.selectedFace;
        if (face == null) {
            return;
        }
        EyeViewModel vm = this.activity.getVm();
        boolean isEditing = getMainFragment().getVm().isEditing();
        // Both the top-left and top-center checks report index 0, which onDragScroll handles as
        // moving the top edge.
        Integer cornerIndex = 0;
        if (isEditing) {
            // Hit-test the bounds handles: 5 is the center, the others are edges and the resize corner
            Ref.IntRef selRef = new Ref.IntRef();
            selRef.element = -1;
            RectF r = face.bounds;
            // Once a check sets selRef the remaining checks are skipped, so the center handle,
            // tested first, takes priority where handles overlap.
            EyeSelector selector = new EyeSelector(vm, (r.centerX() * EyeViewModel.screenScale) + EyeViewModel.viewRect.left, (r.centerY() * EyeViewModel.screenScale) + EyeViewModel.viewRect.top, x, y, selRef);
            selector.checkHandle(r.centerX(), r.centerY(), 5);
            if (selRef.element == -1) {
                selector.checkHandle(r.left, r.top, cornerIndex);
            }
            if (selRef.element == -1) {
                selector.checkHandle(r.centerX(), r.top, cornerIndex);
            }
            if (selRef.element == -1) {
                selector.checkHandle(r.right, r.centerY(), 1);
            }
            if (selRef.element == -1) {
                selector.checkHandle(r.centerX(), r.bottom, 2);
            }
            if (selRef.element == -1) {
                selector.checkHandle(r.left, r.centerY(), 3);
            }
            if (selRef.element == -1) {
                selector.checkHandle(r.right, r.bottom, 4);
            }
            selIdx = selRef.element;
        } else {
            float[] points = face.shape.points;
            // Last even index in the array, so the loop visits x coordinates 0, 2, 4...; 8 floats
            // give 6, and an empty array gives -1 so the loop is skipped.
            int last = ProgressionUtilKt.getProgressionLastElement(0, points.length - 1, 2);

            if (last >= 0) {
                int coordIndex = 0;
                while (true) {
                    // Image point to screen pixels; the hit area is a square of half-side
                    // touchMargin, not a circle.
                    float touchX = (points[coordIndex] * EyeViewModel.screenScale) + EyeViewModel.viewRect.left;
                    float touchY = (points[coordIndex + 1] * EyeViewModel.screenScale) + EyeViewModel.viewRect.top;
                    if (Math.abs(touchX - x) < MainActivity.touchMargin && Math.abs(touchY - y) < MainActivity.touchMargin) {
                        // Index of the point pair, not of the float: coordIndex 6 gives point 3.
                        selIdx = coordIndex / 2;
                        break;
                    }
                    if (coordIndex == last) {
                        break;
                    } else {
                        coordIndex += 2;
                    }
                }
            }
        }
        if (selIdx != -1) {
            // Remember the state before editing so the change can be undone and transformed
            float[] facePoints = face.shape.points;
            float[] savedPoints = vm.cropRect;
            int length = facePoints.length;

            // vm.cropRect must be at least as long as the outline points, or arraycopy throws.
            System.arraycopy(facePoints, 0, savedPoints, 0, length);
            RectF rectF = vm.previewRect;
            rectF.set(face.bounds);
            // previewRect stays as the untouched original while editRect is changed by each drag
            // step in onDragScroll.
            vm.editRect.set(vm.previewRect);
        }
        this.selIrisPointIdx = selIdx;
        invalidate();
    }

    /**
     * While a fling runs, moves the image's top-left to the scroller position each frame and keeps
     * posting frames until the scroller stops.
     */
    @Override
    public final void computeScroll() {
        super.computeScroll();
        OverScroller overScroller = this.scroller;

        if (overScroller.computeScrollOffset()) {
            float x = overScroller.getCurrX();
            float y = overScroller.getCurrY();
            RectF rectF = EyeViewModel.viewRect;
            float right = x + rectF.width();
            float bottom = y + rectF.height();
            // Stop the fling before the image leaves the view
            if (x > getWidth() - 64 || y > getHeight() - 64 || right < 64 || bottom < 64) {
                overScroller.forceFinished(true);
            } else {
                rectF.offsetTo(x, y);
            }
            invalidate();
            // Asks for another frame so computeScroll runs again while the fling continues.
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    /**
     * Toggles between the centered fit and a zoom that makes the image twice the view width.
     */
    @Override
    public final void onDoubleTapZoom(float x, float y) {
        this.animating = false;
        this.scroller.forceFinished(true);
        RectF unit = EyeViewModel.unitRect;
        float unitRatio = unit.width() / unit.height();
        RectF rect = EyeViewModel.viewRect;
        boolean pointInRect = rect.contains(x, y);
        RectF dstRect = getCenteredDstRectF();

        // When the image is centered, zoom in around the tapped point; otherwise go back to centered
        if ((((float) Math.floor(rect.left) == ((float) Math.floor(dstRect.left))) && ((float) Math.floor(rect.top) == ((float) Math.floor(dstRect.top))) && ((float) Math.floor(rect.right) == ((float) Math.floor(dstRect.right))) && ((float) Math.floor(rect.bottom) == ((float) Math.floor(dstRect.bottom)))) && pointInRect) {

            float dstWidth = getWidth() * 2;
            float dstHeight = dstWidth / unitRatio;

            // Pixels per image unit at the new zoom; example: 2160 px over a 2000-unit image gives
            // 1.08.
            float modelScale = dstWidth / unit.width();

            // Tapped image point; with the image centered at left 270, scale 0.27, a tap at x 540
            // is image x 1000, which at scale 1.08 sits 1080 px in, so dstLeft becomes 540 - 1080
            // = -540 and that point lands at the view center.
            float imageX = (x - rect.left) / EyeViewModel.screenScale;
            float scaledX = modelScale * imageX;
            float scaledY = ((y - rect.top) / EyeViewModel.screenScale) * modelScale;
            // Only negative offsets are clamped; a tap below the image edge can't produce one
            // since pointInRect is required.
            float clampedX = (scaledX < 0.0f ? 0.0f : scaledX);
            float clampedY = (scaledY < 0.0f ? 0.0f : scaledY);

            float dstLeft = getWidth() / 2 - clampedX;
            float dstTop = getHeight() / 2 - clampedY;

            dstRect = new RectF(dstLeft, dstTop, dstLeft + dstWidth, dstTop + dstHeight);

        }

        startAnimation(dstRect, 0.25f);
    }

    /**
     * Stores the zoom and the gesture point (width, height) in image units, which onScale needs to
     * keep that point fixed.
     */
    @Override
    public final void onScaleBegin(float width, float height) {
        this.startZoom = EyeViewModel.screenScale;
        RectF rectF = EyeViewModel.viewRect;
        this.touchOffsetX = (width - rectF.left) / EyeViewModel.screenScale;
        this.touchOffsetY = (height - rectF.top) / EyeViewModel.screenScale;
    }

    /**
     * With a handle or point selected, moves it by the drag; otherwise pans the image. dx and dy
     * are screen pixels and are divided by screenScale to get image units.
     */
    @Override
    public final void onDragScroll(float dx, float dy) {
        if (this.selIrisPointIdx != -1) {
            MainActivity activity = this.activity;
            RectF editRect = activity.getVm().editRect;
            RectF previewRect = activity.getVm().previewRect;
            Eye face = EyeViewModel.selectedFace;
            float scrX = dx / EyeViewModel.screenScale;
            float scrY = dy / EyeViewModel.screenScale;
            this.tmpPoint.set(scrX, scrY);

            // Rotating by minus the eye's rotation expresses the drag along the eye's own axes, so
            // edge handles move along the tilted eye.
            ViewUtilsKt.rotatePoint(this.tmpPoint, 0.0f, 0.0f, -face.rotation);
            float localX = this.tmpPoint.x;
            float localY = this.tmpPoint.y;
            if (getMainFragment().getVm().isEditing()) {

                switch (this.selIrisPointIdx) {
                    case 0:
                        editRect.top = editRect.top + localY;
                        break;
                    case 1:
                        editRect.right = editRect.right + localX;
                        break;
                    case 2:
                        editRect.bottom = editRect.bottom + localY;
                        break;
                    case 3:
                        editRect.left = editRect.left + localX;
                        break;
                    case 4:
                        // Resize uses the drag length with the sign of its x part: localX 3,
                        // localY 4 give +5 in width; with previewRect aspect 2 the height grows
                        // 2.5. A purely vertical drag has signum 0 and changes nothing.
                        float resizeStep = Math.signum(localX);
                        float vecLen = (float) Math.hypot(localX, localY);
                        float scale = (vecLen) * resizeStep;
                        float aspect = previewRect.width() / previewRect.height();
                        float scaleY = (scale / aspect);
                        editRect.right = editRect.right + scale;
                        editRect.bottom = editRect.bottom + scaleY;
                        // Keep the resized rect centered on the original one
                        editRect.offset(-(editRect.centerX() - previewRect.centerX()), -(editRect.centerY() - previewRect.centerY()));
                        break;
                    case 5:
                        editRect.offset(localX, localY);
                        break;
                }
                // Rotate the center offset back into image space before placing the new bounds
                float xDiff = editRect.centerX() - previewRect.centerX();
                // editRect lives in the eye's unrotated frame; its center offset from previewRect
                // is rotated by +rotation back into image space, and bounds are rebuilt at the new
                // center with editRect's size.
                float yDiff = editRect.centerY() - previewRect.centerY();
                this.tmpPoint.set(xDiff, yDiff);
                ViewUtilsKt.rotatePoint(this.tmpPoint, 0.0f, 0.0f, face.rotation);
                float newCenterX = previewRect.centerX() + this.tmpPoint.x;
                float newCenterY = previewRect.centerY() + this.tmpPoint.y;

                face.bounds.set(newCenterX - (editRect.width() / 2.0f), newCenterY - (editRect.height() / 2.0f), newCenterX + (editRect.width() / 2.0f), newCenterY + (editRect.height() / 2.0f));
                // Scale ratios to previewRect, for example bounds 70 wide over an original 50
                // gives 1.4.
                transformEyePoints(face, face.bounds.width() / previewRect.width(), face.bounds.height() / previewRect.height());
            } else {
                EyeOutline shape = face.shape;
                // Outline points are stored in image units, so the screen delta is scaled but not
                // rotated.
                shape.points[this.selIrisPointIdx * 2] = shape.points[this.selIrisPointIdx * 2] + (dx / EyeViewModel.screenScale);
                shape.points[(this.selIrisPointIdx * 2) + 1] = shape.points[(this.selIrisPointIdx * 2) + 1] + (dy / EyeViewModel.screenScale);
                shape.update();
            }
            invalidate();
            MainFragment mainFragment = getMainFragment();
            // Both static flags are set after every edit step, before the fragment refreshes the
            // eye.
            EyeViewModel.isDemoMode = true;
            EyeViewModel.hasUnsavedChanges = true;
            mainFragment.refreshEye(EyeViewModel.selectedFace);
        } else {
            RectF rectF = EyeViewModel.viewRect;
            // The clamp starts from the left/top before the offset, and offsetTo then sets the
            // final position.
            float x = rectF.left + dx;
            float y = rectF.top + dy;
            rectF.offset(dx, dy);
            // Keeps at least edgeMargin of image visible: with view width 1080 and margin 60 the
            // left edge stops at 1020, and a 500 px wide image can go no further left than -440.
            if (x > getWidth() - this.edgeMargin) {
                x = getWidth() - this.edgeMargin;
            } else if (x < -(rectF.width() - this.edgeMargin)) {
                x = -(rectF.width() - this.edgeMargin);
            }
            if (y > getHeight() - this.edgeMargin) {
                y = getHeight() - this.edgeMargin;
            } else if (y < -(rectF.height() - this.edgeMargin)) {
                y = -(rectF.height() - this.edgeMargin);
            }
            rectF.offsetTo(x, y);
            invalidate();
        }
    }

    /**
     * Rebuilds outline points from the copy saved in vm.cropRect: each one is unrotated around the
     * old bounds' center, scaled by w and h from previewRect's top-left, moved to the new bounds'
     * top-left and rotated around the new center. Starting from the saved copy means successive
     * drag steps don't compound. Example with no rotation: old left 100, new left 90, w 1.4, a
     * point at x 110 goes to 90 + 10 * 1.4 = 104.
     */
    public final void transformEyePoints(Eye selEye, float w, float h) {
        MainActivity activity = this.activity;
        RectF previewRect = activity.getVm().previewRect;
        float[] points = activity.getVm().cropRect;
        int length = points.length;
        IntProgression indices;
        if (length <= Integer.MIN_VALUE) {
            indices = IntRange.Companion.getEMPTY();
        } else {
            indices = new IntRange(0, --length);
        }

        // Walk the saved points two floats (x, y) at a time
        int progressionStep = 2;
        int first = indices.getFirst();
        int last = indices.getLast();
        if (indices.getStep() <= 0) {
            progressionStep = -2;
        }
        if (progressionStep == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (progressionStep == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        // Last even index up to length - 1; with an odd length the final lone float is not
        // visited, and an empty array gives no iterations, though update still runs.
        int lastIndex = ProgressionUtilKt.getProgressionLastElement(first, last, progressionStep);
        if (progressionStep > 0 && first <= lastIndex || progressionStep < 0 && lastIndex <= first) {
            while (true) {
                float dstCenterX = previewRect.centerX();
                float dstCenterY = previewRect.centerY();
                this.tmpPoint.set(points[first], points[first + 1]);
                ViewUtilsKt.rotatePoint(this.tmpPoint, dstCenterX, dstCenterY, -selEye.rotation);
                this.tmpPoint.set(((this.tmpPoint.x - previewRect.left) * w) + selEye.bounds.left, ((this.tmpPoint.y - previewRect.top) * h) + selEye.bounds.top);
                ViewUtilsKt.rotatePoint(this.tmpPoint, selEye.bounds.centerX(), selEye.bounds.centerY(), selEye.rotation);
                // Writes go to the same indices in the eye's points, which must be at least as
                // long as the saved array.
                float[] eyePoints = selEye.shape.points;
                eyePoints[first] = this.tmpPoint.x;
                eyePoints[first + 1] = this.tmpPoint.y;
                if (first == lastIndex) {
                    break;
                }
                first += progressionStep;
            }
        }
        selEye.shape.update();
    }

    /**
     * Under DRAW_LOCK, advances a running animation by the time since the last frame and
     * invalidates again until it ends, then paints the background, the whole bitmap stretched into
     * viewRect, the selected eye and the touch ring on top.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        synchronized (DRAW_LOCK) {
            if (this.animating) {
                // Seconds since the previous frame, for example 0.016 for a 16 ms frame.
                float elapsed = (System.nanoTime() - this.animStartTime) / 1.0E9f;
                this.animStartTime = System.nanoTime();
                stepAnimation(elapsed);
                invalidate();
            }
            MainActivity activity = this.activity;
            canvas.drawColor(activity.getBgColor());
            if (activity.getVm().renderer != null) {
                EyeRenderer eyeRenderer = activity.getVm().renderer;
                Bitmap bitmap = eyeRenderer.bitmap;
                Eye face = EyeViewModel.selectedFace;
                canvas.drawBitmap(bitmap, null, EyeViewModel.viewRect, this.paint);
                if (face != null) {
                    boolean editing = getMainFragment().getVm().isEditing();
                    // Cyan while editing bounds and yellow for outline mode; while a handle or
                    // point is held the same hue is drawn with alpha 0x44.
                    face.draw(canvas, this.selIrisPointIdx == -1 ? editing ? Color.CYAN : Color.YELLOW : editing ? 0x4400FFFF : 0x44FFFF00, editing);
                }
                if (this.eyeTouchAnimating) {
                    drawEyeTouchRing(canvas);
                }
            }
        }
    }

    /**
     * Draws the ring at the current factor, then computes the next one from the time since the
     * tap; 300 ms is one unit, so the ring is full at 150 ms and back near zero at 300 ms.
     */
    public final void drawEyeTouchRing(Canvas canvas) {
        this.paint.setColor(Color.RED);
        this.paint.setStrokeWidth(MainActivity.dp1Px);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(this.eyeTouchX, this.eyeTouchY,
                this.eyeTouchScale * (MainActivity.dp32Px),
                this.paint);
        float elapsedUnits = (System.currentTimeMillis() - this.eyeTouchStartTime) / 300.0f;

        // The ring grows and shrinks once along a half sine wave
        float cycleLength = elapsedUnits > 1.1f ? 1.1f : elapsedUnits;
        this.eyeTouchScale = (float) Math.sin(cycleLength * Math.PI);
        if (this.eyeTouchScale <= 0.0f) {
            this.eyeTouchAnimating = false;
        }
        invalidate();
    }

    /**
     * scaleFac is relative to the gesture start, so zoom is startZoom times it. Example: startZoom
     * 0.5 and scaleFac 2 give zoom 1; with touchOffset (400, 300) and focus (500, 600) the image
     * goes to left 100, top 300, keeping that image point under the fingers.
     */
    @Override
    public final void onScale(float focusX, float focusY, float scaleFac) {
        float zoom = this.startZoom * scaleFac;
        RectF ur = EyeViewModel.unitRect;
        float imageW = ur.width() * zoom;
        float imageH = ur.height() * zoom;
        float touchImgX = this.touchOffsetX * zoom;
        float touchImgY = this.touchOffsetY * zoom;
        float newLeft = focusX - touchImgX;
        float newTop = focusY - touchImgY;

        // Same 20dp margin as edgeMargin, so at least that much of the zoomed image stays in view.
        int margin = ViewUtilsKt.dpToPx(this.activity, 20);
        int leftMax = getWidth() - margin;
        int topMin = -(((int) imageH) - margin);
        int topMax = getHeight() - margin;
        int leftMin = -(((int) imageW) - margin);

        if (newLeft < leftMin) {
            newLeft = leftMin;
        } else if (newLeft > leftMax) {
            newLeft = leftMax;
        }
        if (newTop < topMin) {
            newTop = topMin;
        } else if (newTop > topMax) {
            newTop = topMax;
        }
        RectF vr = EyeViewModel.viewRect;
        float newRight = newLeft + imageW;
        float newBottom = newTop + imageH;
        vr.set(newLeft, newTop, newRight, newBottom);
        // Equals zoom unless the clamp changed nothing about width, which it never does, since
        // only the position is clamped.
        EyeViewModel.screenScale = vr.width() / ur.width();
        Function0<Unit> scaleCb = getOnScaleFactorUpdated();
        if (scaleCb != null) {
            scaleCb.invoke();
        }
        invalidate();
    }

    /**
     * Flings pan only when no handle or point is held; the limits match the drag clamp in
     * onDragScroll, and computeScroll adds its own 64 px stop.
     */
    @Override
    public final void onFling(float velocityX, float velocityY) {
        if (this.selIrisPointIdx == -1) {
            OverScroller overScroller = this.scroller;
            overScroller.forceFinished(true);
            RectF rectF = EyeViewModel.viewRect;
            overScroller.fling((int) rectF.left, (int) rectF.top, (int) velocityX, (int) velocityY, -((int) (rectF.width() - this.edgeMargin)), getWidth() - this.edgeMargin, -((int) (rectF.height() - this.edgeMargin)), getHeight() - this.edgeMargin);

            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * A tap closes the more menu, then either confirms a pending edit, places a picked eye, or
     * selects or deselects the eye under the tap, in that order of priority.
     */
    @Override
    public final void onSingleTap(float x, float y) {
        MainActivity activity = this.activity;
        if (activity.isMoreMenuShown()) {
            activity.showMoreMenu(false);
        }
        MainFragment mainFragment = getMainFragment();
        FragmentHomeBinding binding = mainFragment.getBinding();
        boolean handled;
        // A tap first confirms a pending edit, if any: the open opacity ruler or colour bars
        if (!binding.ruler.isEnabled()) {
            if (!binding.hsvBars.isEnabled()) {
                handled = false;
            } else {
                mainFragment.confirmEdit();
                handled = true;
            }
        } else {
            mainFragment.confirmEdit();
            handled = true;
        }
        if (handled) {
            return;
        }
        if (getMainFragment().getVm().pickingEyes) {
            // Manual eye picking: the first tap marks one eye, the second one adds the pair
            MainFragment mainFragment1 = getMainFragment();
            RectF rectF = EyeViewModel.viewRect;
            // Tap position in image pixels, rounded; taps left of or above the image, or past its
            // width or height, are ignored.
            int imgX = Math.round((x - rectF.left) / EyeViewModel.screenScale);
            int imgY = Math.round((y - rectF.top) / EyeViewModel.screenScale);
            if (imgX < 0 || imgY < 0) {
                return;
            }
            Pixmap pixmap = EyeViewModel.currentBitmap;
            if (imgX > pixmap.getWidth()) {
                return;
            }
            if (imgY > pixmap.getHeight()) {
                return;
            }
            // pickStep 1 means this is the first tap: store its position, advance the step and
            // start the red ring at the tap.
            if (mainFragment1.getVm().pickStep == 1) {
                mainFragment1.getVm().pickStep++;
                mainFragment1.getVm().firstEyeX = imgX;
                mainFragment1.getVm().firstEyeY = imgY;
                mainFragment1.updateActionButtons();
                MainActivity hostActivity = mainFragment1.getMainActivity();
                AppUtils.showToast(hostActivity, 56, Toast.makeText(hostActivity, hostActivity.getString(R.string.touch_second_eye), Toast.LENGTH_SHORT), Gravity.TOP, 0);

                RenderView rv = mainFragment1.getBinding().renderView;
                rv.setEyeTouchStartTime(System.currentTimeMillis());
                rv.setEyeTouchScale(0.0f);
                rv.setEyeTouchX(x);
                rv.setEyeTouchY(y);
                rv.setEyeTouchAnimating(true);
                rv.invalidate();
                return;

            }
            int dx, dy;
            // Points are ordered left to right and dy is inverted because image y grows downward.
            // Example: first (100, 200), second (300, 180) gives dx 200, dy 20 and rotation
            // atan2(20, 200), about 0.1 radians, positive when the right eye is higher.
            if (imgX > mainFragment1.getVm().firstEyeX) {
                dx = imgX - mainFragment1.getVm().firstEyeX;
                dy = mainFragment1.getVm().firstEyeY - imgY;
            } else {
                dx = mainFragment1.getVm().firstEyeX - imgX;
                dy = imgY - mainFragment1.getVm().firstEyeY;
            }
            float rotation = (float) Math.atan2((float) dy, (float) dx);
            PointF firstEye = new PointF(mainFragment1.getVm().firstEyeX,
                    mainFragment1.getVm().firstEyeY);
            PointF secondEye = new PointF(imgX, imgY);
            int midX = (int) ((firstEye.x + secondEye.x) / 2);
            int midY = (int) ((firstEye.y + secondEye.y) / 2);
            float wX = (float) Math.hypot(firstEye.x - secondEye.x, firstEye.y - secondEye.y);
            // Square half-size is 0.75 of the eye distance: 200 px apart gives a 300x300 box
            // around the midpoint.
            int dxy = (int) ((wX / 2) * 1.5f);
            Rect rect = new Rect(midX - dxy, midY - dxy, midX + dxy, midY + dxy);

            // The list size before adding becomes the new entry's first argument.
            DetectedQuad quad = new DetectedQuad(mainFragment1.getMainActivity().getVm().faces.size(), firstEye, secondEye, null, null, null,
                    rotation, rect);
            mainFragment1.getMainActivity().getVm().faces.add(quad);

            mainFragment1.getVm().pickingEyes = false;
            Function1<DetectedQuad, Unit> callback1 = mainFragment1.getEyePickedListener();
            if (callback1 != null) {
                callback1.invoke(quad);
            }
            // The listener is cleared after its single use, so each picking session needs a new
            // one.
            mainFragment1.setEyePickedListener(null);
            mainFragment1.updateActionButtons();
            return;
        }

        MainActivity hostActivity = this.activity;

        hostActivity.getVm();
        Ref.ObjectRef<Eye> hitRef = new Ref.ObjectRef<>();

        RectF currentRect = EyeViewModel.viewRect;
        float offsetX = x - currentRect.left;
        float scale = EyeViewModel.screenScale;
        EyeHitTest hitTest = new EyeHitTest(offsetX / scale, (y - currentRect.top) / scale, hitRef);
        Pixmap pixmap3 = EyeViewModel.currentBitmap;
        // Primary eyes are checked first and secondary ones only when no primary eye contains the
        // point.
        hitTest.scan(pixmap3.getPrimaryEyes());
        if (hitRef.element == null) {
            hitTest.scan(pixmap3.getSecondaryEyes());
        }
        Eye eye = hitRef.element;

        if (eye != null) {
            MainFragment mainFragment2 = getMainFragment();
            // confirmEdit is called until selectedFace becomes null, so the previous eye is fully
            // closed out before the new one is selected.
            while (EyeViewModel.selectedFace != null) {
                mainFragment2.confirmEdit();
            }
            EyeViewModel.selectedFace = eye;
            if (mainFragment2.getVm().boundsMode) {
                mainFragment2.getVm().setToolMode(2);
            } else {
                mainFragment2.getVm().setToolMode(3);
            }
            mainFragment2.getMainActivity().getVm().saveEyeState();

            Eye selFace = EyeViewModel.selectedFace;

            // Zoom in when the selected eye is too small on screen
            if ((selFace.bounds.width() * EyeViewModel.screenScale) < ViewUtilsKt.dpToPx(mainFragment2.getMainActivity(), 50)) {
                zoomToEye(mainFragment2.getBinding().renderView, selFace, 1.0f);
            }

        } else {
            // Tapping empty space deselects the eye and switches tool mode only when one was
            // selected.
            if (EyeViewModel.selectedFace != null) {
                MainFragment mainFragment3 = getMainFragment();

                EyeViewModel.selectedFace = null;
                mainFragment3.getVm().setToolMode(1);
            }

        }
    }

    @Override
    public final void onTouchUp() {
    }

    @Override
    public final void onTouchCancel() {
    }

    @Override
    public final void onTouchEnd() {
    }

    /**
     * Centers the image only while viewRect is still empty, so later layouts keep the user's pan
     * and zoom.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (EyeViewModel.viewRect.isEmpty()) {
            centerImage();
            invalidate();
        }
    }

    /**
     * Records start and end left/top and width and starts the frame loop; the target's own height
     * is ignored because stepAnimation derives height from unitRect.
     */
    public final void startAnimation(RectF rectF, float duration) {
        RectF currentRect = EyeViewModel.viewRect;
        this.animStartX = currentRect.left;
        this.animStartY = currentRect.top;
        this.animStartWidth = currentRect.width();
        this.animEndX = rectF.left;
        this.animEndY = rectF.top;
        this.animEndWidth = rectF.width();
        this.animElapsed = 0.0f;
        this.animDuration = duration;
        this.animating = true;
        this.animStartTime = System.nanoTime();
        invalidate();
    }

    /**
     * f is seconds since the last frame, added to animElapsed to get progress t, capped at 1 so
     * the last frame lands exactly on the target.
     */
    public final void stepAnimation(float f) {
        float frameTime = f + this.animElapsed;
        this.animElapsed = frameTime;
        float t = frameTime / this.animDuration;
        if (t >= 1.0f) {
            this.animating = false;
            t = 1.0f;
        }
        // Smoothstep easing
        float tSquared = t * t;
        // 3t^2 - 2t^3 starts and ends at zero speed: t 0.25 gives 0.156, t 0.5 gives 0.5.
        float s = tSquared * (3 - (2 * t));
        float x = this.animStartX + ((this.animEndX - this.animStartX) * s);
        float y = this.animStartY + ((this.animEndY - this.animStartY) * s);
        float w = this.animStartWidth + ((this.animEndWidth - this.animStartWidth) * s);
        RectF rectF = EyeViewModel.unitRect;
        float h = w * (rectF.height() / rectF.width());
        RectF vr = EyeViewModel.viewRect;
        vr.set(x, y, x + w, y + h);
        // screenScale is rederived every frame so listeners follow the zoom as it moves.
        EyeViewModel.screenScale = vr.width() / rectF.width();
        Function0<Unit> scaleCb = getOnScaleFactorUpdated();
        if (scaleCb != null) {
            scaleCb.invoke();
        }
    }

    public final boolean getEyeTouchAnimating() {
        return eyeTouchAnimating;
    }

    /**
     * Setting true starts the ring drawn by onDraw; drawEyeTouchRing clears it once the ring has
     * shrunk away.
     */
    public final void setEyeTouchAnimating(boolean value) {
        this.eyeTouchAnimating = value;
    }

    public final float getEyeTouchScale() {
        return eyeTouchScale;
    }

    public final void setEyeTouchScale(float f) {
        this.eyeTouchScale = f;
    }

    public final long getEyeTouchStartTime() {
        return eyeTouchStartTime;
    }

    public final void setEyeTouchStartTime(long value) {
        this.eyeTouchStartTime = value;
    }

    public final float getEyeTouchX() {
        return eyeTouchX;
    }

    public final void setEyeTouchX(float f) {
        this.eyeTouchX = f;
    }

    public final float getEyeTouchY() {
        return eyeTouchY;
    }

    public final void setEyeTouchY(float f) {
        this.eyeTouchY = f;
    }

    public final Function0<Unit> getOnScaleFactorUpdated() {
        return onScaleFactorUpdated;
    }

    public final void setOnScaleFactorUpdated(Function0<Unit> callback) {
        this.onScaleFactorUpdated = callback;
    }

    public final int getSelIrisPointIdx() {
        return selIrisPointIdx;
    }

    /**
     * Must be -1 or a valid handle or point index, because onDragScroll uses it directly as a
     * switch case or as an index into the outline points.
     */
    public final void setSelIrisPointIdx(int value) {
        this.selIrisPointIdx = value;
    }

}
