/*
 * Holds the rectangles and optional contours of one face's two irises. setLinked stores only the
 * flag and ignores its update argument.
 */
package com.pellania.coloreyes;

import android.graphics.Rect;

import com.pellania.framework.impl.IrisContour;

public class IrisCouple {
	public Rect rightIris = null;
	public Rect leftIris = null;
	public IrisContour leftIrisContour = null;
	public IrisContour rightIrisContour = null;
	public boolean linked = false;

	public IrisCouple(Rect rightIris, Rect leftIris) {
		this.rightIris = rightIris;
		this.leftIris = leftIris;
	}
	
	public void setLinked(boolean linked, boolean update) {
		this.linked = linked;
	}
}
