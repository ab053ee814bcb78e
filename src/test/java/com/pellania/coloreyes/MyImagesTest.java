/*
 * Robolectric tests of the My Images screen, which lists images from the media store under
 * Pictures/ColorEyes. Tests insert PNG rows through the content resolver, open the screen from the
 * drawer with the read permission granted, and poll the adapter's titles until the list matches.
 * Row menus are driven through the popup window the row opens. Deletes and renames wait on a
 * system consent screen that nobody answers here, so allow() does its part and returns RESULT_OK.
 * In these tests the titles are listed in the reverse order of saving, so position 1 is the
 * second-to-last image saved.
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
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.coloreyes.ui.fragments.MainFragment;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.actions.EyeViewModel;
import app.dialog.AlertDialog;
import app.dialog.RenameDialog;

@RunWith(RobolectricTestRunner.class)
public class MyImagesTest {
    /**
     * The screen requests this permission before it opens, and open() grants it in advance.
     */
    private static final String READ = Manifest.permission.READ_MEDIA_IMAGES;

    /** The editor's state is static: no photo and no open project from an earlier test. */
    @Before
    public void setUp() {
        // save() inserts through the "media" authority, so the provider is registered before any
        // row is written.
        MediaStoreSetup.register();
        EyeViewModel.currentBitmap = null;
        EyeViewModel.hasUnsavedChanges = false;
    }

    /** Saves a 64x48 PNG like the app's export: a row in the given folder, then the bytes through the resolver. */
    private static void save(String name, String folder) throws Exception {
        // DIRECTORY_PICTURES plus the folder gives the row's relative path: "/ColorEyes/" yields
        // Pictures/ColorEyes/, which the screen lists, while "/" yields Pictures/, which it leaves
        // out.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + folder);
        // The uri only exists after the insert, so the bytes are written second, and the stream is
        // closed before the screen reads them.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the app, closes the first-run tutorial (it hides the toolbar and locks the drawer) and taps My Images in the drawer. */
    private static MainActivity start() {
        // Grants nothing itself, so the permission test can use it to watch the request happen.
        MainActivity activity = MainActivityTest.launch();
        activity.findViewById(R.id.close_tutorial).performClick();
        // The tutorial is closed first because it locks the drawer; the menu action then has the
        // same effect as tapping My Images.
        activity.binding.navView.getMenu().performIdentifierAction(R.id.destination_my_images, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Saves the images into Pictures/ColorEyes, then opens My Images with the read permission granted. */
    private static MainActivity open(String... names) throws Exception {
        // Granting first lets the drawer action open the list straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        for (String name : names) {
            save(name, "/ColorEyes/");
        }
        MainActivity activity = start();
        // With no names this waits for an empty list; with n names it waits until all n rows are
        // loaded.
        await(() -> activity.findTopFragment(true) instanceof MyImagesFragment && titles(activity).size() == names.length);
        return activity;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms looper time (10 s), then one last idle, so list updates posted
        // at the end are applied before the check.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static MyImagesFragment screen(MainActivity activity) {
        return (MyImagesFragment) activity.findTopFragment(true);
    }

    /**
     * Returns an empty list rather than failing the cast while another fragment is on top, which
     * lets await conditions run before the screen appears.
     */
    private static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        if (activity.findTopFragment(true) instanceof MyImagesFragment) {
            screen(activity).adapter.getCurrentList().forEach(item -> titles.add(item.title));
        }
        return titles;
    }

    /**
     * Returns the row's view at that adapter position, as currently laid out by the RecyclerView.
     */
    private static View row(MainActivity activity, int position) {
        RecyclerView list = screen(activity).getBinding().recyclerView;
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toolbarTitle(MainActivity activity) {
        return activity.binding.toolbarTitle.getText().toString();
    }

    /**
     * Reads the visible flag the activity keeps for the toolbar action with that id.
     */
    private static boolean shown(MainActivity activity, int actionId) {
        return activity.getMenuItems().get(actionId).visible;
    }

    /** Opens the row's "more" popup and taps the item, as a user does. */
    private static void menu(MainActivity activity, int position, int itemId) {
        // The "more" button opens its popup in a separate window, so the last window the window
        // manager holds is that popup.
        row(activity, position).findViewById(R.id.show_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The item is matched by menu id, not by position, so a menu order change does not
            // change which item gets tapped.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the popup's views; it returns the first ListView found, or null if
     * there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Nobody answers the system consent screen here: "Allow" does what the system does (a delete
     * request removes the uris) and returns RESULT_OK to the launcher that asked.
     */
    private static void allow(MainActivity activity, String request) {
        // The intent-sender request carries the request code that the result must go back to.
        ShadowActivity.IntentSenderRequest sent = shadowOf(activity).getLastIntentSenderRequest();
        // The started consent screen is read next: its action names the request and its clip data
        // lists the uris.
        Intent consent = shadowOf(activity).getNextStartedActivity();
        assertEquals(request, consent.getAction());
        ClipData uris = consent.getClipData();
        // Only a delete request removes rows; a write request leaves them, and the app applies the
        // rename itself after RESULT_OK.
        for (int i = 0; request.equals("create_delete_request") && i < uris.getItemCount(); i++) {
            activity.getContentResolver().delete(uris.getItemAt(i).getUri(), null, null);
        }
        activity.getActivityResultRegistry().dispatchResult(sent.requestCode, Activity.RESULT_OK, null);
    }

    @Test
    public void drawerOpensMyImagesWhichListsTheFolderAndFollowsIt() throws Exception {
        // Opened with no images, so the empty message shows and search is hidden.
        MainActivity activity = open();
        TextView empty = screen(activity).getBinding().noItemsMessage;
        assertTrue(empty.isShown());
        assertEquals(activity.getString(R.string.no_images_yet), empty.getText().toString());
        assertEquals(activity.getString(R.string.my_images), toolbarTitle(activity));
        assertFalse(shown(activity, R.id.action_search));

        // Saved while the screen is open, so the list must follow the folder; other.png in
        // Pictures/ stays out.
        save("cat.png", "/ColorEyes/");
        save("dog.png", "/ColorEyes/");
        save("other.png", "/");
        await(() -> titles(activity).equals(List.of("dog", "cat")));
        assertFalse(empty.isShown());
        // Row 1 is cat: the title drops the extension, which the row shows in its own field.
        assertEquals("cat", ((TextView) row(activity, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("png", ((TextView) row(activity, 1).findViewById(R.id.extension)).getText().toString());
        // Search and multi-select only appear once the list has items.
        await(() -> shown(activity, R.id.action_search) && shown(activity, R.id.action_enable_multi_select));
    }

    @Test
    public void myImagesWaitsForTheReadPermissionOffersARetryAndOpensOnceGranted() throws Exception {
        // Without the grant the drawer action leaves the editor on top and requests the permission
        // with code 20.
        MainActivity activity = start();
        assertTrue(activity.findTopFragment(true) instanceof MainFragment);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(20, asked.requestCode);
        assertEquals(READ, asked.requestedPermissions[0]);

        // A rationale is due, so the denial shows the confirmation dialog, whose OK requests again
        // with the same code.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        activity.onRequestPermissionsResult(20, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog")).binding.ok.performClick();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertTrue(again != asked && again.requestCode == 20);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        activity.onRequestPermissionsResult(20, again.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Only after the grant does My Images come on top.
        await(() -> activity.findTopFragment(true) instanceof MyImagesFragment);
    }

    @Test
    public void searchFiltersByNameAndSaysWhenNothingMatches() throws Exception {
        MainActivity activity = open("cat.png", "dog.png", "Black cat.png");
        screen(activity).onActionClicked(R.id.action_search);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.binding.toolbarSearch.isShown());

        // " CAT " still matches "cat" and "Black cat", so the query is matched without its spaces
        // and without regard to case.
        activity.binding.toolbarSearch.setQuery(" CAT ", false);
        await(() -> titles(activity).equals(List.of("Black cat", "cat")));
        activity.binding.toolbarSearch.setQuery("zebra", false);
        // "zebra" matches nothing, so the list empties and the message switches to no results.
        await(() -> titles(activity).isEmpty());
        TextView empty = screen(activity).getBinding().noItemsMessage;
        assertEquals(activity.getString(R.string.no_results_found), empty.getText().toString());

        // The first back ends the search and brings back all three rows; the second leaves My
        // Images for the editor.
        activity.getOnBackPressedDispatcher().onBackPressed();
        await(() -> titles(activity).size() == 3);
        assertFalse(empty.isShown() || activity.binding.toolbarSearch.isShown());
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findTopFragment(true) instanceof MainFragment && activity.binding.toolbarTitle.isShown());
    }

    @Test
    public void multiSelectSelectsAllAndDeselectsAll() throws Exception {
        MainActivity activity = open("cat.png", "dog.png");
        MyImagesFragment screen = screen(activity);
        screen.onActionClicked(R.id.action_enable_multi_select);
        shadowOf(Looper.getMainLooper()).idle();
        // Multi-select is on, so a tap on row 1 checks it instead of opening it, and the title
        // counts 1 selected.
        row(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.selected_wildcard, 1), toolbarTitle(activity));
        assertTrue(screen.adapter.getItem(1).isChecked && !screen.adapter.getItem(0).isChecked);
        assertTrue(shown(activity, R.id.action_select_all) && shown(activity, R.id.action_trash));

        // Select all checks both rows and swaps the action for Deselect all; Deselect all brings
        // the count to 0.
        screen.onActionClicked(R.id.action_select_all);
        assertEquals(activity.getString(R.string.selected_wildcard, 2), toolbarTitle(activity));
        assertTrue(shown(activity, R.id.action_deselect_all) && !shown(activity, R.id.action_select_all));
        screen.onActionClicked(R.id.action_deselect_all);
        assertFalse(screen.adapter.getItem(0).isChecked || screen.adapter.getItem(1).isChecked);
        assertEquals(activity.getString(R.string.selected_wildcard, 0), toolbarTitle(activity));

        // Back ends selection mode and restores the screen's title.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(screen.adapter.selectionMode);
        assertEquals(activity.getString(R.string.my_images), toolbarTitle(activity));
    }

    @Test
    public void deletesOneFromItsMenuAndTheSelectedOnesAfterTheSystemConsent() throws Exception {
        MainActivity activity = open("cat.png", "dog.png", "owl.png");
        // Row 1 is dog; once the consent is allowed, owl and cat remain.
        menu(activity, 1, R.id.action_delete_image);
        allow(activity, "create_delete_request");
        await(() -> titles(activity).equals(List.of("owl", "cat")));

        // A long click starts selection mode, so select all and trash act on both remaining rows.
        row(activity, 0).performLongClick();
        screen(activity).onActionClicked(R.id.action_select_all);
        screen(activity).onActionClicked(R.id.action_trash);
        shadowOf(Looper.getMainLooper()).idle();
        allow(activity, "create_delete_request");
        await(() -> titles(activity).isEmpty());
        // Deleting every row also ends selection mode and shows the empty message.
        assertFalse(screen(activity).adapter.selectionMode);
        assertEquals(activity.getString(R.string.no_images_yet), screen(activity).getBinding().noItemsMessage.getText().toString());
    }

    @Test
    public void renamesAfterTheSystemConsentAndRefusesAnEmptyName() throws Exception {
        MainActivity activity = open("cat.png", "dog.png");
        // Row 1 is cat, so the rename dialog opens with "cat" filled in.
        menu(activity, 1, R.id.action_rename_image);
        RenameDialog dialog = (RenameDialog) activity.getSupportFragmentManager().findFragmentByTag("RenameImage");
        EditText name = dialog.binding.title;
        assertEquals("cat", name.getText().toString());
        name.setText("");
        // An empty name shows an error on the field and goes no further.
        dialog.getView().findViewById(R.id.rename).performClick();
        assertEquals(activity.getString(R.string.empty_field), name.getError().toString());

        name.setText("tiger");
        dialog.getView().findViewById(R.id.rename).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        allow(activity, "create_write_request");
        // The renamed row keeps its place and its path now ends in tiger.png.
        await(() -> titles(activity).equals(List.of("dog", "tiger")));
        assertTrue(screen(activity).adapter.getItem(1).path.endsWith("Pictures/ColorEyes/tiger.png"));
    }

    @Test
    public void sharesAnImageThroughTheChooser() throws Exception {
        MainActivity activity = open("cat.png");
        // The uri the share intent must carry is taken from the row.
        Uri cat = screen(activity).adapter.getItem(0).mediaUri();
        menu(activity, 0, R.id.action_share_image);
        // The share goes through a chooser that wraps a SEND intent whose stream is the row's
        // media uri.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(cat, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void showsTheImagePath() throws Exception {
        MainActivity activity = open("cat.png");
        menu(activity, 0, R.id.action_see_route);
        // The path dialog shows the image's full path, and OK removes the dialog.
        AlertDialog dialog = (AlertDialog) activity.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog");
        assertTrue(dialog.binding.message.getText().toString().endsWith("Pictures/ColorEyes/cat.png"));
        dialog.binding.ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog"));
    }

    @Test
    public void tappingAFoundImageOpensItInTheEditorAndEndsTheSearch() throws Exception {
        MainActivity activity = open("cat.png", "dog.png");
        screen(activity).onActionClicked(R.id.action_search);
        activity.binding.toolbarSearch.setQuery("cat", false);
        // The search narrows the list to cat, so row 0 is that image.
        await(() -> titles(activity).equals(List.of("cat")));
        row(activity, 0).performClick();
        await(() -> activity.findTopFragment(true) instanceof MainFragment && EyeViewModel.currentBitmap != null);
        // The editor opens the 64-wide PNG saved above, and opening it ends the search and leaves
        // the activity not busy.
        assertEquals(64, EyeViewModel.currentBitmap.getWidth());
        assertTrue(activity.binding.toolbarTitle.isShown() && !activity.binding.toolbarSearch.isShown());
        assertFalse(activity.isBusy());
    }
}
