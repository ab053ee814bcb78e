/*
 * Renders the photo editing result into a frame buffer bitmap and draws on-screen overlays for the
 * iris being edited. drawBlurredPixmap layers the aux bitmap and iris bitmaps, then uses an
 * ALPHA_8 mask with DST_OUT and DST_OVER: where updateMask erased iris paths the layered pixels
 * stay, and everywhere else the original photo shows through. drawIrisPoints maps frame-buffer
 * coordinates to view coordinates through the render view's dstRectF and srcRect to draw the
 * dashed box, contour path, handle points and an animated button. initializeFB and initializeMask
 * must run before clear, drawBlurredPixmap or updateMask, because they create the canvases, mask
 * and transfer modes those methods use.
 */
package com.pellania.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Display;

import com.pellania.coloreyes.Assets;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AndroidGraphics {

	/**
	 * Irises already placed; each is drawn into the frame buffer and erased into the mask.
	 */
	public ArrayList<IrisContour> iris_arr = new ArrayList<IrisContour>();
	/**
	 * The iris currently being edited; its in_use flag decides whether drawing is clipped to its
	 * area.
	 */
	public IrisContour g_iris;
	public int rcolor = Color.GREEN;
	public int sel_dash = 0;
	public boolean aniBut = false;
	public boolean use_big = false;

	AssetManager assets;
	Bitmap frameBuffer;
	private Paint paint, paint2;
	Path path;
	private Rect srcRect, dstRect;
	private RectF dstRectF;
	/**
	 * Boxes redrawn on the previous call, added to the next clip so pixels left at old positions
	 * are painted over.
	 */
	private RectF lastBox1, lastBox2;
	public Canvas canvas;
	MainActivity activity;
	private float point_stroke = 8f;
	/**
	 * Seconds accumulated for the button bounce, reset after 4.
	 */
	float acu_time = 0f;
	Bitmap blurMask = null;
	Canvas blurCanvas = null;
	PorterDuffXfermode erase = null, dst_out = null, dst_over = null;

	DashPathEffect[] dash_arr = new DashPathEffect[3];
	BlurMaskFilter blurry = null;
	BlurMaskFilter text_blur = null;

	public AndroidGraphics(AssetManager assets, MainActivity activity) {
		this.assets = assets;
		this.activity = activity;
		paint = new Paint();
		paint2 = new Paint();
		path = new Path();
		srcRect = new Rect();
		dstRect = new Rect();

		dstRectF = new RectF();
		lastBox1 = new RectF();
		lastBox2 = new RectF();
		lastBox1.setEmpty();
		lastBox2.setEmpty();

		blurry = new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL);
		// Same 4-on, 8-off dash pattern with three phases; choosing a different sel_dash shifts
		// the dashes along the outline.
		dash_arr[0] = new DashPathEffect(new float[] { 4f, 8f }, 8f);
		dash_arr[1] = new DashPathEffect(new float[] { 4f, 8f }, 4f);
		dash_arr[2] = new DashPathEffect(new float[] { 4f, 8f }, 0f);
		text_blur = new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.OUTER);

		// The handle size is given in dp and converted to pixels for this display.
		point_stroke = Util.pxFromDp(activity, point_stroke);

		resetPaint();

		aniBut = activity.aniBut;

		Display display = activity.getWindowManager().getDefaultDisplay();
		Point screenSize = Util.getScreenSize(display);

		// The initial iris is centered on screen with radius a quarter of the width, e.g.
		// 1080x1920 gives (540, 960) and 270.
		int cx = screenSize.x / 2;
		int cy = screenSize.y / 2;
		int R = screenSize.x / 4;

		g_iris = new IrisContour(cx, cy, R);
	}

	public void initializeBlurry() {
		if (blurry == null)
			blurry = new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL);
	}

	public void initializeFB(Bitmap frame) {
		this.frameBuffer = frame;
		canvas = new Canvas(frameBuffer);
	}

	/**
	 * The bitmap is decoded with the requested config as a preference; the stored config comes
	 * from the decoded bitmap itself.
	 */
	public AndroidPixmap newPixmap(String filename, Bitmap.Config config, boolean aux_bitmap) {
		// Opening or decoding failures both end in a RuntimeException naming the asset; a failure
		// to close the stream is only printed.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;

		InputStream in = null;
		Bitmap bitmap = null;
		try {
			in = assets.open(filename);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null)
				throw new RuntimeException("Couldn't load bitmap from asset '" + filename + "'");
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '" + filename + "'");
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
		}

		return new AndroidPixmap(bitmap, bitmap.getConfig(), aux_bitmap);
	}

	public void clear(int color) {
		// While an iris is being edited only its box is cleared; CLEAR mode makes those pixels
		// fully transparent.
		if (g_iris.in_use) {
			canvas.save();
			canvas.clipRect(g_iris.box);
		}

		canvas.drawColor(color, PorterDuff.Mode.CLEAR);

		if (g_iris.in_use) {
			canvas.restore();
		}
	}

	/**
	 * Returns the other member of the iris's couple; irisCouple must be non-null.
	 */
	private IrisContour getLinkedIrisOf(IrisContour iris) {
		if (iris.irisCouple.leftIrisContour == iris) {
			return iris.irisCouple.rightIrisContour;
		} else {
			return iris.irisCouple.leftIrisContour;
		}
	}

	public void drawBlurredPixmap(AndroidPixmap photo) {
		// Limits redrawing to the current box plus the boxes drawn last time, so an iris that
		// moved leaves no stale copy behind.
		if (g_iris.in_use) {
			path.reset();
			path.addRect(g_iris.box, Path.Direction.CCW);
			path.addRect(lastBox1, Path.Direction.CCW);
			path.addRect(lastBox2, Path.Direction.CCW);

			// A linked partner's box is clipped as well and remembered, so it is repainted the
			// same way on the next call.
			if (g_iris.irisCouple != null && g_iris.irisCouple.linked) {
				lastBox2.set(getLinkedIrisOf(g_iris).box);
				path.addRect(lastBox2, Path.Direction.CCW);
			} else {
				lastBox2.setEmpty();
			}

			lastBox1.set(g_iris.box);

			canvas.save();
			canvas.clipPath(path);
		}

		// Base layer; irises and the photo are composited on top of or behind it.
		canvas.drawBitmap(photo.aux_bmp, 0, 0, paint);

		drawPreviousIris();

		// The current iris is drawn stretched into its oval only when it has an eye_orig.
		if (g_iris.eye_orig != null) {
			int top_rect = (int) g_iris.oval.top;
			int left_rect = (int) g_iris.oval.left;
			int right_rect = (int) g_iris.oval.right;
			int bottom_rect = (int) g_iris.oval.bottom;
			dstRect.set(left_rect, top_rect, right_rect, bottom_rect);
			canvas.drawBitmap(g_iris.eye, null, dstRect, paint);
		}

		// DST_OUT removes destination pixels where the mask is opaque, i.e. everywhere outside the
		// erased iris paths.
		paint.setXfermode(dst_out);

		// Blur Mask
		canvas.drawBitmap(blurMask, 0, 0, paint);

		// DST_OVER draws the photo only behind what is left, filling the removed area with
		// unmodified pixels.
		paint.setXfermode(dst_over);

		canvas.drawBitmap(photo.bitmap, 0, 0, paint);
		// Cleared so later drawing with this shared paint composites normally.
		paint.setXfermode(null);

		if (g_iris.in_use) {
			canvas.restore();
		}
	}

	private void drawPreviousIris() {
		for (IrisContour iris : iris_arr) {
			// Irises without eye_orig are drawn unscaled at their box corner, clamped to 0; the
			// rest are stretched into their oval.
			if (iris.eye_orig == null) {
				int top_rect = (int) iris.box.top;
				int left_rect = (int) iris.box.left;

				if (top_rect < 0)
					top_rect = 0;
				if (left_rect < 0)
					left_rect = 0;

				canvas.drawBitmap(iris.eye, left_rect, top_rect, paint);
			} else {
				int top_rect = (int) iris.oval.top;
				int left_rect = (int) iris.oval.left;
				int right_rect = (int) iris.oval.right;
				int bottom_rect = (int) iris.oval.bottom;
				dstRect.set(left_rect, top_rect, right_rect, bottom_rect);
				canvas.drawBitmap(iris.eye, null, dstRect, paint);
			}
		}
	}

	/**
	 * Centers on the midpoint of left and right, e.g. 100 and 300 give 200, drawing a black outer
	 * blur first as a halo; the paint keeps the text size and center alignment afterwards.
	 */
	public void drawCenteredText(Canvas canvas, String text, int left, int right, int y, int color, int size) {
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		int center_x = left + (right - left) / 2;

		paint.setStyle(Paint.Style.FILL);
		// draw background for text to look better
		paint.setMaskFilter(text_blur);
		paint.setColor(Color.BLACK);
		canvas.drawText(text, center_x, y, paint);

		// draw text on top
		paint.setMaskFilter(null);
		paint.setColor(color);
		canvas.drawText(text, center_x, y, paint);
	}

	/**
	 * Creates the mask filled fully opaque, so before updateMask runs nothing of the layered image
	 * survives compositing.
	 */
	public void initializeMask(int width, int height) {
		blurMask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		blurCanvas = new Canvas(blurMask);
		blurCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		blurCanvas.drawARGB(255, 0, 0, 0);

		erase = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		dst_over = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
		dst_out = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

		paint.setStrokeWidth(1f);
		paint.setARGB(255, 0, 0, 0);
		blurCanvas.drawPoint(0, 0, paint);
	}

	public int getWidth() {
		return frameBuffer.getWidth();
	}

	public int getHeight() {
		return frameBuffer.getHeight();
	}

	/**
	 * After recycling, initializeMask must run again before the mask is used.
	 */
	public void disposeMask() {
		blurMask.recycle();
	}

	public void drawIrisPoints(Canvas canvas, float deltaTime) {
		AndroidFastRenderView renderv = activity.renderView;

		// View pixels per source pixel, e.g. a displayed height of 1500 for a source of 1000 gives
		// 1.5, so a box left of 200 with dstRectF.left 40 lands at 340.
		float scale = renderv.dstRectF.height() / (renderv.srcRect.height() * 1.0f);
		int top, left, w, h;
		paint2.setStrokeCap(Paint.Cap.SQUARE);

		left = (int) (renderv.dstRectF.left + g_iris.box.left * scale);
		top = (int) (renderv.dstRectF.top + g_iris.box.top * scale);
		w = (int) (g_iris.box.width() * scale);
		h = (int) (g_iris.box.height() * scale);
		dstRect.set(left, top, left + w, top + h);
		paint2.setStrokeWidth(1f);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setPathEffect(dash_arr[sel_dash]);
		paint2.setColor(Color.BLACK);
		canvas.drawRect(dstRect, paint2);
		// The colored outline is drawn one pixel off the black one so it stays visible on any
		// background.
		dstRect.offset(1, 1);
		paint2.setColor(rcolor);
		canvas.drawRect(dstRect, paint2);
		paint2.setPathEffect(null);

		paint2.setStyle(Paint.Style.STROKE);

		paint2.setColor(Color.RED);
		paint2.setStrokeWidth(1f);
		// The contour path is drawn as is, without applying the scale used for the other overlays.
		canvas.drawPath(g_iris.scaled_path, paint2);

		// Button draw
		float x = renderv.dstRectF.left + g_iris.box.right * scale;
		float y = renderv.dstRectF.top + g_iris.box.top * scale;
		int amp = 0;

		// Between 3 and 4 seconds the button shakes up and down by up to 32 px, six full sine
		// cycles in that second; e.g. at about 3.042 s the angle is π/2 and it rises 32 px. The
		// time is advanced after the offset is computed.
		if (aniBut) {
			if (acu_time > 4f) {
				acu_time = 0f;
				amp = 0;
			} else if (acu_time > 3f) {
				double freq = (acu_time - 3f) * Math.PI * 12.0;
				amp = (int) (32f * Math.sin(freq));
			}

			acu_time += deltaTime;
		}

		y -= amp;

		int btnLeft;
		// Picks a 35x35 cell of the buttons sprite sheet; box_points selects the cell 35 px to the
		// right, and use_big a different row and column.
		if (use_big) {
			btnLeft = (g_iris.box_points) ? 150 + 35 : 150;
			srcRect.set(btnLeft, 750, btnLeft + 35, 785);
		} else {
			btnLeft = (g_iris.box_points) ? 70 + 35 : 70;
			srcRect.set(btnLeft, 350, btnLeft + 35, 385);
		}

		// The button's bottom-left corner sits on the box's top-right corner, shifted up by the
		// bounce.
		dstRectF.set(x, y - 35f, x + 35f, y);

		canvas.drawBitmap(Assets.buttons.getBitmap(), srcRect, dstRectF, null);

		paint2.setStyle(Paint.Style.FILL);
		paint2.setStrokeCap(Paint.Cap.ROUND);

		// Box mode shows five handles: the midpoints of the left, top, right and bottom edges and
		// the bottom-right corner; each set is drawn black and wider first, then colored on top,
		// giving an outline.
		if (g_iris.box_points) {
			float pts[] = { (float) left,
					renderv.dstRectF.top + g_iris.box.centerY() * scale,
					renderv.dstRectF.left + g_iris.box.centerX() * scale, (float) top,
					(float) left + w, renderv.dstRectF.top + g_iris.box.centerY() * scale,
					renderv.dstRectF.left + g_iris.box.centerX() * scale, (float) top + h,
					renderv.dstRectF.left + g_iris.box.right * scale,
					renderv.dstRectF.top + g_iris.box.bottom * scale };

			paint2.setColor(Color.BLACK);
			paint2.setStrokeWidth(point_stroke + 2f);

			canvas.drawPoints(pts, paint2);

			paint2.setMaskFilter(null);
			paint2.setColor(Color.GREEN);
			paint2.setStrokeWidth(point_stroke);
			canvas.drawPoints(pts, paint2);
		} else {
			// Contour mode shows eight handles instead: the four corners and the four bend points.
			float edges[] = { renderv.dstRectF.left + g_iris.tl.x * scale,
					renderv.dstRectF.top + g_iris.tl.y * scale,
					renderv.dstRectF.left + g_iris.tr.x * scale,
					renderv.dstRectF.top + g_iris.tr.y * scale,
					renderv.dstRectF.left + g_iris.bl.x * scale,
					renderv.dstRectF.top + g_iris.bl.y * scale,
					renderv.dstRectF.left + g_iris.br.x * scale,
					renderv.dstRectF.top + g_iris.br.y * scale,

					renderv.dstRectF.left + g_iris.left_bend.x * scale,
					renderv.dstRectF.top + g_iris.left_bend.y * scale,
					renderv.dstRectF.left + g_iris.top_bend.x * scale,
					renderv.dstRectF.top + g_iris.top_bend.y * scale,
					renderv.dstRectF.left + g_iris.right_bend.x * scale,
					renderv.dstRectF.top + g_iris.right_bend.y * scale,
					renderv.dstRectF.left + g_iris.bottom_bend.x * scale,
					renderv.dstRectF.top + g_iris.bottom_bend.y * scale };

			paint2.setColor(Color.BLACK);
			paint2.setStrokeWidth(point_stroke + 2f);

			canvas.drawPoints(edges, paint2);

			paint2.setMaskFilter(null);
			paint2.setColor(Color.YELLOW);
			paint2.setStrokeWidth(point_stroke);
			canvas.drawPoints(edges, paint2);
		}
	}

	/**
	 * Refills the mask opaque and erases every iris path with antialiasing, so the mask is
	 * transparent inside them; it must be called after the paths change and before
	 * drawBlurredPixmap.
	 */
	public void updateMask() {
		blurCanvas.drawColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setXfermode(erase);
		paint.setStyle(Paint.Style.FILL);

		for (IrisContour iris : iris_arr) {
			blurCanvas.drawPath(iris.path, paint);
		}

		if (g_iris.in_use)
			blurCanvas.drawPath(g_iris.path, paint);

		paint.setXfermode(null);
	}

	private void resetPaint() {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		paint2.setAntiAlias(true);
		paint2.setFilterBitmap(true);
	}

	public void drawToFrameBuffer(Bitmap buff) {
		// Copies the given bitmap at the origin into the frame buffer through the shared paint.
		canvas.drawBitmap(buff, 0, 0, paint);
	}

}
