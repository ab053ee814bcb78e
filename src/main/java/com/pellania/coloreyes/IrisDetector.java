/*
 * Finds the iris rectangles of every detected face. Eye landmarks, scaled by activity.face_fact,
 * give each eye a centre, a radius and a tilt angle, kept as flat groups of four ints. When
 * RenderScript is on, getIrises crops the photo's aux bitmap to a box around all the eyes and
 * moves the coordinates into crop space. It then runs three script passes: gray from the red
 * channel, border detection, and an iris search that rewrites the groups. Afterwards it moves the
 * coordinates back. Without RenderScript the landmark estimates are used unchanged. Each group
 * becomes a square Rect, and consecutive rectangles are paired into IrisCouples.
 */
package com.pellania.coloreyes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;
import com.pellania.changecolor.ScriptC_iris;

import java.util.ArrayList;

public class IrisDetector {

	private RenderScript mRS = null;
	private ScriptC_iris mScript = null;

	private Allocation tempAllocOut = null;
	private Allocation tempAllocIn = null;
	private Bitmap tempBmpIn = null;
	private Bitmap tempBmpOut = null;
	MainActivity activity;
	private boolean rs_on;

	public IrisDetector(MainActivity activity) {
		this.activity = activity;
		rs_on = MainActivity.rs_on;
		if (!rs_on) return;

		mRS = activity.mRS;
		mScript = new ScriptC_iris(mRS);
	}

	/**
	 * Returns null for null faces, or when no face has both eyes.
	 */
	public ArrayList<IrisCouple> findIrisCouples(SparseArray<Face> faces) {
		if (faces == null) return null;
		ArrayList<Integer> irisData = new ArrayList<Integer>();

		float left_eye_posX, left_eye_posY;
		float right_eye_posX, right_eye_posY;
		for (int i = 0; i < faces.size(); i++) {
			Face face = faces.valueAt(i);

			// Zero means "not found", so an eye whose landmark lies exactly on coordinate 0 also
			// skips its face.
			left_eye_posX = left_eye_posY = right_eye_posX = right_eye_posY = 0;			
			for (Landmark landmark : face.getLandmarks()) {
				// The subject's right eye appears on the left side of the image
				if (landmark.getType() == Landmark.RIGHT_EYE) {
					left_eye_posX = landmark.getPosition().x * activity.face_fact;
					left_eye_posY = landmark.getPosition().y * activity.face_fact;
				} else if (landmark.getType() == Landmark.LEFT_EYE) {
					right_eye_posX = landmark.getPosition().x * activity.face_fact;
					right_eye_posY = landmark.getPosition().y * activity.face_fact;
				}
			}

			// A missing eye skips only this face; faces after it are still checked.
			if (left_eye_posX == 0 || left_eye_posY == 0 || right_eye_posX == 0 || right_eye_posY == 0) continue;

			Log.i("myinfo", "eye1: (" + left_eye_posX + ", " +
					left_eye_posY + ") eye2: (" + right_eye_posX + ", " +
					right_eye_posY);

			// Eyes at (100,200) and (210,190) give a distance of about 110.5, so the radius is 10.
			// The angle is atan2(10,110), about 5 degrees; it is positive when the eye on the
			// image's right is higher. The radius is never below 4.
			float distance = (float) Math.sqrt((float)(Math.pow(Math.abs(right_eye_posX - left_eye_posX), 2)
					+ Math.pow(Math.abs(left_eye_posY - right_eye_posY), 2)));
			int angle = (int) Math.toDegrees(Math.atan2((left_eye_posY - right_eye_posY), (right_eye_posX - left_eye_posX)));
			int radius = (int)(distance / 11.0f);
			if (radius < 4) radius = 4;

			irisData.add((int) left_eye_posX);
			irisData.add((int) left_eye_posY);
			irisData.add(radius);
			irisData.add(angle);
			irisData.add((int) right_eye_posX);
			irisData.add((int) right_eye_posY);
			irisData.add(radius);
			irisData.add(angle);

		}

		if (irisData.size() <= 0) return null;

		ArrayList<Rect> irises = getIrises(irisData);
		ArrayList<IrisCouple> couples = new ArrayList<IrisCouple>();

		int i = 0;
		// Takes two rectangles per pass. Each face added two groups, so the count is even. The
		// first rectangle, the eye on the image's left, fills rightIris.
		while(i < irises.size()) {
			couples.add(new IrisCouple(irises.get(i++), irises.get(i++)));
		}

		return couples;
	}

