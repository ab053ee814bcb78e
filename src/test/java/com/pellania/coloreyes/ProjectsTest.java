/*
 * Drives MainActivity under Robolectric through its drawer, name and confirmation dialogs and the
 * My projects list, then checks the results in the Room database, the project folders and the
 * thumbnail files. Before each test, setUp drops the database singleton, resets the static editor
 * state and sets one test face for detection. Each test then starts the activity through launch or
 * launchWithPhoto. Saving, loading and detection finish on other threads, so steps poll with
 * waitFor until the activity is no longer busy. Project row 1 is the autosave slot: it exists from
 * the start, getAll does not count it, and stopping the activity writes into it.
 */
package com.pellania.coloreyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.vision.face.FaceDetection;
import com.pellania.coloreyes.db.AppDb;
import com.pellania.coloreyes.ui.fragments.MainFragment;
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment;

import org.json.JSONObject;
import static com.pellania.coloreyes.MainActivityTest.waitFor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.actions.EyeViewModel;
import app.actions.FileUtils;
import app.data.ProjectEntity;

/** Projects: save, save as, new, autosave and restore, and My projects, each run from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectsTest {
    /**
     * Replaced on each launch; the autosave test destroys it and launches again to play a process
     * restart.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The activity under test, reassigned together with controller on every launch.
     */
    private MainActivity a;

    @Before
    public void setUp() {
        MediaStoreSetup.register();
        // Closing and nulling the singleton makes the next getInstance call open the database anew
        // instead of reusing the connection left by the previous test.
        if (AppDb.instance != null) AppDb.instance.close();
        AppDb.instance = null;
        // Static fields outlive the activity across tests in one JVM, so they are cleared before
        // each test.
        freshProcess();
        // Detection then finds exactly one face, which launchWithPhoto waits for before addEyes
        // reads faces.get(0).
        MainActivityTest.setOneTestFace();
    }

    @After
    public void tearDown() {
        // Cleared so that later tests in the same JVM do not inherit the test face.
        FaceDetection.setTestFaces(null);
    }

    /** The editor's state is static: a new process starts without it. */
    private static void freshProcess() {
        // Clearing these before a relaunch means anything the activity shows afterwards must come
        // from what it stored, as the autosave test relies on.
        EyeViewModel.currentBitmap = null;
        EyeViewModel.selectedFace = null;
        EyeViewModel.hasUnsavedChanges = false;
        EyeViewModel.isDemoMode = false;
    }


    /**
     * A single thread runs the queries one at a time, in the order they are submitted; every test
     * shares it because it is static.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /** Room refuses queries on the main thread. */
    private static <T> T db(Callable<T> query) throws Exception {
        // get() blocks the test thread until the query is done and rethrows a query failure
        // wrapped in an ExecutionException.
        return IO.submit(query).get();
    }

    private ProjectEntity row(int id) throws Exception {
        return db(() -> AppDb.getInstance(a).getProjectDao().getById(id));
    }

    private int eyeRows(int id) throws Exception {
        return db(() -> AppDb.getInstance(a).getEyeDao().getByProjectId(id).size());
    }

    /** For polling: the eye rows are written last. */
    private boolean stored(int id, int eyes) {
        // Checked exceptions become an AssertionError so this fits the BooleanSupplier that
        // waitFor polls.
        try { return eyeRows(id) == eyes; } catch (Exception e) { throw new AssertionError(e); }
    }

    private int projects() throws Exception {
        // getAll leaves out the reserved autosave row, so an empty start counts 0 even though row
        // 1 exists.
        return db(() -> AppDb.getInstance(a).getProjectDao().getAll().size());
    }

    private boolean idle() {
        // A save counts as finished only when the activity is not busy and a project has been made
        // current.
        return !a.isBusy() && a.getVm().currentProject != null;
    }

    private MainFragment home() {
        // The cast fails if another fragment, such as My projects, is on top, so callers must be
        // back on the main screen.
        return (MainFragment) a.findTopFragment(false);
    }

    /** Starts from the launcher. */
    private void launch() throws Exception {
        // The launcher intent carries no photo, so whatever the editor shows afterwards comes from
        // the autosave slot.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        a = controller.get();
        closeTutorial();
        waitFor(() -> !a.isBusy());
    }

    private void closeTutorial() {
        // The tutorial close button is not always present, so a missing view makes this a no-op.
        View close = a.findViewById(R.id.close_tutorial);
        if (close != null) close.performClick();
    }

    /** Starts with a photo handed in by another app, whose face gets its two eyes: unsaved work. */
    private void launchWithPhoto() throws Exception {
        // The photo lands in the cache directory, where newProjectSavesOrDiscardsFirst loads it
        // again by path.
        File file = MainActivityTest.writePhoto("photo.jpg");
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "image/*")
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        a = controller.get();
        closeTutorial();
        // Waits for the renderer and the single test face before addEyes reads faces.get(0).
        waitFor(() -> a.getVm().renderer != null && a.getVm().faces.size() == 1 && !a.isBusy());
        addEyes();
    }

    private void addEyes() throws Exception {
        home().createEyesFromFace(a.getVm().faces.get(0));
        // A set selectedFace shows that the eyes were created.
        waitFor(() -> EyeViewModel.selectedFace != null && !a.isBusy());
    }

    /** An unsaved edit: the eyes are put on again, then undone from the toolbar. */
    private void edit() throws Exception {
        // After the undo the eye count is 0 but hasUnsavedChanges stays true, so a later save
        // stores zero eye rows, which the save tests check.
        addEyes();
        home().onActionClicked(R.id.action_undo);
        waitFor(() -> eyes() == 0 && !a.isBusy());
        assertTrue(EyeViewModel.hasUnsavedChanges);
    }

    private int eyes() {
        // One face gives two eyes across both lists, which is why tests expect 2 after addEyes.
        return EyeViewModel.currentBitmap.getPrimaryEyes().size() + EyeViewModel.currentBitmap.getSecondaryEyes().size();
    }

    private void drawer(int itemId) {
        // The menu action runs directly, without opening the drawer. Idling the main looper then
        // runs the fragment transactions and dialogs it posted.
        a.binding.navView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(String tag) {
        // Idling first lets a dialog that was just requested attach. Without a fragment under that
        // tag the result is null.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void click(String tag, int buttonId) {
        // A missing dialog makes dialog(tag) null, so this throws instead of silently doing
        // nothing.
        dialog(tag).requireView().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText nameField() {
        return dialog("ProjectName").requireView().findViewById(R.id.file_name);
    }

    /** Fills in the name dialog that is showing and presses OK. */
    private void name(String name) {
        nameField().setText(name);
        click("ProjectName", R.id.ok);
    }

    private void saveAs(String name) throws Exception {
        drawer(R.id.nav_save_as);
        name(name);
        // Matching the title as well as idle() matters because idle() is already true with the
        // previous project still current.
        waitFor(() -> idle() && name.equals(a.getVm().currentProject.title));
    }

    private MyProjectsFragment myProjects(int count) throws Exception {
        drawer(R.id.destination_my_projects);
        waitFor(() -> a.findTopFragment(false) instanceof MyProjectsFragment && !a.isBusy());
        MyProjectsFragment mp = (MyProjectsFragment) a.findTopFragment(false);
        // Fails the test when the list does not hold the expected number of projects.
        assertEquals(count, mp.getProjectsInfo().size());
        return mp;
    }

    private View rowView(MyProjectsFragment mp, int position) {
        RecyclerView rv = mp.getBinding().rvProjects;
        // Under Robolectric the RecyclerView only creates its children once it is measured and
        // laid out. Child index equals adapter position only while every row fits in 480x800,
        // which holds for the one or two rows used here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.getChildAt(position);
    }

    private String title(MyProjectsFragment mp, int position) {
        return ((TextView) rowView(mp, position).findViewById(R.id.video_title)).getText().toString();
    }

    @Test
    public void emptyStartHasOnlyTheReservedRowAndNothingToSave() throws Exception {
        launch();
        assertEquals(0L, row(1).size);
        assertEquals(0, projects());
        drawer(R.id.nav_save_as);
        drawer(R.id.nav_save);
        assertNull(dialog("ProjectName"));
        // The counts are read again after closing the database, so the reserved row and the empty
        // list must hold when it is reached a second time.
        AppDb.instance.close();
        assertEquals(0, projects());
        assertNotNull(row(1));
    }

    @Test
    public void saveAsStoresANewNamedProject() throws Exception {
        launchWithPhoto();
        drawer(R.id.nav_save_as);
        assertEquals(a.getString(R.string.project) + " 1", nameField().getText().toString());
        // An empty name is rejected with an error and the dialog stays open, so the next name()
        // call finds it again.
        name("");
        assertEquals(a.getString(R.string.empty_field), nameField().getError().toString());
        name(a.getString(R.string.project) + " 1");
        waitFor(this::idle);
        ProjectEntity saved = row(a.getVm().currentProject.id);
        assertEquals(a.getString(R.string.project) + " 1", saved.title);
        assertTrue(saved.size > 0);
        assertEquals(2, eyeRows(saved.id));
        File folder = new File(FileUtils.getProjectsDir(a), saved.projFolderName);
        assertTrue(new File(folder, "session.txt").isFile());
        assertTrue(new File(a.getFilesDir(), "thumbnails/" + saved.thumbName).isFile());
        assertEquals(a.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertFalse(EyeViewModel.hasUnsavedChanges);

        drawer(R.id.nav_save_as);
        // With "Project 1" taken, the dialog offers "Project 2".
        assertEquals(a.getString(R.string.project) + " 2", nameField().getText().toString());
        name("Mine");
        waitFor(() -> idle() && "Mine".equals(a.getVm().currentProject.title));
        assertEquals(2, projects());
        drawer(R.id.nav_save_as);
        // After "Mine" is saved the default is still "Project 2", because that name remains
        // unused.
        assertEquals(a.getString(R.string.project) + " 2", nameField().getText().toString());
    }

    @Test
    public void saveResavesTheOpenProject() throws Exception {
        launchWithPhoto();
        // Save on a project with no name yet asks for one, as Save as does.
        drawer(R.id.nav_save);
        name("First");
        waitFor(this::idle);
        ProjectEntity first = row(a.getVm().currentProject.id);
        assertEquals(2, eyeRows(first.id));

        edit();
        Thread.sleep(5);
        // The open project is saved again without a name dialog. The test then expects a different
        // thumbnail name, with the old file deleted and the new one written.
        drawer(R.id.nav_save);
        assertNull(dialog("ProjectName"));
        waitFor(() -> !a.isBusy() && !EyeViewModel.hasUnsavedChanges);
        ProjectEntity second = row(first.id);
        assertEquals(1, projects());
        assertEquals(first.projFolderName, second.projFolderName);
        // The edit left no eyes, so resaving must remove the two eye rows stored by the first
        // save.
        assertEquals(0, eyeRows(first.id));
        assertFalse(new File(a.getFilesDir(), "thumbnails/" + first.thumbName).exists());
        assertTrue(new File(a.getFilesDir(), "thumbnails/" + second.thumbName).isFile());
        assertEquals(a.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newProjectSavesOrDiscardsFirst() throws Exception {
        launchWithPhoto();
        drawer(R.id.nav_new_project);
        // OK first saves: the name dialog opens, and the editor is cleared once "Kept" is stored.
        click("ConfirmationDialog", R.id.ok);
        name("Kept");
        waitFor(() -> EyeViewModel.currentBitmap == null && !a.isBusy());
        assertEquals(1, projects());
        assertTrue(a.findViewById(R.id.but_pick_a_photo).isShown());

        // Reloads the photo that launchWithPhoto wrote to the cache.
        home().loadImage(new File(a.getCacheDir(), "photo.jpg").getPath());
        waitFor(() -> a.getVm().renderer != null && a.getVm().faces.size() == 1 && !a.isBusy());
        addEyes();
        drawer(R.id.nav_new_project);
        // Cancel discards the unsaved eyes without storing a project, so the count stays at 1.
        click("ConfirmationDialog", R.id.cancel);
        waitFor(() -> EyeViewModel.currentBitmap == null && !a.isBusy());
        assertFalse(EyeViewModel.hasUnsavedChanges);
        assertEquals(1, projects());
    }

    @Test
    public void autosaveOnStopIsRestoredOnTheNextStartUntilDiscarded() throws Exception {
        launchWithPhoto();
        saveAs("Kept");
        int id = a.getVm().currentProject.id;
        addEyes();
        // Stopping the activity autosaves into reserved row 1. The polled eye rows are written
        // last, so the project row is complete by then.
        controller.pause().stop();
        waitFor(() -> stored(1, 2));
        ProjectEntity temp = row(1);
        assertTrue(temp.size > 0);
        JSONObject session = new JSONObject(new String(Files.readAllBytes(
                new File(new File(FileUtils.getProjectsDir(a), temp.projFolderName), "session.txt").toPath())));
        assertEquals(0, session.getInt("selEyeIdx"));
        assertTrue(session.getBoolean("saveChanges"));
        controller.destroy();

        // Destroy, then reset the statics, then launch: a new process that has only the stored
        // autosave.
        freshProcess();
        launch();
        waitFor(() -> EyeViewModel.selectedFace != null && !a.isBusy());
        assertEquals(2, eyes());
        assertTrue(EyeViewModel.hasUnsavedChanges);
        // The restored work keeps the id and title of "Kept" without adding a project.
        assertEquals(id, a.getVm().currentProject.id);
        assertEquals("Kept", a.getVm().currentProject.title);
        assertEquals(1, projects());

        drawer(R.id.nav_new_project);
        click("ConfirmationDialog", R.id.cancel);
        waitFor(() -> EyeViewModel.currentBitmap == null && !a.isBusy());
        controller.pause().stop();
        // After the work is discarded, the stop writes the slot back to empty, with 0 eye rows and
        // size 0, so the next start shows the photo picker.
        waitFor(() -> stored(1, 0));
        assertEquals(0L, row(1).size);
        controller.destroy();
        freshProcess();
        launch();
        assertNull(EyeViewModel.currentBitmap);
        assertTrue(a.findViewById(R.id.but_pick_a_photo).isShown());
    }

    @Test
    public void myProjectsSearchesSelectsAndDeletes() throws Exception {
        launchWithPhoto();
        saveAs("Alpha");
        saveAs("Beta");
        MyProjectsFragment mp = myProjects(2);
        assertEquals("Alpha", title(mp, 0));

        mp.onActionClicked(R.id.action_search);
        assertTrue(a.binding.toolbarSearch.isShown());
        // "lph" matches only "Alpha", so the filter works on parts of a title.
        a.binding.toolbarSearch.setQuery("lph", false);
        waitFor(() -> mp.getProjectsInfo().size() == 1 && !a.isBusy());
        assertEquals("Alpha", title(mp, 0));
        a.binding.toolbarSearch.setQuery("zz", false);
        waitFor(() -> mp.getProjectsInfo().isEmpty() && !a.isBusy());
        assertTrue(mp.getBinding().noProjectsMessage.isShown());
        assertFalse(a.getMenuItems().get(R.id.action_enable_multi_select).visible); // nothing found to select
        View close = a.binding.toolbarSearch.findViewById(androidx.appcompat.R.id.search_close_btn);
        // The first click clears the query and the second closes the search field, after which the
        // full list comes back.
        close.performClick();
        close.performClick();
        waitFor(() -> mp.getProjectsInfo().size() == 2 && !a.isBusy());
        assertFalse(a.binding.toolbarSearch.isShown());
        assertFalse(mp.getBinding().noProjectsMessage.isShown());
        // the row's own menu acts on that row, not the first one
        rowView(mp, 1).findViewById(R.id.video_show_more).performClick();
        // The popup menu is not clicked. Its handler gets the item directly, and the earlier click
        // on row 1's more button picks which project it acts on.
        mp.onMenuItemClick(new RoboMenuItem(R.id.action_rename_video));
        name("Beta 2");
        waitFor(() -> !a.isBusy() && "Beta 2".equals(title(mp, 1)));
        assertEquals("Alpha", title(mp, 0));

        mp.onActionClicked(R.id.action_enable_multi_select);
        // Ticks "Alpha" in multi-select mode; the trash action shows only once a row is selected.
        rowView(mp, 0).findViewById(R.id.checkbox_cont).performClick();
        assertTrue(a.getMenuItems().get(R.id.action_trash).visible);
        mp.onActionClicked(R.id.action_trash);
        click("ConfirmationDialog", R.id.ok);
        waitFor(() -> mp.getProjectsInfo().size() == 1 && !a.isBusy());
        assertFalse(mp.isMultiSelect());
        assertEquals("Beta 2", title(mp, 0));
        assertEquals(1, projects());
        // Deleting a project also removes its folder, leaving one folder for "Beta 2".
        assertEquals(1, FileUtils.getProjectsDir(a).list().length);

        rowView(mp, 0).findViewById(R.id.video_show_more).performClick();
        mp.onMenuItemClick(new RoboMenuItem(R.id.action_delete_video));
        click("ConfirmationDialog", R.id.ok);
        waitFor(() -> mp.getProjectsInfo().isEmpty() && !a.isBusy());
        assertEquals(0, projects());
        // "Beta 2" was the open project, so deleting it clears currentProject.
        assertNull(a.getVm().currentProject);
        assertTrue(mp.getBinding().noProjectsMessage.isShown());
    }

    @Test
    public void myProjectsRenamesAndOpensAfterSavingOrDiscarding() throws Exception {
        launchWithPhoto();
        saveAs("Alpha");
        int id = a.getVm().currentProject.id;
        MyProjectsFragment mp = myProjects(1);
        rowView(mp, 0).findViewById(R.id.video_show_more).performClick();
        mp.onMenuItemClick(new RoboMenuItem(R.id.action_rename_video));
        assertEquals("Alpha", nameField().getText().toString());
        name("");
        assertNotNull(nameField().getError());
        name("Renamed");
        waitFor(() -> !a.isBusy() && "Renamed".equals(title(mp, 0)));
        assertEquals("Renamed", row(id).title);
        // Renaming the open project also renames the copy held as currentProject.
        assertEquals("Renamed", a.getVm().currentProject.title);

        a.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> a.findTopFragment(false) instanceof MainFragment && !a.isBusy());
        edit();
        MyProjectsFragment discard = myProjects(1);
        rowView(discard, 0).performClick();
        // Cancel discards the edit and opens the stored project, which has two eyes.
        click("ConfirmationDialog", R.id.cancel);
        waitFor(() -> a.findTopFragment(false) instanceof MainFragment && EyeViewModel.currentBitmap != null && !a.isBusy());
        assertTrue(home().getBinding().renderView.isShown());
        assertEquals(2, eyes());
        assertEquals(id, a.getVm().currentProject.id);
        assertEquals(100, (int) a.getVm().progressLiveData.getValue());

        edit();
        MyProjectsFragment save = myProjects(1);
        rowView(save, 0).performClick();
        // OK first saves the edit, which has no eyes, and then opens the project, so both the
        // editor and the database have 0 eyes.
        click("ConfirmationDialog", R.id.ok);
        waitFor(() -> a.findTopFragment(false) instanceof MainFragment && EyeViewModel.currentBitmap != null && !a.isBusy());
        assertEquals(0, eyes());
        assertEquals(0, eyeRows(id));
        assertFalse(EyeViewModel.hasUnsavedChanges);
    }
}
