package com.pellania.coloreyes

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.ActionOptionAdapter
import app.actions.BackClickListener
import app.actions.EmptyCallback
import app.actions.NativeAdFailureListener
import app.actions.InterstitialLoadCallback
import app.actions.EyeViewModel
import app.actions.FileUtils
import app.actions.ImageItem
import app.actions.MenuItemSelectedLambda
import app.actions.MyAction
import app.actions.PermissionRequester
import app.actions.PermissionResultCallback
import app.actions.PleaseWaitAnimator
import app.actions.SaveTemporalProjectAction
import app.actions.invalidateProjectCoroutine
import app.actions.SearchCloseListener
import app.actions.SearchQueryListener
import app.actions.TextClickListener
import app.actions.ToolbarAdapter
import app.actions.ViewUtilsKt
import app.media.AppUtils
import app.media.DrawerFragment
import apprater.AppRater
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.mlkit.common.internal.CommonComponentRegistrar
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar
import com.pellania.coloreyes.db.AppDb
import app.data.ProjectDatabaseCallback
import databinding.ActivityMainBinding
import history.HistoryTask
import androidx.room.Room
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The single activity: a drawer, a toolbar with the top fragment's actions, and the navigation host
 * whose home is MainFragment.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        @JvmField var screenWidth = 0
        @JvmField var screenHeight = 0
        @JvmField var dp1Px = 1f
        @JvmField var dp32Px = 32f
        @JvmField var lineWidth = 2f
        @JvmField var handleSize = 12f
        @JvmField var refSize = 100f
        @JvmField var touchMargin = 24f
        const val displayNameColumn = MediaStore.MediaColumns.DISPLAY_NAME

        /** Actions shown in the toolbar row; the rest go to the vertical "more" list. */
        private const val MAX_TOOLBAR_ACTIONS = 5
        private const val GOOGLE_PHOTOS_PACKAGE = "com.google.android.apps.photos"
        private const val INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712"
        private const val NATIVE_UNIT = "ca-app-pub-3940256099942544/2247696110"
        private const val INTERSTITIAL_INTERVAL_MILLIS = 60_000L
        private const val RATER_INTERVAL_MILLIS = 3 * 24 * 60 * 60 * 1000L

        @JvmStatic
        fun showProgress(activity: MainActivity) {
            activity.pleaseWaitActive = false
            activity.binding.pleaseWaitScreen.animate().cancel()
            activity.binding.pleaseWaitScreen.alpha = 1f
            ViewUtilsKt.showView(activity.binding.pleaseWaitScreen)
        }

        /** Fades the wait screen out; pleaseWaitActive marks the fade, which a new showProgress cancels. */
        @JvmStatic
        fun hideProgress(activity: MainActivity) {
            activity.pleaseWaitActive = true
            val animator = ValueAnimator.ofFloat(1f, 0f)
            animator.addUpdateListener(PleaseWaitAnimator(activity))
            animator.start()
        }

        /** Brings the toolbar up to date after work that changed the top fragment's actions. */
        @JvmStatic
        fun refreshUi(activity: MainActivity) {
            activity.updateToolbarButtons(false)
        }

        @JvmStatic
        fun showSomethingWentWrong(activity: MainActivity) {
            AppUtils.showToast(
                activity, 56,
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG),
                Gravity.TOP, 0
            )
        }
    }

    lateinit var binding: ActivityMainBinding
    val vm: EyeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[EyeViewModel::class.java]
    }

    /** The top fragment's actions by id, in the order they were added. */
    val menuItems = LinkedHashMap<Int, MyAction>()
    /** Grants reach the top fragment's onPermissionGranted, counted denials its onPermissionDenied. */
    val permissionRequester = PermissionRequester(this)
    lateinit var toolbarHorAdapter: ToolbarAdapter
    lateinit var toolbarVerAdapter: ActionOptionAdapter

    var startOnHome = true
    var firstRun = true
    var hasPendingIntent = false
    var pendingIntent: Intent? = null
    var loadTempProject = false
    var showingTutorial = false
    var pendingDialog: DialogFragment? = null
    var pleaseWaitActive = false
    var bgColor = 0
    var interstitialAd: InterstitialAd? = null
    var interstitialLoading = false
    var pendingCallback: (() -> Unit)? = null
    var lastInterstitialMillis = 0L
    var nativeAdHolder: NativeAd? = null
    var nativeAdLoading = false
    private var backIcon = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ML Kit's own init provider is not merged into this manifest; the face detector needs its context.
        try {
            MlKitContext.getInstance()
        } catch (e: IllegalStateException) {
            MlKitContext.initialize(applicationContext, listOf(CommonComponentRegistrar(), VisionCommonRegistrar()))
        }
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        dp1Px = metrics.density
        dp32Px = 32 * metrics.density
        lineWidth = 2 * metrics.density
        handleSize = 12 * metrics.density
        touchMargin = 24 * metrics.density

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setBackIcon(false)
        binding.toolbar.setNavigationOnClickListener { view ->
            view.tag = if (backIcon) getString(R.string.back) else null
            BackClickListener(this).onClick(view)
        }

        toolbarHorAdapter = ToolbarAdapter(this)
        toolbarHorAdapter.onItemClick = { position: Int ->
            findTopFragment(true)?.onActionClicked(toolbarHorAdapter.getItems()[position].id)
        }
        binding.rvToolbarHor.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvToolbarHor.adapter = toolbarHorAdapter
        toolbarVerAdapter = ActionOptionAdapter(this)
        toolbarVerAdapter.onItemClick = MenuItemSelectedLambda(this)
        binding.rvToolbarVer.layoutManager = LinearLayoutManager(this)
        binding.rvToolbarVer.adapter = toolbarVerAdapter

        binding.toolbarTitle.setOnClickListener(TextClickListener(this))
        binding.toolbarSearch.setOnQueryTextListener(SearchQueryListener(this))
        binding.toolbarSearch.setOnCloseListener(SearchCloseListener(this))

        binding.navView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawers()
            findTopFragment(true)?.onDrawerItemSelected(item)
            true
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    binding.drawerLayout.isDrawerOpen(Gravity.START) -> binding.drawerLayout.closeDrawers()
                    isMoreMenuShown() -> showMoreMenu(false)
                    else -> findTopFragment(true)?.onBackPressed()
                }
            }
        })

        showingTutorial = ViewUtilsKt.getBooleanPref(this, "kst", true)
        EyeViewModel.showOverlay = ViewUtilsKt.getBooleanPref(this, "stk_lsw", false)
        setSwipeLocked(EyeViewModel.showOverlay)
        EyeViewModel.rotationLocked = ViewUtilsKt.getBooleanPref(this, "stk_los", false)
        if (EyeViewModel.rotationLocked) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
        MobileAds.initialize(this, EmptyCallback())
        maybeLoadNativeAd()
        if (savedInstanceState == null) {
            loadTempProject = true
            takeIntent(intent)
            maybeShowRater()
        }
    }

    /** The work in progress is kept as the temporary project, which the next start restores. */
    override fun onStop() {
        super.onStop()
        if (!isChangingConfigurations) lifecycleScope.launch {
            if (EyeViewModel.currentBitmap != null) SaveTemporalProjectAction(this@MainActivity, null)()
            else invalidateProjectCoroutine(this@MainActivity)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        takeIntent(intent)
    }

    /** An image handed in by another app waits here until MainFragment starts. */
    private fun takeIntent(intent: Intent?) {
        if (intent != null && (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND)) {
            hasPendingIntent = true
            pendingIntent = intent
            loadTempProject = false
        }
    }

    fun findTopFragment(visibleOnly: Boolean): DrawerFragment? {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
        val top = host?.childFragmentManager?.primaryNavigationFragment
            ?: host?.childFragmentManager?.fragments?.lastOrNull()
        return if (visibleOnly && top != null && !top.isAdded) null else top as? DrawerFragment
    }

    /** Leaves the current screen for the one below it. */
    fun handleDeepLink() {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        if (!host.navController.popBackStack()) {
            finish()
        }
    }

    /** Back to the editor, which loads the photo that the picker left in vm.pendingImagePath. */
    fun openEditor() {
        handleDeepLink()
    }

    fun getPhotosAppIcon(width: Int, height: Int): Drawable? {
        val icon = try {
            packageManager.getApplicationIcon(GOOGLE_PHOTOS_PACKAGE)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        icon?.setBounds(0, 0, width, height)
        return icon
    }

    fun shareImage(item: ImageItem) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, item.toUri(this))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startImageIntent(Intent.createChooser(send, null))
    }

    /** Opens the image in the editor, the way an image handed in by another app is opened. */
    fun openImage(item: ImageItem) {
        if (binding.toolbarSearch.isShown) setSearchMode(false, false)
        takeIntent(Intent(Intent.ACTION_VIEW, item.toUri(this)))
        handleDeepLink()
    }

    private fun startImageIntent(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: Exception) {
            showSomethingWentWrong(this)
        }
    }

    fun setTitleText(text: String) {
        binding.toolbarTitle.text = text
    }

    /** The search box takes the title's place; leaving it clears the top fragment's filter. */
    fun setSearchMode(on: Boolean, closedBySearchView: Boolean) {
        if (on) {
            ViewUtilsKt.hideView(binding.toolbarTitle)
            ViewUtilsKt.showView(binding.toolbarSearch)
            binding.toolbarSearch.isIconified = false
        } else {
            if (!closedBySearchView) binding.toolbarSearch.isIconified = true
            binding.toolbarSearch.setQuery("", false)
            ViewUtilsKt.hideView(binding.toolbarSearch)
            ViewUtilsKt.showView(binding.toolbarTitle)
            findTopFragment(true)?.onSearchQueryChanged(null)
        }
    }

    fun setBackIcon(back: Boolean) {
        backIcon = back
        binding.toolbar.setNavigationIcon(if (back) R.drawable.ic_back_24 else R.drawable.ic_menu_24)
        binding.toolbar.navigationContentDescription = getString(if (back) R.string.back else R.string.open_drawer)
    }

    /** With navigation on, the toolbar shows its drawer or back button; an edit in progress hides it. */
    fun setNavigationMode(enabled: Boolean) {
        if (enabled) setBackIcon(backIcon) else binding.toolbar.navigationIcon = null
    }

    fun setSwipeLocked(locked: Boolean) {
        binding.drawerLayout.setDrawerLockMode(
            if (locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED
        )
    }

    fun isBusy(): Boolean = binding.pleaseWaitScreen.visibility == android.view.View.VISIBLE && !pleaseWaitActive

    fun getActionsContainer() = binding.rvToolbarHor

    fun getRvToolbarVer() = binding.rvToolbarVer

    fun isMoreMenuShown(): Boolean = binding.rvToolbarVer.visibility == android.view.View.VISIBLE

    fun showMoreMenu(show: Boolean) {
        if (show) ViewUtilsKt.showView(binding.rvToolbarVer) else ViewUtilsKt.hideView(binding.rvToolbarVer)
    }

    /**
     * Shows the visible actions: up to MAX_TOOLBAR_ACTIONS in the toolbar row, the rest behind
     * action_more in the vertical list.
     */
    fun updateToolbarButtons(animate: Boolean) {
        val visible = menuItems.values.filter { it.visible && it.id != R.id.action_more }
        // The actions change their flags in place, so the row is bound again once the list is in.
        val rebind = Runnable { toolbarHorAdapter.notifyDataSetChanged() }
        if (visible.size > MAX_TOOLBAR_ACTIONS) {
            val more = menuItems[R.id.action_more]
            toolbarHorAdapter.mDiffer.submitList(visible.take(MAX_TOOLBAR_ACTIONS - 1) + listOfNotNull(more), rebind)
            toolbarVerAdapter.differ.submitList(visible.drop(MAX_TOOLBAR_ACTIONS - 1))
        } else {
            toolbarHorAdapter.mDiffer.submitList(visible, rebind)
            toolbarVerAdapter.differ.submitList(emptyList())
            showMoreMenu(false)
        }
    }

    fun addHistoryEntry(task: HistoryTask) {
        vm.undoStack.add(task)
        vm.redoStack.clear()
        findTopFragment(false)?.let { (it as? com.pellania.coloreyes.ui.fragments.MainFragment)?.updateUndoRedo() }
    }

    /** Asks for a permission; the top fragment hears the result. True when it is already granted. */
    fun requestPermissionIfNeeded(requestCode: Int, permission: String): Boolean {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val top = findTopFragment(false) ?: return
        // Denials are counted per permission; a first one without a rationale is not passed on.
        permissionRequester.index = requestCode
        permissionRequester.permission = permissions.firstOrNull() ?: ""
        permissionRequester.onAllowed = { top.onPermissionGranted(it) }
        permissionRequester.onDenied = { top.onPermissionDenied(it) }
        PermissionResultCallback(permissionRequester).onActivityResult(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Saves the open project again (session file, thumbnail, row and eyes), then runs onSaved. Work
     * that is no saved project yet is saved as a new one.
     */
    fun saveProject(onSaved: () -> Unit) {
        if (vm.currentProject == null) {
            saveProjectAs { onSaved() }
            return
        }
        showProgress(this)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                EyeViewModel.isDemoMode = false
                EyeViewModel.hasUnsavedChanges = false
                saveSession(this@MainActivity)
                MainActivitySaveCoroutine(this@MainActivity).invoke(this)
            }
            hideProgress(this@MainActivity)
            onSaved()
        }
    }

    fun showPendingDialog() {
        pendingDialog?.show(supportFragmentManager, "PendingDialog")
        pendingDialog = null
    }

    /**
     * The rating prompt comes on a later start, RATER_INTERVAL_MILLIS after the first start or the
     * last "Remind me later", unless the user chose "No, thanks" or rated.
     */
    private fun maybeShowRater() {
        val rater = AppRater(this)
        if (!rater.prefs.contains("lastRemindMeLater")) {
            rater.prefs.edit().putLong("lastRemindMeLater", System.currentTimeMillis()).apply()
        } else if (rater.prefs.getBoolean("showRater", true) &&
            System.currentTimeMillis() - rater.prefs.getLong("lastRemindMeLater", 0L) >= RATER_INTERVAL_MILLIS
        ) {
            rater.showRatingDialog()
        }
    }

    /** Shows the loaded interstitial when the last one is old enough; otherwise loads one for later. */
    fun maybeShowInterstitial() {
        val ad = interstitialAd
        if (ad == null) {
            if (!interstitialLoading) {
                interstitialLoading = true
                InterstitialAd.load(this, INTERSTITIAL_UNIT, AdRequest.Builder().build(), InterstitialLoadCallback(this))
            }
        } else if (System.currentTimeMillis() - lastInterstitialMillis >= INTERSTITIAL_INTERVAL_MILLIS) {
            interstitialAd = null
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    lastInterstitialMillis = System.currentTimeMillis()
                }
            })
            ad.show(this)
        }
    }

    /** The exit dialog's native ad is loaded ahead of time. */
    fun maybeLoadNativeAd() {
        if (nativeAdHolder == null && !nativeAdLoading) {
            nativeAdLoading = true
            AdLoader.Builder(this, NATIVE_UNIT)
                .forNativeAd { ad ->
                    nativeAdHolder = ad
                    nativeAdLoading = false
                }
                .withAdListener(NativeAdFailureListener(this))
                .build()
                .loadAd(AdRequest.Builder().build())
        }
    }
}

