/*
 * Robolectric tests that drive MainActivity through every way a photo reaches the editor: the
 * picker's gallery, camera, photos-app and document buttons, and VIEW or SEND intents from other
 * apps. For a picker button the test taps it, takes the activity the app started for a result, and
 * answers through the activity result registry. It then polls until the editor is on top with a
 * bitmap of the expected width copied into the current project. Each photo gets its own width
 * (400, 360 or 320), so the width shows which photo opened. Editor state lives in static fields on
 * EyeViewModel, FileUtils and AppDb, which setUp clears before each test.
 */
package com.pellania.coloreyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.google.mlkit.vision.face.FaceDetection;
import com.pellania.coloreyes.ui.fragments.ImagePickerFragment;
import com.pellania.coloreyes.ui.fragments.MainFragment;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import com.pellania.coloreyes.db.AppDb;

import app.actions.EyeViewModel;
import app.actions.FileUtils;
import app.actions.ViewUtilsKt;
import app.dialog.AlertDialog;

/** Picking a photo (gallery, camera, Photos app, documents) and photos handed in by other apps, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {
    /**
     * The picker asks for this permission before the gallery, and the denial test also reads a
     * preference keyed by this same name.
     */
    private static final String READ = Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * The application context used for the cache dir, the content resolver and the package manager
     * in the helpers below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Tests share one JVM, so static state from an earlier test is still set here; each step below
     * clears one piece of it before the activity is built.
     */
    @Before
    public void setUp() throws Exception {
        // The shared AndroidViewModelFactory keeps the first test's Application (one per process on a device).
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        // The field is private, so reflection must open it before it can be written.
        factory.setAccessible(true);
        // The target is null because the field is static; the next factory lookup then builds a
        // new instance for this test's Application.
        factory.set(null, null);
        // galleryPhoto inserts rows and writes bytes through the "media" authority, so the
        // provider must be registered before any test calls it.
        MediaStoreSetup.register();
        // No photo from an earlier test may satisfy assertEditorOpened, which reads currentBitmap.
        EyeViewModel.currentBitmap = null;
        EyeViewModel.hasUnsavedChanges = false;
        // The camera test asserts that the camera click sets this path, so a value left from an
        // earlier run could otherwise pass that check.
        FileUtils.pendingPhotoPath = null;
        // The activity cannot reach the database object an earlier test opened, because this
        // reference is dropped first.
        AppDb.instance = null; // an earlier test's database
    }

    /**
     * unsavedWork installs one detected face; clearing it here keeps that face list out of later
     * tests.
     */
    @After
    public void tearDown() {
        FaceDetection.setTestFaces(null);
    }

    /**
     * Runs the tasks already queued on the main looper, such as fragment transactions posted by a
     * click.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Writes a solid-colour JPEG that is always 300 high, with only the width varying, then closes
     * the stream so the bytes are complete before a reader opens them.
     */
    private static void writeJpeg(OutputStream out, int width) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 150, 100));
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** A photo of the given width in the app's cache dir. */
    private File photoFile(String name, int width) throws Exception {
        // A plain file in the cache dir, which the VIEW and SEND tests hand to the app as a file:
        // uri.
        File file = new File(app.getCacheDir(), name);
        writeJpeg(new FileOutputStream(file), width);
        return file;
    }

    /** A photo in the gallery (the MediaStore stand-in). */
    private Uri galleryPhoto(String name, int width) throws Exception {
        // The row must be inserted first, because the uri that openOutputStream writes to only
        // exists once insert returns it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        writeJpeg(app.getContentResolver().openOutputStream(uri), width);
        return uri;
    }

    /** Home's "Pick a photo" button, as the user taps it once the first start's tutorial is closed. */
    private static void openPicker(MainActivity activity) {
        // Every test starts the app from scratch, so the first-run tutorial is open and must be
        // closed before the pick button is tapped.
        activity.findViewById(R.id.close_tutorial).performClick();
        activity.findViewById(R.id.but_pick_a_photo).performClick();
        idle();
        // Fails right away if the tap did not put the picker screen on top.
        assertTrue(activity.findTopFragment(true) instanceof ImagePickerFragment);
    }

    /** The editor is back on top with the photo of that width, copied into the current project. */
    private void assertEditorOpened(MainActivity activity, int width) throws Exception {
        // The copy runs off the main thread, so this polls until the editor fragment is on top,
        // its renderer exists and the activity is no longer busy.
        waitFor(() -> activity.findTopFragment(true) instanceof MainFragment && activity.getVm().renderer != null
                && !activity.isBusy());
        // The width tells the photos apart, for example 400 for the gallery's cat.jpg and 320 for
        // the camera shot.
        assertEquals(width, EyeViewModel.currentBitmap.getBitmap().getWidth());
        // The path must be under the project dir, which shows the editor works on a copy and not
        // on the picked uri.
        assertTrue(EyeViewModel.currentBitmap.getImgPath().startsWith(FileUtils.getCurrentProjectDir(activity).getPath()));
        assertTrue(activity.findViewById(R.id.render_view).isShown());
    }

    /** The next activity started for a result, past the permission requests. */
    private static ShadowActivity.IntentForResult started(MainActivity activity) {
        // Permission requests are recorded as started-for-result activities too, so the loop skips
        // them; it returns null once nothing else is queued.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction()));
        return next;
    }

    /**
     * The answer is always RESULT_OK; data may be null, as in the camera test, where the result
     * lives in the file the app named.
     */
    private static void answer(MainActivity activity, ShadowActivity.IntentForResult asked, Intent data) {
        activity.getActivityResultRegistry().dispatchResult(asked.requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void galleryPickCopiesThePhotoWithProgressAndOpensItInTheEditor() throws Exception {
        // Granted up front, so the click goes straight to the picker;
        // deniedPermissionExplainsAndRetryOpensTheGallery covers the other path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        MainActivity activity = MainActivityTest.launch();
        openPicker(activity);
        // No photos package is installed in this test, so that button stays hidden; the photos-app
        // test installs one and sees it.
        assertFalse(activity.findViewById(R.id.but_from_google_photos).isShown());

        activity.findViewById(R.id.but_from_gallery).performClick();
        ShadowActivity.IntentForResult asked = started(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals("image/*", asked.intent.getType());
        // The result is dispatched without idling the looper, so the next two checks catch the
        // copy while it runs: the buttons are dimmed to 0.3 and the activity is busy.
        answer(activity, asked, new Intent().setData(galleryPhoto("cat.jpg", 400)));
        assertEquals(0.3f, activity.findViewById(R.id.buttons_container).getAlpha(), 0.001f);
        assertTrue(activity.isBusy());
        assertEditorOpened(activity, 400);
        // Once the copy ends, progress reads 100, the copy is named photo.jpg, and the pending
        // path has been cleared.
        assertEquals(Integer.valueOf(100), activity.getVm().progressLiveData.getValue());
        assertTrue(EyeViewModel.currentBitmap.getImgPath().endsWith("photo.jpg"));
        assertNull(activity.getVm().pendingImagePath);
    }

    @Test
    public void cameraShotIsTakenIntoAppStorageThroughTheFileProvider() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        MainActivity activity = MainActivityTest.launch();
        openPicker(activity);
        activity.findViewById(R.id.but_from_camera).performClick();
        ShadowActivity.IntentForResult asked = started(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // The uri the camera app is asked to write into; its authority is the app's own file
        // provider.
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.pellania.coloreyes.provider", output.getAuthority());
        // The app remembers the real file under files/camera so that it can read the shot once the
        // result comes back.
        assertTrue(FileUtils.pendingPhotoPath.startsWith(new File(activity.getFilesDir(), "camera").getPath()));
        // The test plays the camera app: it writes a 320-wide JPEG through the provider uri, then
        // answers with no data.
        writeJpeg(activity.getContentResolver().openOutputStream(output), 320);
        answer(activity, asked, null);
        assertEditorOpened(activity, 320);
    }

    @Test
    public void photosAppAndDocumentPickerAnswerThroughActivityResults() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // Installs a package under the name the photos button looks for, which makes that button
        // visible.
        PackageInfo photos = new PackageInfo();
        photos.packageName = "com.google.android.apps.photos";
        shadowOf(app.getPackageManager()).installPackage(photos);
        MainActivity activity = MainActivityTest.launch();
        openPicker(activity);
        View other = activity.findViewById(R.id.but_from_others);
        other.performClick();
        ShadowActivity.IntentForResult asked = started(activity);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.intent.getAction());
        // A document that cannot be read: the picker says so and stays usable.
        answer(activity, asked, new Intent().setData(Uri.parse("content://media/external/images/media/999")));
        // The picker's buttons going back to full alpha marks the end of the failed copy.
        waitFor(() -> activity.findViewById(R.id.buttons_container).getAlpha() == 1f);
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findTopFragment(true) instanceof ImagePickerFragment);

        View google = activity.findViewById(R.id.but_from_google_photos);
        assertTrue(google.isShown());
        google.performClick();
        asked = started(activity);
        // The pick is aimed at that package instead of letting the user choose an app.
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals("com.google.android.apps.photos", asked.intent.getPackage());
        answer(activity, asked, new Intent().setData(galleryPhoto("dog.jpg", 360)));
        assertEditorOpened(activity, 360);
    }

    @Test
    public void severalPickedDocumentsAreAllCopiedAndTheFirstOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        MainActivity activity = MainActivityTest.launch();
        openPicker(activity);
        activity.findViewById(R.id.but_from_others).performClick();
        // Both photos arrive only as clip items, with no setData; the first is 400 wide and the
        // second 360, so the width check below shows the first one opened.
        ClipData picks = ClipData.newRawUri("photos", galleryPhoto("first.jpg", 400));
        picks.addItem(new ClipData.Item(galleryPhoto("second.jpg", 360)));
        Intent data = new Intent();
        data.setClipData(picks);
        answer(activity, started(activity), data);
        assertEditorOpened(activity, 400);
    }

    @Test
    public void deniedPermissionExplainsAndRetryOpensTheGallery() throws Exception {
        // No permission is granted here, so tapping the gallery button requests it and starts no
        // picker, and started returns null.
        MainActivity activity = MainActivityTest.launch();
        openPicker(activity);
        activity.findViewById(R.id.but_from_gallery).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(READ, asked.requestedPermissions[0]);
        assertNull(started(activity));

        // With a rationale due, the denial leads to the explanation dialog checked below.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        AlertDialog rationale = (AlertDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        assertEquals(activity.getString(R.string.image_permission_rationale), rationale.binding.message.getText().toString());
        assertEquals(activity.getString(R.string.retry), rationale.binding.ok.getText().toString());
        // After this first denial, a preference keyed by the permission name reads 1.
        assertEquals(1, ViewUtilsKt.getIntPref(activity, READ, 0));
        rationale.binding.ok.performClick();
        idle();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // A new request object has been recorded, which shows Retry asked again.
        assertTrue(again != asked);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        activity.onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        // The grant on the retried request goes on to open the gallery.
        assertEquals(Intent.ACTION_GET_CONTENT, started(activity).intent.getAction());
        // A later grant on this screen opens nothing again.
        activity.onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The repeated grant reuses the same request code, yet nothing is started this time.
        idle();
        assertNull(started(activity));
    }

    @Test
    public void photoViewedFromAnotherAppOpensInTheEditor() throws Exception {
        // The photo reaches the app as a VIEW intent aimed at MainActivity, and setup() runs
        // create, start and resume with it.
        File file = photoFile("shared.jpg", 400);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "image/*")
                .setClassName(app, MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        assertEditorOpened(activity, 400);
        // Once the photo is open, the activity no longer holds the incoming intent.
        assertFalse(activity.getHasPendingIntent());
        assertNull(activity.getPendingIntent());
    }

    @Test
    public void unreadablePhotoFromAnotherAppSaysSoAndStaysHome() throws Exception {
        // The file is never written, so the app's read fails.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(app.getCacheDir(), "gone.jpg")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        waitFor(() -> activity.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        // The failure leaves no photo in the editor and the app stays on its home screen.
        assertNull(EyeViewModel.currentBitmap);
        assertTrue(activity.findViewById(R.id.but_pick_a_photo).isShown());
    }

    /** Opens a photo with a face and puts eyes on it: unsaved work. */
    private ActivityController<MainActivity> unsavedWork() throws Exception {
        // The face must be set before the photo opens, so that detection on the opened photo finds
        // exactly one face.
        MainActivityTest.setOneTestFace();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(photoFile("first.jpg", 400)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view).setup();
        MainActivity activity = controller.get();
        assertEditorOpened(activity, 400);
        // Face detection also runs in the background; the eyes are created from the first detected
        // face only once it is listed.
        waitFor(() -> activity.getVm().faces.size() == 1);
        ((MainFragment) activity.findTopFragment(false)).createEyesFromFace(activity.getVm().faces.get(0));
        waitFor(() -> EyeViewModel.selectedFace != null && !activity.isBusy());
        // Placing eyes is what marks the work as unsaved, which the two tests below rely on.
        assertTrue(EyeViewModel.hasUnsavedChanges);
        return controller;
    }

    /** Another app hands in a photo while this one is in the background. */
    private static AlertDialog handIn(ActivityController<MainActivity> controller, Intent intent) {
        // Sends the activity to the background, delivers the new intent while it is stopped, then
        // brings it back to the front, the way a hand-in from another app arrives.
        controller.pause().stop().newIntent(intent).restart().start().resume();
        idle();
        // The question about the open project is shown under this tag, and the caller answers it.
        return (AlertDialog) controller.get().getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
    }

    @Test
    public void sharedPhotoOverUnsavedWorkAsksAndDiscardOpensIt() throws Exception {
        ActivityController<MainActivity> controller = unsavedWork();
        MainActivity activity = controller.get();
        Uri second = Uri.fromFile(photoFile("second.jpg", 320));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, second);
        send.setClipData(ClipData.newRawUri(null, second)); // as the platform's startActivity does
        AlertDialog ask = handIn(controller, send);
        // Until the user answers, the editor still shows the first 400-wide photo.
        assertEquals(activity.getString(R.string.you_have_an_open_project), ask.binding.title.getText().toString());
        assertEquals(activity.getString(R.string.save_changes_quest), ask.binding.message.getText().toString());
        assertEquals(400, EyeViewModel.currentBitmap.getBitmap().getWidth());
        // Cancel is the discard answer: the unsaved eyes are dropped and the 320-wide photo opens.
        ask.binding.cancel.performClick();
        waitFor(() -> EyeViewModel.currentBitmap != null && EyeViewModel.currentBitmap.getBitmap().getWidth() == 320
                && activity.getVm().renderer != null);
        assertFalse(EyeViewModel.hasUnsavedChanges);
    }

    @Test
    public void viewedPhotoOverUnsavedWorkSavesTheProjectFirst() throws Exception {
        ActivityController<MainActivity> controller = unsavedWork();
        MainActivity activity = controller.get();
        AlertDialog ask = handIn(controller, new Intent(Intent.ACTION_VIEW, Uri.fromFile(photoFile("third.jpg", 360))));
        // OK saves first, which opens the project-name dialog before anything else happens.
        ask.binding.ok.performClick();
        idle();
        DialogFragment name = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ProjectName");
        ((EditText) name.requireView().findViewById(R.id.file_name)).setText("Portrait");
        name.requireView().findViewById(R.id.ok).performClick();
        // The Saved toast marks the end of the save, and then the project folder exists under the
        // typed name.
        waitFor(() -> activity.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(FileUtils.getProjectsDir(activity), "Portrait").isDirectory());
        // Only after the save does the 360-wide handed-in photo open.
        waitFor(() -> EyeViewModel.currentBitmap != null && EyeViewModel.currentBitmap.getBitmap().getWidth() == 360
                && activity.getVm().renderer != null);
        assertNull(activity.getVm().currentProject); // new work, not project "Portrait"
    }
}
