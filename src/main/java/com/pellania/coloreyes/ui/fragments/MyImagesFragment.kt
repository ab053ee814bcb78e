package com.pellania.coloreyes.ui.fragments

import android.Manifest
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
import actions.ImageListObserver
import actions.exportSelectedImagesAction
import actions.renameImage
import actions.showConfirmationDialog
import actions.showFinalAlertDialog
import actions.showYesNoDialog
import app.dialog.RenameDialog
import media.DeleteImageConfirmListener
import media.DeleteSelectedConfirmListener
import app.media.DrawerFragment
import media.FilterRefreshRunnable
import media.ImageDeleteHelper
import app.media.ImageMenuListener
import app.media.ImagesObserver
import media.MyImagesActivityResultCallback
import app.media.MyImagesAdapter
import app.media.MyImagesMediaStoreCallback
import app.media.MyImagesPositionCallback
import app.media.MyImagesReadPermissionCallback
import app.media.MyImagesRefreshCallback
import app.media.MyImagesScrollListener
import app.media.MyImagesViewModel
import app.media.MyImagesWritePermissionCallback
import media.PermissionRequestObserver
import media.PickerRefreshRunnable
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.R
import databinding.FragmentMyImagesBinding
import kotlinx.coroutines.launch

class MyImagesFragment: DrawerFragment(), PopupMenu.OnMenuItemClickListener {

    companion object {
        const val NO_POSITION = 0
    }

    //region Fields
    var selectedPosition = NO_POSITION
    var isPickerMode = false
    lateinit var vm: MyImagesViewModel
    lateinit var adapter: MyImagesAdapter
    var _binding: FragmentMyImagesBinding? = null
    private val binding get() = _binding!!
    lateinit var permissionLauncher: ActivityResultLauncher<IntentSenderRequest>
    var filterText = ""
    //endregion Fields

    //region Override
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to this fragment, so its filter and requests outlive a
        // recreated view.
        vm = ViewModelProvider(this)[MyImagesViewModel::class.java]
        // The launcher is registered in onAttach, before the fragment is started, as the activity
        // result API requires.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            MyImagesActivityResultCallback(this)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        requireActivity()
        _binding = FragmentMyImagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view so the destroyed view is not kept alive; binding
        // must not be read after this.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //region init
        binding.recyclerView.addOnScrollListener(MyImagesScrollListener(this))
        adapter = MyImagesAdapter(this, binding.recyclerView)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(mainActivity)
        adapter.onDeleteCallback = ImagesObserver(this)
        adapter.onSelectedItemCallback = MyImagesPositionCallback(this)
        adapter.onImageMenuListener = ImageMenuListener(this)
        clearColors()
        updateSelectionMenu(0)
        //endregion init

        //region reset filter
        filterText = ""
        // The wait indicator stays up until the image list observer hides it.
        MainActivity.showPleaseWait(mainActivity)
        //endregion reset filter

        //region get images
        vm.getImages().observe(viewLifecycleOwner, ImageListObserver(1, this))
        //endregion get images

        //region clear filter
        if (vm.filter.isNotEmpty()) {
            vm.updateFilter("")
        }
        //endregion clear filter


        //region write permissions
        vm.deleteRequest.observe(viewLifecycleOwner, CallbackForwarder(MyImagesWritePermissionCallback(this)))
        //endregion write permissions

