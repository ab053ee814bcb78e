/*
 * Runs the photo editing screen, where the user places iris contours over eyes and recolors them,
 * either by tinting the photo inside the contour or by overlaying a colored eye bitmap. Touch
 * input arrives through update, which hands each queued event to procIrisContour. Before that,
 * useGestureDetector and getSelectedPoint decide whether a gesture grabs a contour handle or goes
 * to the render view for panning and zooming. On touch up, a tap becomes a button action, a
 * handle-style toggle or the selection of a stored contour. Only graphics.g_iris is editable:
 * committing copies it into graphics.iris_arr, selecting copies a stored one back, and both paths
 * repoint the owning IrisCouple at the live object. Shared flags such as showIrisSel,
 * selected_point, update_framebuffer and saved tie the input, drawing and save paths together.
 */
package com.pellania.coloreyes;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.pellania.framework.impl.AndroidFastRenderView;
import com.pellania.framework.impl.AndroidGraphics;
import com.pellania.framework.impl.IrisContour;
import com.pellania.framework.interfaces.Input;
import com.pellania.framework.interfaces.Screen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the screen's editing state and borrows the render view and graphics from the activity. The
 * scale field is recomputed from srcRect over dstRectF before most coordinate conversions, because
 * the user can pan or zoom between calls.
 */
public class GameScreen extends Screen {

	private AndroidFastRenderView renderView;
	AndroidGraphics graphics;
	/**
	 * Photo-space box of the contour last recolored on touch up; a new recolor is skipped while
	 * the current box still fits inside it.
	 */
	private RectF last_box;
	public static final int OPR_SAVE_PHOTO = 100;
	public static final int OPR_SHARE_PHOTO = 200;
	
	/**
	 * Posted to the UI thread by procIrisContour for touch-up events; it reads the coordinates
	 * stored in aux_touch_x and aux_touch_y just before posting.
	 */
	private Runnable onTouchUpRunnable;
	private int aux_touch_x;
	private int aux_touch_y;
	
	/**
	 * Path of the most recently written image file, or null when no save has succeeded; sharePhoto
	 * shares this file.
	 */
	private String fname = null;
	private int touch_down_x=0;
	private int touch_down_y=0;
	/**
	 * Photo pixels per screen pixel, srcRect height divided by dstRectF height. For example, 2000
	 * over 1000 gives 2, so a touch 100 screen pixels right of the image's left edge maps to photo
	 * x 200.
	 */
	private float scale;
	
	/**
	 * Tap counters for the fill and accept buttons; from the fourth tap on, each tap may show an
	 * interstitial instead of acting at once.
	 */
	private int n_fill_eye = 0;
	private int n_ok_tap = 0;
	
	/**
	 * Base grab radius for handles in screen pixels, derived from the vertical screen density in
	 * the constructor.
	 */
	private int stroke;
	/**
	 * Offset between the touch point and the grabbed handle, in photo pixels. It is subtracted
	 * while dragging so the handle keeps its distance from the finger.
	 */
	private int comp_x=0;
	private int comp_y=0;
	/**
	 * Handle grabbed by the current gesture, as returned by getSelectedPoint: 1 to 8 are circle
	 * and bend points, 9 moves the whole contour, 10 to 13 are oval side handles, 14 is the
	 * uniform resize and 0 means none.
	 */
	private int selected_point=0;
	/**
	 * Coloring mode of the last contour: 1 tints the photo inside the contour, 2 overlays an eye
	 * bitmap, and 0 is the value before either is used.
	 */
	private int last_eye = 0;
	private boolean showIrisSel=false;
	/**
	 * Set by getSelectedPoint when the touch hits the handle above the contour's top-right corner;
	 * myOnTap then flips the handle style instead of handling the tap any other way.
	 */
	private boolean toggle_touched = false;
	private boolean top_menu = false;
	/**
	 * When true, changeEye applies the mode change to the other contour of the couple instead of
	 * re-evaluating linkability.
	 */
	private boolean change_linked_too = false;
	
	/**
	 * Arms the double-tap zoom to both eyes of frown_to_zoom's couple. It is set when a coupled
	 * contour is selected and cleared by cancelZoomToFrown when nothing is being edited.
	 */
	private boolean zoom_to_frown = false;
	/**
	 * Set when a gesture grabs a handle, so the following touch up recolors the contour at its new
	 * position.
	 */
	private boolean update_color = false;
	private boolean flinging = false;
	
	private long startTime=0;
	private int click;
	private IrisContour frown_to_zoom=null;
	 
	/**
	 * Read and cleared by present; set whenever the contour, mask or layout changes, so the
	 * blurred frame buffer is redrawn once on the next frame.
	 */
	boolean update_framebuffer=true;
	boolean saved=true;
	/**
	 * Holds the forcePng argument while the storage permission request is pending, so onPostResume
	 * can repeat the save with it.
	 */
	private boolean pendForcePng;
	boolean slider_on=false;
	boolean changing_iris=false;
	/**
	 * Indices into buttons and values of CircleButton.type: 0 to 3 form the bottom row, and 4 to 8
	 * the top menu shown only while a contour is being edited.
	 */
	private static final int BUTTON_STROKE_EYE = 0;
	private static final int BUTTON_FILL_EYE = 1;
	static final int BUTTON_SAVE = 2;
	private static final int BUTTON_SHARE = 3;
	private static final int BUTTON_BOUNDING_BOX = 4;
	private static final int BUTTON_EQUALIZER = 5;
	private static final int BUTTON_DELETE = 6;
	private static final int BUTTON_ACCEPT = 7;
	private static final int BUTTON_CHAINED = 8;
	
	/**
	 * Called by the render view when a zoom animation ends; it lets resumeRenderViewIfNeeded
	 * restart the live overlay.
	 */
	private AndroidFastRenderView.OnZoomingEvent onZoomingEvent = new AndroidFastRenderView.OnZoomingEvent() {
		@Override
		public void zoomEnded() {
			resumeRenderViewIfNeeded();
		}
	};
	
	/**
	 * Tracks flings so resumeRenderViewIfNeeded does not restart the render loop mid-fling; it
	 * retries once the fling stops.
	 */
	private TouchEventsHandler.OnFlingListener flingListener = new TouchEventsHandler.OnFlingListener() {
		@Override
		public void onFlingStarted() {
			flinging = true;
		}

		@Override
		public void onFlingStopped() {
			flinging = false;
			resumeRenderViewIfNeeded();
		}
	};

	/**
	 * Filled by createButtons in the constructor. drawMenu, touchedButton and useGestureDetector
	 * walk all nine slots, so every slot must be set before input arrives.
	 */
	CircleButton[] buttons = new CircleButton[9];
	
	
	/**
	 * Buttons are built before centerImage because getCenteredImageRect reads their frame heights;
	 * afterwards the top menu is hidden and the mask is sized to the photo.
	 */
	public GameScreen(MainActivity activity) {
		super(activity);
		renderView = activity.renderView;
        graphics = activity.getGraphics();
        last_box = new RectF();
        renderView.showBuff = true;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The grab radius scales with density: a ydpi of 460 gives round(460 / 230 * 32) = 64
        // pixels.
        stroke = Math.round(metrics.ydpi / 230 * 32);
        // Maximum finger travel, 20 dp in pixels, for a touch to count as a tap in onTouchUp.
        click = (int) Util.pxFromDp(activity, 20);
        createButtons();
        centerImage();
        disableTopMenu();
        onTouchUpRunnable = new Runnable() {
			
			@Override
			public void run() {
				onTouchUp(aux_touch_x, aux_touch_y);
			}
		};
		graphics.initializeMask(activity.photo.getWidth(), activity.photo.getHeight());
		// A zero timestamp is set 660 000 000 000 System.nanoTime units, which is 660 seconds,
		// before now.
		if (activity.lastAdTime == 0) {
			activity.lastAdTime = System.nanoTime() - 660000000000l;
		}
		// Uses the same 213 xdpi threshold that initAssets uses to choose the _big button images.
		if (metrics.xdpi >= 213) {
			graphics.use_big = true;
		}
        activity.input.setOnFlingListener(flingListener);
        View privacyPolicy = activity.layout.findViewById(R.id.privacy_policy);
        privacyPolicy.setVisibility(View.GONE);
        activity.setupAdmob();
	}
	
	/**
	 * Places the chosen eye bitmap, held in g_iris.eye_orig, into every visible detected eye. When
	 * none is placed, it centers one editable contour in eye-bitmap mode instead. While the
	 * activity reports pending work, it only shows a processing notice.
	 */
	public void bitmapEyeChosen() {
		if (activity.shouldWait(1, true)) {
			activity.showCustomNotification(R.string.processing);
			return;
		}
		// The auxiliary photo bitmap is reset unless the previous mode was already eye-bitmap
		// mode.
		if (last_eye != 2) {
			activity.photo.resetAuxBitmap();
		}
		boolean putIrises = putIrisesInAllVisibleEyes(graphics.g_iris.eye_orig);
		if (!putIrises) {
			centerEye();
			showIrisSel = true;
			graphics.g_iris.in_use = true;
			graphics.updateMask();
			enableTopMenu();
			activity.colorer.prepareEyeBitmap(false);
			activity.colorer.changeColor(graphics.g_iris.n_hue, graphics.g_iris.n_lum);
			last_eye = 2;
			buttons[BUTTON_CHAINED].disable();
		}
		updateIrisesMask();
		renderView.invalidate();
		enableOrDisableEyesButtonProperly();
	}

