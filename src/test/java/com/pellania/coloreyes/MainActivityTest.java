/*
 * Shared helpers for the other Robolectric tests plus one test of the home screen. launch starts
 * MainActivity as a fresh process would, after clearing the static database and editor state that
 * tests in one JVM share. waitFor drives the main looper in steps until a condition holds, and
 * fails the test otherwise. setOneTestFace and writePhoto give the editor a known face and a
 * 400x300 photo, and openDrawerWithButton opens the navigation drawer through the toolbar.
 */
package com.pellania.coloreyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;

import app.actions.EyeViewModel;
import com.pellania.coloreyes.db.AppDb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceLandmark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs on Robolectric, so MainActivity and its views run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The face detector stand-in finds one face, with its eyes at (160,120) and (240,120). */
    static void setOneTestFace() {
        // The face box spans x 100 to 300 and y 60 to 260 and holds both eye points; it fits in
        // the 400x300 photos that writePhoto and the picker tests make.
        FaceDetection.setTestFaces(Arrays.asList(new Face(new Rect(100, 60, 300, 260), Arrays.asList(
                new FaceLandmark(FaceLandmark.LEFT_EYE, new PointF(160, 120)),
                new FaceLandmark(FaceLandmark.RIGHT_EYE, new PointF(240, 120))), 0f)));
    }

    /** A 400x300 skin-coloured photo in the cache dir, JPEG or PNG by the name's extension. */
    static File writePhoto(String name) throws IOException {
        // Every photo is 400x300, so the face from setOneTestFace lies inside it.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 150, 100));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only a name ending in ".png" gets PNG and every other name gets JPEG;
            // try-with-resources closes the file before it is returned.
            photo.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper (and lets background work go on) until done holds, for 15 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, each moving the looper clock 50 ms (15 s in all) and sleeping 20 ms of
        // real time so background threads can progress.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The condition is checked once more, so a timeout fails the test here and not later.
        assertTrue(done.getAsBoolean());
    }

    /** Taps the toolbar's drawer button and waits while the drawer slides in, frame by frame. */
    static void openDrawerWithButton(MainActivity activity) throws InterruptedException {
        // The drawer button is found by its content description; String.valueOf turns a child
        // without one into "null", which does not match.
        for (int i = 0; i < activity.binding.toolbar.getChildCount(); i++) {
            View c = activity.binding.toolbar.getChildAt(i);
            if (activity.getString(R.string.open_drawer).contentEquals(String.valueOf(c.getContentDescription()))) c.performClick();
        }
        // Drawing the decor view into this 320x470 canvas each round lets the drawer's slide move
        // on frame by frame until it reports open.
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            activity.getWindow().getDecorView().draw(frame);
            return activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
    }

    /** Tests share one JVM: each start begins like a new process, without the last test's statics. */
    static MainActivity launch() {
        // The old database is closed before the reference is dropped, so the new activity opens
        // its own.
        if (AppDb.instance != null) AppDb.instance.close();
        AppDb.instance = null;
        EyeViewModel.currentBitmap = null;
        EyeViewModel.selectedFace = null;
        EyeViewModel.hasUnsavedChanges = false;
        EyeViewModel.isDemoMode = false;
        Context context = RuntimeEnvironment.getApplication();
        // The same intent the launcher uses, so the activity starts as it does from the home
        // screen.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work the activity posted during setup, such as fragment commits, before the caller
        // looks at views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsOnHomeWithTutorialUntilClosed() {
        MainActivity activity = launch();
        View pick = activity.findViewById(R.id.but_pick_a_photo);
        assertTrue(pick.isShown());
        assertEquals(activity.getString(R.string.app_name), activity.binding.toolbarTitle.getText().toString());
        View close = activity.findViewById(R.id.close_tutorial);
        assertNotNull(close);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.tutorial_container));

        // Both launches in this test share one set of preferences, so the tutorial closed above
        // stays closed after the second start.
        MainActivity again = launch();
        assertTrue(again.findViewById(R.id.but_pick_a_photo).isShown());
        assertNull(again.findViewById(R.id.tutorial_container));
    }
}