	/**
	 * Crop offset, written by getTargetBitmap and added back by compensateTrimming.
	 */
	private int new_l, new_t;
	private ArrayList<Rect> getIrises(ArrayList<Integer> irisData) {		
		if (rs_on) {
			// Each pass reads tempBmpIn and writes tempBmpOut. copyBitmap carries each pass's
			// output into the input of the next pass.
			tempBmpIn = getTargetBitmap(activity.photo.getAuxBitmap(), irisData);
			tempBmpOut = tempBmpIn.copy(tempBmpIn.getConfig(), true);

			tempAllocIn = Allocation.createFromBitmap(mRS, tempBmpIn, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			tempAllocOut = Allocation.createFromBitmap(mRS, tempBmpOut, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

			grayFromRedChannel();

			copyBitmap(tempBmpOut, tempBmpIn);
			getAllBorders();

			copyBitmap(tempBmpOut, tempBmpIn);
			findIrises(irisData);

			compensateTrimming(irisData);

			tempBmpIn.recycle();
			tempBmpOut.recycle();
			tempAllocIn.destroy();
			tempAllocOut.destroy();

			tempBmpIn = null;
			tempBmpOut = null;
			tempAllocIn = null;
			tempAllocOut = null;
		}

		ArrayList<Rect> irises = new ArrayList<Rect>();
		int i = 0;
		int posX, posY, radius;
		Rect iris;
		// Each group is x, y, radius, angle. x=100, y=200, r=10 gives the square (90,190,110,210).
		while(i < irisData.size()) {		

			iris = new Rect();
			posX = irisData.get(i++);
			posY = irisData.get(i++);
			radius =  irisData.get(i++);

			iris.set(posX - radius, posY - radius, posX + radius, posY + radius);
			irises.add(iris);

			// skip the angle
			i++;
		}

		return irises;
	}

	private void copyBitmap(Bitmap src, Bitmap dst) {
		new Canvas(dst).drawBitmap(src, 0, 0, null);
	}

	private void grayFromRedChannel() {
		tempAllocIn.copyFrom(tempBmpIn);
		mScript.forEach_grayFromRedChannel(tempAllocIn, tempAllocOut);
		tempAllocOut.copyTo(tempBmpOut);
	}

	private void getAllBorders() {
		tempAllocIn.copyFrom(tempBmpIn);

		mScript.set_imageWidth(tempBmpIn.getWidth());
		mScript.set_imageHeight(tempBmpIn.getHeight());
		mScript.set_genAlloc(tempAllocIn);

		mScript.forEach_detectBorders(tempAllocIn, tempAllocOut);

		tempAllocOut.copyTo(tempBmpOut);
	}

	private void findIrises(ArrayList<Integer> irisData) {
		int[] a = new int[irisData.size()];
		// Convert ArrayList to Array
		int j = 0;
		while (j < irisData.size()) {
			a[j] = irisData.get(j);
			j++;
		}

		tempAllocIn.copyFrom(tempBmpIn);
		// The groups are bound to the script as gOutBoxes, and findIrises receives their element
		// count. Whatever the script writes there is copied back into irisData in place.
		Allocation nOutBoxes = Allocation.createSized(mRS, Element.I32(mRS), a.length);
		nOutBoxes.copy1DRangeFrom(0, a.length, a);
		mScript.bind_gOutBoxes(nOutBoxes);
		mScript.set_imageWidth(tempBmpIn.getWidth());
		mScript.set_imageHeight(tempBmpIn.getHeight());
		mScript.set_genAlloc(tempAllocIn);
		mScript.invoke_findIrises(a.length);
		nOutBoxes.copyTo(a);
		nOutBoxes.destroy();

		int i = 0;
		while(i < irisData.size()) {
			irisData.set(i, a[i]);
			++i;
		}
	}

	private Bitmap getTargetBitmap(Bitmap bmp, ArrayList<Integer> irisData) {
		// 100000 starts the minimum search. For r=10 at angle 0: d=3+10+5=18 and half_r=5, so the
		// box runs from x-23 to x+23 and from y-28 to y+23, leaving more room above the eye than
		// below. The union of all boxes is clamped to the bitmap.
		new_l = new_t = 100000;		
		int new_r = 0, new_b = 0;
		double rad_angle;
		int i = 0, eye_x, eye_y, r, angle;
		int d;
		int l, t, rr, b;
		int new_h, new_w;

		while(i < irisData.size()) {
			eye_x = irisData.get(i++);
			eye_y = irisData.get(i++);
			r = irisData.get(i++);
			angle = irisData.get(i++);

			d = (int)(r * 0.30f) + r + 5;			
			rad_angle = angle / 180.0f * 3.1415927f;
			int half_r = r / 2;
			l = eye_x - (half_r - (int)(r * Math.sin(rad_angle))) - d;			
			t = eye_y - r - d;
			rr = eye_x + (half_r - (int)(r * Math.sin(rad_angle))) + d;
			b = eye_y + half_r + d;

			if (l < new_l) new_l = l;
			if (t < new_t) new_t = t;
			if (rr > new_r) new_r = rr;
			if (b > new_b) new_b = b;

		}

		if (new_l < 0) new_l = 0;
		if (new_t < 0) new_t = 0;
		if (new_r > bmp.getWidth()) new_r = bmp.getWidth();
		if (new_b > bmp.getHeight()) new_b = bmp.getHeight();
		new_h = new_b - new_t;
		new_w = new_r - new_l;


		i = 0;

		// Only x and y are shifted into crop coordinates. The radius and angle are skipped.
		while(i < irisData.size()) {
			eye_x = irisData.get(i);
			eye_y = irisData.get(i + 1);

			eye_x -= new_l;
			eye_y -= new_t; 

			irisData.set(i++, eye_x);
			irisData.set(i++, eye_y);
			i += 2;
		}

		bmp = Bitmap.createBitmap(bmp, new_l, new_t, new_w, new_h);
		return bmp;
	}

	private void compensateTrimming(ArrayList<Integer> irisData) {
		// Reverses the crop shift so that the found positions are in full-bitmap coordinates
		// again.
		int shifted_coord, i = 0;
		while(i < irisData.size()) {
			shifted_coord = irisData.get(i) + new_l;
			irisData.set(i++, shifted_coord);

			shifted_coord = irisData.get(i) + new_t;
			irisData.set(i++, shifted_coord);
			++i;
			++i;
		}		
	}

	public void release() {
		// Destroys only the script. mRS belongs to the activity and is left alone.
		if (mScript != null) mScript.destroy();
	}
}
