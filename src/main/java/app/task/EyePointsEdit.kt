package app.task

import app.actions.Eye
import com.pellania.coloreyes.MainActivity
import history.HistoryTask

/** A drag of one of an eye's outline points: the outline before and after it. */
class EyePointsEdit(
    activity: MainActivity,
    val eye: Eye,
    val oldPoints: FloatArray,
    val newPoints: FloatArray
) : HistoryTask(activity) {

    override fun undo() {
        setPoints(oldPoints)
    }

    override fun redo() {
        setPoints(newPoints)
    }

    private fun setPoints(points: FloatArray) {
        // Copies into the existing array, so the shared snapshots are never aliased and stay fixed
        // across undo and redo.
        points.copyInto(eye.shape.points)
        eye.shape.update()
        val fragment = getMainFragment() ?: return
        fragment.refreshEye(eye)
        fragment.invalidateRender()
    }
}
