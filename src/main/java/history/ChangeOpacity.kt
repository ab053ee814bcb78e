package history

import app.actions.Eye
import com.pellania.coloreyes.MainActivity

/**
 * Change of an eye's opacity (0..255). The opacity slider sets the linked eye too, so both sides
 * of the link are restored.
 */
class ChangeOpacity(
    activity: MainActivity,
    val eye: Eye,
    val newOpacity: Int,
    val oldOpacity: Int
) : HistoryTask(activity) {

    override fun undo() {
        setOpacity(oldOpacity)
    }

    override fun redo() {
        setOpacity(newOpacity)
    }

    /**
     * Sets the eye and, if there is one, its linked eye to the same value, then redraws once.
     */
    private fun setOpacity(opacity: Int) {
        val fragment = getMainFragment() ?: return
        fragment.setEyeOpacity(eye, opacity)
        // With no linked eye, only this eye changes.
        val linked = eye.linkedEye
        if (linked != null) {
            fragment.setEyeOpacity(linked, opacity)
        }
        fragment.invalidateRender()
    }
}
