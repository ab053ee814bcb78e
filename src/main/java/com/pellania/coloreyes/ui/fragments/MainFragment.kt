/*
 * Runs the photo editor screen: it loads a photo, finds faces with ML Kit, places eye overlays on
 * them and edits their color, opacity and shape, and pushes most edits onto MainActivity's undo
 * stack. State is split three ways. The fragment's ToolStateViewModel holds the tool mode, eye
 * picking and saved opacity. The activity's vm holds the renderer, the hue and lum from before an
 * edit, and the undo and redo stacks. EyeViewModel's static fields hold the current bitmap, the
 * selected eye and the unsaved flag. Each change of state ends in updateActionButtons, which
 * rebuilds the toolbar and title from that state. The classes after MainFragment are callbacks and
 * coroutines that call back into it.
 */
package com.pellania.coloreyes.ui.fragments

import android.Manifest
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.R
import com.pellania.coloreyes.saveProjectAs
import com.pellania.coloreyes.vac.RenderView
import databinding.FragmentHomeBinding
import app.detection.DetectedQuad
import app.dialog.ExitDialog
import app.dialog.ExportDialogFragment
import dialogs.FacesDialog
import dialogs.MyEyesDialog
import app.dialog.TwoOptionsDialog
import editor.ActionBarUtils
import editor.ActivityUpdateCoroutine
import app.actions.Eye
import app.actions.EyeViewModel
import app.actions.EyesUpdateHandler
import app.actions.FacePointsMapper
import app.media.LiveDataObserver
import app.media.ModeUiUpdater
import app.media.SaveCompleteAction
import app.actions.FileUtils
import app.actions.LoadPixmapAction
import app.actions.ViewUtilsKt
import com.pellania.coloreyes.ui.fragments.AddEyesTask
import history.ChangeEyeTask
import history.ChangeOpacity
import history.DeleteEyesTask
import history.HistoryTask
import history.MultiTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import apprater.EyeRenderer
import app.media.AppUtils
import app.media.DeferredSaveAction
import app.media.DrawerFragment
import app.media.ExitAction
import app.media.HueSaturationSeekBarListener
import app.media.LoadTempProjectCoroutine
import app.media.MainFragmentIntentAction
import app.media.OpacitySliderListener
import app.media.ProcessImageIntentCoroutine
import app.media.ResetStateAction
import screen.SaveProjectAction
import screen.SaveProjectAsAction
import app.media.ScreenRotationToggle
import app.media.SideSwipeToggle
import app.media.ToolStateViewModel
import app.media.ToolbarClickListener
import app.media.TutorialClickListener
import kotlin.math.hypot
import kotlin.math.roundToInt
import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.jvm.internal.Ref

class MainFragment : DrawerFragment() {

    lateinit var vm: ToolStateViewModel

    /**
     * True from the start of loadImage until its callback runs; while it is set, the empty home
     * state shows no help action.
     */
    var imageLoading = false

    // Pending export params (used when requesting permission before writing)
    var pendingTitle: String? = null
    var pendingExtension: String? = null
    var pendingCallback: ((Uri?) -> Unit)? = null

    var binding: FragmentHomeBinding? = null

    /**
     * Commits whichever edit is open. With the opacity ruler open, it records a ChangeOpacity from
     * the eye's current opacity and vm.savedOpacity. With the color bars open, it records a
     * ChangeEyeTask, wrapped together with the linked eye's task in a MultiTask so one undo
     * reverts both. With neither open, it ends the eye edit by clearing the selection and going
     * back to mode 1. Both slider branches need selectedFace to be non-null.
     */
    fun confirmEdit() {
        if (binding!!.ruler.isEnabled) {

            val opacityCmd = ChangeOpacity(
                mainActivity,
                EyeViewModel.selectedFace!!,
                EyeViewModel.selectedFace!!.opacity,
                vm.savedOpacity
            )
            mainActivity.addHistoryEntry(opacityCmd)
            ViewUtilsKt.slideOut(binding!!.ruler)
            binding!!.ruler.isEnabled = false
            updateActionButtons()
        } else if (binding!!.hsvBars.isEnabled) {

            // buildEyeCommand pairs the activity vm's hue and lum, copied from the eye when the
            // color bars opened, with the values the eye has now.
            var cmd: HistoryTask = buildEyeCommand(this, EyeViewModel.selectedFace!!)
            if (EyeViewModel.selectedFace!!.linkedEye != null) {
                val linked = EyeViewModel.selectedFace!!.linkedEye!!
                val linkedCmd = buildEyeCommand(this, linked)
                cmd = MultiTask(mainActivity, ArrayList(listOf(cmd, linkedCmd)))
            }
            mainActivity.addHistoryEntry(cmd)
            ViewUtilsKt.slideOut(binding!!.hsvBars)
            updateActionButtons()
        } else {
            EyeViewModel.selectedFace = null
            vm.setToolMode(1)
        }
    }

    /**
     * Crops both eyes straight from the photo, using the face's topLeft and topRight points as eye
     * centers. The side is 30% of the distance between the points, rounded down to an even number.
     * Points 300 px apart give 90, so the square runs from center−45 to center+45; 305 px gives
     * 91.5, which is cut to 91 and then to 90. The crops go on with empty paths and no hint.
     */
    fun createEyesFromFace(face: DetectedQuad) {
        // Eye size is 30% of the face width
        val faceWidth = hypot(
            (face.topLeft!!.x - face.topRight!!.x).toDouble(),
            (face.topLeft!!.y - face.topRight!!.y).toDouble()
        ).toFloat()
        val eyeWidth = (faceWidth * 0.30f).toInt()

        // Make sure eyeWith is a multiple of 2
        val newEyeWidth = (eyeWidth / 2) * 2

        val leftEye =
            Rect(
                (face.topLeft!!.x - newEyeWidth / 2f).toInt(),
                (face.topLeft!!.y - newEyeWidth / 2f).toInt(),
                (face.topLeft!!.x + newEyeWidth / 2f).toInt(),
                (face.topLeft!!.y + newEyeWidth / 2f).toInt()
            )
        val rightEye = Rect(
            (face.topRight!!.x - newEyeWidth / 2f).toInt(),
            (face.topRight!!.y - newEyeWidth / 2f).toInt(),
            (face.topRight!!.x + newEyeWidth / 2f).toInt(),
            (face.topRight!!.y + newEyeWidth / 2f).toInt()
        )

        val bitmapLeft = FileUtils.cropBitmap(leftEye, EyeViewModel.currentBitmap!!.bitmap)
        val bitmapRight = FileUtils.cropBitmap(rightEye, EyeViewModel.currentBitmap!!.bitmap)
        createEyesFromBitmaps(bitmapLeft, bitmapRight, "", "", face, false, leftEye, rightEye)
    }

    /**
     * When the bars are shown, swiping follows EyeViewModel.showOverlay. When they are hidden,
     * swiping is always locked.
     */
    fun setBarsVisible(visible: Boolean) {
        if (visible) {
            mainActivity.setSwipeLocked(EyeViewModel.showOverlay)
            mainActivity.supportActionBar?.apply {
                show()
            }
        } else {
            mainActivity.setSwipeLocked(true)
            mainActivity.supportActionBar?.apply {
                hide()
            }
        }
    }

