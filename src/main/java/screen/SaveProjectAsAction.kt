package screen

import com.pellania.coloreyes.ui.fragments.MainFragment

/**
 * Runs after the drawer's Save as with the new project's name; it does what SaveProjectAction does.
 */
class SaveProjectAsAction(private val fragment: MainFragment) : (String) -> Unit {
    override fun invoke(name: String) {
        // The new name is not used here. The title comes from updateTitle.
        SaveProjectAction(fragment)()
    }
}
