/*
 * Drives the export flow of the app under Robolectric. Each test launches MainActivity, loads a
 * photo with one detected face and puts eyes on it. It then opens the export dialog from the
 * drawer or from the editor's button, fills in the name and format and checks what follows. A
 * successful export stores the written image's content Uri under the preference key "key_eiu", and
 * the tests read that Uri back, check its MediaStore row and decode the file. photoWithEyes or a
 * direct launch must run first, because it sets the activity field that exportDialog, export and
 * exported all read.
 */
package com.pellania.coloreyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.google.mlkit.vision.face.FaceDetection;
import com.pellania.coloreyes.ui.fragments.DrawingFragment;
import com.pellania.coloreyes.ui.fragments.ImagePickedCallback;
import com.pellania.coloreyes.ui.fragments.MainFragment;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

import static com.pellania.coloreyes.MainActivityTest.waitFor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.actions.EyeViewModel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {
    /**
     * Set by photoWithEyes or by a test's own launch; the helpers below read it and fail on null
     * if called before a launch.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, so the registration is in place ahead of the launch inside each
        // test.
        MediaStoreSetup.register();
    }

    @After
    public void tearDown() {
        // Clears the faces set by setOneTestFace so the next test starts with none unless it sets
        // them again.
        FaceDetection.setTestFaces(null);
    }


    /** Launches the app, loads a 400x300 photo whose face the detector stand-in finds, and puts eyes on it. */
    private MainFragment photoWithEyes() throws Exception {
        MainActivityTest.setOneTestFace();
        activity = MainActivityTest.launch();
        File file = MainActivityTest.writePhoto("photo.jpg");
        MainFragment fragment = (MainFragment) activity.findTopFragment(false);
        fragment.loadImage(file.getPath());
        // Loading finishes asynchronously; waiting for a renderer and exactly one face makes
        // faces.get(0) below valid.
        waitFor(() -> activity.getVm().renderer != null && activity.getVm().faces.size() == 1);
        fragment.createEyesFromFace(activity.getVm().faces.get(0));
        // Eye creation also completes later; a selected face with the activity no longer busy
        // means the eyes exist before any export starts.
        waitFor(() -> EyeViewModel.selectedFace != null && !activity.isBusy());
        return fragment;
    }

    private DialogFragment exportDialog() {
        // Idling lets the pending transaction that shows the dialog commit; without it
        // findFragmentByTag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExportDialog");
    }

    /** Fills in the export dialog that is showing (format -1 keeps the default) and presses Export. */
    private void export(String name, int format) {
        DialogFragment dialog = exportDialog();
        ((EditText) dialog.requireView().findViewById(R.id.audio_name)).setText(name);
        // A negative format leaves the spinner alone, keeping its preselected position 0, which
        // gives a JPEG as the first test shows.
        if (format >= 0) {
            ((Spinner) dialog.requireView().findViewById(R.id.format_spinner)).setSelection(format);
        }
        dialog.requireView().findViewById(R.id.export).performClick();
        // Lets the click's follow-up work on the main looper run, such as setting the field error
        // or dismissing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the MediaStore row of the export and decodes its file. */
    private BitmapFactory.Options exported(Uri uri, String name) throws Exception {
        // Only the display name and relative path are queried, so indexes 0 and 1 below follow
        // this projection order.
        try (Cursor c = activity.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(name, c.getString(0));
            // Both names used here land in the same Pictures/ColorEyes/ folder.
            assertEquals("Pictures/ColorEyes/", c.getString(1));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // decodeStream fills options with the mime type and size; a null bitmap means the
            // written bytes are not a decodable image.
            assertNotNull(BitmapFactory.decodeStream(in, null, options));
        }
        return options;
    }

    @Test
    public void exportFromDrawerWritesJpgAndOpensDrawing() throws Exception {
        // Granting the permission up front lets the export run at once instead of asking, unlike
        // exportWaitsForPermissionAndResumesAfterGrant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        photoWithEyes();
        activity.binding.navView.getMenu().performIdentifierAction(R.id.nav_export, 0);
        DialogFragment dialog = exportDialog();
        EditText name = dialog.requireView().findViewById(R.id.audio_name);
        // The name field comes prefilled with the image string followed by an underscore.
        assertTrue(name.getText().toString().startsWith(activity.getString(R.string.image) + "_"));
        assertEquals(0, ((Spinner) dialog.requireView().findViewById(R.id.format_spinner)).getSelectedItemPosition());
        // An empty name is refused: the field gets the empty_field error and the dialog stays
        // added.
        export("", -1);
        assertEquals(activity.getString(R.string.empty_field), name.getError().toString());
        assertTrue(dialog.isAdded());

        export("portrait", -1);
        waitFor(() -> activity.findTopFragment(false) instanceof DrawingFragment);
        String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("key_eiu", null);
        // The name "portrait" with the default format gives "portrait.jpg"; the 400x300 size
        // checked below is the size of the photo photoWithEyes loads, so the export keeps full
        // resolution.
        BitmapFactory.Options image = exported(Uri.parse(saved), "portrait.jpg");
        assertEquals("image/jpeg", image.outMimeType);
        assertEquals(400, image.outWidth);
        assertEquals(300, image.outHeight);
    }

    @Test
    public void exportWaitsForPermissionAndResumesAfterGrant() throws Exception {
        View button = photoWithEyes().requireView().findViewById(R.id.but_export);
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
        // Format 1 gives a PNG, as the last check shows. Without the permission nothing is written
        // yet: the activity asks with request code 10 and stays on MainFragment.
        export("portrait", 1);
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(activity.findTopFragment(false) instanceof MainFragment);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Robolectric does not answer the request on its own, so the test grants the permission
        // and delivers the result by hand; the pending export resumes from this callback.
        activity.onRequestPermissionsResult(10, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(() -> activity.findTopFragment(false) instanceof DrawingFragment);
        String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("key_eiu", null);
        assertEquals("image/png", exported(Uri.parse(saved), "portrait.png").outMimeType);
    }

    @Test
    public void drawingShowsExportSharesItAndContinues() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        photoWithEyes().requireView().findViewById(R.id.but_export).performClick();
        export("portrait", -1);
        waitFor(() -> activity.findTopFragment(false) instanceof DrawingFragment);
        DrawingFragment drawing = (DrawingFragment) activity.findTopFragment(false);
        ImageView preview = drawing.requireView().findViewById(R.id.image_preview);
        // The preview is filled after DrawingFragment opens, so its drawable is waited for.
        waitFor(() -> preview.getDrawable() != null);
        // The toolbar title shows the exported name without its extension.
        assertEquals("portrait", activity.binding.toolbarTitle.getText().toString());

        drawing.requireView().findViewById(R.id.but_share).performClick();
        // Share starts a chooser wrapping an ACTION_SEND intent whose stream extra is the same Uri
        // saved under "key_eiu".
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("key_eiu", null);
        assertEquals(Uri.parse(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Continue returns to the editor with its render view showing.
        drawing.requireView().findViewById(R.id.but_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment editor = (MainFragment) activity.findTopFragment(false);
        assertTrue(editor.requireView().findViewById(R.id.render_view).isShown());
    }

    @Test
    public void nothingToExportWithoutPhotoAndNoUriOpensMyImages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity = MainActivityTest.launch();
        // With no photo loaded, export only shows the nothing_to_export toast and no dialog is
        // added.
        activity.binding.navView.getMenu().performIdentifierAction(R.id.nav_export, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.nothing_to_export), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ExportDialog"));

        // A null pick result, as when no image comes back, opens MyImagesFragment and leaves
        // "key_eiu" unset.
        new ImagePickedCallback((MainFragment) activity.findTopFragment(false)).invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findTopFragment(false) instanceof MyImagesFragment);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("key_eiu"));
    }
}
