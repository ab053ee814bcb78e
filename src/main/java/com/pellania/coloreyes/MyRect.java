/*
 * Pairs an Android Rect with two rotation fields, bb_degrees and bb_angle, both starting at zero.
 */
package com.pellania.coloreyes;

import android.graphics.Rect;

public class MyRect
{
	float bb_degrees = 0;
	double bb_angle = 0;
	Rect rect;
	
	MyRect() {
		rect = new Rect();
	}
	
	MyRect(int left, int top, int right, int bottom)
	{
		rect = new Rect(left, top, right, bottom);
	}
}
