/*
 * A test method used as a launcher, not a check: it asserts nothing, and its results are the
 * screenshot file and the printed list of texts.
 */
package com.pellania.coloreyes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: launches MainActivity under Robolectric from its launcher intent (or,
 * given -Dimage=FILE, from a VIEW intent carrying that image), runs it to resumed, writes
 * target/screen.png and prints the screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MediaStoreSetup.register();
        Context context = RuntimeEnvironment.getApplication();
        String image = System.getProperty("image", "");
        Intent intent;
        // A value still starting with "${" is handled like a missing one, and the app starts as
        // from the launcher.
        if (image.isEmpty() || image.startsWith("${")) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(image).getAbsoluteFile()), "image/*");
            intent.setClassName(context, MainActivity.class.getName());
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Twenty rounds move the main looper 5 seconds of fake time in total and sleep about 2
        // seconds of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Thread.sleep(100); // the handed-in photo is copied and decoded on background threads
        }
        MainActivity activity = controller.get();
        View closeTutorial = activity.findViewById(R.id.close_tutorial);
        // The tutorial is closed only for a handed-in image; a plain launch is captured with
        // whatever it shows.
        if (intent.getData() != null && closeTutorial != null) { // first start: close the tutorial to see the photo
            closeTutorial.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // target does not exist there.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Screen written to " + png.getAbsolutePath());
        System.out.println("Visible texts:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /**
     * Walks the views depth-first in child order and adds each visible non-empty text. Buttons and
     * EditTexts are TextViews, so their labels and contents are included. A hidden view ends the
     * walk of its whole subtree.
     */
    static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