	/**
	 * Replaces irisContour.eye with a bitmap from the colorer for g_iris's box clipped to the
	 * photo. Callers pass a fresh copy of g_iris, so the two boxes match.
	 */
	private void setBitmapForEyeContour(IrisContour irisContour) {
		Rect container = new Rect();
		int maxWidth = activity.photo.getWidth();
		int maxHeight = activity.photo.getHeight();
		// Clamps each box edge to the range 0 to photo size; for example, a box from -5 to 120 on
		// a 100-wide photo yields left 0 and right 100.
		container.set((int)graphics.g_iris.box.left > 0 ? (int)graphics.g_iris.box.left : 0, (int)graphics.g_iris.box.top > 0 ? (int)graphics.g_iris.box.top : 0, (int)graphics.g_iris.box.right < maxWidth ? (int)graphics.g_iris.box.right : maxWidth, (int)graphics.g_iris.box.bottom < maxHeight ? (int)graphics.g_iris.box.bottom : maxHeight);
		// The previous bitmap is recycled before being replaced; the null and isRecycled checks
		// keep it from being recycled twice.
		if (irisContour.eye!=null && !irisContour.eye.isRecycled()) {
			irisContour.eye.recycle();irisContour.eye=null;
		}
		irisContour.eye = activity.colorer.getBitmapForIrisContour(container);
	}
	
	
	/**
	 * Commits g_iris in photo-tint mode. It copies g_iris into a new stored contour, gives the
	 * copy its own eye bitmap, hides the selection and the top menu, and then resets g_iris for
	 * the next edit.
	 */
	private void fixIrisContour(){
		showIrisSel = false;
		graphics.g_iris.in_use = false;
		disableTopMenu();
		IrisContour temp_iris = new IrisContour(200, 200, 200);
		temp_iris.set(graphics.g_iris);
		frown_to_zoom = temp_iris;
		// Update linked references
		if (graphics.g_iris.irisCouple != null) {
			if (graphics.g_iris.irisCouple.leftIrisContour == graphics.g_iris)
				graphics.g_iris.irisCouple.leftIrisContour = temp_iris;
			else if (graphics.g_iris.irisCouple.rightIrisContour == graphics.g_iris)
				graphics.g_iris.irisCouple.rightIrisContour = temp_iris;
		}
		// Runs after the couple is repointed and before reset, because setBitmapForEyeContour
		// reads g_iris.box.
		setBitmapForEyeContour(temp_iris);
		graphics.iris_arr.add(temp_iris);
		// The reset comes last, since both the copy and the bitmap crop read g_iris.
		graphics.g_iris.reset();
		update_framebuffer = true;
		renderView.invalidate();
	}
	
	/**
	 * Loads the eye resource at the size step that fits the contour width and the photo. Widths
	 * above 64 pick 128, above 32 pick 64, above 16 pick 32, and anything else picks 16, each only
	 * if the photo is at least that large in both dimensions. The load is skipped when oeyew
	 * already equals the step; passing 0 forces a load. A width of 50 on a 1000x800 photo picks
	 * 64.
	 */
	void setOrigEyeAndEyeOfGiris(int width, int oeyew){
		int max_w = activity.photo.getWidth();
		int max_h = activity.photo.getHeight();
		if (width>64 && max_w>=64 && max_h>=64) {
			if (oeyew!=128)
				activity.getEyeFromResource(activity.getFullEyeName(activity.last_eye_name, 128));
		} else if (width>32 && max_w>=32 && max_h>=32) {
			if (oeyew!=64)
				activity.getEyeFromResource(activity.getFullEyeName(activity.last_eye_name, 64));
		} else if (width>16 && max_w>=16 && max_h>=16) {
			if (oeyew!=32)
				activity.getEyeFromResource(activity.getFullEyeName(activity.last_eye_name, 32));
		} else {
			if (oeyew!=16)
				activity.getEyeFromResource(activity.getFullEyeName(activity.last_eye_name, 16));
		}
	}
	
	/**
	 * When g_iris's couple is linkable, enables the chained button and shows the couple's state.
	 * Otherwise it disables the button and unlinks the couple, so a couple that can no longer be
	 * linked is not left linked.
	 */
	private void updateLinkableIrisesFromGIris() {
		boolean linkable = ( graphics.g_iris.irisCouple != null && irisesAreLinkable(graphics.g_iris.irisCouple) );
		if (linkable) {
			buttons[BUTTON_CHAINED].enable();
			updateChainedButton(graphics.g_iris.irisCouple.linked);
		} else {
			buttons[BUTTON_CHAINED].disable();
			updateChainedButton(true);
			if (graphics.g_iris.irisCouple != null) {
				graphics.g_iris.irisCouple.setLinked(false, MainActivity.rs_on);
			}
		}
	}
	
	/**
	 * Switches g_iris between eye-bitmap mode (true) and photo-tint mode (false), first resetting
	 * hue and luminance to 45.
	 */
	void changeEye(boolean image_mask) {
		graphics.g_iris.n_hue = 45;
		graphics.g_iris.n_lum = 45;
		if (last_eye != 2) {
			activity.photo.resetAuxBitmap();
		}
		if (image_mask) {
			// Eye-bitmap mode needs a couple with a left contour; otherwise the method returns
			// early, after hue, luminance and possibly the aux bitmap have already been reset.
			if (graphics.g_iris == null ||
				graphics.g_iris.irisCouple == null ||
				graphics.g_iris.irisCouple.leftIrisContour == null) {
				return;
			}
			boolean linkable;
			// With change_linked_too set, the other contour of the couple takes the same eye
			// bitmap; getLinkedIrisOf relies on the irisCouple check above.
			if (change_linked_too) {
				IrisContour linkedIris = getLinkedIrisOf(graphics.g_iris);
				linkedIris.copyEyeBitmapFrom(graphics.g_iris);
			} else {
				updateLinkableIrisesFromGIris();
			}
			linkable = (graphics.g_iris.irisCouple != null && irisesAreLinkable(graphics.g_iris.irisCouple));
			activity.colorer.prepareEyeBitmap(linkable);
			activity.colorer.changeEyeBitmapColorSync(graphics.g_iris.n_hue, graphics.g_iris.n_lum);
			last_eye = 2;
		} else {
			// Leaving eye-bitmap mode recycles and nulls both bitmaps, which makes g_iris a
			// photo-tint contour for every eye_orig null check.
			if (graphics.g_iris.eye_orig != null){
				graphics.g_iris.eye_orig.recycle();
				graphics.g_iris.eye.recycle();
				graphics.g_iris.eye_orig = null;
				graphics.g_iris.eye = null;
			}
			// Here the other contour is converted using the photo's aux bitmap; getLinkedIrisOf
			// assumes irisCouple is set.
			if (change_linked_too) {
				IrisContour linkedIris = getLinkedIrisOf(graphics.g_iris);
				linkedIris.passFromWithToWithoutEyeBitmap(activity.photo.getAuxBitmap());
			} else {
				updateLinkableIrisesFromGIris();
			}
			activity.prepareImageColorerForIrisContour();
			last_eye = 1;
		}
		enableOrDisableEyesButtonProperly();
		// The HSV slider is refreshed only while shown, since hue and luminance were just reset.
		if (slider_on) activity.updateHSVSlider();
		update_framebuffer = true;
		renderView.invalidate();
	}
	
	/**
	 * Returns the contour on the other side of the couple. irisCouple must be non-null, and the
	 * result is null when that side has no contour.
	 */
	private IrisContour getLinkedIrisOf(IrisContour irisContour) {
		if (irisContour.irisCouple.leftIrisContour == irisContour) {
			return irisContour.irisCouple.rightIrisContour;
		} else {
			return irisContour.irisCouple.leftIrisContour;
		}
	}
	
	/**
	 * Chooses the side the same way as getLinkedIrisOf, but returns the other side's detected eye
	 * rectangle in photo pixels.
	 */
	private Rect getLinkedIrisRectOf(IrisContour irisContour) {
		if (irisContour.irisCouple.leftIrisContour == irisContour) {
			return irisContour.irisCouple.rightIris;
		} else {
			return irisContour.irisCouple.leftIris;
		}
	}
	
	/**
	 * Commits g_iris in eye-bitmap mode, so g_iris.eye_orig must be non-null. It picks the eye
	 * size for the oval width, recolors synchronously and marks the photo unsaved. It then stores
	 * a copy in iris_arr and resets g_iris, as fixIrisContour does.
	 */
	private void fixEyeBitmap() {
		setOrigEyeAndEyeOfGiris((int)graphics.g_iris.oval.width(), graphics.g_iris.eye_orig.getWidth());
		boolean linkable = (graphics.g_iris.irisCouple != null && irisesAreLinkable(graphics.g_iris.irisCouple));
		activity.colorer.prepareEyeBitmap(linkable);
		activity.colorer.changeEyeBitmapColorSync(graphics.g_iris.n_hue, graphics.g_iris.n_lum);
		saved = false;
		buttons[BUTTON_SAVE].enable();
		showIrisSel = false;
		graphics.g_iris.in_use = false;
		disableTopMenu();
		IrisContour temp_iris = new IrisContour(200, 200, 200);
		temp_iris.set(graphics.g_iris);
		frown_to_zoom = temp_iris;
		graphics.iris_arr.add(temp_iris);
		// The couple is repointed after the copy is stored, so it refers to the stored contour
		// rather than to g_iris, which is reset next.
		if (graphics.g_iris.irisCouple != null) {
			if (graphics.g_iris.irisCouple.leftIrisContour == graphics.g_iris)
				graphics.g_iris.irisCouple.leftIrisContour = temp_iris;
			else if (graphics.g_iris.irisCouple.rightIrisContour == graphics.g_iris)
				graphics.g_iris.irisCouple.rightIrisContour = temp_iris;
		}
		graphics.g_iris.reset();
		update_framebuffer = true;
		renderView.invalidate();
	}
	