    /**
     * This observer refreshes the actions for modes 1 to 3 only; mode 0 gets no refresh from it,
     * only from the ModeUiUpdater observer added in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Create the ViewModel (Checks if a new one is needed or we can reuse)
        vm = ViewModelProvider(this)[ToolStateViewModel::class.java]

        // Update the actions when the tool mode changes
        vm.toolMode.observe(viewLifecycleOwner) {
            when (it) {
                1, 2, 3 -> {
                    this.updateActionButtons()
                }
            }
        }

        // Initialize ViewBinding
        binding =
            FragmentHomeBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    /**
     * Hides the renderer and bottom buttons, switches to mode 0, and passes wipeProject true on to
     * vm.reset.
     */
    fun resetToHome() {
        ViewUtilsKt.hideView(binding!!.renderView)
        ViewUtilsKt.hideView(binding!!.bottomButtons)
        vm.setToolMode(0)
        resetEditor(true)
    }

    /**
     * Rebuilds the toolbar. After hideMenuItems, exactly one branch turns on the actions that fit
     * the state, checked in this order: eye picking, an open slider, an eye selected in mode 2 or
     * 3, then the plain photo or the empty home screen. Each branch also asks for an interstitial.
     * The method returns early when the fragment is detached, because every lookup goes through
     * mainActivity.
     */
    fun updateActionButtons() {
        if (!isAdded) return
        hideMenuItems()
        val actionsMap = mainActivity.menuItems
        fun setVisible(id: Int, visible: Boolean) {
            // Ids come from resetMenuItems; an id that was not registered there makes the !!
            // throw.
            actionsMap[id]!!.visible = visible
        }

        if (vm.pickingEyes) {
            mainActivity.maybeShowInterstitial()
            setVisible(R.id.action_cancel, true)
        } else if (binding!!.hsvBars.isEnabled || binding!!.ruler.isEnabled) {
            mainActivity.setNavigationMode(false)
            mainActivity.maybeShowInterstitial()
            setVisible(R.id.action_cancel, true)
            setVisible(R.id.action_ok, true)
        } else {
            if (vm.toolMode.value == 2 || vm.toolMode.value == 3) {
                val currentBitmap = EyeViewModel.currentBitmap!!
                val selectedIndex = EyeViewModel.selectedFace!!.index

                // count reaches 2 only when the selected index has both a primary and a secondary
                // eye, and only then are link and unlink offered.
                var count = 0

                val primary = currentBitmap.primaryEyes.find { it.index == selectedIndex }
                if (primary != null) count++

                val secondary = currentBitmap.secondaryEyes.find { it.index == selectedIndex }
                if (secondary != null) count++

                mainActivity.setNavigationMode(false)

                mainActivity.maybeShowInterstitial()
                setVisible(R.id.action_cancel, true)
                setVisible(R.id.action_ok, true)
                setVisible(R.id.action_delete_eye, true)
                // Each of modes 2 and 3 shows the button for the other one. action_show_reshaper
                // switches to 3 and appears in mode 2; action_show_resizer switches to 2 and
                // appears in mode 3.
                setVisible(R.id.action_show_reshaper, vm.toolMode.value == 2)
                setVisible(R.id.action_show_resizer, vm.toolMode.value == 3)
                setVisible(R.id.action_swap_eye, EyeViewModel.selectedFace!!.isPrimary)
                setVisible(R.id.action_choose_color, true)
                setVisible(R.id.action_opacity, true)
                setVisible(R.id.action_undo, true)
                setVisible(R.id.action_redo, true)
                if (count > 1) {
                    setVisible(R.id.action_link_eye, EyeViewModel.selectedFace!!.linkedEye == null)
                    setVisible(R.id.action_unlink_eye, EyeViewModel.selectedFace!!.linkedEye != null)
                }
                mainActivity.setNavigationMode(false)

            } else {
                mainActivity.maybeShowInterstitial()
                if (EyeViewModel.currentBitmap != null) {
                    // Work on a photo
                    setVisible(R.id.action_undo, true)
                    setVisible(R.id.action_redo, true)
                } else if (!imageLoading) {
                    // Inicio
                    setVisible(R.id.action_help, true)
                }
                mainActivity.setNavigationMode(true)
            }
        }

        updateUndoRedo()
        mainActivity.updateToolbarButtons(false)
        updateTitle()
    }

    /**
     * Places the pick-photo button 104 dp above the middle of the given height: 2000 px with 104
     * dp at 312 px gives a top margin of 1000 − 312 = 688. Callers pass screenWidth in landscape
     * and screenHeight otherwise.
     */
    fun updateTopMargin(height: Int) {
        val lp = binding!!.butPickAPhoto.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = (height*0.5f).toInt() - ViewUtilsKt.dpToPx(mainActivity, 104)
        binding!!.butPickAPhoto.layoutParams = lp
    }

    fun refreshRenderer() {
        // Renderer updates hold RenderView.DRAW_LOCK, so they never interleave with other code
        // that synchronizes on that lock; addEyesToPhoto and removeEyesFromPhoto call this from
        // Dispatchers.Default.
        synchronized(RenderView.DRAW_LOCK) {
            mainActivity.vm.renderer!!.updateAll()
        }
    }

    fun refreshEye(eye: Eye) {
        synchronized(RenderView.DRAW_LOCK) {
            mainActivity.vm.renderer!!.updateEye(eye)
        }
    }

    /**
     * Keeps the wait screen up until FacesDialog opens. If the detection started in loadImage is
     * still running, the dialog is stored in onFacesDetected rather than shown, so it opens once
     * the faces arrive.
     */
    fun showFacesDialog(onFacePicked: (DetectedQuad) -> Unit) {
        MainActivity.showProgress(mainActivity)
        val state = mainActivity.vm
        val showDialog: () -> Unit = {
            MainActivity.hideProgress(mainActivity)
            FacesDialog().apply {
                isCancelable = true
                photo = EyeViewModel.currentBitmap!!.bitmap
                groupFaces = mainActivity.vm.faces
                onPick = PaletteItemClickAction(this@MainFragment, onFacePicked)
                onCancel = NullCallbackAction(onFacePicked)
            }.show(mainActivity.supportFragmentManager, "FacesDialog")
        }
        // Wait for the face detection to finish before showing the faces
        if (state.detectingFaces) {
            state.onFacesDetected = showDialog
        } else {
            showDialog()
        }
    }

    /**
     * In modes 2 and 3, the title names the open slider or stays empty. Otherwise the first match
     * wins: the pick prompt for step 1 or the later step, the project title, the app name on the
     * empty home screen, and an empty title for a photo that is not a saved project.
     */
    fun updateTitle() {
        val tool = vm.toolMode.value

        if ((tool == 2 || tool == 3)) {
            binding!!.apply {
                mainActivity.setTitleText(
                    if (hsvBars.isEnabled) getString(R.string.change_color)
                    else if (ruler.isEnabled) getString(R.string.opacity)
                    else ""
                )
            }
        } else {
            mainActivity.setTitleText(
                if (vm.pickingEyes) {
                    getString(
                        if (vm.pickStep == 1) R.string.touch_first_eye
                        else R.string.touch_second_eye
                    )
                } else if (mainActivity.vm.currentProject != null) {
                    mainActivity.vm.currentProject!!.title
                } else if (EyeViewModel.currentBitmap == null) {
                    getString(R.string.app_name)
                } else {
                    ""
                }
            )
        }
    }

