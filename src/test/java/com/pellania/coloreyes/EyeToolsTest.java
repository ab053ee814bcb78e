/*
 * Exercises the eye editing tools of MainFragment under Robolectric. setUp launches MainActivity
 * with one test face and loads a photo, and most tests call addEyes to place a linked pair of
 * eyes. The tests then work the color sliders, the opacity ruler, the bounds and outline handles,
 * eye swapping and linking, and the toolbar buttons. Actions go through onActionClicked or real
 * touch events followed by idling the main looper. Tests check both eyes of the pair, the type of
 * the undo stack entry, and that undo, redo and cancel restore values. Screen points come from
 * image coordinates through EyeViewModel's static screenScale and viewRect, so drags land on
 * handles.
 */
package com.pellania.coloreyes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.vision.face.FaceDetection;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import static com.pellania.coloreyes.MainActivityTest.waitFor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.actions.Eye;
import app.actions.EyeViewModel;
import app.task.EyeBoundsEdit;
import app.task.EyePointsEdit;
import com.pellania.coloreyes.vac.RenderView;
import com.pellania.coloreyes.views.RulerDecimal;
import history.ChangeOpacity;
import history.HistoryTask;
import history.MultiTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EyeToolsTest {
    private MainActivity act;
    private MainFragment frag;
    private Eye eye;
    /**
     * Drawing the decor view into this 320x470 bitmap on each poll gives RenderView frames to draw
     * while addEyes waits for its animation to end.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

    @Before
    public void setUp() throws Exception {
        MediaStoreSetup.register();
        MainActivityTest.setOneTestFace();
        act = MainActivityTest.launch();
        File file = MainActivityTest.writePhoto("photo.png");
        frag = (MainFragment) act.findTopFragment(false);
        frag.loadImage(file.getPath());
        // Waits for the rendered photo and its one face, because addEyes reads faces.get(0).
        waitFor(() -> act.getVm().renderer != null && act.getVm().faces.size() == 1);
    }

    private void addEyes() throws Exception {
        frag.createEyesFromFace(act.getVm().faces.get(0));
        waitFor(() -> EyeViewModel.selectedFace != null && !act.isBusy());
        // Kept so tests reach the selected eye and, through linkedEye, its partner.
        eye = EyeViewModel.selectedFace;
        // the editor zooms to the new eye, frame by frame
        RenderView rv = frag.getBinding().renderView;
        // Each poll draws one frame and the wait ends when animating turns false, so the
        // screenScale and viewRect used by sx and sy match the settled view.
        waitFor(() -> {
            act.getWindow().getDecorView().draw(frame);
            return !rv.animating;
        });
    }

    @After
    public void tearDown() {
        FaceDetection.setTestFaces(null);
    }


    private void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that became due,
        // including delayed UI work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs a toolbar action the way the toolbar does. */
    private void action(int id) {
        frag.onActionClicked(id);
        // Gives the action's delayed UI work 400 ms of looper time.
        idle(400);
    }

    private void undo() throws Exception {
        action(R.id.action_undo);
        // Undo and redo may finish later; waiting until the activity is not busy makes the
        // restored values readable.
        waitFor(() -> !act.isBusy());
    }

    private void redo() throws Exception {
        action(R.id.action_redo);
        waitFor(() -> !act.isBusy());
    }

    /**
     * Sends a whole gesture: down at (x, y), moves to half and then the full offset, and up at the
     * end point, timed 400, 800 and 1600 ms after the down.
     */
    private void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(100);
    }

    @Test
    public void colorSlidersChangeThePairOkUndoRedoCancel() throws Exception {
        addEyes();
        Eye other = eye.linkedEye;
        action(R.id.action_choose_color);
        assertTrue(frag.getBinding().hsvBars.isShown());
        assertEquals(act.getString(R.string.change_color), act.binding.toolbarTitle.getText().toString());
        // Both sliders are offset by 45: hue progress 55 shows 10 and luminance progress 40 shows
        // -5, and later progress 20 gives -25.
        frag.getBinding().hueSlider.setProgress(55);
        frag.getBinding().lumSlider.setProgress(40);
        assertEquals("10", frag.getBinding().hueValue.getText().toString());
        assertEquals("-5", frag.getBinding().lumValue.getText().toString());
        // The partner eye follows live while the sliders move, before OK.
        assertEquals(10, other.hue);
        assertEquals(-5, other.lum);
        int entries = act.getVm().undoStack.size();
        action(R.id.action_ok);
        assertFalse(frag.getBinding().hsvBars.isEnabled());
        assertEquals(entries + 1, act.getVm().undoStack.size());
        // OK pushes one MultiTask covering the pair; undo puts hue and lum back to 0 on both eyes,
        // and redo returns them to 10 and -5.
        assertTrue(act.getVm().undoStack.get(entries) instanceof MultiTask);
        undo();
        assertEquals(0, eye.hue);
        assertEquals(0, other.lum);
        redo();
        assertEquals(10, other.hue);
        assertEquals(-5, eye.lum);

        action(R.id.action_choose_color);
        // Reopening sets the slider from the eye's stored hue: 10 + 45 = 55.
        assertEquals(55, frag.getBinding().hueSlider.getProgress());
        frag.getBinding().hueSlider.setProgress(20);
        assertEquals(-25, other.hue);
        // Cancel drops the live change, so hue returns to 10 on both eyes and no stack entry is
        // added.
        action(R.id.action_cancel);
        assertEquals(10, eye.hue);
        assertEquals(10, other.hue);
        assertEquals(entries + 1, act.getVm().undoStack.size());
    }

    @Test
    public void opacityRulerSetsThePairOkUndoRedoCancel() throws Exception {
        addEyes();
        Eye other = eye.linkedEye;
        action(R.id.action_opacity);
        RulerDecimal ruler = frag.getBinding().ruler;
        assertTrue(ruler.getHeight() > 0);
        // The ruler starts at 100, matching full opacity 255.
        assertEquals(100, ruler.getVisibleValue());
        // Dragging three unit widths lowers the value to 97; opacity is kept on 0..255, and 255 *
        // 0.97 = 247.35 gives 247 on both eyes.
        drag(ruler, ruler.getWidth() / 2f, ruler.getHeight() / 2f, ruler.unitWidth * 3, 0);
        assertEquals(97, ruler.getVisibleValue());
        assertEquals(247, eye.opacity);
        assertEquals(247, other.opacity);
        action(R.id.action_ok);
        // OK records the pair's change as a single ChangeOpacity task.
        assertTrue(last() instanceof ChangeOpacity);
        undo();
        assertEquals(255, other.opacity);
        redo();
        assertEquals(247, other.opacity);

        action(R.id.action_opacity);
        // Starting from 97, ten more units give 87, and 255 * 0.87 = 221.85 gives 222.
        drag(ruler, ruler.getWidth() / 2f, ruler.getHeight() / 2f, ruler.unitWidth * 10, 0);
        assertEquals(222, other.opacity);
        action(R.id.action_cancel);
        assertEquals(247, eye.opacity);
        assertEquals(247, other.opacity);
    }

    /**
     * Maps an image x to screen x: scaled by screenScale, then shifted by the view rect's left
     * edge; with scale 2 and left 10, x 5 becomes 20. sy does the same with top.
     */
    private float sx(float x) {
        return x * EyeViewModel.screenScale + EyeViewModel.viewRect.left;
    }

    private float sy(float y) {
        return y * EyeViewModel.screenScale + EyeViewModel.viewRect.top;
    }

    private HistoryTask last() {
        // Assumes the stack is not empty; tests call it only after an edit was pushed.
        return act.getVm().undoStack.get(act.getVm().undoStack.size() - 1);
    }

    @Test
    public void boundsAndOutlineDragsUndoRedoOkCancel() throws Exception {
        addEyes();
        RenderView rv = frag.getBinding().renderView;
        // The new eye is selected in mode 2; after OK with nothing selected the mode is 1, and the
        // reshaper action sets 3.
        assertEquals(Integer.valueOf(2), frag.getVm().toolMode.getValue());
        RectF b0 = new RectF(eye.bounds);
        float[] p0 = eye.shape.points.clone();
        // the right edge handle widens the eye, taking its outline along
        drag(rv, sx(b0.right), sy(b0.centerY()), 20, 0);
        RectF b1 = new RectF(eye.bounds);
        assertEquals(b0.left, b1.left, 0.01f);
        // A 20 pixel screen drag moves the edge by 20 / screenScale image units, so with
        // screenScale 2 it moves 10; the left edge stays.
        assertEquals(b0.right + 20 / EyeViewModel.screenScale, b1.right, 0.01f);
        // The first outline x grows with the right edge, showing the points follow the bounds.
        assertTrue(eye.shape.points[0] > p0[0]);
        assertTrue(last() instanceof EyeBoundsEdit);
        undo();
        assertEquals(b0, eye.bounds);
        assertArrayEquals(p0, eye.shape.points, 0.01f);
        redo();
        assertEquals(b1, eye.bounds);
        // the centre handle moves it
        drag(rv, sx(b1.centerX()), sy(b1.centerY()), 20, 10);
        // The centre handle shifts the whole box by the same scaled offset.
        b1.offset(20 / EyeViewModel.screenScale, 10 / EyeViewModel.screenScale);
        assertEquals(b1.top, eye.bounds.top, 0.01f);
        assertEquals(b1.left, eye.bounds.left, 0.01f);
        action(R.id.action_ok);
        // OK deselects the eye and keeps the moved bounds.
        assertNull(EyeViewModel.selectedFace);
        assertEquals(Integer.valueOf(1), frag.getVm().toolMode.getValue());
        assertEquals(b1.top, eye.bounds.top, 0.01f);
        b1.set(eye.bounds);

        // a tap on the eye selects it again, in the bounds mode it had; Shape switches to its outline points
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx(b1.centerX()), sy(b1.centerY()), 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx(b1.centerX()), sy(b1.centerY()), 0));
        // Gives the tap time to be recognised and the selection to settle.
        idle(500);
        assertSame(eye, EyeViewModel.selectedFace);
        assertEquals(Integer.valueOf(2), frag.getVm().toolMode.getValue());
        // the corner handle resizes it about its centre, keeping its proportions
        drag(rv, sx(b1.right), sy(b1.bottom), 20, 20);
        assertTrue(eye.bounds.width() > b1.width());
        // Width over height agrees within 0.02 before and after, so the corner resize keeps
        // proportions.
        assertEquals(b1.width() / b1.height(), eye.bounds.width() / eye.bounds.height(), 0.02f);
        // Undone so the outline edits below start from bounds b1.
        undo();
        action(R.id.action_show_reshaper);
        assertEquals(Integer.valueOf(3), frag.getVm().toolMode.getValue());
        float[] p1 = eye.shape.points.clone();
        // Drags the first outline point (x at index 0, y at 1) by 20, 10 pixels; only that point
        // moves, and index 2 stays put.
        drag(rv, sx(p1[0]), sy(p1[1]), 20, 10);
        float[] p2 = eye.shape.points.clone();
        assertEquals(p1[0] + 20 / EyeViewModel.screenScale, p2[0], 0.01f);
        assertEquals(p1[2], p2[2], 0.01f);
        assertTrue(last() instanceof EyePointsEdit);
        undo();
        assertArrayEquals(p1, eye.shape.points, 0.01f);
        redo();
        assertArrayEquals(p2, eye.shape.points, 0.01f);
        // Cancel after undo and redo still restores the outline and bounds the tool opened with,
        // and deselects the eye.
        action(R.id.action_cancel);
        assertNull(EyeViewModel.selectedFace);
        assertArrayEquals(p1, eye.shape.points, 0.01f);
        assertEquals(b1, eye.bounds);
    }

    @Test
    public void swapLinkUnlinkAndDeleteWithUndo() throws Exception {
        addEyes();
        Eye other = eye.linkedEye;
        action(R.id.action_swap_eye);
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("EyesDialog");
        RecyclerView list = dialog.requireView().findViewById(R.id.eyes_list);
        // Swapping lists four eye images and no crop entry.
        waitFor(() -> list.getChildCount() == 4); // the four eye images, no crop entry when swapping
        // Picking the first entry swaps in "blue.png", unlinks both eyes and pushes one MultiTask.
        list.getChildAt(0).performClick();
        waitFor(() -> "blue.png".equals(eye.name) && !act.isBusy());
        assertNull(eye.linkedEye);
        assertNull(other.linkedEye);
        assertTrue(last() instanceof MultiTask);
        undo();
        // Undo brings back the drawn eye: empty name, isImage false, and the link in both
        // directions.
        waitFor(() -> "".equals(eye.name) && !eye.isImage && eye.linkedEye == other && other.linkedEye == eye);
        redo();
        waitFor(() -> "blue.png".equals(eye.name) && eye.linkedEye == null);

        // Linking copies the selected eye's settings to its partner, so the hue 7 set here appears
        // on other.
        eye.hue = 7;
        action(R.id.action_link_eye);
        assertSame(other, eye.linkedEye);
        assertSame(eye, other.linkedEye);
        assertEquals(7, other.hue);
        action(R.id.action_unlink_eye);
        assertNull(eye.linkedEye);
        assertNull(other.linkedEye);
        // Relinked so the delete below removes both eyes together.
        action(R.id.action_link_eye);

        // delete asks nothing: the pair goes at once
        action(R.id.action_delete_eye);
        assertTrue(EyeViewModel.currentBitmap.getPrimaryEyes().isEmpty());
        assertTrue(EyeViewModel.currentBitmap.getSecondaryEyes().isEmpty());
        assertEquals(Integer.valueOf(1), frag.getVm().toolMode.getValue());
        undo();
        // Undo restores the eyes and their link.
        assertTrue(EyeViewModel.currentBitmap.getPrimaryEyes().contains(eye));
        assertSame(eye, other.linkedEye);
        redo();
        assertFalse(EyeViewModel.currentBitmap.getSecondaryEyes().contains(other));
    }

    /** The toolbar row button or "more" row whose label is the string textId, or null. */
    private View find(RecyclerView rv, int textId) {
        // Only laid-out children are scanned, so an item outside the visible rows is not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            View b = c.findViewById(R.id.button);
            // Row items have a button whose content description is the label; rows of the "more"
            // list have only a text view. The button is returned for row items, the row itself
            // otherwise.
            CharSequence s = b != null ? b.getContentDescription() : ((TextView) c.findViewById(R.id.text)).getText();
            if (act.getString(textId).contentEquals(s)) return b != null ? b : c;
        }
        return null;
    }

    private Boolean enabled(int textId) {
        View v = find(act.binding.rvToolbarHor, textId);
        // Null rather than false when the button is not laid out yet, so waits can tell absent
        // from disabled.
        return v == null ? null : v.isEnabled();
    }

    private View tool(RecyclerView rv, int textId) throws Exception {
        // Items bind asynchronously, so this waits until the labelled view appears.
        waitFor(() -> find(rv, textId) != null);
        return find(rv, textId);
    }

    @Test
    public void toolbarButtonsMoreListTipsAndUndoState() throws Exception {
        RecyclerView row = act.binding.rvToolbarHor;
        RecyclerView more = act.binding.rvToolbarVer;
        // Closes the tutorial so the toolbar rows can be used.
        act.findViewById(R.id.close_tutorial).performClick();
        View undoButton = tool(row, R.string.undo);
        // With nothing done yet, undo and redo are disabled.
        assertFalse(undoButton.isEnabled());
        assertFalse(tool(row, R.string.redo).isEnabled());
        addEyes();
        // Adding eyes pushes an entry, which enables undo.
        waitFor(() -> enabled(R.string.undo) == Boolean.TRUE);

        tool(row, R.string.colorize).performClick();
        idle(400);
        assertTrue(frag.getBinding().hsvBars.isEnabled());
        tool(row, R.string.cancel).performClick();
        idle(400);
        assertFalse(frag.getBinding().hsvBars.isEnabled());

        // A long press shows the item's label as a toast.
        tool(row, R.string.undo).performLongClick();
        assertEquals(act.getString(R.string.undo), ShadowToast.getTextOfLatestToast());
        // While progress shows, tapping more only toasts please_wait and the list stays hidden.
        MainActivity.showProgress(act);
        tool(row, R.string.more).performClick();
        assertEquals(act.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        assertFalse(more.isShown());
        MainActivity.hideProgress(act);
        tool(row, R.string.more).performClick();
        idle(100);
        assertTrue(more.isShown());
        tool(more, R.string.delete).performLongClick();
        assertEquals(act.getString(R.string.delete), ShadowToast.getTextOfLatestToast());
        // Choosing Shape from the list switches to mode 3 and closes the list.
        tool(more, R.string.shape).performClick();
        idle(400);
        assertEquals(Integer.valueOf(3), frag.getVm().toolMode.getValue());
        assertFalse(more.isShown());

        // undoing the added eyes empties the stack again
        tool(row, R.string.undo).performClick();
        waitFor(() -> !act.isBusy());
        assertTrue(EyeViewModel.currentBitmap.getPrimaryEyes().isEmpty());
        // With the added eyes undone, undo is disabled and redo enabled.
        waitFor(() -> enabled(R.string.undo) == Boolean.FALSE && enabled(R.string.redo) == Boolean.TRUE);
        tool(row, R.string.redo).performClick();
        waitFor(() -> EyeViewModel.currentBitmap.getPrimaryEyes().contains(eye));

        // the navigation button opens the drawer
        MainActivityTest.openDrawerWithButton(act);
    }
}