	/**
	 * Asks before deleting g_iris. On yes, it frees g_iris's bitmaps, clears its slot in the
	 * couple, unlinks the couple, resets g_iris and clears the frown-zoom state. An edited contour
	 * is not in iris_arr, so nothing is removed from the list.
	 */
	private void confirmIrisDeletion() {
		AlertDialog.Builder confirm = new AlertDialog.Builder(activity);
		confirm.setMessage(R.string.delete_eye);
        confirm.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
				showIrisSel = false;
				graphics.g_iris.in_use = false;
				disableTopMenu();
				if (graphics.g_iris.eye_orig != null) {
					graphics.g_iris.eye_orig.recycle();
					graphics.g_iris.eye.recycle();
					graphics.g_iris.eye_orig = null;
					graphics.g_iris.eye = null;
				}
				// Clearing the couple's slot lets putIrisesInAllVisibleEyes fill that eye again
				// later.
				if (graphics.g_iris.irisCouple != null) {
					if (graphics.g_iris.irisCouple.leftIrisContour == graphics.g_iris)
						graphics.g_iris.irisCouple.leftIrisContour = null;
					else if (graphics.g_iris.irisCouple.rightIrisContour == graphics.g_iris)
						graphics.g_iris.irisCouple.rightIrisContour = null;
					
					graphics.g_iris.irisCouple.setLinked(false, MainActivity.rs_on);
				}
				
				if (graphics.g_iris.irisCouple != null)
					graphics.g_iris.irisCouple.setLinked(false, MainActivity.rs_on);
				
				graphics.g_iris.reset();
				zoom_to_frown = false;
				frown_to_zoom = null;
				enableOrDisableEyesButtonProperly();
				updateIrisesMask();
				renderView.invalidate();
			}
		});
        confirm.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
			}
		});
        AlertDialog alert = confirm.create();
        alert.show();
	}
	
	/**
	 * The commit path depends on the mode: a null eye_orig means photo-tint.
	 */
	private void acceptPressed() {
		if (graphics.g_iris.eye_orig == null) {
			fixIrisContour();
		} else {
			fixEyeBitmap();
		}
		enableOrDisableEyesButtonProperly();
	}
	
	/**
	 * Opens the eye pool. changing_iris records whether a contour was being edited, and
	 * change_linked_too whether the choice also applies to its partner.
	 */
	private void fillEyePressed() {
		activity.colorer.show_notif = true;
		if (graphics.g_iris.in_use) {
			changing_iris = true;
			// The partner follows only when the chained button is opaque and not struck through,
			// which updateChainedButton sets up for a linkable, linked couple.
			change_linked_too = 
					!(buttons[BUTTON_CHAINED].isTransparent() || buttons[BUTTON_CHAINED].draw_line);
		} else {
			changing_iris = false;
			change_linked_too = false;
		}
		activity.showEyesPool();
	}
	
	/**
	 * Photo-tint counterpart of bitmapEyeChosen. While a contour is being edited, it switches that
	 * contour to tint mode; otherwise it places tint contours in the visible eyes, falling back to
	 * one centered contour.
	 */
	void strokeEyePressed() {
		activity.colorer.show_notif = true;
		if (activity.shouldWait(2, true)) {
			activity.showCustomNotification(R.string.processing);
			return;
		}
		boolean putIrises;
		if (graphics.g_iris.in_use) {
			change_linked_too = 
					!(buttons[BUTTON_CHAINED].isTransparent() || buttons[BUTTON_CHAINED].draw_line);
			changeEye(false);
		} else {
			// Null selects photo-tint placement, with starting hue 80 and luminance 60.
			putIrises = putIrisesInAllVisibleEyes(null);
			if (!putIrises) {
				change_linked_too = false;
				showIrisSel = true;
				graphics.g_iris.in_use = true;
				centerEye();
				enableTopMenu();
				activity.prepareImageColorerForIrisContour();
				last_eye = 1;
				buttons[BUTTON_CHAINED].disable();
			}
		}
		enableOrDisableEyesButtonProperly();
		updateIrisesMask();
		renderView.invalidate();
	}
	
	/**
	 * Refreshes the screen-space path and the mask after g_iris or the view changed, and flags the
	 * frame buffer for a redraw.
	 */
	private void updateIrisesMask() {
		scale = renderView.srcRect.height()/renderView.dstRectF.height();
		graphics.g_iris.updateScaledPath(scale, renderView.dstRectF.left, renderView.dstRectF.top);
		graphics.updateMask();
		update_framebuffer = true;
	}
	
	
	/**
	 * Stroke is disabled only while a photo-tint contour is being edited, where strokeEyePressed
	 * would switch to the mode already in use; fill is always enabled.
	 */
	private void enableOrDisableEyesButtonProperly() {
		if (graphics.g_iris.in_use) {
			if (graphics.g_iris.eye_orig != null) {
				buttons[BUTTON_STROKE_EYE].enable();
				buttons[BUTTON_FILL_EYE].enable();
			} else {
				buttons[BUTTON_STROKE_EYE].disable();
				buttons[BUTTON_FILL_EYE].enable();
			}
		} else {
			buttons[BUTTON_STROKE_EYE].enable();
			buttons[BUTTON_FILL_EYE].enable();
		}
	}
	
	/**
	 * Dispatches a tap on an enabled, pressed button according to its type.
	 */
	private void procButton(CircleButton butt) {
		switch(butt.type){
			case BUTTON_STROKE_EYE: // Stroke eye
				strokeEyePressed();
				break;
			case BUTTON_FILL_EYE: // Fill eye
				n_fill_eye++;
				// After three fill taps an interstitial may replace the action; interstitialClosed
				// with type 1 then runs fillEyePressed.
				if (n_fill_eye > 3 && activity.interstitialAllowed()) {
					activity.showInterstitial(1);
				} else {
					fillEyePressed();
				}
				break;
			case BUTTON_SAVE: // Save
				// savePhoto sets saved and disables the button once the file is written.
				savePhotoIfPermissionIsGranted(false);
				activity.showNotification(4);
				break;
			case BUTTON_SHARE: // Share
				sharePhotoIfPermissionGranted();
				break;
			case BUTTON_BOUNDING_BOX:
				// draw_line is the inverse of the selection state (see updateBoundingBoxButton),
				// so this toggles the visible handles.
				if (!buttons[BUTTON_BOUNDING_BOX].draw_line) {
					showIrisSel = false;
					updateBoundingBoxButton(showIrisSel);
				} else {
					showIrisSel = true;
					updateBoundingBoxButton(showIrisSel);
				}
				break;
			case BUTTON_EQUALIZER:
				disableTopMenu();
				activity.showHsvBars();
				break;
			case BUTTON_DELETE:
				confirmIrisDeletion();
				break;
			case BUTTON_ACCEPT:
				n_ok_tap++;
				// Same deferral as fill, with type 7 running acceptPressed once the interstitial
				// closes.
				if (n_ok_tap > 3 && activity.interstitialAllowed()) {
					activity.showInterstitial(7);
				} else {
					acceptPressed();
				}
				break;
			case BUTTON_CHAINED:
				// Toggles the couple's link. Linking sets the colorer's cached hue and luminance
				// to -1 and reapplies g_iris's color through the photo-tint colorer.
				if (graphics.g_iris == null || graphics.g_iris.irisCouple == null) {
					break;
				}
				graphics.g_iris.irisCouple.setLinked(
						!graphics.g_iris.irisCouple.linked, MainActivity.rs_on);
				updateChainedButton(graphics.g_iris.irisCouple.linked);
				saved = false;
				buttons[BUTTON_SAVE].enable();
				if (graphics.g_iris.irisCouple.linked) {
					activity.colorer.last_n_hue = -1;
					activity.colorer.last_n_lum = -1;
					activity.prepareImageColorerForIrisContour();
					activity.colorer.changeColor(graphics.g_iris.n_hue, graphics.g_iris.n_lum);
				}
				break;
			default:
				break;
		}
	}
	
	private void buttonTapped(CircleButton butt) {
		procButton(butt);
	}
	
	/**
	 * Finishes a gesture: refreshes the scaled path, recolors a moved photo-tint contour if a
	 * handle was dragged, and clears the grabbed handle.
	 */
	private void stuffNeededOnTouchUp(int x, int y) {
		scale = renderView.srcRect.height()/renderView.dstRectF.height();
		graphics.g_iris.updateScaledPath(scale, renderView.dstRectF.left, renderView.dstRectF.top);
		if (update_color) {
			update_color=false;
			// Recoloring is skipped in eye-bitmap mode and while the box stays inside last_box.
			// last_n_lum is set to -1 before the synchronous recolor, and last_box is updated
			// after it.
			if (graphics.g_iris.eye_orig == null && !last_box.contains(graphics.g_iris.box)) {
				activity.colorer.use_invalidate = true;
				activity.colorer.show_notif = true;
				activity.colorer.last_n_lum = -1;
				activity.prepareImageColorerForIrisContour();
				activity.colorer.changeIrisContourColorSync(graphics.g_iris.n_hue, graphics.g_iris.n_lum);
				if (!last_box.contains(graphics.g_iris.box))
					last_box.set(graphics.g_iris.box);
			}
		}
		resetOffsets();
	}
	
	/**
	 * Resolves a tap in priority order: handle-style toggle, enabled pressed button, stored
	 * contour under the finger, closing the HSV slider, then showing the selection handles again.
	 */
	private void myOnTap(int x, int y) {
		boolean tap_on_iris  = false;
		CircleButton tapped_button = touchedButton(x, y);
		if (toggle_touched) {
			tap_on_iris = true;
			if (activity.soundOn)
				Assets.click.play();
			// Flips between the oval side handles and the eight circle and bend points, the two
			// sets that getSelectedPoint tests.
			graphics.g_iris.box_points=!graphics.g_iris.box_points;
			graphics.rcolor=Color.GREEN;
			// The first toggle stops a running button animation.
			if (graphics.aniBut) {
				graphics.aniBut=false;
				activity.stopAnimatingBut();
			}
			toggle_touched = false;
		} else if (tapped_button != null && tapped_button.isEnabled() && tapped_button.isPressed()) {
			tap_on_iris = true;
			if (activity.soundOn)
				Assets.click.play();
			buttonTapped(tapped_button);
		}
		if (!tap_on_iris) {
			int index = bubbleTouched(x, y);
			if (index != -1) {
				irisTapped(index);
			} else if (slider_on){
				activity.hideHsvBars();
				slider_on = false;
				enableTopMenu();
			} else if (graphics.g_iris.in_use) {
				showIrisSel=true;
				updateBoundingBoxButton(showIrisSel);
				// Invalidates directly only when the render loop was not resumed.
				if (!resumeRenderViewIfNeeded()){
					renderView.invalidate();						
				}
			}
		}
			
	}
	
	/**
	 * Draws g_iris's selection handles, rescaled for the current view, then the bottom row and,
	 * while top_menu is set, the top row.
	 */
	@Override
	public void drawMenu(Canvas g, float deltaTime) {
		if (showIrisSel) {
			scale = renderView.srcRect.height()/renderView.dstRectF.height();
			graphics.g_iris.updateScaledPath(scale, renderView.dstRectF.left, renderView.dstRectF.top);
			graphics.drawIrisPoints(g, deltaTime);
		}
		buttons[BUTTON_STROKE_EYE].draw(g);
		buttons[BUTTON_FILL_EYE].draw(g);
		buttons[BUTTON_SAVE].draw(g);
		buttons[BUTTON_SHARE].draw(g);
		if (top_menu) {
			buttons[BUTTON_CHAINED].draw(g);
			buttons[BUTTON_BOUNDING_BOX].draw(g);
			buttons[BUTTON_EQUALIZER].draw(g);
			buttons[BUTTON_DELETE].draw(g);
			buttons[BUTTON_ACCEPT].draw(g);
		}
	}

	/**
	 * Presses an enabled button under the finger and records where and when the touch began, for
	 * the tap test in onTouchUp.
	 */
	@Override
	public void onTouchDown(int x, int y) {
		scale = renderView.srcRect.height()/renderView.dstRectF.height();
		CircleButton touchedButton = touchedButton(x, y);
		if (touchedButton != null){
			if (touchedButton.isEnabled())
				touchedButton.press();
			renderView.invalidate();
		}
		touch_down_x=x;
		touch_down_y=y;
		startTime=System.nanoTime();
	}
	

	@Override
	public void onTouchUp(int x, int y) {
		// A touch counts as a tap when it lasted under 0.33 s and neither axis moved click pixels
		// or more. With click at 60, a 40-pixel move is still a tap, but a 60-pixel move is not.
		float elapsedTime = (System.nanoTime()-startTime)/1000000000.0f;
		int max_dist = Math.max(Math.abs(x - touch_down_x), Math.abs(y - touch_down_y));

		if (elapsedTime < .33f && max_dist < click) {
			myOnTap(x, y);
		}
		// All buttons are released whether or not the touch was a tap.
		for (CircleButton cb:buttons)
			cb.unpress();
		
		if (!resumeRenderViewIfNeeded()) {
			renderView.invalidate();
		}
		// Runs last, so resumeRenderViewIfNeeded above still sees the gesture's selected_point
		// before it is cleared.
		stuffNeededOnTouchUp(x, y);
	}

	/**
	 * With a coupled contour selected, zooms to show both eyes of its couple. Otherwise it toggles
	 * between a 2x zoom at the tap and the centered fit. The render loop is paused before each
	 * zoom animation.
	 */
	@Override
	public void onDoubleTap(int x, int y) {
		if (zoom_to_frown) {
			if (frown_to_zoom != null) {
				renderView.pause();
				zoomToFrown(frown_to_zoom);
				if (!graphics.g_iris.in_use) {
					cancelZoomToFrown();
				}
			}
		} else {
			renderView.pause();
			zoomImageToCenter(x, y);
		}
	}
	
	/**
	 * Runs the action an interstitial deferred: 3 shows the share window for toShare, 1 opens the
	 * eye pool and 7 commits the contour. Exceptions are printed and swallowed.
	 */
	@Override
	public void interstitialClosed(int type) {
		try{
			resumeRenderViewIfNeeded();
			if (type == 3) {
				if (activity.toShare != null) {
					activity.showShareWindow();
					activity.toShare = null;
				}
			} else if (type == 1) {
				fillEyePressed();
			} else if (type == 7) {
				acceptPressed();
			}
			resumeRenderViewIfNeeded();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Starting a pan or zoom ends any handle gesture the same way a touch up does.
	 */
	@Override
	public void goToMoveScaleState(int x, int y) {
		stuffNeededOnTouchUp(x, y);
	}
	
	/**
	 * Returns true when the gesture should go to the gesture detector, that is, when the touch is
	 * on a visible button or grabs no handle. When a handle is grabbed, it draws once with onDraw
	 * disabled and flags the contour for a recolor on touch up.
	 */
	@Override
	public boolean useGestureDetector(int x, int y) {
		for (CircleButton cb:buttons){
			if (!cb.hidden && cb.frame.contains(x, y)){
				renderView.disableOnDraw(false);
				return true;
			}
		}
		scale = renderView.srcRect.height()/renderView.dstRectF.height();
		// Handles are tested only while the selection is shown; otherwise selected_point keeps its
		// previous value, which resetOffsets sets to 0.
		if (showIrisSel){
			selected_point = getSelectedPoint(x, y);
		}
		boolean usedByApp = (selected_point == 0);
		if (usedByApp) {
			renderView.disableOnDraw(false);
			activity.ignore_on_draw = false;
		} else {
			if (!renderView.willNotDraw()) {
				renderView.disableOnDraw(true);
				renderView.onMyDraw();
			}
			update_color = true;
			activity.colorer.show_notif = true;
		}
		return usedByApp;
	}
	
	/**
	 * Clears the grabbed handle and sets the selection color back to green.
	 */
	private void resetOffsets(){
		selected_point=0;
		graphics.rcolor=Color.GREEN;
	}

	/**
	 * Fits the whole frame buffer into the view: srcRect covers the full bitmap and dstRectF gets
	 * the centered rectangle.
	 */
	private void centerImage() {
		RectF centeredImageRect = getCenteredImageRect();
		renderView.dstRectF.set(centeredImageRect);
		renderView.srcRect.set(0, 0, renderView.frameBuffer.getWidth(), renderView.frameBuffer.getHeight());
	}

	/**
	 * Maps the touch to photo pixels and returns the index in iris_arr of the first stored contour
	 * whose box strictly contains it, or -1. It uses the scale field as last computed.
	 */
	private int bubbleTouched(int x, int y){
		int photo_x=(int) ((x-renderView.dstRectF.left)*scale);
		int photo_y=(int) ((y-renderView.dstRectF.top)*scale);
		int touched_index = -1;
		for (IrisContour stored_iris:graphics.iris_arr) {
			if ((photo_x>stored_iris.box.left && photo_x<stored_iris.box.right) && (photo_y>stored_iris.box.top && photo_y<stored_iris.box.bottom)){
				touched_index = graphics.iris_arr.indexOf(stored_iris);
				break;
			}
		}
		return touched_index;
	}

	private void procOneFinger(Input.TouchEvent event) {
		procIrisContour(event);
	}
	
	/**
	 * Extra grab radius for large contours: the drawn box width, or twice its height if that is
	 * smaller, over the view width, raised to the fourth power, capped at 1 and multiplied by
	 * stroke. A box drawn 540 by 300 in a 1080-wide view gives min(540, 600) / 1080 = 0.5, and
	 * 0.5^4 = 0.0625, so a stroke of 64 adds 4 pixels. Returns 0 when g_iris is not in use.
	 */
	private int getExtraStrokeOffset () {
		int view_width = renderView.getWidth();
		float real_width, real_height;
		float rate=0;
		if (graphics.g_iris.in_use) {
			float zoom = renderView.dstRectF.height()/((float)renderView.srcRect.height());
			int draw_left   = (int)(renderView.dstRectF.left + (graphics.g_iris.box.left)   * zoom);
			int draw_top    = (int)(renderView.dstRectF.top  + (graphics.g_iris.box.top)    * zoom);
			int draw_right  = draw_left + (int)(graphics.g_iris.box.width()  * zoom);
			int draw_bottom = draw_top  + (int)(graphics.g_iris.box.height() * zoom);
			real_width  = Math.abs(draw_right -  draw_left);
			real_height = Math.abs(draw_bottom -  draw_top);
			rate = (float)Math.pow(Math.min(real_width, 2*real_height) / (view_width*1.0f), 2);
			rate *= rate;
			if (rate > 1) rate = 1;
		}
		return (int)(stroke * rate);
	}

	/**
	 * Hit-tests the touch against g_iris's handles in screen pixels and returns the handle code.
	 * It sets comp_x and comp_y so a drag keeps the finger's offset from the handle, and saves the
	 * oval into prev_oval. rcolor is yellow while testing, magenta for a move and green for no
	 * hit.
	 */
	private int getSelectedPoint(int touch_x, int touch_y) {
		int grab_dist = stroke + getExtraStrokeOffset();
		graphics.g_iris.prev_oval.set(graphics.g_iris.oval);
		int photo_x=(int) ((touch_x-renderView.dstRectF.left)*scale);
		int photo_y=(int) ((touch_y-renderView.dstRectF.top)*scale);
		graphics.rcolor=Color.YELLOW;
		
		int draw_left, draw_top, draw_right, draw_bottom;
		float zoom_ratio = renderView.dstRectF.height()/((float)renderView.srcRect.height());
		int box_height = (int)(graphics.g_iris.box.height() * zoom_ratio);

		// Inside a box drawn shorter than four strokes, any touch moves the whole contour, before
		// any handle is tested.
		if (box_height<stroke*4) {
			draw_left   = (int)(renderView.dstRectF.left + graphics.g_iris.box.left   / scale);
			draw_top    = (int)(renderView.dstRectF.top  + graphics.g_iris.box.top    / scale);
			draw_right  = (int)(graphics.g_iris.box.width()  / scale) + draw_left;
			draw_bottom = (int)(graphics.g_iris.box.height() / scale) + draw_top;
			if ((touch_x>draw_left && touch_x<draw_right) && (touch_y>draw_top && touch_y<draw_bottom)) {
				comp_x=0;
				comp_y=0;
				graphics.rcolor=Color.MAGENTA;
				return 9;
			}
		}
		
		// The toggle handle sits 16 pixels right of and above the box's top-right corner. It
		// returns 0, so the gesture detector gets the touch and myOnTap sees toggle_touched.
		float handle_x = 16f*1 + (renderView.dstRectF.left + graphics.g_iris.box.right /scale);
		float handle_y = -16f*1 + (renderView.dstRectF.top + (int)(graphics.g_iris.box.top / scale));
		if (((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist))){
			toggle_touched = true;
			return 0;
		}

		// The first handle within grab_dist on both axes wins, in the order tested.
		if (graphics.g_iris.box_points) {
			handle_x = renderView.dstRectF.left + (int)(graphics.g_iris.box.left / scale);
			handle_y = renderView.dstRectF.top + (int)(graphics.g_iris.box.centerY() / scale);
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.oval.left;
				comp_y = photo_y - (int) graphics.g_iris.oval.centerY();
				return 10;
			}
			handle_x = renderView.dstRectF.left + (int)(graphics.g_iris.box.centerX() / scale);
			handle_y = renderView.dstRectF.top + (int)(graphics.g_iris.box.top /scale);
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.oval.centerX();
				comp_y = photo_y - (int) graphics.g_iris.oval.top;
				return 11;
			}
			handle_x = renderView.dstRectF.left + graphics.g_iris.box.right /scale;
			handle_y = renderView.dstRectF.top + graphics.g_iris.box.centerY() /scale;
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.oval.right;
				comp_y = photo_y - (int) graphics.g_iris.oval.centerY();
				return 12;
			}
			handle_x = renderView.dstRectF.left + graphics.g_iris.box.centerX() /scale;
			handle_y = renderView.dstRectF.top + graphics.g_iris.box.bottom /scale;
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.oval.centerX();
				comp_y = photo_y - (int) graphics.g_iris.oval.bottom;
				return 13;
			}
			handle_x = renderView.dstRectF.left + (int)(graphics.g_iris.box.right / scale);
			handle_y = renderView.dstRectF.top + (int)(graphics.g_iris.box.bottom / scale);
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.oval.right;
				comp_y = photo_y - (int) graphics.g_iris.oval.bottom;
				return 14;//resize_uniformly
			}
		} else {
			// Circle mode tests the four corner points tl, tr, br and bl, then the four bend
			// points, each storing the offset to that point.
			handle_x = renderView.dstRectF.left + (int)(graphics.g_iris.tl.x/ scale);
			handle_y = renderView.dstRectF.top + (int)(graphics.g_iris.tl.y / scale);
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.tl.x;
				comp_y = photo_y - (int) graphics.g_iris.tl.y;
				return 1;//tl_circle
			}
			handle_x = renderView.dstRectF.left + (int)(graphics.g_iris.tr.x / scale);
			handle_y = renderView.dstRectF.top + (int)(graphics.g_iris.tr.y / scale);
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.tr.x;
				comp_y = photo_y - (int) graphics.g_iris.tr.y;
				return 2;//tr_circle
			}
			handle_x = renderView.dstRectF.left + ((int)(graphics.g_iris.br.x /scale));
			handle_y = renderView.dstRectF.top + ((int)(graphics.g_iris.br.y /scale));
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.br.x;
				comp_y = photo_y - (int) graphics.g_iris.br.y;
				return 3;//br_circle
			}
			handle_x = renderView.dstRectF.left + ((int)(graphics.g_iris.bl.x /scale));
			handle_y = renderView.dstRectF.top + ((int)(graphics.g_iris.bl.y /scale));
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.bl.x;
				comp_y = photo_y - (int) graphics.g_iris.bl.y;
				return 4;//bl_circle
			}
			handle_x = renderView.dstRectF.left + ((int)(graphics.g_iris.left_bend.x /scale));
			handle_y = renderView.dstRectF.top + ((int)(graphics.g_iris.left_bend.y /scale));
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.left_bend.x;
				comp_y = photo_y - (int) graphics.g_iris.left_bend.y;
				return 5;//left bend dob
			}
			handle_x = renderView.dstRectF.left + ((int)(graphics.g_iris.top_bend.x /scale));
			handle_y = renderView.dstRectF.top + ((int)(graphics.g_iris.top_bend.y /scale));
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.top_bend.x;
				comp_y = photo_y - (int) graphics.g_iris.top_bend.y;
				return 6;//top bend dob
			}
			handle_x = renderView.dstRectF.left + ((int)(graphics.g_iris.right_bend.x /scale));
			handle_y = renderView.dstRectF.top + ((int)(graphics.g_iris.right_bend.y /scale));
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.right_bend.x;
				comp_y = photo_y - (int) graphics.g_iris.right_bend.y;
				return 7;//right bend dob
			}
			handle_x = renderView.dstRectF.left + ((int)(graphics.g_iris.bottom_bend.x /scale));
			handle_y = renderView.dstRectF.top + ((int)(graphics.g_iris.bottom_bend.y /scale));
			if ((Math.abs(handle_x-touch_x)<grab_dist) && (Math.abs(handle_y-touch_y)<grab_dist)){
				comp_x = photo_x - (int) graphics.g_iris.bottom_bend.x;
				comp_y = photo_y - (int) graphics.g_iris.bottom_bend.y;
				return 8;//bottom bend dob
			}
		}
		// When no handle is hit, a touch inside the box moves the contour (9) and anything else
		// leaves the gesture to the view (0).
		draw_left   = (int)(renderView.dstRectF.left + graphics.g_iris.box.left   / scale);
		draw_top    = (int)(renderView.dstRectF.top  + graphics.g_iris.box.top    / scale);
		draw_right  = (int)(graphics.g_iris.box.width()  / scale) + draw_left;
		draw_bottom = (int)(graphics.g_iris.box.height() / scale) + draw_top;
		if ((touch_x>draw_left && touch_x<draw_right) && (touch_y>draw_top && touch_y<draw_bottom)){
			comp_x=0;
			comp_y=0;
			graphics.rcolor=Color.MAGENTA;
			return 9;
		} else {
			graphics.rcolor=Color.GREEN;
			return 0;
		}
	}

	/**
	 * Applies one queued touch event. A touch up is forwarded to the UI thread. A drag moves the
	 * grabbed handle of g_iris in photo pixels and then refreshes the path and the mask.
	 */
	private void procIrisContour(Input.TouchEvent event) {
		if (event.type == 1) { // touch up
			// The coordinates go through fields because one runnable is reused; a later touch up
			// posted before it runs overwrites them.
			aux_touch_x = event.x;
			aux_touch_y = event.y;
			activity.runOnUiThread(onTouchUpRunnable);
		} else if (event.type == 2) { // touch dragged
			float photo_x=(event.x-renderView.dstRectF.left)*scale;
			float photo_y=(event.y-renderView.dstRectF.top)*scale;
			photo_x-=comp_x;
			photo_y-=comp_y;
			if (selected_point == 5){
				graphics.g_iris.updateLeftBendPoint(photo_x, photo_y);
			} else if (selected_point == 6){
				graphics.g_iris.updateTopBendPoint(photo_x, photo_y);
			} else if (selected_point == 7){
				graphics.g_iris.updateRightBendPoint(photo_x, photo_y);
			} else if (selected_point == 8){
				graphics.g_iris.updateBottomBendPoint(photo_x, photo_y);
			} else if (selected_point == 14){
				graphics.g_iris.updateUniformResizer(photo_x, photo_y);
			} else if (selected_point > 9 && selected_point<14){
				graphics.g_iris.updateOval(photo_x, photo_y, selected_point);
			} else if (selected_point == 9){
				// A whole-contour move uses the total shift since touch down, in photo pixels,
				// rather than the current position.
				float trans_y = (event.y-touch_down_y) * scale;
				float trans_x = (event.x-touch_down_x) * scale;
				graphics.g_iris.updateOval(trans_x, trans_y, selected_point);
			} else {
				// Codes 1 to 4, and any other remaining value including 0, go to
				// updateCirclePoints.
				graphics.g_iris.updateCirclePoints(photo_x, photo_y, selected_point);
			}
			graphics.g_iris.updateScaledPath(scale, renderView.dstRectF.left, renderView.dstRectF.top);
			graphics.updateMask();
			// The first edit after a save enables Save again.
			if (saved) {
				saved = false;
				buttons[BUTTON_SAVE].enable();
			}
			update_framebuffer = true;
		}
	}

	/**
	 * Redraws the frame buffer from the current photo through graphics.drawBlurredPixmap.
	 */
	void updateFrameBuffer() {
		graphics.drawBlurredPixmap(activity.getPhoto());
	}

	/**
	 * Resumes the operation that asked for storage permission, matched by the code passed to
	 * requestPermission.
	 */
	public void onPostResume(int code) {
		if (code == OPR_SAVE_PHOTO)
			savePhotoIfPermissionIsGranted(pendForcePng);
		else if (code == OPR_SHARE_PHOTO)
			sharePhotoIfPermissionGranted();
	}
	
	private void sharePhotoIfPermissionGranted() {
		if (!activity.permissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
			activity.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", OPR_SHARE_PHOTO);
		} else {
			sharePhoto();
		}
	}
	
	/**
	 * Saves at once when storage permission is held; otherwise it requests permission with
	 * OPR_SAVE_PHOTO and keeps forcePng for the retry.
	 */
	public void savePhotoIfPermissionIsGranted(boolean forcePng) {
		if (!activity.permissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
			pendForcePng = forcePng;
			activity.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", OPR_SAVE_PHOTO);
		} else {
			savePhoto(forcePng);
		}
	}
	
	/**
	 * Writes the rendered frame buffer to the public Pictures/ColorEyes folder, registers it in
	 * MediaStore and asks the media scanner to pick it up. Success sets saved and disables Save;
	 * any exception is printed and leaves fname null.
	 */
	public void savePhoto(boolean forcePng) {
    	File savedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        savedir.mkdirs();
        savedir = new File(savedir.getPath() + "/ColorEyes");
        savedir.mkdirs();
        Calendar mCal = Calendar.getInstance();
        // The name stamp comes from the same Calendar read as DATE_TAKEN; Calendar.MONTH is
        // zero-based, hence the + 1.
        String timestamp = mCal.get(Calendar.DAY_OF_MONTH) + "-" + (mCal.get(Calendar.MONTH) + 1) + "-" + mCal.get(Calendar.YEAR) + "-" +
        		   mCal.get(Calendar.HOUR) + "-" + mCal.get(Calendar.MINUTE) + "-" + mCal.get(Calendar.SECOND);
        Bitmap bitmap = renderView.frameBuffer;
        try {
            File file;
            FileOutputStream fos;
        	// PNG is used when the photo's MIME type contains png or when forced; otherwise the
        	// output is JPEG at quality 90, a value that PNG compression ignores.
        	if (activity.photo.mime_type.contains("png") || forcePng) {
        		file = new File(savedir, "ColorEyes_" + timestamp + ".png");
        		fname = file.getPath();
        		fos = new FileOutputStream(file);
        		bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        	} else {
        		file = new File(savedir, "ColorEyes_" + timestamp + ".jpg");
        		fname = file.getPath();
        		fos = new FileOutputStream(file);
        		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        	}
            fos.flush();
            fos.close();
            long dateTaken = mCal.getTimeInMillis();
            ContentValues values = new ContentValues();
            values.put(ImageColumns.TITLE, file.getName());
            values.put(ImageColumns.DESCRIPTION, "ColorEyes");
            values.put(ImageColumns.DATE_TAKEN, dateTaken);
            values.put(ImageColumns.SIZE, file.length());
            // The bucket id is the hash of the lowercased full path, and the display name is the
            // lowercased file name.
            values.put(ImageColumns.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
            values.put(ImageColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
            values.put("_data", file.getAbsolutePath());
            // The _data column above holds the absolute path, and the scan broadcast carries the
            // content Uri returned by this insert.
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            saved = true;
            buttons[BUTTON_SAVE].disable();
        } catch (Exception e) {
            e.printStackTrace();
            fname = null;
        }
    }

	/**
	 * Selects the stored contour at index for editing. It commits any contour in progress, moves
	 * the stored one into g_iris and prepares the colorer for its mode. It then shows the handles
	 * and the top menu (or refreshes the slider) and zooms in when needed.
	 */
	private void irisTapped(int index) {
		activity.colorer.show_notif = true;
		if (graphics.g_iris.in_use) {
			if (graphics.g_iris.eye_orig != null){
				fixEyeBitmap();
			} else {
				fixIrisContour();
			}
		}
		// Committing above appends to the end of iris_arr, so an index taken before the commit
		// still points at the same contour.
		IrisContour selected = graphics.iris_arr.remove(index);
		graphics.g_iris.set(selected);
		// The couple is repointed from the stored object to g_iris, the inverse of the commit
		// paths.
		if (selected.irisCouple != null) {
			if (selected.irisCouple.leftIrisContour == selected) {
				selected.irisCouple.leftIrisContour = graphics.g_iris;
			} else if (selected.irisCouple.rightIrisContour == selected) {
				selected.irisCouple.rightIrisContour = graphics.g_iris;
			}
		}
		// For a photo-tint contour, any per-contour eye bitmap is dropped and the color is
		// reapplied synchronously.
		if (graphics.g_iris.eye_orig == null) {
			// Image colorer
			if (graphics.g_iris.eye != null) {
				graphics.g_iris.eye.recycle();
			}
			graphics.g_iris.eye = null;
			activity.prepareImageColorerForIrisContour();
			activity.colorer.changeIrisContourColorSync(graphics.g_iris.n_hue, graphics.g_iris.n_lum);
			last_eye = 1;
		} else {
			boolean linkable = ( graphics.g_iris.irisCouple != null && irisesAreLinkable(graphics.g_iris.irisCouple) );
			activity.colorer.prepareEyeBitmap(linkable);
			last_eye = 2;
		}
		scale = renderView.srcRect.height()/renderView.dstRectF.height();
		graphics.g_iris.updateScaledPath(scale, renderView.dstRectF.left, renderView.dstRectF.top);
		showIrisSel=true;
		graphics.g_iris.in_use = true;
		if (!slider_on) {
			enableTopMenu();
		} else {
			activity.updateHSVSlider();
		}
		enableOrDisableEyesButtonProperly();
		if (graphics.g_iris.irisCouple != null)
			updateChainedButton(graphics.g_iris.irisCouple.linked);
		// Zooms unless the contour was edited before and is already in view by
		// isLinkedEyesVisible's test: the partner's eye fully visible, or for an uncoupled contour
		// a small drawn width.
		if (!isLinkedEyesVisible(graphics.g_iris) || !graphics.g_iris.modified) {
			zoomToIris(graphics.g_iris);
		}
		if (graphics.g_iris.irisCouple != null) {
			zoom_to_frown = true;
			frown_to_zoom = graphics.g_iris;
		}
		// modified is set on first selection, so later selections may skip the zoom.
		if (!graphics.g_iris.modified) {
			graphics.g_iris.modified = true;
		}
	}

	/**
	 * Adds a contour to each empty side of every detected couple with at least one eye center on
	 * screen, committing each one as it goes. A null orig makes photo-tint contours; otherwise
	 * they are eye-bitmap contours. Per side, it keeps the largest g_iris.box width seen after a
	 * commit and that contour's index, and selects the right one, or else the left one. Returns
	 * false when no width above 0 was recorded, including when the activity has no couples.
	 */
	private boolean putIrisesInAllVisibleEyes(Bitmap orig) {
		if (activity.irisCouples == null){
			return false;
		}
		int initial_hue = 45;
		int initial_lum = 45;
		scale = renderView.srcRect.height()/renderView.dstRectF.height();
		// A null orig also changes the starting color from 45/45 to hue 80 and luminance 60.
		if (orig == null) {
			initial_hue = 80;
			initial_lum = 60;
		}
		// bitmap coordinates of visible screen
		int minx = renderView.dstRectF.left >= 0 ? 0 : -(int)(scale * renderView.dstRectF.left);
		int miny = renderView.dstRectF.top >= 0 ? 0 : -(int)(scale * renderView.dstRectF.top);
		int maxx = renderView.dstRectF.right <= renderView.getWidth() ? activity.photo.getWidth() : activity.photo.getWidth() - (int)(scale * (renderView.dstRectF.right - renderView.getWidth()));
		int maxy = renderView.dstRectF.bottom <= renderView.getHeight() ? activity.photo.getHeight() : activity.photo.getHeight() - (int)(scale * (renderView.dstRectF.bottom - renderView.getHeight()));
		// Visible part of the photo in photo pixels: with dstRectF.left at -200 and scale 0.5,
		// minx is 100. Edges that lie on screen keep the photo's own bounds.
		Rect bitmap_bounds = new Rect(minx, miny, maxx, maxy);
		// widest new iris on each side and its index in iris_arr
		int rightMaxWidth = 0;
		int rightIndex = 0;
		int leftMaxWidth = 0;
		int leftIndex = 0;
		int irisesSet = 0;
		// A couple is skipped only when both of its eye centers are off screen.
		for(IrisCouple pCouple:activity.irisCouples) {
			if (!bitmap_bounds.contains(pCouple.leftIris.centerX(), pCouple.leftIris.centerY()) && !bitmap_bounds.contains(pCouple.rightIris.centerX(), pCouple.rightIris.centerY()))
				continue;
			// irisesSet counts the contours added for this couple. The couple is linked only when
			// both sides were filled in this call, and only if irisesAreLinkable agrees.
			irisesSet = 0;
			if (pCouple.leftIrisContour == null) {
				irisesSet++;
				// Builds the contour in g_iris at the detected eye and commits it. The commit
				// appends the copy to iris_arr, and the copy is then read back as the couple's
				// contour.
				graphics.g_iris.moveEyeTo(pCouple.leftIris.centerX(), pCouple.leftIris.centerY(), pCouple.leftIris.width());
				graphics.g_iris.irisCouple = pCouple;
				graphics.g_iris.n_hue = initial_hue;
				graphics.g_iris.n_lum = initial_lum;
				if (orig == null) {
					activity.prepareImageColorerForIrisContour();
					activity.colorer.changeIrisContourColorSync(graphics.g_iris.n_hue, graphics.g_iris.n_lum);
					fixIrisContour();
				} else {
					// A current width of 0 forces setOrigEyeAndEyeOfGiris to load a size;
					// fixEyeBitmap then calls it again with the loaded width.
					setOrigEyeAndEyeOfGiris((int)graphics.g_iris.oval.width(), 0);
					fixEyeBitmap();
				}
				pCouple.leftIrisContour = graphics.iris_arr.get(graphics.iris_arr.size() - 1);
				if (graphics.g_iris.box.width() > leftMaxWidth) {
					leftMaxWidth = (int)graphics.g_iris.box.width();
					leftIndex = graphics.iris_arr.indexOf(pCouple.leftIrisContour);
				}
			}
			if (pCouple.rightIrisContour == null) {
				irisesSet++;
				graphics.g_iris.moveEyeTo(pCouple.rightIris.centerX(), pCouple.rightIris.centerY(), pCouple.rightIris.width());
				graphics.g_iris.irisCouple = pCouple;
				graphics.g_iris.n_hue = initial_hue;
				graphics.g_iris.n_lum = initial_lum;
				if (orig == null) {
					activity.prepareImageColorerForIrisContour();
					activity.colorer.changeIrisContourColorSync(graphics.g_iris.n_hue, graphics.g_iris.n_lum);
					fixIrisContour();
				} else {
					setOrigEyeAndEyeOfGiris((int)graphics.g_iris.oval.width(), 0);
					fixEyeBitmap();
				}
				pCouple.rightIrisContour = graphics.iris_arr.get(graphics.iris_arr.size() - 1);
				if (graphics.g_iris.box.width() > rightMaxWidth) {
					rightMaxWidth = (int)graphics.g_iris.box.width();
					rightIndex = graphics.iris_arr.indexOf(pCouple.rightIrisContour);
				}
			}
			if (irisesSet == 2) {
				pCouple.setLinked(irisesAreLinkable(pCouple), MainActivity.rs_on);
			}
		}
		// Called once after all placements, before the chosen contour is opened.
		activity.colorer.releaseReducedVersion();
		// a right iris is preferred for selection
		if (rightMaxWidth > 0)
			irisTapped(rightIndex);
		else if (leftMaxWidth > 0)
			irisTapped(leftIndex);
		if (leftMaxWidth <= 0 && rightMaxWidth <= 0) {
			return false;
		} else {
			// When a contour was selected, the chained button shows its couple's state,
			// circle-point handles are chosen and the view zooms to the contour.
			if (graphics.g_iris.irisCouple != null) {
				if (irisesAreLinkable(graphics.g_iris.irisCouple)) {
					buttons[BUTTON_CHAINED].enable();
				} else {
					buttons[BUTTON_CHAINED].disable();
				}
				updateChainedButton(graphics.g_iris.irisCouple.linked);
			}
			graphics.g_iris.box_points = false;
			zoomToIris(graphics.g_iris);
			// In eye-bitmap mode the render loop is restarted if resumeRenderViewIfNeeded's
			// conditions allow it.
			if (last_eye == 2)
				resumeRenderViewIfNeeded();
			return true;
		}
	}

	/**
	 * Places g_iris at the screen center, converted to photo pixels, with a width of a sixth of
	 * the shorter screen side and at least 10 photo pixels. On a 1080x1920 screen with scale 2,
	 * the width is 1080 / 6 * 2 = 360.
	 */
	private void centerEye()  {
		scale = renderView.srcRect.height()/renderView.dstRectF.height();
		Point size = Util.getScreenSize(activity.getWindowManager().getDefaultDisplay());
		int trans_x= (int) (((size.x/2) - renderView.dstRectF.left)*scale);
		int trans_y= (int) (((size.y/2) - renderView.dstRectF.top)*scale);
		int width = (int) ((Math.min(size.x, size.y) / 6) * scale);
		if (width<10)width= 10;
		graphics.g_iris.moveEyeTo(trans_x, trans_y, width);
		graphics.g_iris.updateScaledPath(scale, renderView.dstRectF.left, renderView.dstRectF.top);
	}

	
	/**
	 * A couple is linkable when both sides have contours in the same mode, and, in eye-bitmap
	 * mode, only when both use the same eye_name.
	 */
	boolean irisesAreLinkable(IrisCouple couple) {
		boolean linkable = (couple.leftIrisContour != null && couple.rightIrisContour != null);
		linkable = linkable && ( (couple.leftIrisContour.eye_orig == null && couple.rightIrisContour.eye_orig == null) 
							   || (couple.leftIrisContour.eye_orig != null && couple.rightIrisContour.eye_orig != null 
							   && couple.leftIrisContour.eye_name.equals(couple.rightIrisContour.eye_name)) );
		return linkable;
	}
	
	/**
	 * Frown zoom stays armed while a contour is being edited.
	 */
	void cancelZoomToFrown() {
		if (!graphics.g_iris.in_use) {
			zoom_to_frown = false;
			frown_to_zoom = null;
		}
	}
	
	/**
	 * Saves first when the image is unsaved or was never written, and stops if that save failed.
	 * It then shares the file directly, or after an interstitial of type 3.
	 */
	public void sharePhoto() {
		if (!saved || fname == null) {
			savePhoto(false);
		}
		if (fname == null) return;
		activity.toShare = new File(fname);
		if (activity.interstitialAllowed()) {
			activity.showInterstitial(3);
		} else {
			activity.showShareWindow();
		}
	}
	
	/**
	 * Shows the five top buttons and matches the bounding-box icon to showIrisSel; drawMenu draws
	 * them only while top_menu is true.
	 */
	private void enableTopMenu() {
		top_menu = true;
		buttons[BUTTON_CHAINED].show();
		buttons[BUTTON_BOUNDING_BOX].show();
		updateBoundingBoxButton(showIrisSel);
		buttons[BUTTON_EQUALIZER].show();
		buttons[BUTTON_DELETE].show();
		buttons[BUTTON_ACCEPT].show();
	}
	
	/**
	 * Hidden buttons are skipped by touchedButton and useGestureDetector, so the top row stops
	 * taking touches.
	 */
	private void disableTopMenu() {
		top_menu = false;
		buttons[BUTTON_CHAINED].hide();
		buttons[BUTTON_BOUNDING_BOX].hide();
		buttons[BUTTON_EQUALIZER].hide();
		buttons[BUTTON_DELETE].hide();
		buttons[BUTTON_ACCEPT].hide();
	}
	
	/**
	 * Processes each queued touch event while holding the lock on activity.input.touchEvents.
	 */
	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = activity.input.getTouchEvents();
		synchronized (activity.input.touchEvents) {
			for (Input.TouchEvent event : touchEvents) {
				procOneFinger(event);
			}
		}
	}
	
	/**
	 * Redraws the blurred frame buffer at most once per frame, and only after something flagged
	 * it.
	 */
	@Override
	public void present(float deltaTime) {
		if (update_framebuffer) {
			updateFrameBuffer();
			update_framebuffer=false;
		}
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		
	}
	
	/**
	 * Back steps out one level: it closes the HSV slider, or else commits the edited contour, or
	 * else asks to leave. It always reports the key as handled.
	 */
	@Override
	public boolean goBack() {
		if (slider_on){
			activity.hideHsvBars();
			enableTopMenu();
			slider_on = false;
			return true;
		}
		if (top_menu) {
			if (graphics.g_iris.eye_orig == null) {
				fixIrisContour();
			} else {
				fixEyeBitmap();
			}
			enableOrDisableEyesButtonProperly();
			return true;
		}
		confirmLeavingGameScreen();
		return true;
	}
	
	/**
	 * Confirms leaving; on yes it pauses rendering, frees the screen's bitmaps and switches to
	 * MainMenuScreen. On Honeycomb and later, the dialog uses the Holo dialog theme.
	 */
	private void confirmLeavingGameScreen() {
		AlertDialog.Builder confirm;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			confirm = new AlertDialog.Builder(
					new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
		} else {
			confirm = new AlertDialog.Builder(activity);	
		}
		confirm.setMessage(R.string.exit_confirmation);
        confirm.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
				// Pausing first keeps the render loop from drawing the frame buffer and the photo
				// that cleanGameScreen recycles.
				renderView.pause();
				cleanGameScreen();
				renderView.disableOnDraw(false);
				activity.setScreen(new MainMenuScreen(activity));
				renderView.invalidate();
			}
		});
        confirm.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
			}
		});
        AlertDialog alert = confirm.create();
        alert.show();
	}
	
	/**
	 * Frees every stored contour's bitmaps, empties iris_arr, hides and recycles the frame buffer,
	 * and disposes of the mask and the photo. Nothing on this screen may draw afterwards.
	 */
	private void cleanGameScreen() {
		activity.last_eye = 0;
		for (IrisContour stored_iris:graphics.iris_arr) {
			if (stored_iris.eye_orig!=null){
				stored_iris.eye_orig.recycle();
			}
			if (stored_iris.eye != null) {
				stored_iris.eye.recycle();
			}
			stored_iris.eye_orig = null;
			stored_iris.eye = null;
		}
		graphics.iris_arr.clear(); 
		
		renderView.showBuff = false;
		activity.frameBuffer.recycle();
		graphics.disposeMask();
		activity.photo.dispose();
	}
	
	/**
	 * Fits the frame buffer within 90% of the view width and 80% of its height, less the top
	 * toolbar while it is shown, without upscaling. The result is centered above the bottom button
	 * row.
	 */
	private RectF getCenteredImageRect() {
		int toolbarHeight = 0;
		if (top_menu) {
			toolbarHeight = buttons[5].frame.height();
		}
        int bitmapWidth = renderView.frameBuffer.getWidth();
        int bitmapHeight = renderView.frameBuffer.getHeight();
        
		int maxImageWidth = (int)(renderView.getWidth() * 0.9f);
        int maxImageHeight = (int) (renderView.getHeight() * 0.8f) - toolbarHeight;
        float aspectRatio = bitmapHeight/(bitmapWidth * 1.0f);
        int width, height;
        // Portrait bitmaps are limited by height and the rest by width. A 2000x1000 bitmap in a
        // 1080-wide view gets width min(2000, 972) = 972 and height 486.
        if (aspectRatio > 1){
			height = bitmapHeight > maxImageHeight ? maxImageHeight : bitmapHeight;
			width = (int) (height / aspectRatio);
        } else {
			width = bitmapWidth > maxImageWidth ? maxImageWidth : bitmapWidth;
        	height = (int) (width * aspectRatio);
        }
        // Vertical centering leaves out the bottom row's height, then moves down half the toolbar
        // height so the image clears the top menu.
        int top = (renderView.getHeight() - buttons[0].frame.height() - height)/2;
        int left = (renderView.getWidth() - width)/2;
        top = top + toolbarHeight/2;
        return new RectF(left, top, left+width, top+height);
	}
	
	/**
	 * For a coupled contour, reports whether the partner's detected eye lies fully inside the
	 * visible photo area, using the scale field as last set. For an uncoupled contour, reports
	 * whether the drawn box is under a quarter of the view width.
	 */
	private boolean isLinkedEyesVisible(IrisContour irisCont) {
		boolean linkEyesVisible = false;
		if (irisCont.irisCouple != null) {
			int minx = renderView.dstRectF.left >= 0 ? 0 : -(int)(scale * renderView.dstRectF.left);
			int miny = renderView.dstRectF.top >= 0 ? 0 : -(int)(scale * renderView.dstRectF.top);
			int maxx = renderView.dstRectF.right <= renderView.getWidth() ? activity.photo.getWidth() : activity.photo.getWidth() - (int)(scale * (renderView.dstRectF.right - renderView.getWidth()));
			int maxy = renderView.dstRectF.bottom <= renderView.getHeight() ? activity.photo.getHeight() : activity.photo.getHeight() - (int)(scale * (renderView.dstRectF.bottom - renderView.getHeight()));
			Rect visible = new Rect(minx, miny, maxx, maxy);
			linkEyesVisible = visible.contains(getLinkedIrisRectOf(irisCont));
		} else {
			scale = renderView.srcRect.height()/renderView.dstRectF.height();
			if ((irisCont.box.width()/scale) < (renderView.getWidth()/4)) {
				linkEyesVisible = true;
			}
		}
		return linkEyesVisible;
	}
	
	/**
	 * When the view is not zoomed beyond the centered fit, zooms so the image is twice the view
	 * width with the tapped point at the center; otherwise it zooms back to the centered fit.
	 */
	private void zoomImageToCenter(int x, int y) {
        RectF centeredImageRect = getCenteredImageRect();
        if (centeredImageRect.width() >= renderView.dstRectF.width()) {
        	float base_width = renderView.getWidth()*2;
            scale = renderView.srcRect.height()/renderView.dstRectF.height();
            float twice_zoom = base_width/(renderView.srcRect.width()*1.0f);
            // Converts the tapped point into pixels of the zoomed image: the screen offset times
            // scale gives photo pixels, and times twice_zoom gives target pixels. Taps left of or
            // above the image clamp to 0.
            float new_x = (x - renderView.dstRectF.left)*scale*twice_zoom;
            float new_y = (y - renderView.dstRectF.top)*scale*twice_zoom;
            if (new_x<0) new_x = 0;
            if (new_y<0) new_y = 0;
            float bitmap_ratio = renderView.srcRect.height()/(renderView.srcRect.width()*1.0f);
        	float draw_width = base_width;
            float draw_left = renderView.getWidth()/2 - new_x;
            float draw_top = renderView.getHeight()/2 - new_y;
            float draw_height = bitmap_ratio*draw_width;
            centeredImageRect.set(draw_left, draw_top, draw_left + draw_width, draw_top + draw_height);
        }
		// The divisor is larger than for the iris zooms, so this zoom is timed shorter for the
		// same ratio.
		float estimatedTime = getEstimatedTime(centeredImageRect, 28);
		renderView.zoomTo(centeredImageRect, estimatedTime, onZoomingEvent);
	}
	
	/**
	 * Zooms so the span between the couple's two detected eyes fills 70% of the view width,
	 * centered between their centers. If the view is already zoomed that far or more, it zooms to
	 * the single contour instead.
	 */
	private void zoomToFrown(IrisContour irisCont) {
        if (irisCont == null || irisCont.irisCouple == null) {
        	return;
        }
        Rect leftIris = irisCont.irisCouple.leftIris;
        Rect rightIris = irisCont.irisCouple.rightIris;
        float base_width = renderView.getWidth()*.7f;
        int scaled_center_x = (leftIris.centerX() + rightIris.centerX())/2;
        int scaled_center_y = (rightIris.centerY() + leftIris.centerY())/2;
        // The span runs from the right eye's left edge to the left eye's right edge.
        int iris_dist = leftIris.right - rightIris.left;
        
        float new_zoom = base_width / (iris_dist*1.0f);
        
        float draw_left = renderView.getWidth()/2 - scaled_center_x*new_zoom;
        float draw_top = renderView.getHeight()/2 - scaled_center_y*new_zoom;
        float draw_width = renderView.srcRect.width()*new_zoom;
        float bitmap_ratio = renderView.srcRect.height()/(renderView.srcRect.width()*1.0f);
        float draw_height = bitmap_ratio*draw_width;
        RectF destination = new RectF(draw_left, draw_top, draw_left + draw_width, draw_top + draw_height);
		if (renderView.dstRectF.width() <= destination.width()) {
			zoomToIris(irisCont);
			return;
		}
        float estimatedTime = getEstimatedTime(destination, 12);
        renderView.zoomTo(destination, estimatedTime, onZoomingEvent);
	}
	
	/**
	 * Zooms so the contour box fills 60% of the view width and sits at the view center; a box 200
	 * photo pixels wide in a 1000-wide view gives a zoom of 3.
	 */
	private void zoomToIris(IrisContour irisCont) {
        float base_width = renderView.getWidth()*.6f;
        float new_zoom = base_width / (irisCont.box.width()*1.0f);
        float scaled_center_x = irisCont.box.centerX()*new_zoom;
        float scaled_center_y = irisCont.box.centerY()*new_zoom;
        float draw_left = (renderView.getWidth()/2) - scaled_center_x;
        float draw_top = (renderView.getHeight()/2) - scaled_center_y;
        float draw_width = renderView.srcRect.width()*new_zoom;
        float bitmap_ratio = renderView.srcRect.height()/(renderView.srcRect.width()*1.0f);
        float draw_height = bitmap_ratio*draw_width;
		RectF destination = new RectF(draw_left, draw_top, draw_left + draw_width, draw_top + draw_height);
		float estimatedTime = getEstimatedTime(destination, 8);
		renderView.zoomTo(destination, estimatedTime, onZoomingEvent);
	}

	/**
	 * Animation time is 0.25 plus (zoom ratio - 1) / zoomed_argument, where the ratio is the
	 * larger width over the smaller. Going from 1000 to 3000 wide with 8 gives 0.25 + 2 / 8 = 0.5.
	 */
	private float getEstimatedTime(RectF destination, float zoomed_argument) {
		float draw_width = renderView.dstRectF.width();
		float float_zoom;
		float_zoom = draw_width > destination.width() ? draw_width / destination.width() : destination.width() / draw_width;
		float_zoom -= 1;
		return .25f + float_zoom / zoomed_argument;
	}
	
	/**
	 * Restarts the render loop only while a handle is grabbed or the selection is shown, and no
	 * zoom animation, fling or interstitial is active. It draws once with onDraw disabled and
	 * posts resume to the view's queue, then returns whether it did so.
	 */
	boolean resumeRenderViewIfNeeded() {
		boolean resumed = false;
		if ((selected_point!=0 || showIrisSel) && !renderView.animating && !flinging && !activity.interstial_on) {
			resumed = true;
			if (!renderView.willNotDraw()) {
				renderView.disableOnDraw(true);
				renderView.onMyDraw();
			}
			renderView.post(new Runnable() {
				
				@Override
				public void run() {
					renderView.resume();
				}
			});
		}
		return resumed;
	}
	
	/**
	 * Returns the first visible button whose frame contains the point, or null; hidden top buttons
	 * are ignored.
	 */
	private CircleButton touchedButton(int x, int y) {
		for (CircleButton cb:buttons) {
			if (!cb.hidden && cb.frame.contains(x, y)) {
				return cb;
			}
		}
		return null;
	}
	
	/**
	 * For a linkable couple, the button is enabled and struck through when not linked. Otherwise
	 * it is disabled and drawn without the line, whatever linked says.
	 */
	private void updateChainedButton(boolean linked) {
		boolean linkable = (graphics.g_iris.irisCouple != null && irisesAreLinkable(graphics.g_iris.irisCouple));
		if (linkable) {
			buttons[BUTTON_CHAINED].enable();
			buttons[BUTTON_CHAINED].draw_line = !linked;
		} else {
			buttons[BUTTON_CHAINED].disable();
			buttons[BUTTON_CHAINED].draw_line = false;
		}
	}
	
	/**
	 * The bounding-box icon is struck through while the selection is hidden.
	 */
	private void updateBoundingBoxButton(boolean enabled) {
		buttons[BUTTON_BOUNDING_BOX].draw_line = !enabled;
	}
	
	/**
	 * Lays out four 50 dp bottom buttons with 2 dp gaps, centered and 1.5 gaps above the bottom,
	 * and five top buttons half a gap below the top. At density 3, the bottom row is 4 * 150 + 3 *
	 * 6 = 618 pixels wide and starts at x 231 in a 1080-wide view.
	 */
	private void updateButtonsPosition() {
        CircleButton.but_shift = (int)Util.pxFromDp(activity, 3);
		int left, top, right, bottom;
		int space = (int)Util.pxFromDp(activity, 2);
		int side = (int)Util.pxFromDp(activity, 50);
		int total_width = side * 4 + 3 * space;
		int initial_lower_y = renderView.getHeight() - ((int)(space * 1.5f) + side);
		int initial_left_x = (renderView.getWidth() - total_width)/2;
		left   = initial_left_x;
		top    = initial_lower_y;
		right  = left + side;
		bottom = initial_lower_y + side;
		buttons[0].frame.set(left, top, right, bottom);
		left += side + space;
		right = left + side;
		buttons[1].frame.set(left, top, right, bottom);
		left += side + space;
		right = left + side;
		buttons[2].frame.set(left, top, right, bottom);
		left += side + space;
		right = left + side;
		buttons[3].frame.set(left, top, right, bottom);
		
		total_width = side * 5 + 4 * space;
		int initial_upper_y = space / 2;
		initial_left_x = (renderView.getWidth() - total_width)/2;
		left   = initial_left_x;
		top    = initial_upper_y;
		right  = left + side;
		bottom = initial_upper_y + side;
		buttons[BUTTON_CHAINED].frame.set(left, top, right, bottom);
		left += side + space;
		right = left + side;
		buttons[BUTTON_BOUNDING_BOX].frame.set(left, top, right, bottom);
		left += side + space;
		right = left + side;
		buttons[BUTTON_EQUALIZER].frame.set(left, top, right, bottom);
		left += side + space;
		right = left + side;
		buttons[BUTTON_DELETE].frame.set(left, top, right, bottom);
		left += side + space;
		right = left + side;
		buttons[BUTTON_ACCEPT].frame.set(left, top, right, bottom);
	}
	
	/**
	 * Creates each button from one cell of the two-column button atlas, where side is half the
	 * atlas width, and loads the assets on first use. The index in buttons matches the type passed
	 * in. Frames start empty and are set by updateButtonsPosition.
	 */
	private void createButtons() {
		if (Assets.buttons == null) {
			initAssets();
		}
		Bitmap data = Assets.buttons.getBitmap();
		// OVERALL COORDINATES OF THE BUTTONS
  		int left, top, right, bottom;
  		// BASIC ICONS
  		int side = data.getWidth() / 2;
        CircleButton.but_shift = (int)Util.pxFromDp(activity, 3);
  		Rect src = new Rect();
  		// STROKE EYE
  		left   = 0;
  		top    = 1 * side;
  		right  = 1 * side;
  		bottom = 2 * side;
  		src.set(left, top, right, bottom);
  		buttons[BUTTON_STROKE_EYE] = new CircleButton(data, new Rect(), src, BUTTON_STROKE_EYE);
  		// FILL EYE
  		left   = 0;
  		top    = 0;
  		right  = 1 * side;
  		bottom = 1 * side;
  		src.set(left, top, right, bottom);
  		buttons[BUTTON_FILL_EYE] = new CircleButton(data, new Rect(), src, BUTTON_FILL_EYE);
  		// SAVE PHOTO
  		left   = 1 * side;
  		top    = 1 * side;
  		right  = 2 * side;
  		bottom = 2 * side;
  		src.set(left, top, right, bottom);
  		buttons[BUTTON_SAVE] = new CircleButton(data, new Rect(), src, BUTTON_SAVE);
  		// SHARE PHOTO
  		left   = 1 * side;
  		top    = 0;
  		right  = 2 * side;
  		bottom = 1 * side;
  		src.set(left, top, right, bottom);
  		buttons[BUTTON_SHARE] = new CircleButton(data, new Rect(), src, BUTTON_SHARE);
  		// CHAINED BUTTON
  		left   = 1 * side;
  		top    = 2 * side;
  		right  = 2 * side;
  		bottom = 3 * side;
  		src.set(left, top, right, bottom);
  		buttons[BUTTON_CHAINED] = new CircleButton(data, new Rect(), src, BUTTON_CHAINED);
  		// BOUNDING BOX BUTTON
  		left   = 0;
  		top    = 2 * side;
  		right  = 1 * side;
  		bottom = 3 * side;
  		src.set(left, top, right, bottom);
  		buttons[BUTTON_BOUNDING_BOX] = new CircleButton(data, new Rect(), src, BUTTON_BOUNDING_BOX);
  		// EQUALIZER BUTTON
  		left   = 0;
  		top    = 3 * side;
  		right  = 1 * side;
  		bottom = 4 * side;
  		src.set(left, top, right, bottom);
  		buttons[BUTTON_EQUALIZER] = new CircleButton(data, new Rect(), src, BUTTON_EQUALIZER);
  		// DELETE BUTTON
  		left   = 0;
  		top    = 5 * side;
  		right  = 1 * side;
  		bottom = 6 * side;
  		src.set(left, top, right, bottom);
  		buttons[BUTTON_DELETE] = new CircleButton(data, new Rect(), src, BUTTON_DELETE);
  		// ACCEPT IRIS BUTTON
  		left   = 1 * side;
  		top    = 3 * side;
  		right  = 2 * side;
  		bottom = 4 * side;
  		src.set(left, top, right, bottom);
  		buttons[BUTTON_ACCEPT] = new CircleButton(data, new Rect(), src, BUTTON_ACCEPT);
        updateButtonsPosition();
	}
	
	/**
	 * Loads the _big variants on screens of 213 xdpi or more; all three bitmaps use ARGB_4444.
	 */
	private void initAssets() {
		String extension = activity.getResources().getDisplayMetrics().xdpi >= 213 ? "_big.png" : ".png";
		Assets.buttons = graphics.newPixmap("image/buttons" + extension, Bitmap.Config.ARGB_4444, false);
		Assets.bgButt = graphics.newPixmap("image/bgbutt" + extension, Bitmap.Config.ARGB_4444, false);
		Assets.minis = graphics.newPixmap("image/minis" + extension, Bitmap.Config.ARGB_4444, false);
        Assets.click = new MySound(activity, "audio/click.mp3");
	}

	/**
	 * Lays the buttons out again for the current view size, flags the frame buffer and redraws.
	 */
	public void repositionMenu() {
		update_framebuffer = true;
		updateButtonsPosition();
		renderView.invalidate();
	}

}
