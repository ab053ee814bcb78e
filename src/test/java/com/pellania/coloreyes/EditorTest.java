/*
 * Robolectric tests that drive the editor through the activity. Each test launches it and opens a
 * generated photo the way the picker does, then clicks buttons, picks dialog rows and sends built
 * touch events to the RenderView. The checks cover the Pixmap's eyes, the view transform kept in
 * EyeViewModel, and rendered pixels. act, frag and rv are set by openPhoto or open and are used by
 * every helper after that, so each test opens a photo first. Faces come from
 * FaceDetection.setTestFaces: oneFace sets them before opening and tearDown clears them. Native
 * graphics mode makes bitmap encoding, decoding and drawing real.
 */
package com.pellania.coloreyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceLandmark;
import com.pellania.coloreyes.ui.fragments.MainFragment;
import com.pellania.coloreyes.vac.RenderView;

import static com.pellania.coloreyes.MainActivityTest.waitFor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.actions.Eye;
import app.actions.EyeViewModel;
import app.actions.Pixmap;

/** The editor: open a photo, find its faces or pick the eyes, put eyes on them, look around. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Flat fill of every generated photo, so a pixel that still equals it shows that nothing was
     * drawn there.
     */
    private static final int SKIN = Color.rgb(200, 150, 100);
    /**
     * act is set by openPhoto or MainActivityTest.launch; frag and rv are set by open once the
     * editor is on top.
     */
    private MainActivity act;
    private MainFragment frag;
    private RenderView rv;

    @Before
    public void setUp() {
        MediaStoreSetup.register();
    }

    @After
    public void tearDown() {
        // Clears the faces set by oneFace so that a later test opens with none, as
        // noFacesMeansTwoTaps expects.
        FaceDetection.setTestFaces(null);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock ahead by ms and runs the tasks that fall due; idle(0) runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    /** The detector stand-in finds one face with its eyes at (140,130) and (260,130). */
    private static void oneFace() {
        // The face box is 240 px square at (80,40) and the eyes are 120 px apart; later width
        // checks are fractions of that distance.
        FaceDetection.setTestFaces(Arrays.asList(new Face(new Rect(80, 40, 320, 280), Arrays.asList(
                new FaceLandmark(FaceLandmark.LEFT_EYE, new PointF(140, 130)),
                new FaceLandmark(FaceLandmark.RIGHT_EYE, new PointF(260, 130))), 0f)));
    }

    private File photo(String name, int w, int h) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(SKIN);
        File file = new File(act.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The encoder follows the file's extension, so the mime type the Pixmap reports
            // (image/png for photo.png) matches the name.
            bmp.compress(name.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Starts the app and opens the photo as the picker does: the path in vm.pendingImagePath, then openEditor. */
    private void open(File file) throws Exception {
        // The pick button is clicked as a user would, but no picker result comes back; the path is
        // set on the view model and openEditor is called directly.
        act.findViewById(R.id.but_pick_a_photo).performClick();
        idle(0);
        act.getVm().pendingImagePath = file.getPath();
        act.openEditor();
        idle(0);
        // The cast throws if another fragment is on top.
        frag = (MainFragment) act.findTopFragment(false);
        // Loading and face detection run in the background; waiting until both flags clear makes
        // currentBitmap and faces final before any check.
        waitFor(() -> !frag.getImageLoading() && !act.getVm().detectingFaces);
        rv = frag.getBinding().renderView;
        idle(300);
    }

    private void openPhoto() throws Exception {
        act = MainActivityTest.launch();
        open(photo("photo.png", 400, 300));
    }

    /**
     * Maps a photo x to a screen x with the current transform. With screenScale 0.5 and
     * viewRect.left 100, photo x 140 maps to 170.
     */
    private float sx(float x) {
        return x * EyeViewModel.screenScale + EyeViewModel.viewRect.left;
    }

    private float sy(float y) {
        return y * EyeViewModel.screenScale + EyeViewModel.viewRect.top;
    }

    /**
     * Builds a one-pointer event with downTime down and eventTime down + t, sends it straight to
     * the render view, then returns it to the pool.
     */
    private void touch(long down, long t, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, down + t, action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Down and up 40 ms apart at one point, then 400 ms of idling so that work the tap posts with
     * a delay runs before the test goes on.
     */
    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(t, 0, MotionEvent.ACTION_DOWN, x, y);
        touch(t, 40, MotionEvent.ACTION_UP, x, y);
        idle(400);
    }

    /** Clicks row `position` of the list in the dialog showing under `tag`. */
    private void pickRow(String tag, int listId, int position) {
        // DialogFragment.show commits a fragment transaction, which runs later, so idle(0) comes
        // first.
        idle(0);
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        RecyclerView list = dialog.requireView().findViewById(listId);
        // The dialog's list is measured and laid out by hand at 300x2000 px. The tall height lets
        // RecyclerView bind enough rows for findViewHolderForAdapterPosition to find the one asked
        // for; an unbound row gives null there.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    private int rendered(float x, float y) {
        // Takes photo coordinates: rendered(140,130) is checked at the face's left eye, so the
        // renderer bitmap is read in photo pixels.
        return act.getVm().renderer.bitmap.getPixel((int) x, (int) y);
    }

    /**
     * A 400x300 PNG keeps its size and type, and the editor replaces the pick button. Tool mode 1
     * is also the mode that the pan test returns to when nothing is selected.
     */
    @Test
    public void opensPhotoFromPicker() throws Exception {
        openPhoto();
        Pixmap pm = EyeViewModel.currentBitmap;
        assertEquals(400, pm.getWidth());
        assertEquals(300, pm.getHeight());
        assertEquals("image/png", pm.getMimeType());
        assertTrue(rv.isShown());
        assertFalse(act.findViewById(R.id.but_pick_a_photo).isShown());
        assertTrue(act.findViewById(R.id.bottom_buttons).isShown());
        assertEquals(Integer.valueOf(1), frag.getVm().toolMode.getValue());
        // the photo fills half the view's width, centred
        assertEquals(rv.getWidth() / 2f, EyeViewModel.viewRect.width(), 0.5f);
        // Draws the view into an offscreen bitmap of its size; the photo's centre on screen must
        // still be SKIN.
        Bitmap frame = Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888);
        rv.draw(new Canvas(frame));
        assertEquals(SKIN, frame.getPixel((int) EyeViewModel.viewRect.centerX(), (int) EyeViewModel.viewRect.centerY()));
    }

    private String title() {
        return act.binding.toolbarTitle.getText().toString();
    }

    /**
     * Sends the OK action to accept the current edit before the next one starts.
     */
    private void confirm() {
        frag.onActionClicked(R.id.action_ok);
        idle(0);
    }

    /**
     * Compares the centre of the eye's bounds, in photo pixels, within 0.01.
     */
    private static void assertEyeAt(Eye eye, float x, float y) {
        assertEquals(x, eye.bounds.centerX(), 0.01f);
        assertEquals(y, eye.bounds.centerY(), 0.01f);
    }

    @Test
    public void facesDialogPicksAFaceOrOtherFace() throws Exception {
        oneFace();
        openPhoto();
        assertEquals(1, act.getVm().faces.size());
        // the "other face" row: the eyes are picked by two taps on the photo
        act.findViewById(R.id.but_rubber).performClick();
        // Row 0 is the one detected face and row 1 comes after it; with no faces the rubber skips
        // this dialog, as noFacesMeansTwoTaps shows.
        pickRow("FacesDialog", R.id.faces_list, 1);
        assertTrue(frag.getVm().pickingEyes);
        ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog"))
                .requireView().findViewById(R.id.ok).performClick();
        idle(0);
        assertEquals(act.getString(R.string.touch_first_eye), title());
        // Taps at photo (100,200) and then at (300,160); the pair's centres must land on exactly
        // these points.
        tap(sx(100), sy(200));
        assertEquals(act.getString(R.string.touch_second_eye), title());
        tap(sx(300), sy(160));
        waitFor(() -> EyeViewModel.selectedFace != null && !act.isBusy());
        Pixmap pm = EyeViewModel.currentBitmap;
        Eye left = pm.getPrimaryEyes().get(0);
        Eye right = pm.getSecondaryEyes().get(0);
        // This pair gets index 1, while the detected face's pair below gets index 0.
        assertEquals(1, left.index);
        assertEyeAt(left, 100, 200);
        assertEyeAt(right, 300, 160);
        assertSame(right, left.linkedEye);
        assertFalse(left.isImage);
        // the second eye is higher: the pair turns counter-clockwise
        assertEquals(Math.atan2(40, 200), left.rotation, 1e-4);
        assertSame(left, EyeViewModel.selectedFace);
        // Mode 2 while an eye is selected.
        assertEquals(Integer.valueOf(2), frag.getVm().toolMode.getValue());

        // the detected face: its eyes are cut out of the photo, 30% of the eye distance wide
        confirm();
        act.findViewById(R.id.but_rubber).performClick();
        pickRow("FacesDialog", R.id.faces_list, 0);
        waitFor(() -> EyeViewModel.selectedFace != null && !act.isBusy());
        // The pair picked by taps stays; the detected face's pair is added at index 1 of each
        // list.
        assertEquals(2, pm.getPrimaryEyes().size());
        Eye eye = pm.getPrimaryEyes().get(1);
        assertEquals(0, eye.index);
        assertEyeAt(eye, 140, 130);
        // The eyes are 260 - 140 = 120 px apart, and 30% of that is 36.
        assertEquals(36f, eye.bounds.width(), 0.01f);
        assertEyeAt(pm.getSecondaryEyes().get(1), 260, 130);
    }

    @Test
    public void noFacesMeansTwoTaps() throws Exception {
        openPhoto();
        assertEquals(0, act.getVm().faces.size());
        act.findViewById(R.id.but_rubber).performClick();
        idle(0);
        // With no faces the rubber goes straight to picking, with no FacesDialog.
        assertNull(act.getSupportFragmentManager().findFragmentByTag("FacesDialog"));
        assertTrue(frag.getVm().pickingEyes);
        // the whole photo is fitted to the view for the taps
        rv.stepAnimation(1f);
        assertEquals(rv.getWidth(), EyeViewModel.viewRect.width(), 0.5f);
        assertEquals(rv.getHeight() / 2f, EyeViewModel.viewRect.centerY(), 0.5f);
        // cancel leaves the picking
        frag.onActionClicked(R.id.action_cancel);
        assertFalse(frag.getVm().pickingEyes);

        // the brush picks the eye image first, then the two taps place it
        act.findViewById(R.id.but_brush).performClick();
        // Row 0 is the crop entry and row 1 is blue.png (see brushPutsEyeImagesOnAFace), so row 2
        // here is brown.png.
        pickRow("EyesDialog", R.id.eyes_list, 2);
        assertTrue(frag.getVm().pickingEyes);
        // A tap 5 px left of the photo must leave pickStep at 1; the eyes then sit at the two taps
        // that follow.
        tap(EyeViewModel.viewRect.left - 5, sy(100));
        assertEquals(1, frag.getVm().pickStep);
        tap(sx(300), sy(100));
        tap(sx(100), sy(100));
        waitFor(() -> EyeViewModel.selectedFace != null && !act.isBusy());
        Eye first = EyeViewModel.currentBitmap.getPrimaryEyes().get(0);
        assertEyeAt(first, 300, 100);
        assertEquals("brown.png", first.name);
        assertTrue(first.isImage);
        // Both taps share y = 100, so the pair is level and the rotation is zero.
        assertEquals(0f, first.rotation, 1e-4);
    }

    @Test
    public void brushPutsEyeImagesOnAFace() throws Exception {
        oneFace();
        openPhoto();
        // Before any eye is placed, the left eye's spot renders as plain skin.
        assertEquals(SKIN, rendered(140, 130));
        act.findViewById(R.id.but_brush).performClick();
        // With the brush the image is picked first and the face second.
        pickRow("EyesDialog", R.id.eyes_list, 1);
        pickRow("FacesDialog", R.id.faces_list, 0);
        waitFor(() -> EyeViewModel.selectedFace != null && !act.isBusy());
        Pixmap pm = EyeViewModel.currentBitmap;
        Eye left = pm.getPrimaryEyes().get(0);
        Eye right = pm.getSecondaryEyes().get(0);
        assertEquals("blue.png", left.name);
        assertEquals("blue.png", right.name);
        assertTrue(left.isImage && right.isImage);
        // Each eye of the pair holds its own bitmap object.
        assertNotEquals(left.bitmap, right.bitmap);
        // the eye images are 11% of the eye distance to each side of the eye
        assertEyeAt(left, 140, 130);
        assertEquals(26f, left.bounds.width(), 0.01f);
        assertEyeAt(right, 260, 130);
        assertSame(right, left.linkedEye);
        assertNotEquals(SKIN, rendered(140, 130));
        assertNotEquals(SKIN, rendered(260, 130));
        // The point between the eyes and the point 30 px below the left eye stay skin, so only the
        // eye areas are painted.
        assertEquals(SKIN, rendered(200, 130));
        assertEquals(SKIN, rendered(140, 160));

        // the crop entry cuts the eyes out of the photo instead
        confirm();
        act.findViewById(R.id.but_brush).performClick();
        pickRow("EyesDialog", R.id.eyes_list, 0);
        pickRow("FacesDialog", R.id.faces_list, 0);
        waitFor(() -> EyeViewModel.selectedFace != null && !act.isBusy());
        // Still one pair after the second pick on the same face.
        assertEquals(1, pm.getPrimaryEyes().size());
        assertFalse(pm.getPrimaryEyes().get(0).isImage);
        // The crop is cut from the skin photo itself, so that spot renders as skin again.
        assertEquals(SKIN, rendered(140, 130));

        // swap: the selected eye takes another image (no crop entry now) and leaves its partner
        frag.onActionClicked(R.id.action_swap_eye);
        pickRow("EyesDialog", R.id.eyes_list, 2);
        // Waits on the new name together with isBusy, because the swap finishes after background
        // work.
        waitFor(() -> "green.png".equals(EyeViewModel.selectedFace.name) && !act.isBusy());
        assertTrue(EyeViewModel.selectedFace.isImage);
        assertNull(EyeViewModel.selectedFace.linkedEye);
        // The link is cleared on both sides of the former pair.
        assertNull(pm.getSecondaryEyes().get(0).linkedEye);
        assertNotEquals(SKIN, rendered(140, 130));
    }

    @Test
    public void decodeTurnsAndShrinksOrFails() throws Exception {
        act = MainActivityTest.launch();
        // Text bytes under a .jpg name can't be decoded: the editor must show a toast and go back
        // to the pick screen.
        File broken = new File(act.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a photo".getBytes());
        }
        open(broken);
        assertNull(EyeViewModel.currentBitmap);
        assertEquals(act.getString(R.string.couldnt_load_image), ShadowToast.getTextOfLatestToast());
        assertFalse(rv.isShown());
        assertTrue(act.findViewById(R.id.but_pick_a_photo).isShown());

        // a photo taken turned (EXIF 6: turn 90 degrees clockwise) and larger than the screen
        Bitmap raw = Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888);
        raw.eraseColor(SKIN);
        Canvas left = new Canvas(raw);
        // Red fills the left 800x800 square of the 1600x800 image; the rest stays skin.
        left.clipRect(0, 0, 800, 800);
        left.drawColor(Color.RED);
        File file = new File(act.getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            raw.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // Writes the orientation tag back into the same file before it is opened.
        exif.saveAttributes();
        open(file);
        Pixmap pm = EyeViewModel.currentBitmap;
        assertEquals("image/jpeg", pm.getMimeType());
        // Turned a quarter, the image is 800x1600; it must come out at 400x800, half in each
        // direction.
        assertEquals(400, pm.getWidth());
        assertEquals(800, pm.getHeight());
        // A clockwise quarter turn moves the left half to the top, so (200,100) is red and
        // (200,700) is skin, whose green is 150. Thresholds stand in for exact colours because
        // JPEG is lossy.
        assertTrue(Color.red(pm.getBitmap().getPixel(200, 100)) > 200 && Color.green(pm.getBitmap().getPixel(200, 100)) < 60);
        assertTrue(Color.green(pm.getBitmap().getPixel(200, 700)) > 120);
        assertTrue(rv.isShown());
    }

    /**
     * Down, then four moves at quarter steps of both distance and time, then up at the end point.
     * drag(200,300,-60,0,40) moves 15 px every 10 ms, which is fast enough to fling; 1600 ms makes
     * a slow pan.
     */
    private void drag(float x, float y, float dx, float dy, long ms) {
        long t = SystemClock.uptimeMillis();
        touch(t, 0, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            touch(t, ms * i / 4, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
        touch(t, ms, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /**
     * Two-finger gesture about (cx,cy): each span puts the fingers span/2 to either side of cx on
     * one line. A single down comes first; step 0 adds pointer index 1, the last step lifts it,
     * and the steps between move both. Events are 20 ms apart.
     */
    private void pinch(float cx, float cy, float... spans) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        for (int i = 0; i < spans.length; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
            a.x = cx - spans[i] / 2;
            b.x = cx + spans[i] / 2;
            a.y = b.y = cy;
            // The pointer index goes into the action's upper bits through
            // ACTION_POINTER_INDEX_SHIFT.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : i == spans.length - 1 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            if (i == 0) touch(t, 0, MotionEvent.ACTION_DOWN, a.x, a.y);
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i + 10, action, 2, pp,
                    new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
            rv.dispatchTouchEvent(e);
            e.recycle();
        }
        // The remaining finger lifts at its last position.
        touch(t, 20 * spans.length + 10, MotionEvent.ACTION_UP, cx - spans[spans.length - 1] / 2, cy);
        idle(400);
    }

    @Test
    public void panFlingZoomAndSelect() throws Exception {
        oneFace();
        openPhoto();
        act.findViewById(R.id.but_rubber).performClick();
        pickRow("FacesDialog", R.id.faces_list, 0);
        waitFor(() -> EyeViewModel.selectedFace != null && !act.isBusy());
        Eye eye = EyeViewModel.selectedFace;
        // zoom to the new eye: a quarter of the view wide, in its middle
        assertTrue(rv.animating);
        rv.stepAnimation(2f);
        // The eye's 36 px width times screenScale is a quarter of the view's width, and its centre
        // (140,130) sits at the view's middle.
        assertEquals(rv.getWidth() / 4f, eye.bounds.width() * EyeViewModel.screenScale, 0.5f);
        assertEquals(rv.getWidth() / 2f, sx(140), 0.5f);
        assertEquals(rv.getHeight() / 2f, sy(130), 0.5f);
        confirm();

        // double tap: back to the centred photo, then twice the view's width about the tap
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart at one point make a double tap.
        for (int i = 0; i < 2; i++) {
            touch(t, 100 * i, MotionEvent.ACTION_DOWN, 160, 200);
            touch(t, 100 * i + 30, MotionEvent.ACTION_UP, 160, 200);
        }
        rv.stepAnimation(1f);
        // A copy, because viewRect is a shared object that later transforms change.
        RectF centred = new RectF(EyeViewModel.viewRect);
        assertEquals(rv.getWidth() / 2f, centred.width(), 0.5f);
        idle(400);
        // The photo x under screen x 160 before zooming; after the second double tap this point
        // must sit at the view's centre.
        float px = (160 - centred.left) / EyeViewModel.screenScale;
        t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            touch(t, 100 * i, MotionEvent.ACTION_DOWN, 160, 200);
            touch(t, 100 * i + 30, MotionEvent.ACTION_UP, 160, 200);
        }
        rv.stepAnimation(1f);
        assertEquals(rv.getWidth() * 2f, EyeViewModel.viewRect.width(), 0.5f);
        assertEquals(rv.getWidth() / 2f, sx(px), 0.5f);
        idle(400);

        // pan
        RectF before = new RectF(EyeViewModel.viewRect);
        drag(100, 300, 30, 15, 1600);
        idle(400);
        // A slow drag of (30,15) moves the photo by the same amount, and afterwards no eye is
        // selected.
        assertEquals(before.left + 30, EyeViewModel.viewRect.left, 0.5f);
        assertEquals(before.top + 15, EyeViewModel.viewRect.top, 0.5f);
        assertNull(EyeViewModel.selectedFace);
        drag(100, 300, 2000, 0, 1600);
        // An overlong drag to the right stops when the photo's left edge is edgeMargin from the
        // view's right edge.
        assertEquals(rv.getWidth() - rv.edgeMargin, EyeViewModel.viewRect.left, 0.5f);

        // fling: the photo goes on moving after the finger leaves
        drag(200, 300, -60, 0, 40);
        float lifted = EyeViewModel.viewRect.left;
        idle(100);
        // After 100 ms, computeScroll applies the scroller's next step; the left edge must have
        // moved more than 1 px past where the finger lifted.
        rv.computeScroll();
        assertTrue(EyeViewModel.viewRect.left < lifted - 1);

        // pinch: the scale follows the fingers' span, the point between them stays put
        rv.centerImage();
        float s0 = EyeViewModel.screenScale;
        // fx is the photo x under screen x 160 before the pinch.
        float fx = (160 - EyeViewModel.viewRect.left) / s0;
        pinch(160, 200, 200, 240, 320, 320);
        // The spans go 200 at the second pointer's down, then 240 and 320. The expected factor is
        // 320/240 = 4/3, so the checked scale counts from the first move's span, and the photo
        // point fx stays at 160.
        assertEquals(s0 * 320 / 240, EyeViewModel.screenScale, 0.01f);
        assertEquals(160, sx(fx), 1f);

        // a tap on an eye selects it (and zooms to a small one), a tap beside it deselects
        rv.centerImage();
        tap(sx(140), sy(130));
        assertSame(eye, EyeViewModel.selectedFace);
        assertEquals(Integer.valueOf(2), frag.getVm().toolMode.getValue());
        assertTrue(rv.animating);
        rv.stepAnimation(1f);
        // (200,250) is inside the face box but away from both eyes; the selection clears and tool
        // mode returns to 1.
        tap(sx(200), sy(250));
        assertNull(EyeViewModel.selectedFace);
        assertEquals(Integer.valueOf(1), frag.getVm().toolMode.getValue());
    }
}