    /**
     * Sets the enabled flags of undo and redo from the activity's stacks and redraws only those
     * two buttons, so addHistoryEntry can call this without a full toolbar rebuild.
     */
    fun updateUndoRedo() {
        mainActivity.apply {
            val canUndo = vm.undoStack.size > 0
            val canRedo = vm.redoStack.size > 0
            menuItems[R.id.action_undo]!!.enabled = canUndo
            menuItems[R.id.action_redo]!!.enabled = canRedo
            ActionBarUtils.refreshButton(getActionsContainer(), R.id.action_undo)
            ActionBarUtils.refreshButton(getActionsContainer(), R.id.action_redo)
        }
    }

    /**
     * Handles what the activity left for this screen. A pending image intent is taken once; its
     * flag is cleared before processing, and it takes priority over the temporary project, which
     * is restored only when no intent was pending. Then come the tutorial, a dialog queued while
     * the screen was away, and a requested return to mode 1.
     */
    override fun onStart() {
        super.onStart()
        // With startOnHome false, the screen forwards straight to the drawing destination.
        if (!mainActivity.startOnHome) {
            navigateTo(R.id.destination_drawing)
        } else {
            if (mainActivity.hasPendingIntent) {
                mainActivity.hasPendingIntent = false
                val intent = mainActivity.pendingIntent
                if (intent != null) {

                    val action = MainFragmentIntentAction(this, intent)
                    // launchWhenStarted holds the processing back until the lifecycle is at least
                    // started.
                    lifecycleScope.launchWhenStarted {
                        ProcessImageIntentCoroutine(this@MainFragment, action, null).invoke(this, null)
                    }
                    mainActivity.pendingIntent = null
                }
            } else if (mainActivity.loadTempProject) {
                mainActivity.loadTempProject = false
                lifecycleScope.launch { LoadTempProjectCoroutine(this@MainFragment).invoke() }
            }
        }
        // The tutorial layout is inflated into mainLayout, its three controls share one
        // TutorialClickListener, and the bars stay hidden while it shows.
        if (mainActivity.showingTutorial && binding!!.mainLayout.findViewById<View?>(R.id.tutorial_container) == null) {
            binding!!.mainLayout.removeView(
                binding!!.mainLayout.findViewById(R.id.tutorial_container)
            )
            setBarsVisible(false)
            mainActivity.layoutInflater.inflate(R.layout.tutorial, binding!!.mainLayout)
            val t = TutorialClickListener(this)
            val tut = binding!!.mainLayout.findViewById<ImageView>(R.id.tutorial_play)
            val understand = binding!!.mainLayout.findViewById<Button>(R.id.tutorial_understood)
            val container =
                binding!!.mainLayout.findViewById<ConstraintLayout>(R.id.tutorial_container)
            val close =
                binding!!.mainLayout.findViewById<ImageView>(R.id.close_tutorial)
            tut.setOnClickListener(t)
            understand.setOnClickListener(t)
            close.setOnClickListener(t)
            ViewUtilsKt.showView(container)
        }
        if (mainActivity.pendingDialog != null) {
            mainActivity.showPendingDialog()
        }
        if (mainActivity.vm.needsRefresh) {
            mainActivity.vm.needsRefresh = false
            vm.setToolMode(1)
        }
    }