class MainActivityStringCallback(private val callback: (() -> Unit)?): (String) -> Unit {
    override fun invoke(t: String) {
        callback?.invoke()
    }
}


/**
 * Coroutines
 */

class MainActivitySaveCoroutine(private val activity: MainActivity): suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        EyeViewModel.isDemoMode = false
        EyeViewModel.hasUnsavedChanges = false
        val dir = FileUtils.getProjectsDir(activity)
        // The currentProject and its folder name must already be set; the !! throws here if no project
        // is loaded.
        val meta = activity.vm.currentProject!!
        val fileTime = meta.projFolderName!!
        val file = File(dir, fileTime)

        // Drop the previous thumbnail before a new one is written
        activity.vm.currentProject?.thumbName?.let { thumbName ->
            val path = FileUtils.getThumbnailPath(activity, activity.vm.currentProject!!.thumbName!!)
            // Deleting an old thumbnail that is no longer there is skipped, so a missing file does
            // not fail the save.
            File(path).also {
                if(it.exists()) it.delete()
            }
        }

        val thumbName = activity.saveThumbnail()

        val newData = activity.createProjectInfo(
            projectName =  activity.vm.currentProject!!.title!!,
            projFolder = file,
            thumbFile = thumbName,
            onSavedCallback = MainActivityIntCallback(activity)
        )

        // Reusing the currentProject id makes the save overwrite the same project row instead of adding
        // a new one.
        newData.id = activity.vm.currentProject!!.id

        // The database is built only when there is no instance or the existing one fails the isOpen()
        // check. The check is done outside the lock, so two callers can both build one, and the
        // later assignment wins.
        if (AppDb.instance == null || !AppDb.instance!!.isOpen) {
            synchronized(AppDb::class.java) {
                val builder = Room.databaseBuilder(
                    activity,
                    AppDb::class.java,
                    "appDb"
                )
                builder.addCallback(ProjectDatabaseCallback())
                AppDb.instance = builder.build()
            }
        }
        val db = AppDb.instance!!
        db.getProjectDao().update(newData)
        // Runs before the insert, keyed by the same id, so the records from the current bitmap are
        // the ones left for this project.
        db.getEyeDao().deleteByProjectId(newData.id)
        db.getEyeDao().insertAll(EyeViewModel.currentBitmap!!.toEyeRecords(newData.id))
    }

    class MainActivityIntCallback(private val activity: MainActivity): (Int) -> Unit {
        override operator fun invoke(lastSavedId: Int) {
            activity.vm.progressLiveData.postValue(lastSavedId)
        }
    }
}
