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

import app.actions.EyeViewModel;
import com.pellania.coloreyes.db.AppDb;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs the main looper (and lets background work go on) until done holds, for 15 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Tests share one JVM: each start begins like a new process, without the last test's statics. */
    static MainActivity launch() {
        if (AppDb.instance != null) AppDb.instance.close();
        AppDb.instance = null;
        EyeViewModel.currentBitmap = null;
        EyeViewModel.selectedFace = null;
        EyeViewModel.isCropping = false;
        EyeViewModel.isDemoMode = false;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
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

        MainActivity again = launch();
        assertTrue(again.findViewById(R.id.but_pick_a_photo).isShown());
        assertNull(again.findViewById(R.id.tutorial_container));
    }
}