    /**
     * Obtains vm if state is saved before onCreateView has set it; an exception while obtaining it
     * is swallowed.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!this::vm.isInitialized) {
            try {
                vm = ViewModelProvider(this)[ToolStateViewModel::class.java]
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm.toolMode.observe(viewLifecycleOwner, LiveDataObserver(ModeUiUpdater(this)))
        val r = ToolbarClickListener(this)
        binding!!.butPickAPhoto.setOnClickListener(r)

        updateTopMargin(if (mainActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) MainActivity.screenWidth else MainActivity.screenHeight)

        binding!!.butBrush.apply {
            setOnClickListener(r)
        }
        binding!!.butRubber.apply {
            setOnClickListener(r)
        }
        binding!!.butExport.apply {
            setOnClickListener(r)
        }

        // Both sliders run from 0 to 90 with 45 as zero, so the shown value is progress − 45: hue
        // −10 is progress 35, and action_choose_color adds 45 when it opens them.
        binding!!.hueSlider.max = 90
        binding!!.lumSlider.max = 90

        binding!!.hueSlider.progress = 45
        binding!!.lumSlider.progress = 45

        binding!!.hueValue.text = "0"
        binding!!.lumValue.text = "0"

        val n = HueSaturationSeekBarListener(this)
        binding!!.hueSlider.setOnSeekBarChangeListener(n)
        binding!!.lumSlider.setOnSeekBarChangeListener(n)

        resetMenuItems()

        binding!!.ruler.isEnabled = false
        binding!!.hsvBars.isEnabled = false

        // A photo chosen elsewhere waits in pendingImagePath; it is cleared before loading, so it
        // loads only once.
        mainActivity.vm.pendingImagePath?.let {
            mainActivity.vm.pendingImagePath = null
            loadImage(it)
        }
        updateTitle()

        // idleTask runs 5 s after the view is created.
        this.view?.handler?.postDelayed(idleTask, 5 * 1000L)
    }

    /**
     * It asks for an interstitial only while the fragment is attached and a photo is open.
     */
    val idleTask = Runnable {
        if (isAdded) {
            if (EyeViewModel.currentBitmap != null)
                mainActivity.maybeShowInterstitial()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.handler?.removeCallbacks(idleTask)
        binding = null
    }

    /**
     * updateActionButtons and updateUndoRedo read these ids with !!, so every action they touch
     * has to be added here.
     */
    override fun resetMenuItems() {
        super.resetMenuItems()
        addMenuItem(R.id.action_undo, R.string.undo, R.drawable.ic_undo_24)
        addMenuItem(R.id.action_redo, R.string.redo, R.drawable.ic_redo_24)
        addMenuItem(R.id.action_opacity, R.string.opacity, R.drawable.ic_opacity_24)
        addMenuItem(R.id.action_choose_color, R.string.colorize, R.drawable.ic_palette_24)
        addMenuItem(R.id.action_show_reshaper, R.string.shape, R.drawable.ic_reshape_eye_24)
        addMenuItem(R.id.action_show_resizer, R.string.resize, R.drawable.ic_resize_eye_24)
        addMenuItem(R.id.action_delete_eye, R.string.delete, R.drawable.ic_delete_24)
        addMenuItem(R.id.action_swap_eye, R.string.change_eye, R.drawable.ic_swap_24)
        addMenuItem(R.id.action_link_eye, R.string.link, R.drawable.ic_link_eyes_24)
        addMenuItem(R.id.action_unlink_eye, R.string.unlink, R.drawable.ic_unlink_eyes_24)
        addMenuItem(R.id.action_help, R.string.help, R.drawable.ic_help_24)
        addMenuItem(R.id.action_ok, R.string.ok, R.drawable.ic_ok_green_24)
        addMenuItem(R.id.action_cancel, R.string.cancel, R.drawable.ic_close_red_24)
        addMenuItem(R.id.action_more, R.string.more, R.drawable.ic_more_24)
    }

    /**
     * Back goes through these checks in order. An open slider is committed through confirmEdit. In
     * mode 2 or 3 the eye edit is closed. The tutorial is dismissed for good by writing kst false.
     * Unsaved changes bring a save-or-discard prompt. An open photo returns home. Only the empty
     * home screen asks to exit the app.
     */
    override fun onBackPressed() {
        if (!binding!!.ruler.isEnabled && !binding!!.hsvBars.isEnabled) {
            val mode = vm.toolMode.value
            if (mode == 2 || mode == 3) {
                confirmEdit()
                return
            }
            if (mainActivity.showingTutorial) {
                binding!!.mainLayout.removeView(
                    binding!!.mainLayout.findViewById(R.id.tutorial_container)
                )
                mainActivity.showingTutorial = false
                ViewUtilsKt.putBooleanPref(mainActivity, "kst", false)
                setBarsVisible(true)
                return
            }
            if (EyeViewModel.hasUnsavedChanges) {
                ViewUtilsKt.showConfirmationDialogWithIds(
                    mainActivity, null, R.string.save_changes_quest, 0, 0,
                    {
                        mainActivity.saveProject(SaveCompleteAction(this))
                    },
                    {
                        EyeViewModel.isDemoMode = false
                        EyeViewModel.hasUnsavedChanges = false
                        resetToHome()
                    }, 28
                )
                return
            }
            if (EyeViewModel.currentBitmap != null) {
                resetToHome()
                return
            }
            val dialog = ExitDialog()
            dialog.messageText = getString(R.string.exit_confirmation)
            dialog.okText = getString(R.string.yes)
            dialog.cancelText = getString(R.string.no)
            dialog.onConfirm = ExitAction(this)
            dialog.show(mainActivity.supportFragmentManager, "ExitWithAdDialog")
            return
        }
        confirmEdit()
    }

    override fun openDrawer() {
        mainActivity.binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * While the wait screen is up, drawer actions are refused with a toast. New project does
     * nothing when no photo is open, and it asks to save first when there are unsaved changes.
     */
    override fun onDrawerItemSelected(item: MenuItem) {
        if (mainActivity.isBusy()) {
            AppUtils.showToast(
                mainActivity, 56,
                Toast.makeText(
                    mainActivity, mainActivity.getString(R.string.please_wait),
                    Toast.LENGTH_SHORT
                ), Gravity.TOP, 0
            )
            return
        }
        when (item.itemId) {
            R.id.destination_my_images -> navigateTo(R.id.destination_my_images)
            R.id.destination_my_projects -> navigateTo(R.id.destination_my_projects)
            R.id.nav_export -> showExportDialog()
            R.id.nav_help -> navigateTo(R.id.destination_help)
            R.id.nav_new_project -> {
                if (EyeViewModel.currentBitmap != null) {
                    if (EyeViewModel.hasUnsavedChanges) {
                        ViewUtilsKt.showConfirmationDialogWithIds(
                            mainActivity, null, R.string.save_changes_quest, 0, 0,
                            DeferredSaveAction(this), ResetStateAction(this), 28
                        )
                    } else {
                        resetToHome()
                    }
                }
            }
            R.id.nav_save -> mainActivity.saveProject(SaveProjectAction(this))
            R.id.nav_save_as -> mainActivity.saveProjectAs(SaveProjectAsAction(this))
            R.id.nav_screen_rotation -> {
                // optionValues holds the two options as triples of id, label and icon;
                // selectedOption marks the current setting.
                TwoOptionsDialog().apply {
                    optionValues[0] = R.id.lock_rotation
                    optionValues[1] = R.string.lock
                    optionValues[2] = R.drawable.ic_lock_screen_rotation_24
                    optionValues[3] = R.id.unlock_rotation
                    optionValues[4] = R.string.unlock
                    optionValues[5] = R.drawable.ic_unlock_screen_rotation_24
                    selectedOption = if (!EyeViewModel.rotationLocked) R.id.unlock_rotation else R.id.lock_rotation
                    onOptionSelected = ScreenRotationToggle(this@MainFragment)
                }.show(mainActivity.supportFragmentManager, "ScreenRotationDialog")
            }
            R.id.nav_swipe_right -> {
                TwoOptionsDialog().apply {
                    optionValues[0] = R.id.lock_swipe
                    optionValues[1] = R.string.lock
                    optionValues[2] = R.drawable.ic_lock_swipe_24
                    optionValues[3] = R.id.unlock_swipe
                    optionValues[4] = R.string.unlock
                    optionValues[5] = R.drawable.ic_unlock_swipe_24
                    selectedOption = if (!EyeViewModel.showOverlay) R.id.unlock_swipe else R.id.lock_swipe
                    onOptionSelected = SideSwipeToggle(this@MainFragment)
                }.show(mainActivity.supportFragmentManager, "SwipeDialog")
            }
        }
    }

    /**
     * The permission checked is the image-read one for the SDK level, whatever requestCode was
     * used. The retry dialog appears only when the system says a rationale should be shown, and
     * its retry asks again under the same requestCode.
     */
    override fun onPermissionDenied(requestCode: Int) {
        val permission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                Manifest.permission.READ_MEDIA_IMAGES
            else
                Manifest.permission.READ_EXTERNAL_STORAGE
        if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, permission)) {
            ViewUtilsKt.showConfirmationDialogWithIds(
                mainActivity, R.string.permission_denied, R.string.image_permission_rationale,
                R.string.retry, R.string.cancel, MainFragmentPermissionRequest(requestCode, this), null, 16
            )
        }
    }

    /**
     * Code 10 resumes the export that exportImage deferred, which needs pendingTitle and
     * pendingExtension to have been stored; code 20 opens the image list that navigateTo held
     * back.
     */
    override fun onPermissionGranted(requestCode: Int) {
        when (requestCode) {
            10 -> exportImage(pendingTitle!!, pendingExtension!!, pendingCallback)
            20 -> navigateTo(R.id.destination_my_images)
        }
    }

