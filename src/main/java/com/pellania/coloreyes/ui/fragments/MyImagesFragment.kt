/*
 * Shows the user's images in a RecyclerView and lets them filter the list by search text, pick
 * several images to delete, and delete, rename, share or view the path of one image through a
 * popup menu. The view model supplies the list as LiveData and holds the query, the pending rename
 * target and the consent requests. The adapter reports clicks and selection counts back through
 * callback objects that wrap this fragment, and toolbar actions arrive through onActionClicked.
 * updateSelectionMenu then decides which actions are visible from the adapter's selectionMode and
 * the selected count. The view model exists from onAttach, but the binding and adapter exist only
 * once the view is created.
 */
package com.pellania.coloreyes.ui.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.CallbackForwarder
import app.actions.ImageItem
import app.actions.LiveDataObserver
import app.actions.ViewUtilsKt
import app.actions.deleteSelectedImagesAction
import app.actions.renameImageCoroutine
import app.dialog.RenameDialog
import app.media.DrawerFragment
import app.media.ImageMenuListener
import app.media.ImagesObserver
import app.media.MyImagesAdapter
import app.media.MyImagesItemSelectedCallback
import app.media.MyImagesMediaStoreCallback
import app.media.MyImagesSelectionCountCallback
import app.media.MyImagesReadPermissionCallback
import app.media.DeleteSelectedImagesAction
import app.media.MyImagesScrollListener
import app.media.MyImagesViewModel
import app.media.MyImagesWritePermissionCallback
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.R
import databinding.FragmentMyImagesBinding
import kotlinx.coroutines.launch

class MyImagesFragment: DrawerFragment(), PopupMenu.OnMenuItemClickListener {

    companion object {
        /**
         * Initial value of selectedPosition; the popup handlers read the list at this index.
         */
        const val NO_POSITION = 0
    }

    //region Fields
    var selectedPosition = NO_POSITION
    /**
     * While true, back presses and filter changes stop the scroll, clear the flag and retry
     * themselves one posted frame later.
     */
    var isPickerMode = false
    /**
     * Set in onAttach, so it is ready for the result callback and every later lifecycle method.
     */
    lateinit var vm: MyImagesViewModel
    lateinit var adapter: MyImagesAdapter
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    var _binding: FragmentMyImagesBinding? = null
    val binding get() = _binding!!
    /**
     * Launches the system consent IntentSender; the callback registered in onAttach resumes the
     * rename or delete once the user agrees.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Raw search text, trimmed by applyFilter before it is compared with the view model's query.
     */
    var filterText = ""
    //endregion Fields

    //region Override
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping the provider to this fragment gives each instance of the screen its own model,
        // which outlives view recreation.
        vm = ViewModelProvider(this)[MyImagesViewModel::class.java]
        // The launcher is registered in onAttach, before the fragment is started, as the activity
        // result API requires.
        // After the system consent: index 1 was a rename, index 2 a delete.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                when (vm.selectedIndex) {
                    // Both values must be set before the consent flow starts; the !! throws if
                    // either is null.
                    1 -> renameIfPermissionGranted(vm.lastPath!!, vm.selectedImage!!)
                    2 -> exitSelectionMode()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws IllegalStateException early if the fragment is not attached to an activity.
        requireActivity()
        _binding = FragmentMyImagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment instance itself may live on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //region init
        binding.recyclerView.addOnScrollListener(MyImagesScrollListener(this))
        adapter = MyImagesAdapter(this, binding.recyclerView)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(mainActivity)
        adapter.onItemClickListener = MyImagesItemSelectedCallback(this)
        adapter.onSelectionChangedListener = MyImagesSelectionCountCallback(this)
        adapter.onMoreClickListener = ImageMenuListener(this)
        // Actions are registered before updateSelectionMenu, which dereferences them with !!. The
        // adapter is still empty here, so multi-select and search stay hidden until images arrive.
        resetMenuItems()
        updateSelectionMenu(0)
        //endregion init

        //region reset filter
        filterText = ""
        // The progress indicator is shown before the image list is observed.
        MainActivity.showProgress(mainActivity)
        //endregion reset filter

