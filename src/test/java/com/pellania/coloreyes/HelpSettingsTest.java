/*
 * Checks the help screen, the drawer settings, the exit dialog, interstitial timing, the rate
 * prompt and the permission-denied path of MainActivity under Robolectric. Tests drive the app
 * through drawer items, the back dispatcher and dialog buttons, and idle the main looper after
 * each step so fragment transactions and dialogs settle before asserting. Settings are checked to
 * persist by finishing the activity and launching it again. Time-based behaviour is reached by
 * moving a stored timestamp back, because the app reads the real clock.
 */
package com.pellania.coloreyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pellania.coloreyes.ui.fragments.HelpFragment;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.AlertDialog;
import app.dialog.ExitDialog;
import app.dialog.TwoOptionsDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpSettingsTest {

    private static void idle() {
        // Runs all queued main looper tasks without moving the clock; the helpers end with it so
        // lookups see committed fragments.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drawer(MainActivity activity, int itemId) {
        // Triggers the menu item as a tap would, without opening the drawer.
        activity.binding.navView.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static void back(MainActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the next activity intent the application started, or null if none, so each call
        // consumes one.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void helpOpensFromDrawerAndHomeActionAndItsLinksOpenTheBrowser() {
        MainActivity activity = MainActivityTest.launch();
        drawer(activity, R.id.nav_help);
        HelpFragment help = (HelpFragment) activity.findTopFragment(true);
        TextView example = help.requireView().findViewById(R.id.example_of_use);
        // The example text holds link spans; clicking the first one starts an ACTION_VIEW intent
        // for its URL.
        URLSpan[] spans = ((Spanned) example.getText()).getSpans(0, example.length(), URLSpan.class);
        spans[0].onClick(example);
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=5xECvTYWlTM", video.getDataString());
        help.requireView().findViewById(R.id.privacy_policy).performClick();
        Intent policy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy link carries a language parameter after "hl=".
        assertTrue(policy.getDataString().contains("policies/color_eyes.php?hl="));

        back(activity);
        assertTrue(activity.findTopFragment(true) instanceof MainFragment);
        // The home screen's help action reaches the same HelpFragment.
        activity.findTopFragment(true).onActionClicked(R.id.action_help);
        idle();
        assertTrue(activity.findTopFragment(true) instanceof HelpFragment);
    }

    /**
     * Opens the drawer item and looks up the dialog it shows by tag.
     */
    private static TwoOptionsDialog optionsDialog(MainActivity activity, int item, String tag) {
        drawer(activity, item);
        return (TwoOptionsDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void drawerLocksRotationAndSwipeAndTheNextStartRestoresThem() throws InterruptedException {
        MainActivity activity = MainActivityTest.launch();
        back(activity); // closes the tutorial, which locks the drawer while it shows
        TwoOptionsDialog rotation = optionsDialog(activity, R.id.nav_screen_rotation, "ScreenRotationDialog");
        // A fresh install starts unlocked; option1 locks rotation.
        assertEquals(R.id.unlock_rotation, rotation.selectedOption);
        rotation.binding.option1.performClick();
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        TwoOptionsDialog swipe = optionsDialog(activity, R.id.nav_swipe_right, "SwipeDialog");
        assertEquals(R.id.unlock_swipe, swipe.selectedOption);
        swipe.binding.option1.performClick();
        idle();
        // Locking swipe sets LOCKED_CLOSED on the start drawer, yet the drawer button below still
        // opens it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.binding.drawerLayout.getDrawerLockMode(GravityCompat.START));
        // back from a side screen, home shows the drawer button, which opens the locked drawer
        drawer(activity, R.id.nav_help);
        back(activity);
        MainActivityTest.openDrawerWithButton(activity);
        // Finishing and launching anew shows both choices were stored, not just held by the
        // activity.
        activity.finish();

        MainActivity again = MainActivityTest.launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, again.getRequestedOrientation());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, again.binding.drawerLayout.getDrawerLockMode(GravityCompat.START));
        assertEquals(R.id.lock_rotation, optionsDialog(again, R.id.nav_screen_rotation, "ScreenRotationDialog").selectedOption);
        swipe = optionsDialog(again, R.id.nav_swipe_right, "SwipeDialog");
        assertEquals(R.id.lock_swipe, swipe.selectedOption);
        // option2 unlocks swiping again.
        swipe.binding.option2.performClick();
        idle();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, again.binding.drawerLayout.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void backOnHomeAsksToExitWithTheNativeAdAndYesFinishes() {
        MainActivity activity = MainActivityTest.launch();
        // The native ad holder exists from launch, which the exit dialog's ad card with one
        // placeholder child relies on.
        assertNotNull(activity.getNativeAdHolder());
        back(activity); // closes the tutorial
        // The second back press on home opens the exit dialog.
        back(activity);
        ExitDialog exit = (ExitDialog) activity.getSupportFragmentManager().findFragmentByTag("ExitWithAdDialog");
        assertEquals(activity.getString(R.string.exit_confirmation), exit.getBinding().message.getText().toString());
        assertEquals(View.VISIBLE, exit.getBinding().nativeAdCard.getVisibility());
        assertEquals(1, exit.getBinding().nativeAdPlaceholder.getChildCount());
        // Cancel keeps the activity running; the next back shows the dialog again and OK finishes.
        exit.getBinding().cancel.performClick();
        idle();
        assertFalse(activity.isFinishing());
        back(activity);
        exit = (ExitDialog) activity.getSupportFragmentManager().findFragmentByTag("ExitWithAdDialog");
        exit.getBinding().ok.performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialLoadsOnHomeAndShowsOnceItIsDue() {
        MainActivity activity = MainActivityTest.launch();
        assertNotNull(activity.getInterstitialAd());
        drawer(activity, R.id.nav_help);
        back(activity);
        // Returning home within the interval keeps the loaded ad unshown.
        assertNotNull("not due yet", activity.getInterstitialAd());
        // Moving the last show 61 seconds back makes the next return home show the ad; afterwards
        // none is loaded and dismissal stores a newer time.
        long minuteAgo = System.currentTimeMillis() - 61_000;
        activity.setLastInterstitialMillis(minuteAgo); // the app's clock is the real one
        drawer(activity, R.id.nav_help);
        back(activity);
        assertNull("shown", activity.getInterstitialAd());
        assertTrue("dismissed", activity.getLastInterstitialMillis() > minuteAgo);
    }

    private static androidx.appcompat.app.AlertDialog raterShownOnStart() {
        // Clears recorded dialogs so a null result means this launch showed none.
        ShadowDialog.reset();
        MainActivityTest.launch();
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(androidx.appcompat.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** The app's clock is the real one: three days pass by moving the stored time back. */
    private static void threeDaysPass(SharedPreferences prefs) {
        // Moves the stored time back by 3 days and 1 minute, 259,260,000 ms; with no stored value
        // it starts from 0.
        long at = prefs.getLong("lastRemindMeLater", 0) - Duration.ofDays(3).plusMinutes(1).toMillis();
        prefs.edit().putLong("lastRemindMeLater", at).apply();
    }

    @Test
    public void rateDialogComesOnALaterStartAndKeepsTheChoice() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AppRater", 0);
        assertNull("not on the first start", raterShownOnStart());
        assertNull("nor on a start the same day", raterShownOnStart());
        threeDaysPass(prefs);
        long before = System.currentTimeMillis();
        click(raterShownOnStart(), DialogInterface.BUTTON_NEGATIVE); // Remind Me Later
        // Remind Me Later stores the current time, so the next start within three days shows
        // nothing.
        assertTrue(prefs.getLong("lastRemindMeLater", 0) >= before);
        assertNull("reminded recently", raterShownOnStart());
        threeDaysPass(prefs);
        // Rate It Now asks Play for the review flow, which fails here: nothing starts
        click(raterShownOnStart(), DialogInterface.BUTTON_POSITIVE);
        // Even three days on, a start after Rate It Now shows no prompt.
        assertNull(nextStarted());
        threeDaysPass(prefs);
        assertNull("rated already", raterShownOnStart());
        // Setting showRater back to true lets the prompt show again, and No, Thanks stores false.
        prefs.edit().putBoolean("showRater", true).apply();
        click(raterShownOnStart(), DialogInterface.BUTTON_NEUTRAL); // No, Thanks
        assertFalse(prefs.getBoolean("showRater", true));
    }

    @Test
    public void deniedPermissionAsksWithConfirmationAndTitleTapShowsFullText() {
        MainActivity activity = MainActivityTest.launch();
        drawer(activity, R.id.destination_my_images);
        String permission = Manifest.permission.READ_MEDIA_IMAGES;
        // With the rationale flag set, a denial leads to a confirmation dialog rather than
        // silence.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        // Opening My Images requests the permission through an activity result; the denial is
        // delivered as that request's result, using the standard permission result extras.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent denied = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, denied);
        idle();
        AlertDialog confirm = (AlertDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        assertEquals(activity.getString(R.string.permission_denied), confirm.binding.title.getText().toString());
        assertEquals(activity.getString(R.string.retry), confirm.binding.ok.getText().toString());
        confirm.binding.ok.performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog"));
        // Retry dismisses the dialog and asks again with request code 20.
        assertEquals(20, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Tapping the toolbar title shows its full text in an alert with no cancel button.
        activity.binding.toolbarTitle.performClick();
        idle();
        AlertDialog alert = (AlertDialog) activity.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog");
        assertEquals(activity.getString(R.string.app_name), alert.binding.message.getText().toString());
        assertEquals(View.GONE, alert.binding.cancel.getVisibility());
        alert.binding.ok.performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog"));
    }
}
