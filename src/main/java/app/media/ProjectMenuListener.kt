/*
 * Handles row taps, check toggles and more-button taps in the projects list. A tap opens the
 * project at once unless the editor has unsaved changes. In that case a dialog first asks whether
 * to save. Saving goes through ProjectSaveRequest; declining clears the demo and unsaved flags,
 * then opens the project. Check toggles update that row's selection flag and the fragment's menu
 * state. The more button opens the project options popup, with icons forced on by reflection.
 */
package app.media

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import app.actions.EyeViewModel
import app.actions.showDialog
import app.media.ProjectsAdapter.ProjectActionListener
import com.pellania.coloreyes.R
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment

class ProjectMenuListener(val fragment: MyProjectsFragment) : ProjectActionListener {

    override fun onItemClick(position: Int) {
        // The flag lives on EyeViewModel, so it reflects the editor's state, not this list.
        if (EyeViewModel.hasUnsavedChanges) {
            fragment.mainActivity.showDialog(R.string.you_have_an_open_project, R.string.save_changes_quest,
                    positiveCallback = {
                        ProjectSaveRequest(fragment, position).invoke()
                    },
                    negativeCallback = {
                        EyeViewModel.isDemoMode = false
                        EyeViewModel.hasUnsavedChanges = false
                        fragment.openProject(position)
                    }
            )
        } else {
            fragment.openProject(position)
        }
    }

    override fun onCheckChanged(position: Int, selectedCount: Int, isSelected: Boolean) {
        // position indexes projectsInfo directly, so it must lie within that list.
        fragment.projectsInfo[position].isSelected = isSelected
        fragment.updateMenuState(selectedCount)
    }

    /**
     * MenuPopupHelper is a restricted appcompat class, so the lint warning is suppressed for the
     * cast below.
     */
    @SuppressLint("RestrictedApi")
    override fun onMoreClick(position: Int, view: View) {
        // This is recorded before the popup shows, so the fragment's item handler knows which
        // project was chosen.
        fragment.selectedIndex = position

        val popup = PopupMenu(fragment.mainActivity, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.menu_project_options, popup.menu)
        popup.setOnMenuItemClickListener(fragment)
        // The popup helper is private; reach it to show the item icons
        try {
            val fieldMPopup = PopupMenu::class.java.getDeclaredField("mPopup")
            fieldMPopup.isAccessible = true
            val mPopup = fieldMPopup.get(popup)
            (mPopup as MenuPopupHelper).setForceShowIcon(true)
        } catch (e: Exception) {
            // If the reflection fails, it is only logged, and the popup still shows without forced
            // icons.
            e.printStackTrace()
        }
        popup.show()
    }
}