    /**
     * While the wait screen is up, actions are refused with a toast. After any action other than
     * action_more, the overflow list is closed.
     */
    override fun onActionClicked(id: Int) {
        if (mainActivity.isBusy()) {
            AppUtils.showToast(
                mainActivity, 56,
                Toast.makeText(
                    mainActivity, mainActivity.getString(R.string.please_wait),
                    Toast.LENGTH_SHORT
                ), Gravity.TOP, 0
            )
            return
        }
        when (id) {
            android.R.id.home -> {
                try {
                    (mainActivity.findViewById<View>(R.id.drawer_layout) as DrawerLayout).openDrawer(GravityCompat.START)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Cancel undoes the open edit without adding a history entry. It ends eye picking and
            // drops its listener, or puts vm.savedOpacity back on the eye and its linked eye, or
            // puts back the hue and lum copied when the color bars opened. With no slider open, it
            // puts back mainActivity.vm.savedShape and savedRect and deselects the eye. The view
            // is redrawn in every case.
            R.id.action_cancel -> {
                if (vm.pickingEyes) {
                    vm.pickingEyes = false
                    eyePickedListener = null
                    updateActionButtons()
                } else if (binding!!.ruler.isEnabled) {
                    setEyeOpacity(EyeViewModel.selectedFace!!, vm.savedOpacity)
                    EyeViewModel.selectedFace!!.linkedEye?.let { setEyeOpacity(it, vm.savedOpacity) }
                    ViewUtilsKt.slideOut(binding!!.ruler)
                    binding!!.ruler.isEnabled = false
                    updateActionButtons()
                } else if (binding!!.hsvBars.isEnabled) {
                    ViewUtilsKt.slideOut(binding!!.hsvBars)
                    setEyeColor(EyeViewModel.selectedFace!!, mainActivity.vm.hue, mainActivity.vm.lum)
                    val linked = EyeViewModel.selectedFace!!.linkedEye
                    if (linked != null) {
                        setEyeColor(linked, mainActivity.vm.hue, mainActivity.vm.lum)
                    }
                    updateActionButtons()
                } else {
                    // Restore the shape the eye had before editing
                    val eye = EyeViewModel.selectedFace
                    if (eye != null) {
                        mainActivity.vm.savedShape.copyInto(eye.shape.points)
                        eye.bounds.set(mainActivity.vm.savedRect)
                        eye.shape.update()
                    }
                    EyeViewModel.selectedFace = null
                    refreshRenderer()
                    vm.setToolMode(1)
                }
                invalidateRender()
            }

            // The eye's color is first copied into the activity vm, so cancel can put it back and
            // confirmEdit can record it as the value from before the edit.
            R.id.action_choose_color -> {
                mainActivity.vm.hue = EyeViewModel.selectedFace!!.hue
                mainActivity.vm.lum = EyeViewModel.selectedFace!!.lum
                binding!!.hueValue.text = EyeViewModel.selectedFace!!.hue.toString()
                binding!!.lumValue.text = EyeViewModel.selectedFace!!.lum.toString()
                binding!!.hueSlider.progress = EyeViewModel.selectedFace!!.hue + 45
                binding!!.lumSlider.progress = EyeViewModel.selectedFace!!.lum + 45
                ViewUtilsKt.slideIn(binding!!.hsvBars)
                updateActionButtons()
            }

            // Deleting removes the linked partner from the other list as well; DeleteEyesTask
            // always gets the primary eye first and the secondary second.
            R.id.action_delete_eye -> {
                val eye = EyeViewModel.selectedFace
                if (eye != null) {
                    if (EyeViewModel.currentBitmap!!.primaryEyes.contains(eye)) {
                        EyeViewModel.currentBitmap!!.primaryEyes.remove(eye)
                        EyeViewModel.currentBitmap!!.secondaryEyes.remove(eye.linkedEye)
                        mainActivity.addHistoryEntry(DeleteEyesTask(mainActivity, eye, eye.linkedEye))
                    } else {
                        EyeViewModel.currentBitmap!!.secondaryEyes.remove(eye)
                        EyeViewModel.currentBitmap!!.primaryEyes.remove(eye.linkedEye)
                        mainActivity.addHistoryEntry(DeleteEyesTask(mainActivity, eye.linkedEye, eye))
                    }
                }
                EyeViewModel.selectedFace = null
                refreshRenderer()
                vm.setToolMode(1)
            }

            R.id.action_help -> navigateTo(R.id.destination_help)

            R.id.action_link_eye -> {
                EyeViewModel.currentBitmap!!.linkEye(EyeViewModel.selectedFace!!)
                refreshRenderer()
                updateActionButtons()
            }

            R.id.action_more -> mainActivity.showMoreMenu(!mainActivity.isMoreMenuShown())

            R.id.action_ok -> confirmEdit()

            R.id.action_opacity -> {
                // Opacity is stored as 0..255 and shown as a percent: 128 gives 50.2, which rounds
                // to 50. The value from before the edit goes to vm.savedOpacity for cancel and
                // confirmEdit.
                val opacity = (EyeViewModel.selectedFace!!.opacity / 255.0f * 100).roundToInt()
                vm.savedOpacity = EyeViewModel.selectedFace!!.opacity
                val listener = OpacitySliderListener(this)
                binding!!.ruler.setRange(0f, 100f, 1f)
                binding!!.ruler.setOnVisibleValueChanged(listener)
                binding!!.ruler.setCurrentValue(opacity.toFloat())
                ViewUtilsKt.slideIn(binding!!.ruler)
                binding!!.ruler.isEnabled = true
                updateActionButtons()
            }

            // Redo replays the newest task and moves it from the redo stack to the undo stack;
            // undo does the reverse. Both mark the photo unsaved even when their stack was empty.
            R.id.action_redo -> {
                val activity = mainActivity
                if (!activity.vm.redoStack.isEmpty()) {
                    val task = activity.vm.redoStack.removeAt(activity.vm.redoStack.lastIndex)
                    task.redo()
                    activity.vm.undoStack.add(task)
                }
                EyeViewModel.isDemoMode = true
                EyeViewModel.hasUnsavedChanges = true
                updateUndoRedo()
            }

            R.id.action_show_reshaper -> vm.setToolMode(3)

            R.id.action_show_resizer -> vm.setToolMode(2)

            // swapRequested makes showEyesDialog open without the crop option.
            R.id.action_swap_eye -> {
                vm.swapRequested = true
                showEyesDialog()
            }

            R.id.action_undo -> {
                val activity = mainActivity
                if (!activity.vm.undoStack.isEmpty()) {
                    val task = activity.vm.undoStack.removeAt(activity.vm.undoStack.lastIndex)
                    task.undo()
                    activity.vm.redoStack.add(task)
                }
                EyeViewModel.isDemoMode = true
                EyeViewModel.hasUnsavedChanges = true
                updateUndoRedo()
            }

            R.id.action_unlink_eye -> {
                EyeViewModel.currentBitmap!!
                val eye = EyeViewModel.selectedFace!!
                // Unlinking clears the link in both directions, so neither eye still points at the
                // other.
                eye.linkedEye?.linkedEye = null
                eye.linkedEye = null
                updateActionButtons()
            }
        }
        if (id != R.id.action_more && mainActivity.isMoreMenuShown()) {
            mainActivity.showMoreMenu(false)
        }
    }

    fun buildEyeCommand(fragment: MainFragment, eye: Eye) : ChangeEyeTask {
        return ChangeEyeTask(
            fragment.mainActivity,
            eye,
            fragment.mainActivity.vm.hue,
            fragment.mainActivity.vm.lum,
            eye.hue,
            eye.lum
        )
    }

    /**
     * Replaces the eyes of one face with new ones. Either bitmap may be null, which leaves that
     * side's old eye in place; a non-null bitmap needs its path as well, because the path is read
     * with !!. The new eyes are added and linked, recorded together as one AddEyesTask, and the
     * photo is marked unsaved.
     */
    fun createEyesFromBitmaps(
        bitmapLeft: Bitmap?,
        bitmapRight: Bitmap?,
        pathLeft: String?,
        pathRight: String?,
        face: DetectedQuad,
        showHint: Boolean,
        rectLeft: Rect,
        rectRight: Rect
    ) {
        val eyeWidth: Int
        // With a hint, the half-width is 11% of the face width. Otherwise it is half the crop's
        // width, so the eye rectangle is as wide as the crop: a 90 px crop gives 45, and a 90 px
        // square around the face point.
        if (showHint) {
            eyeWidth = (hypot(
                (face.topLeft!!.x - face.topRight!!.x).toDouble(),
                (face.topLeft!!.y - face.topRight!!.y).toDouble()
            ).toFloat() * 0.11f).toInt()
        } else {
            eyeWidth =
                bitmapLeft?.let { it.width / 2 } ?: (bitmapRight!!.width / 2)
        }

        // Remove the eyes the face already has
        val primaryToRemove = mutableSetOf<Int>()
        if (bitmapLeft != null) {
            EyeViewModel.currentBitmap!!.let {
                // Indices are collected from the highest down, and mutableSetOf keeps insertion
                // order, so the removals below start at the end and each removeAt leaves the
                // pending indices valid. For example, matches at 1 and 3 remove 3 first and then
                // 1.
                for (i in it.primaryEyes.size - 1 downTo 0) {
                    if (it.primaryEyes[i].index == face.index)
                        primaryToRemove.add(i)
                }
            }
        }
        val secondaryToRemove = mutableSetOf<Int>()
        if (bitmapRight != null) {
            EyeViewModel.currentBitmap!!.let {
                for (i in it.secondaryEyes.size - 1 downTo 0) {
                    if (it.secondaryEyes[i].index == face.index)
                        secondaryToRemove.add(i)
                }
            }
        }
        EyeViewModel.currentBitmap!!.let {
            for (index in primaryToRemove) {
                it.primaryEyes.removeAt(index)
            }
        }
        EyeViewModel.currentBitmap!!.let {
            for (index in secondaryToRemove) {
                it.secondaryEyes.removeAt(index)
            }
        }
        var eyeLeft: Eye? = null
        if (bitmapLeft != null) {
            // Setup left eye
            mainActivity.vm.let {
                val eyeShape = it.buildEyeShape(face, true)
                val path = RectF(
                    face.topLeft!!.x - eyeWidth,
                    face.topLeft!!.y - eyeWidth,
                    face.topLeft!!.x + eyeWidth,
                    face.topLeft!!.y + eyeWidth
                )
                eyeLeft = Eye(
                    face.index, bitmapLeft, pathLeft!!, path, rectLeft, face.rotation, showHint,
                    true, eyeShape
                )
            }
        }
        var eyeRight: Eye? = null
        if (bitmapRight != null) {
            // Repeat process for right eye
            mainActivity.vm.let {
                val eyeShape = it.buildEyeShape(face, false)
                val rightEyePath = RectF(
                    face.topRight!!.x - eyeWidth,
                    face.topRight!!.y - eyeWidth,
                    face.topRight!!.x + eyeWidth,
                    face.topRight!!.y + eyeWidth
                )
                eyeRight = Eye(
                    face.index, bitmapRight, pathRight!!, rightEyePath, rectRight,
                    face.rotation, showHint, false, eyeShape
                )
            }
        }
        addEyesToPhoto(eyeLeft, eyeRight, true)
        mainActivity.apply {
            addHistoryEntry(AddEyesTask(this, eyeLeft, eyeRight))
        }
        // hasUnsavedChanges marks unsaved edits. onBackPressed and nav_new_project check it to offer
        // saving before leaving.
        EyeViewModel.isDemoMode = true
        EyeViewModel.hasUnsavedChanges = true
    }

    /**
     * Adds the eyes and links them to each other; when one is missing, its partner's link is set
     * to null. The renderer is rebuilt off the main thread behind the wait screen. With process
     * true, the primary eye, or else the secondary, is then selected, its state saved through
     * saveEyeState and zoomed to 2x. The tool mode becomes 2 for a primary eye and 3 for a
     * secondary one.
     */
    fun addEyesToPhoto(
        primaryEye: Eye?, secondaryEye: Eye?, process: Boolean
    ) {
        if (primaryEye != null) EyeViewModel.currentBitmap!!.primaryEyes.add(primaryEye)
        if (secondaryEye != null) EyeViewModel.currentBitmap!!.secondaryEyes.add(secondaryEye)
        val selectedEye = if (process) {
            primaryEye ?: secondaryEye
        } else {
            null
        }
        if (primaryEye != null) {
            primaryEye.linkedEye = secondaryEye
        }
        if (secondaryEye != null) {
            secondaryEye.linkedEye = primaryEye
        }

        lifecycleScope.launch {
            MainActivity.showProgress(mainActivity)
            withContext(Dispatchers.Default) {
                refreshRenderer()
            }
            MainActivity.hideProgress(mainActivity)
            // Select the new eye and zoom to it
            if (selectedEye != null) {
                EyeViewModel.selectedFace = selectedEye
                mainActivity.vm.saveEyeState()
                RenderView.zoomToEye(binding!!.renderView, selectedEye, 2f)
                if (EyeViewModel.selectedFace!!.isPrimary) {
                    vm.setToolMode(2)
                } else {
                    vm.setToolMode(3)
                }
            }
        }
    }

    /**
     * Set while eyes are being picked; cancel clears it together with pickingEyes.
     */
    var eyePickedListener: ((DetectedQuad) -> Unit)? = null

    /**
     * Starts eye picking at step 1. The help dialog appears until it has been dismissed once,
     * which writes key_ceh false; after that only the toast is shown. The photo is then animated
     * to fit the view.
     */
    fun startEyePicking(listener: (DetectedQuad) -> Unit) {
        eyePickedListener = listener
        vm.pickingEyes = true
        vm.pickStep = 1
        updateActionButtons()
        if (ViewUtilsKt.getBooleanPref(mainActivity, "key_ceh", true)) {
            ViewUtilsKt.showFinalAlertDialog(
                mainActivity,
                null,
                mainActivity.resources.getString(R.string.choose_eye_help)
            ) {
                ViewUtilsKt.putBooleanPref(mainActivity, "key_ceh", false)
                AppUtils.showToast(
                    mainActivity, 56,
                    Toast.makeText(
                        mainActivity, mainActivity.getString(R.string.touch_first_eye),
                        Toast.LENGTH_SHORT
                    ), Gravity.TOP, 0
                )
            }
        } else {
            AppUtils.showToast(
                mainActivity, 56,
                Toast.makeText(
                    mainActivity, mainActivity.getString(R.string.touch_first_eye),
                    Toast.LENGTH_SHORT
                ), Gravity.TOP, 0
            )
        }
        // Fit the whole photo inside the render view
        var totalRenderWidth = binding!!.renderView.width * 1f
        // Fits by width first, then by height if that is too tall. A 1000x1200 view and a
        // 3000x4000 photo (aspect 0.75) give a height of 1333, which is over 1200, so the size
        // becomes 900x1200.
        val aspect = EyeViewModel.currentBitmap!!.getWidth().toFloat() / EyeViewModel.currentBitmap!!.getHeight()
        var totalRenderHeight = totalRenderWidth / aspect
        if (totalRenderHeight > binding!!.renderView.height) {
            totalRenderHeight = binding!!.renderView.height.toFloat()
            totalRenderWidth = totalRenderHeight * aspect
        }
        binding!!.renderView.startAnimation(
            RectF(
                binding!!.renderView.width / 2f - totalRenderWidth / 2f,
                binding!!.renderView.height / 2f - totalRenderHeight / 2f,
                binding!!.renderView.width / 2f + totalRenderWidth / 2f,
                binding!!.renderView.height / 2f - totalRenderHeight / 2f
            ),
            0.3f
        )
    }

    /**
     * Writes the rendered photo under request code 10. Without the permission, it only stores its
     * arguments, and onPermissionGranted(10) later calls it again with them. The export runs on
     * Dispatchers.IO, and onDone receives the resulting Uri, which may be null.
     */
    fun exportImage(title: String, extension: String, onDone: ((Uri?) -> Unit)?): Unit {
        val storagePermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                Manifest.permission.READ_MEDIA_IMAGES
            else
                Manifest.permission.WRITE_EXTERNAL_STORAGE


        if (mainActivity.requestPermissionIfNeeded(10, storagePermission)) {
            MainActivity.showProgress(mainActivity)
            lifecycleScope.launch {
                var uri: Uri? = null
                withContext(Dispatchers.IO) {
                    uri = FileUtils.exportImage(mainActivity, title, extension)
                }
                MainActivity.hideProgress(mainActivity)
                onDone?.invoke(uri)
            }
        } else {
            // remember params and wait for permission result
            pendingTitle = title
            pendingExtension = extension
            pendingCallback = onDone
        }
    }

    /**
     * Keeps the wait screen up around the asset load and returns the bitmap, or null.
     */
    suspend fun getEyeBitmap(path: String): Bitmap? {
        MainActivity.showProgress(mainActivity)
        val eyeBitmap = FileUtils.getEyeBitmapFromAssets(mainActivity, path)
        MainActivity.hideProgress(mainActivity)
        return eyeBitmap?.let { it as Bitmap }
    }

    /**
     * After rotation the button margin is recomputed, and an open ruler is redrawn at the eye's
     * opacity: 255 shows 100, and 128 shows about 50.2.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateTopMargin(if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) MainActivity.screenWidth else MainActivity.screenHeight)
        if (binding!!.ruler.isEnabled) {
            binding!!.ruler.lines = null
            binding!!.ruler.invalidate()
            val normalizedOpacity =
                EyeViewModel.selectedFace!!.opacity.toFloat() / 255 * 100
            binding!!.ruler.setCurrentValue(normalizedOpacity)
        }
    }

    /**
     * Does nothing once the view is gone, and prints navigation errors instead of throwing them.
     * The image list needs the image-read permission under code 20; while that is not granted,
     * navigation waits for onPermissionGranted.
     */
    fun navigateTo(destinationId: Int) {
        // Safety checks to prevent navigation crashes
        if (binding == null) return

        try {
            val navController = findNavController()
            when (destinationId) {
                R.id.destination_drawing -> {
                    navController.navigate(ActionOnlyNavDirections(R.id.action_home_to_drawing))
                }

                R.id.destination_my_projects -> {
                    navController.navigate(
                        ActionOnlyNavDirections(
                            R.id.action_home_to_my_projects
                        )
                    )
                }

                R.id.destination_my_images -> {
                    val storagePermission =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            Manifest.permission.READ_MEDIA_IMAGES
                        else
                            Manifest.permission.READ_EXTERNAL_STORAGE

                    if (mainActivity.requestPermissionIfNeeded(
                            20, storagePermission
                        )
                    ) {
                        navController.navigate(
                            ActionOnlyNavDirections(
                                R.id.action_home_to_my_images
                            )
                        )
                    }
                }

                R.id.destination_help -> {
                    navController.navigate(ActionOnlyNavDirections(R.id.action_home_to_help))
                }

                R.id.destination_image_picker -> {
                    navController.navigate(ActionOnlyNavDirections(R.id.action_home_to_image_picker))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun invalidateRender() {
        binding!!.renderView.invalidate()
    }

    /**
     * Loads the photo at path behind the wait screen. On success it builds the renderer, shows the
     * photo in mode 1 and starts face detection; on failure it returns to mode 0 with a toast.
     */
    fun loadImage(path: String) {

        imageLoading = true
        MainActivity.showProgress(mainActivity)
        mainActivity.vm.apply {
            val onLoaded: (Boolean) -> Unit = { success: Boolean ->
                imageLoading = false
                MainActivity.hideProgress(mainActivity)
                if (success) {
                    mainActivity.apply {
                        // unitRect is set to the bitmap's own bounds in pixels.
                        EyeViewModel.unitRect.set(
                            0f, 0f, EyeViewModel.currentBitmap!!.getWidth()
                                .toFloat(),
                            EyeViewModel.currentBitmap!!.getHeight().toFloat()
                        )
                        vm.renderer = EyeRenderer(EyeViewModel.currentBitmap!!)
                    }
                    ViewUtilsKt.showView(binding!!.renderView)
                    binding!!.renderView.invalidate()
                    binding!!.renderView.centerImage()
                    vm.setToolMode(1)
                    // Look for faces in the loaded photo
                    val faceState = mainActivity.vm
                    // detectingFaces is raised before detection starts, which makes
                    // showFacesDialog wait for the result.
                    faceState.detectingFaces = true
                    val bitmap = EyeViewModel.currentBitmap!!.bitmap
                    val onResult = EyesUpdateHandler(faceState)
                    try {
                        val image = InputImage.fromBitmap(bitmap, 0)
                        // Landmarks are requested for every face, and setMinFaceSize 0.22 skips
                        // faces whose width is under 22% of the image width.
                        val options = FaceDetectorOptions.Builder()
                            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                            .setMinFaceSize(0.22f)
                            .build()
                        val task = FaceDetection.getClient(options).process(image)
                        task.addOnSuccessListener { faces -> FacePointsMapper(onResult, faceState).invoke(faces) }
                        // A failure ends in onResult(null), whether it is thrown during setup or
                        // reported by the task.
                        task.addOnFailureListener(TaskExecutors.MAIN_THREAD) { onResult(null) }
                    } catch (e: Exception) {
                        onResult(null)
                    }
                } else {
                    ViewUtilsKt.hideView(binding!!.renderView)
                    vm.setToolMode(0) // the home screen again, with its pick button
                    AppUtils.showToast(
                        mainActivity, 56, Toast.makeText(
                            mainActivity,
                            mainActivity.getString(R.string.couldnt_load_image), Toast.LENGTH_LONG
                        ), Gravity.TOP, 0
                    )
                }
            }
            // A new load runs only when no photo is loaded or a different path is requested.
            // Asking for the same path again skips decoding and calls onLoaded(true) straight away,
            // so the renderer and face detection are rebuilt around the existing bitmap.
            if (EyeViewModel.currentBitmap == null || EyeViewModel.currentBitmap!!.imgPath != path) {
                viewModelScope.launch(Dispatchers.Main, block = LoadPixmapAction(onLoaded, this, path))
            } else {
                onLoaded(true)
            }
        }
    }

    /**
     * Changing opacity rebuilds the whole renderer, while setEyeColor refreshes only the one eye.
     */
    fun setEyeOpacity(eye: Eye, opacity: Int) {
        eye.opacity = opacity
        refreshRenderer()
    }

    fun setEyeColor(eye: Eye, hue: Int, lum: Int) {
        eye.hue = hue
        eye.lum = lum
        refreshEye(eye)
    }

    /**
     * The activity update is launched in the activity's own scope, so it is not tied to this
     * fragment's lifecycle.
     */
    fun resetEditor(wipeProject: Boolean) {
        mainActivity.vm.reset(wipeProject)
        val activity = mainActivity
        activity.lifecycleScope.launch(block = ActivityUpdateCoroutine(activity))
    }

    /**
     * Deselects first, going back to mode 1, then removes eye1 from the primary list and eye2 from
     * the secondary list. The renderer is rebuilt off the main thread and the view redrawn.
     */
    fun removeEyesFromPhoto(eye1: Eye?, eye2: Eye?): Unit {
        if (EyeViewModel.selectedFace != null) {
            EyeViewModel.selectedFace = null
            vm.setToolMode(1)
        }
        if (eye1 != null) {
            EyeViewModel.currentBitmap!!.primaryEyes.remove(eye1)
        }
        if (eye2 != null) {
            EyeViewModel.currentBitmap!!.secondaryEyes.remove(eye2)
        }

        lifecycleScope.launch {
            MainActivity.showProgress(mainActivity)
            withContext(Dispatchers.Default) {
                refreshRenderer()
            }
            MainActivity.hideProgress(mainActivity)
            invalidateRender()
        }
    }

    /**
     * The dialog's format follows the photo's MIME type: png for types ending in png, jpg
     * otherwise. fileName is the project title, or null, in which case the dialog makes up a name.
     */
    fun showExportDialog() {
        if (EyeViewModel.currentBitmap != null) {
            mainActivity.maybeShowInterstitial()
            ExportDialogFragment().apply {
                format = if (EyeViewModel.currentBitmap!!.mimeType.endsWith("png")) {
                    "png"
                } else {
                    "jpg"
                }
                fileName =
                    mainActivity.vm.currentProject?.title
                onExport = { name: String, ext: String ->
                    exportImage(name, ext, ImagePickedCallback(this@MainFragment))
                }
            }.show(mainActivity.supportFragmentManager, "ExportDialog")
        } else {
            AppUtils.showToast(
                mainActivity, 56,
                Toast.makeText(
                    mainActivity, mainActivity.getString(R.string.nothing_to_export),
                    Toast.LENGTH_SHORT
                ), Gravity.TOP, 0
            )
        }
    }

    /**
     * In swap mode the dialog opens without the crop option. A pick runs EyesPickerContinuation in
     * this fragment's scope.
     */
    fun showEyesDialog() {
        val dialog = MyEyesDialog()
        dialog.apply {
            addCrop = !vm.swapRequested
            isCancelable = true
            onPick = { eyeName: String, position: Int ->
                this@MainFragment.lifecycleScope.launch {
                    EyesPickerContinuation(this@MainFragment, eyeName, position, null).invoke(this, null)
                }
            }
        }
        dialog.show(
            mainActivity.supportFragmentManager,
            "EyesDialog"
        )
    }
}

/**
 * Both of these coroutines only rebuild the renderer, in a form that can be passed to launch.
 */
class MainFragmentAddEyesCoroutine(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        fragment.refreshRenderer()
    }
}

class MainFragmentRemoveEyesCoroutine(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        fragment.refreshRenderer()
    }
}

/**
 * Retry action for the rationale dialog: it asks again for the image-read permission under the
 * original request code.
 */
class MainFragmentPermissionRequest(
    private val requestCode: Int,
    private val fragment: MainFragment
) : Function0<Unit> {
    override operator fun invoke() {
        val activity = fragment.mainActivity
        val permission = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        activity.requestPermissionIfNeeded(requestCode, permission)
    }
}

/**
 * Writes the renderer's bitmap to shared storage and reports the result through uriRef. Without a
 * rendered bitmap, it shows the error toast and leaves uriRef unchanged.
 */
class MainFragmentExportCoroutine(
    private val fragment: MainFragment,
    private val uriRef: Ref.ObjectRef<Uri?>,
    private val extension: String,
    private val title: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        if (fragment.mainActivity.vm.renderer?.bitmap == null) {
            MainActivity.showSomethingWentWrong(fragment.mainActivity)
            return
        }

        val img = fragment.mainActivity.vm.renderer!!.bitmap!!

        // From API 29 on, the image goes through MediaStore into Pictures/ColorEyes/ under a name
        // made unique by FileUtils. PNG is written at quality 100, WEBP and JPEG at 90. If the
        // insert returns null, uriRef becomes null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val activity = fragment.mainActivity
            val mimeType = "image/$extension"
            val relPath = Environment.DIRECTORY_PICTURES + "/ColorEyes/"
            val display = FileUtils.resolveUniqueMediaName(activity, relPath, title, extension)
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, display)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, activity.packageName)
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/ColorEyes/")
            }

            val resolver = activity.contentResolver
            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (imageUri != null) {
                resolver.openOutputStream(imageUri)?.use { outStream ->
                    when (extension) {
                        "png" -> img.compress(Bitmap.CompressFormat.PNG, 100, outStream)
                        "webp" -> FileUtils.compressWebp(img, outStream, 90)
                        else -> img.compress(Bitmap.CompressFormat.JPEG, 90, outStream)
                    }
                }
            }
            uriRef.element = imageUri
        } else  {
            // Before API 29 the file is written directly. The folder is Pictures/<app name>, then
            // the app's external files folder, then Pictures/ColorEyes, each tried only when the
            // one before it could not be created.
            val activity = fragment.mainActivity
            val baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val appName = activity.resources.getString(R.string.app_name)
            var file = File(baseDir, appName)

            var success = if (!file.exists()) file.mkdir() else true

            if (!success) {
                file = File(activity.getExternalFilesDir(null), appName)
                success = if (!file.exists()) file.mkdir() else true
            }

            if (!success) {
                file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ColorEyes")
                if (!file.exists()) {
                    file.mkdir()
                }
            }

            // Builds a free name. Spaces become underscores, everything except letters, digits and
            // underscores is dropped, and a counter is tried from none up to 999. With "My eye!"
            // and My_eye.png already taken, the result is My_eye1.png. If all 1000 names are
            // taken, the plain name is returned.
            fun generateUniqueFilename(dirPath: String, title: String, extension: String): String {
                val safeTitle = title.replace(" ", "_")
                    .filter { it.isLetterOrDigit() || it == '_' }
                val base = StringBuilder(safeTitle)

                val dir = if (dirPath.endsWith("/")) dirPath else "$dirPath/"
                // The caller passes extensions like ".png"; a dot is added only when missing, so
                // it is never doubled.
                val ext = if (extension.startsWith(".")) extension else ".$extension"
                var counter = 0

                while (counter < 1000) {
                    val candidate = StringBuilder()
                    candidate.append(dir)
                    candidate.append(base.toString())
                    if (counter > 0) candidate.append(counter)
                    candidate.append(ext)

                    if (!File(candidate.toString()).exists()) {
                        if (counter > 0) base.append(counter)
                        break
                    }
                    counter++
                }
                return base.toString() + ext
            }

            val uniqueName = generateUniqueFilename(file.absolutePath, title, ".$extension")
            val imageFile = File(file, uniqueName)
            uriRef.element = FileUtils.saveBitmap(
                fragment.mainActivity,
                imageFile,
                title,
                img,
                true
            )
            // When saveBitmap returns no Uri, a file Uri for the written path is used instead.
            if(uriRef.element == null) {
                uriRef.element = Uri.fromFile(imageFile)
            }

        }
    }
}