        //region get images
        vm.getImages().observe(viewLifecycleOwner, LiveDataObserver(1, this))
        //endregion get images

        //region clear filter
        if (vm.query.isNotEmpty()) {
            // Clears a query kept in the view model from an earlier view, matching the reset of
            // filterText above, so the list comes back unfiltered.
            vm.updateFilter("")
        }
        //endregion clear filter


        //region write permissions
        vm.deleteRequest.observe(viewLifecycleOwner, CallbackForwarder(MyImagesWritePermissionCallback(this)))
        //endregion write permissions

        //region read permissions
        vm.permissionRequest.observe(viewLifecycleOwner, ImagesObserver(MyImagesReadPermissionCallback(this)))
        //endregion read permissions
    }

    override fun onBackPressed() {
        // Back closes picker mode first, then selection mode, then the search, and only then leaves the screen.
        if (isPickerMode) {
            binding.recyclerView.stopScroll()
            // The retry runs on a later pass of the message loop with the flag already false, so
            // that call takes one of the other branches.
            binding.recyclerView.post {
                isPickerMode = false
                onBackPressed()
            }
        } else if (adapter.selectionMode) {
            exitSelectionMode()
        } else if (mainActivity.binding.toolbarSearch.isShown) {
            mainActivity.setSearchMode(false, false)
        } else {
            mainActivity.handleDeepLink()
        }
    }

    /**
     * Codes 10 and 20 are the ones passed by deleteSelectedImages and renameIfPermissionGranted;
     * any other code is ignored.
     */
    override fun onPermissionGranted(requestCode: Int) {
        when (requestCode) {
            10 -> {
                deleteSelectedImages()
            }
            20 -> {
                renameIfPermissionGranted(vm.lastPath!!, vm.selectedImage!!)
            }
        }
    }

    override fun onSearchQueryChanged(title: String?) {
        // A null query counts as empty, which clears the filter in applyFilter.
        filterText = title ?: ""
        applyFilter()
    }

    override fun onActionClicked(actionId: Int) {
        when(actionId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_search -> {
                mainActivity.setSearchMode(true, false)
            }
            R.id.action_enable_multi_select -> {
                // Multi-select starts with nothing checked. The full rebind redraws every row, and
                // updateSelectionMenu(0) then shows only select-all, or leaves selection mode at
                // once if the list is empty.
                adapter.selectedCount = 0
                adapter.selectionMode = true
                adapter.notifyDataSetChanged()
                updateSelectionMenu(0)
            }
            R.id.action_trash -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Items with id -1L are the tutorials. For example, three checked rows of
                    // which one has id -1L give two gallery images here and one tutorial below.
                    val selectedItems = adapter.currentList.filter { it.isChecked && it.id != -1L }
                    // Selected tutorials are plain files, deleted by the app after a confirmation.
                    val tutorials = adapter.currentList.filter { it.isChecked && it.id == -1L }
                    // The store's own consent dialog covers the gallery images.
                    val helper = {
                        if (selectedItems.isNotEmpty()) {
                            // All gallery images go into one request, so the user sees a single
                            // consent dialog for the whole batch.
                            vm.requestDelete(selectedItems.map { it.mediaUri() })
                        }
                    }
                    // Any selected tutorial makes the user confirm first, and the helper runs
                    // only from that confirmation; with none, deletion starts at once.
                    if (tutorials.isNotEmpty()) {
                        ViewUtilsKt.showConfirmationDialogWithIds(mainActivity, R.string.delete_selected_images, null, 0, 0, {
                            val activity = mainActivity
                            MainActivity.showProgress(activity)
                            activity.lifecycleScope.launch {
                                activity.deleteSelectedImagesAction(true, ArrayList(tutorials))
                            }
                            // The helper runs right after the tutorial deletion is launched,
                            // without waiting for it to finish.
                            helper()
                        }, null, 28)
                    } else {
                        helper()
                    }
                } else {
                    // Below Android R, every checked item goes through one confirmation dialog,
                    // with DeleteSelectedImagesAction run on confirm.
                    ViewUtilsKt.showConfirmationDialogWithIds(mainActivity, R.string.delete_selected_images, null, 0, 0, DeleteSelectedImagesAction(this), null, 28)
                }
            }
            R.id.action_deselect_all -> {
                // Selection mode stays on, so with zero checked the menu shows select-all again.
                adapter.clearSelection()
                updateSelectionMenu(0)
            }
            R.id.action_select_all -> {
                // With 5 rows, all become checked and the count becomes 5. updateSelectionMenu(5)
                // then equals the list size and shows trash and deselect-all.
                adapter.currentList.forEach { it.isChecked = true }
                adapter.selectedCount = adapter.currentList.size
                adapter.notifyItemRangeChanged(0, adapter.currentList.size)
                updateSelectionMenu(adapter.currentList.size)
            }
        }

        // Any action other than the more button closes the overflow menu if it is open.
        if (actionId != R.id.action_more && mainActivity.isMoreMenuShown()) {
            mainActivity.showMoreMenu(false)
        }
    }
    //endregion Override

    //region Menu
    override fun resetMenuItems() {
        // The base items come first, then these six actions. All of them start hidden until
        // updateSelectionMenu shows the ones that apply.
        super.resetMenuItems()

        addMenuItem(R.id.action_search, R.string.search_title, R.drawable.ic_search_24)
        addMenuItem(R.id.action_enable_multi_select, R.string.multi_selection, R.drawable.ic_enable_multi_select_24)
        addMenuItem(R.id.action_trash, R.string.delete, R.drawable.ic_delete_24)
        addMenuItem(R.id.action_deselect_all, R.string.deselect_all, R.drawable.ic_checked_box_24)
        addMenuItem(R.id.action_select_all, R.string.select_all, R.drawable.ic_unchecked_box_24)
        addMenuItem(R.id.action_more, R.string.more, R.drawable.ic_more_24)
    }
    //endregion Menu

    //region Deletion
    fun deleteSelectedImages() {
        // The deletion runs only when requestPermissionIfNeeded returns true; request code 10
        // matches the key that onPermissionGranted uses to retry the deletion.
        if (mainActivity.requestPermissionIfNeeded(10, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            })) {
            val activity = mainActivity
            val allItems = adapter.currentList
            val selectedItems = ArrayList<ImageItem>()
            var containsTutorial = false
            // The tutorial flag is set only for selected items, since those alone are deleted.
            for (item in allItems) {
                if (item.isChecked) {
                    selectedItems.add(item)
                    // Tutorial rows are the ones with id -1L.
                    if (item.id == -1L) {
                        containsTutorial = true
                    }
                }
            }

            // Progress is shown before the coroutine is launched, so it appears at once.
            MainActivity.showProgress(activity)
            // The deletion runs in the activity's scope, so it goes on after this fragment's view is
            // destroyed.
            activity.lifecycleScope.launch {
                activity.deleteSelectedImagesAction(containsTutorial, selectedItems)
            }
            // The count goes back to zero right after the deletion starts, without waiting for it to
            // finish.
            adapter.selectedCount = 0
            updateSelectionMenu(0)
        }
    }
    //endregion Deletion

    //region Selection mode
    private fun exitSelectionMode() {
        // selectionMode turns false before updateSelectionMenu runs, so that call takes the normal
        // branch and restores the title and the search and multi-select actions.
        adapter.selectedCount = 0
        adapter.selectionMode = false
        adapter.clearSelection()
        updateSelectionMenu(0)
    }
    //endregion Selection mode

    //region Search
    private fun applyFilter() {
        if (isPickerMode) {
            binding.recyclerView.stopScroll()
            binding.recyclerView.post {
                isPickerMode = false
                applyFilter()
            }
        } else {
            // The predicate strips every character at or below a space from both ends, control
            // characters included; for example "  cat\t" becomes "cat".
            val newQuery = filterText.trim { it <= ' ' }
            // An unchanged query skips the progress indicator and the reload.
            if (newQuery != vm.query) {
                MainActivity.showProgress(mainActivity)
                vm.updateFilter(newQuery)
            }
        }
    }
    //endregion Search

    //region Rename
    fun renameIfPermissionGranted(lastPath: String, selectedImage: ImageItem) {
        // Request code 20 matches the key that onPermissionGranted uses to retry the rename.
        if (mainActivity.requestPermissionIfNeeded(20, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            })) {
            // Launched in the activity's scope, so the rename goes on after this fragment's view
            // is gone.
            mainActivity.lifecycleScope.launch {
                renameImageCoroutine(mainActivity, selectedImage, lastPath)
            }
        }
    }
    //endregion Rename

    //region Selection
    fun updateSelectionMenu(selectedItems: Int) {
        val actions = mainActivity.menuItems
        // Throws if the fragment has been detached, before getString needs a context.
        requireContext()
        // Every action starts hidden; the branches below show the ones that apply.
        hideMenuItems()
        if (adapter.selectionMode) {
           mainActivity.setTitleText(getString(R.string.selected_wildcard, selectedItems))
            // If the list is empty in selection mode, the mode is left. exitSelectionMode calls
            // back into this method, and that nested call takes the non-selection branch, so the
            // recursion ends.
            if (adapter.currentList.isEmpty()) {
                exitSelectionMode()
                mainActivity.updateToolbarButtons(true)
            } else if (selectedItems > 0 && selectedItems == adapter.currentList.size) {
                actions[R.id.action_trash]!!.visible = true
                actions[R.id.action_deselect_all]!!.visible = true
                mainActivity.updateToolbarButtons(true)
            } else if (selectedItems > 0) {
                actions[R.id.action_trash]!!.visible = true
                actions[R.id.action_select_all]!!.visible = true
                mainActivity.updateToolbarButtons(true)
            } else {
                actions[R.id.action_select_all]!!.visible = true
                mainActivity.updateToolbarButtons(true)
            }
        } else {
            // Search and multi-select are offered only when there is something to search or
            // select.
            val hasImages = adapter.currentList.isNotEmpty()
            actions[R.id.action_enable_multi_select]!!.visible = hasImages
            actions[R.id.action_search]!!.visible = hasImages

            mainActivity.setTitleText(getString(R.string.my_images))
            mainActivity.updateToolbarButtons(true)
        }
    }
    //endregion Selection

    //region Popup
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The list is read once, and every popup branch indexes it at selectedPosition.
        val localImages = adapter.currentList

        when (item.itemId) {
            R.id.action_delete_image -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On Android R and later, the single image goes through the same view-model
                    // delete request as a batch, so the store's consent dialog appears.
                    val uri = adapter.getItem(selectedPosition).mediaUri()
                    vm.requestDelete(List(1) { uri })
                } else {
                    val image = adapter.getItem(selectedPosition)
                    // Before Android R, the app asks its own yes/no question that names the image
                    // title, then deletes the image itself.
                    ViewUtilsKt.showYesNoDialog(mainActivity, getString(R.string.delete_item_quest, image.title)) {
                        val activity = mainActivity
                        MainActivity.showProgress(activity)
                        activity.lifecycleScope.launch {
                            activity.deleteSelectedImagesAction(true, arrayListOf(image))
                        }
                    }
                }
            }
            R.id.action_share_image -> {
                mainActivity.shareImage(localImages[selectedPosition])
            }
            R.id.action_rename_image -> {
                val name = localImages[selectedPosition].title
                val renameDialog = RenameDialog()
                renameDialog.newName = name
                // The new name entered in the dialog is handled by MyImagesMediaStoreCallback
                // wrapping this fragment.
                renameDialog.onRename = MyImagesMediaStoreCallback(this)
                renameDialog.show(mainActivity.supportFragmentManager, "RenameImage")
            }
            R.id.action_see_route -> {
                val localItem = localImages[selectedPosition]
                // Shows the image's file path in a plain alert dialog.
                ViewUtilsKt.showFinalAlertDialog(mainActivity, null, localItem.path, null)
            }
        }
        // Every item counts as handled, including ids that match none of the branches above.
        return true
    }
    //endregion Popup
}
