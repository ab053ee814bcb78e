package app.media

import androidx.room.Room
import app.actions.hideView
import app.actions.showView
import app.data.ProjectDatabaseCallback
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.R
import com.pellania.coloreyes.db.AppDb
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadProjectsInfoCoroutine(private val fragment: MyProjectsFragment) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            val context = fragment.mainActivity
            // Builds the database only if it is missing or closed. The check is made again inside
            // the lock, so two threads do not both build it.
            if(AppDb.instance == null || !AppDb.instance!!.isOpen) {
                synchronized(AppDb::class.java) {
                    if(AppDb.instance == null || !AppDb.instance!!.isOpen)
                    AppDb.instance = Room.databaseBuilder(
                        context,
                        AppDb::class.java, "appDb",
                    )
                        .addCallback(ProjectDatabaseCallback())
                        .build()
                }
            }
            val db = AppDb.instance!!
            val infoList = if(fragment.searchQuery.isEmpty()) db.getProjectDao().getAll()
            else {
                // Wraps the query in % so it matches anywhere within the searched text.
                db.getProjectDao().searchByTitle("%${fragment.searchQuery}%")
            }
            // The list is refilled under its own lock, because this runs on the IO dispatcher.
            fragment.projectsInfo.let { synchronized(it) {
                it.clear()
                infoList.forEach { info -> it.add(info) }
            }}

        }

        MainActivity.hideProgress(fragment.mainActivity)
        fragment.mainActivity.setTitleText(fragment.mainActivity.getString(R.string.my_projects))
        // The rows show what was found, even nothing: the check count resets and multi-select
        // ends. A non-empty list hides the "no projects" message, an empty one shows it.
        fragment.adapter.checkedCount = 0
        fragment.adapter.refreshAll()
        fragment.updateMenuState(0)
        if(fragment.isMultiSelect) fragment.exitMultiSelect()
        if(fragment.projectsInfo.size > 0) {
            fragment.binding.noProjectsMessage.hideView()
        }
        else {
            fragment.binding.noProjectsMessage.showView()
        }
    }

}