        //region read permissions
        vm.permissionRequest.observe(viewLifecycleOwner, PermissionRequestObserver(MyImagesReadPermissionCallback(this)))
        //endregion read permissions
    }

    override fun refreshMainActivity() {
        // Back closes picker mode first, then selection mode, and only then leaves the screen.
        if (isPickerMode) {
            binding.recyclerView.stopScroll()
            binding.recyclerView.post(PickerRefreshRunnable(this))
        } else if (adapter.isSelectionMode) {
            exitSelectionMode()
        } else {
            mainActivity.goBack()
        }
    }

    override fun onPageSelected(keyValue: Int) {
        when (keyValue) {
            10 -> {
                exportSelectedImages()
            }
            20 -> {
                // Both values are needed here; a null lastPath or selectedImage throws at this
                // point.
                renameIfPermissionGranted(vm.lastPath!!, vm.selectedImage!!)
            }
        }
    }

    override fun onTitleChanged(title: String) {
        filterText = title
        applyFilter()
    }

    override fun onProgressChanged(progress: Int) {
        when(progress) {
            android.R.id.home -> {
                refreshMainActivity()
            }
            R.id.action_search -> {
                mainActivity.showSearch(true, false)
            }
            R.id.action_enable_multi_select -> {
                // Entering multi-select starts with nothing selected and a full redraw, so every
                // row shows its checkbox.
                adapter.selectedCount = 0
                adapter.isSelectionMode = true
                adapter.notifyDataSetChanged()
                updateSelectionMenu(0)
            }
            R.id.action_trash -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On Android 11 and later only selected items with a real id go to the delete
                    // helper; items with id -1 are treated as tutorials and handled apart.
                    val selectedItems = adapter.currentList.filter { it.isSelected && it.id != -1L }
                    // This picks every tutorial in the list, selected or not, so a tutorial alone
                    // is enough to bring up the confirmation.
                    val tutorials = adapter.currentList.filter { it.id == -1L }
                    val helper = ImageDeleteHelper(selectedItems, this)
                    // Any tutorial in the list makes the user confirm first, and the helper runs
                    // only from that confirmation; with none, deletion starts at once.
                    if (tutorials.isNotEmpty()) {
                        mainActivity.showConfirmationDialog(message = R.string.delete_selected_images, positiveMessage = DeleteSelectedConfirmListener(tutorials, this, helper))
                    } else {
                        helper.deleteNow()
                    }
                } else {
                    mainActivity.showConfirmationDialog(message = R.string.delete_selected_images, positiveMessage = MyImagesRefreshCallback(this))
                }
            }
            R.id.action_deselect_all -> {
                adapter.clearSelection()
                updateSelectionMenu(0)
            }
            R.id.action_select_all -> {
                // Select-all marks every item, tutorials included, and sets the count to the full
                // list size.
                adapter.currentList.forEach { it.isSelected = true }
                adapter.selectedCount = adapter.currentList.size
                adapter.notifyItemRangeChanged(0, adapter.currentList.size)
                updateSelectionMenu(adapter.currentList.size)
            }
        }

        // Any action except the overflow button hides the bottom bar when it is showing; the
        // overflow button leaves it as it is.
        if (progress != R.id.action_more && mainActivity.isMainBotVisible()) {
            mainActivity.showMainBot(false)
        }
    }
    //endregion Override

    //region Menu
    override fun clearColors() {
        super.clearColors()

        colorAdder.add(R.id.action_search, R.drawable.ic_search_24, R.string.search_title)
        colorAdder.add(R.id.action_enable_multi_select, R.drawable.ic_enable_multi_select_24, R.string.multi_selection)
        colorAdder.add(R.id.action_trash, R.drawable.ic_delete_24, R.string.delete)
        colorAdder.add(R.id.action_deselect_all, R.drawable.ic_checked_box_24, R.string.deselect_all)
        colorAdder.add(R.id.action_select_all, R.drawable.ic_unchecked_box_24, R.string.select_all)
        colorAdder.add(R.id.action_more, R.drawable.ic_more_24, R.string.more)
    }
    //endregion Menu

    //region Export
    private fun exportSelectedImages() {
        // The export runs only when requestPermission returns true; request code 10 matches the
        // key that onPageSelected uses to retry the export.
        if (mainActivity.requestPermission(10, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            })) {
            val activity = mainActivity
            val allItems = adapter.currentList
            val selectedItems = mutableListOf<ImageItem>()
            var containsTutorial = false
            // The tutorial flag is set only for selected items, since those alone are exported.
            for (item in allItems) {
                if (item.isSelected) {
                    selectedItems.add(item)
                    if (item.id == -1L) {
                        containsTutorial = true
                    }
                }
            }

            MainActivity.showPleaseWait(activity)
            // The export runs in the activity's scope, so it goes on after this fragment's view is
            // destroyed.
            activity.lifecycleScope.launch {
                exportSelectedImagesAction(activity, containsTutorial, selectedItems)
            }
            // The count goes back to zero right after the export starts, without waiting for it to
            // finish.
            adapter.selectedCount = 0
            updateSelectionMenu(0)
        }
    }
    //endregion Export

    //region Selection mode
    private fun exitSelectionMode() {
        adapter.selectedCount = 0
        adapter.isSelectionMode = false
        adapter.clearSelection()
        updateSelectionMenu(0)
    }
    //endregion Selection mode

    //region Search
    private fun applyFilter() {
        // In picker mode filtering runs on a posted runnable after the scroll is stopped, so the
        // list is not changed in the middle of a fling.
        if (isPickerMode) {
            binding.recyclerView.stopScroll()
            binding.recyclerView.post(FilterRefreshRunnable(this))
        } else {
            // Trimming drops every character at or below a space, control characters included, so
            // "  cat\n" and "cat" give the same query and no reload.
            val newQuery = filterText.trim { it <= ' ' }
            // The wait indicator and a new query start only when the trimmed text differs from the
            // current filter, which avoids a reload for the same text.
            if (newQuery != vm.filter) {
                MainActivity.showPleaseWait(mainActivity)
                vm.updateFilter(newQuery)
            }
        }
    }
    //endregion Search

    //region Rename
    private fun renameIfPermissionGranted(lastPath: String, selectedImage: ImageItem) {
        // Request code 20 matches the key that onPageSelected uses to retry the rename.
        if (mainActivity.requestPermission(20, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            })) {
            mainActivity.lifecycleScope.launch {
                renameImage(mainActivity, selectedImage, lastPath)
            }
        }
    }
    //endregion Rename

    //region Selection
    private fun updateSelectionMenu(selectedItems: Int) {
        val actions = mainActivity.menuItems
        requireContext()
        if (adapter.isSelectionMode) {
           mainActivity.setTitle(getString(R.string.selected_wildcard, selectedItems))
            // An empty list cannot be in selection mode, so it leaves that mode, which calls this
            // method again with the mode off.
            if (adapter.currentList.isEmpty()) {
                exitSelectionMode()
                mainActivity.updateToolbarButtons(true)
            } else if (selectedItems > 0 && selectedItems == adapter.currentList.size) {
                actions[R.id.action_trash]!!.isVisible = true
                actions[R.id.action_deselect_all]!!.isVisible = true
                mainActivity.updateToolbarButtons(true)
            } else if (selectedItems > 0) {
                actions[R.id.action_trash]!!.isVisible = true
                actions[R.id.action_select_all]!!.isVisible = true
                mainActivity.updateToolbarButtons(true)
            } else {
                actions[R.id.action_select_all]!!.isVisible = true
                mainActivity.updateToolbarButtons(true)
            }
        } else {
            // Search and multi-select are offered only when there is something to search or
            // select.
            val hasImages = adapter.currentList.isNotEmpty()
            actions[R.id.action_enable_multi_select]!!.isVisible = hasImages
            actions[R.id.action_search]!!.isVisible = hasImages

            mainActivity.setTitle(R.string.my_images)
            mainActivity.updateToolbarButtons(true)
        }
    }
    //endregion Selection

    //region Popup
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val localImages = adapter.currentList

        when (item.itemId) {
            R.id.action_delete_image -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On Android 11 and later deletion goes through a system request for the one
                    // chosen uri; older versions ask the user in an app dialog instead.
                    val uri = adapter.getItem(selectedPosition).toUri()
                    vm.requestDelete(List(1) { uri })
                } else {
                    mainActivity.showYesNoDialog(getString(R.string.delete_item_quest, adapter.getItem(selectedPosition).name), DeleteImageConfirmListener(this))
                }
            }
            R.id.action_share_image -> {
                mainActivity.shareImage(localImages[selectedPosition])
            }
            R.id.action_rename_image -> {
                val name = localImages[selectedPosition].name
                val renameDialog = RenameDialog()
                renameDialog.setNewName(name)
                renameDialog.setRenameCallback(MyImagesMediaStoreCallback(this))
                renameDialog.show(mainActivity.supportFragmentManager, "RenameImage")
            }
            R.id.action_see_route -> {
                val localItem = localImages[selectedPosition]
                mainActivity.showFinalAlertDialog(null, localItem.tooltip, null)
            }
        }
        // Every popup item counts as handled, including ids not listed here.
        return true
    }
    //endregion Popup
}
