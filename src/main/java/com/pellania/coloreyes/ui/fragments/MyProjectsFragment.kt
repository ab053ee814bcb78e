/*
 * Shows the user's saved projects in a RecyclerView, filters them by a search query, and lets the
 * user open, rename, delete or multi-select them. Loading runs through LoadProjectsInfoCoroutine
 * on lifecycleScope, and every reload path works on the shared projectsInfo list. reloadProjects
 * delays any new load while reloadPending is set. resetMenuItems registers the toolbar actions,
 * and updateMenuState then shows or hides them based on multi-select mode, whether the list is
 * empty and how many rows are checked. Opening a project resets the view model, reads the project
 * from AppDb on the IO dispatcher, deploys it on the Default dispatcher and then calls the
 * activity's handleDeepLink.
 */
package com.pellania.coloreyes.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.ViewUtilsKt
import app.actions.deployProject
import app.data.ProjectSummary
import app.dialog.FileNameDialog
import app.media.DeleteSelectedAction
import app.media.DrawerFragment
import app.media.ProjectDeleteAction
import app.media.ProjectMenuListener
import app.media.ProjectRenameAction
import app.media.ProjectScrollListener
import app.media.ProjectsAdapter
import app.media.LoadProjectsInfoCoroutine
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.R
import databinding.FragmentMyProjectsBinding
import com.pellania.coloreyes.db.AppDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyProjectsFragment : DrawerFragment(), PopupMenu.OnMenuItemClickListener {
    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * While reloadPending is true, this stops any fling and reposts itself to the
         * RecyclerView's queue, so it keeps retrying until the flag clears. It only then compares
         * queries. For example, going from "" to "ab" clears the list, shows progress and starts
         * one load, while a repeated "ab" does nothing.
         */
        fun reloadProjects(fragment: MyProjectsFragment) {
            if (fragment.reloadPending) {
                fragment.binding.rvProjects.stopScroll()
                fragment.binding.rvProjects.post { reloadProjects(fragment) }
                return
            }

            // Reload only when the query differs from the last loaded one
            if (fragment.searchQuery != fragment.lastQuery) {
                // lastQuery is updated before the load starts, so further calls with the same
                // query during loading don't launch a second load.
                fragment.lastQuery = fragment.searchQuery

                // The list is cleared under its own monitor, so code that also synchronizes on
                // projectsInfo never sees it half cleared.
                synchronized(fragment.projectsInfo) {
                    fragment.projectsInfo.clear()
                }
                MainActivity.showProgress(fragment.mainActivity)
                fragment.lifecycleScope.launch {
                    LoadProjectsInfoCoroutine(fragment)()
                }
            }
        }
    }

    lateinit var adapter: ProjectsAdapter
    private var _binding: FragmentMyProjectsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    val binding get() = _binding!!
    var isMultiSelect = false
    /**
     * onMenuItemClick indexes projectsInfo with this value, so it must point at an existing row
     * when a popup item is chosen.
     */
    var selectedIndex = DEFAULT_INDEX
    private var lastQuery = ""
    var searchQuery = ""
    val projectsInfo = ArrayList<ProjectSummary>()
    /**
     * While true, reloadProjects defers itself instead of clearing the list.
     */
    var reloadPending = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentMyProjectsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped here so the fragment holds no views after they are destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rvProjects.addOnScrollListener(ProjectScrollListener(this))
        adapter = ProjectsAdapter(this, binding.rvProjects)
        adapter.listener = ProjectMenuListener(this)
        binding.rvProjects.adapter = adapter
        binding.rvProjects.layoutManager = LinearLayoutManager(mainActivity)

        // The actions are added before the load starts, since a quick load can finish before
        // launch returns and then updates them.
        resetMenuItems()
        // The list is still empty at this point, so search and multi-select stay hidden until a
        // load fills it.
        updateMenuState(0)
        MainActivity.showProgress(mainActivity)
        lifecycleScope.launch {
            LoadProjectsInfoCoroutine(this@MyProjectsFragment)()
        }
    }

    override fun onBackPressed() {
        // Back steps out in order: first multi-select, then the search bar, and only then leaves
        // through handleDeepLink.
        if (isMultiSelect) {
            exitMultiSelect()
        }
        else if (mainActivity.binding.toolbarSearch.isVisible) {
            mainActivity.setSearchMode(false, false)
        }
        else {
            mainActivity.handleDeepLink()
        }
    }

    override fun onSearchQueryChanged(query: String?) {
        // A null query becomes "", so clearing the search after a query reloads, but clearing it
        // at start matches the initial lastQuery and does not.
        searchQuery = query ?: ""
        reloadProjects(this)
    }

    override fun onActionClicked(itemId: Int) {
        when (itemId) {
            R.id.action_search -> mainActivity.setSearchMode(true, false)
            R.id.action_enable_multi_select -> {
                isMultiSelect = true
                adapter.refreshAll()
                updateMenuState(0)
            }
            R.id.action_select_all -> {
                // After the loop, count equals projectsInfo.size, which updateMenuState also
                // receives.
                var count = 0
                for (pi in projectsInfo) {
                    pi.isSelected = true
                    count++
                }
                adapter.checkedCount = count
                adapter.refreshAll()
                updateMenuState(projectsInfo.size)
            }
            R.id.action_deselect_all -> {
                for (pi in projectsInfo) {
                    pi.isSelected = false
                }
                adapter.checkedCount = 0
                adapter.refreshAll()
                updateMenuState(0)
            }
            R.id.action_trash -> ViewUtilsKt.showConfirmationDialogWithIds(mainActivity, null, R.string.delete_selected_projects, 0, 0, DeleteSelectedAction(this), null, 92)
            android.R.id.home -> onBackPressed()
        }
        // Any action other than "more" closes the more menu if it is open.
        if (itemId != R.id.action_more && mainActivity.isMoreMenuShown()) {
            mainActivity.showMoreMenu(false)
        }
    }

    override fun resetMenuItems() {
        super.resetMenuItems()
        addMenuItem(R.id.action_search, R.string.search_title, R.drawable.ic_search_24)
        addMenuItem(R.id.action_enable_multi_select, R.string.multi_selection, R.drawable.ic_enable_multi_select_24)
        addMenuItem(R.id.action_trash, R.string.delete, R.drawable.ic_delete_24)
        addMenuItem(R.id.action_deselect_all, R.string.deselect_all, R.drawable.ic_checked_box_24)
        addMenuItem(R.id.action_select_all, R.string.select_all, R.drawable.ic_unchecked_box_24)
        addMenuItem(R.id.action_more, R.string.more, R.drawable.ic_more_24)
    }

    fun exitMultiSelect() {
        isMultiSelect = false
        adapter.checkedCount = 0
        adapter.refreshAll()
        updateMenuState(0)
    }

    fun openProject(position: Int) {
        // The summary is captured before launching, so later changes to projectsInfo don't change
        // which project is opened.
        val pi = projectsInfo[position]
        val dbId = pi.id
        lifecycleScope.launch {
            MainActivity.showProgress(mainActivity)
            withContext(Dispatchers.IO) {
                openProjectDb(this@MyProjectsFragment, dbId)
            }
            MainActivity.hideProgress(mainActivity)
            mainActivity.vm.currentProject = pi
            // A refresh is requested only when a renderer already exists.
            mainActivity.vm.needsRefresh = mainActivity.vm.renderer != null
            mainActivity.handleDeepLink()
        }
    }

    private suspend fun openProjectDb(fragment: MyProjectsFragment, projectId: Int) {
        // The view model is reset before the project is loaded and deployed.
        fragment.mainActivity.vm.reset(true)

        // The return value of getInstance is ignored. The next line reads AppDb.instance with !!,
        // which throws if it is still null.
        AppDb.getInstance(fragment.mainActivity)
        val project = AppDb.instance!!.getProjectDao().getById(projectId)

        withContext(Dispatchers.Default) {
            deployProject(fragment.mainActivity, project)
        }
    }

    fun updateMenuState(checkedCount: Int) {
        // Returns without touching the activity's menu items while the fragment is not attached.
        if (!isAdded) {
            return
        }

        val menuItems = mainActivity.menuItems
        hideMenuItems()
        if (isMultiSelect) {
            menuItems[R.id.action_enable_multi_select]!!.visible = false
            if (projectsInfo.isEmpty()) {
                menuItems.getValue(R.id.action_enable_multi_select).visible = false
                menuItems.getValue(R.id.action_trash).visible = false
                menuItems.getValue(R.id.action_select_all).visible = false
                menuItems.getValue(R.id.action_deselect_all).visible = false
                // exitMultiSelect calls updateMenuState(0) again with isMultiSelect false, so the
                // single-select branch then sets the final visibility.
                exitMultiSelect()
            }
            else if (checkedCount > 0 && checkedCount == projectsInfo.size) {
                menuItems.getValue(R.id.action_trash).visible = true
                menuItems.getValue(R.id.action_select_all).visible = false
                menuItems.getValue(R.id.action_deselect_all).visible = true
            }
            else if (checkedCount > 0) {
                menuItems.getValue(R.id.action_trash).visible = true
                menuItems.getValue(R.id.action_select_all).visible = true
                menuItems.getValue(R.id.action_deselect_all).visible = false
            }
            else {
                menuItems.getValue(R.id.action_trash).visible = false
                menuItems.getValue(R.id.action_select_all).visible = true
                menuItems.getValue(R.id.action_deselect_all).visible = false
            }
        } else {
            // Outside multi-select, search and multi-select are offered only when there is at
            // least one project.
            menuItems[R.id.action_enable_multi_select]!!.visible = projectsInfo.isNotEmpty()
            menuItems.getValue(R.id.action_search).visible = projectsInfo.isNotEmpty()
            menuItems.getValue(R.id.action_trash).visible = false
            menuItems.getValue(R.id.action_select_all).visible = false
            menuItems.getValue(R.id.action_deselect_all).visible = false
        }
        mainActivity.updateToolbarButtons(true)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_rename_video -> {
                // Reads the row chosen through selectedIndex. The !! on title throws if that
                // project has no title.
                val selectedProject = projectsInfo[selectedIndex]
                val dlg = FileNameDialog()
                dlg.isCancelable = true
                dlg.initialText = selectedProject.title!!
                dlg.onConfirm = ProjectRenameAction(selectedProject, this, selectedIndex)
                dlg.show(mainActivity.supportFragmentManager, "ProjectName")
            }

            R.id.action_delete_video -> {
                val projectToDelete = projectsInfo[selectedIndex]
                val title = getString(R.string.delete_item_quest, projectToDelete.title!!)
                ViewUtilsKt.showYesNoDialog(mainActivity, title, ProjectDeleteAction(this, selectedIndex))
            }
        }
        // Reports every item as handled, including ids not matched above.
        return true
    }
}
