package app.task

import android.graphics.PointF
import android.graphics.RectF
import app.actions.Eye
import app.actions.ViewUtilsKt
import com.pellania.coloreyes.MainActivity
import history.HistoryTask

/**
 * A resize or move of an eye's bounds, which also carried its outline points along (see
 * RenderView.transformEyePoints): the bounds before and after it.
 */
class EyeBoundsEdit(
    activity: MainActivity,
    val eye: Eye,
    val oldRect: RectF,
    val newRect: RectF
) : HistoryTask(activity) {

    override fun undo() {
        move(newRect, oldRect)
    }

    override fun redo() {
        move(oldRect, newRect)
    }

    /**
     * Maps the outline points from the from-frame to the to-frame, in the eye's rotated frame, as
     * the drag did, and sets the bounds to to.
     */
    private fun move(from: RectF, to: RectF) {
        val points = eye.shape.points
        val p = PointF()
        // Scale per axis; for example, a from width of 100 and a to width of 150 give sx = 1.5.
        val sx = to.width() / from.width()
        val sy = to.height() / from.height()
        // Points are stored as x, y pairs. With an odd count, the trailing value is left as it is.
        for (i in 0 until points.size - 1 step 2) {
            p.set(points[i], points[i + 1])
            // The point is turned back about the old centre, rescaled in the unrotated frame, then
            // turned about the new centre.
            ViewUtilsKt.rotatePoint(p, from.centerX(), from.centerY(), -eye.rotation)
            p.set((p.x - from.left) * sx + to.left, (p.y - from.top) * sy + to.top)
            ViewUtilsKt.rotatePoint(p, to.centerX(), to.centerY(), eye.rotation)
            points[i] = p.x
            points[i + 1] = p.y
        }
        eye.bounds.set(to)
        eye.shape.update()
        // With no main fragment, the eye still changes and only the redraw is skipped.
        val fragment = getMainFragment() ?: return
        fragment.refreshEye(eye)
        fragment.invalidateRender()
    }
}
