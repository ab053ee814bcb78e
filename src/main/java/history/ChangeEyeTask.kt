/*
 * Restores one eye's hue and luminance: undo writes the old pair and redo the new pair through the
 * editor, then redraws, and both do nothing when the editor isn't the top screen.
 */
package history

import app.actions.Eye
import com.pellania.coloreyes.MainActivity

/** Change of an eye's hue and luminance. */
class ChangeEyeTask(
    activity: MainActivity,
    val eye: Eye,
    val oldHue: Int,
    val oldLum: Int,
    val newHue: Int,
    val newLum: Int
) : HistoryTask(activity) {

    override fun undo() {
        val fragment = getMainFragment() ?: return
        fragment.setEyeColor(eye, oldHue, oldLum)
        fragment.invalidateRender()
    }

    override fun redo() {
        val fragment = getMainFragment() ?: return
        fragment.setEyeColor(eye, newHue, newLum)
        fragment.invalidateRender()
    }
}
