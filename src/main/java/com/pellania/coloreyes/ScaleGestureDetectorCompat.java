/*
 * Returns the horizontal and vertical spans of a scale gesture. Before Honeycomb, where the
 * per-axis getters are missing, both fall back to the combined span.
 */
package com.pellania.coloreyes;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ScaleGestureDetector;

public class ScaleGestureDetectorCompat
{
	/**
	 * Utility class
	 */
	
	private ScaleGestureDetectorCompat(){
	}
	
	/**
	 * The annotation silences lint for the newer getter, which the runtime version check guards.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public static float getCurrentSpanX(ScaleGestureDetector scaleGestureDetector) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		    return scaleGestureDetector.getCurrentSpan();
		}
		else {
			return scaleGestureDetector.getCurrentSpanX();    
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public static float getCurrentSpanY(ScaleGestureDetector scaleGestureDetector) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		    return scaleGestureDetector.getCurrentSpan();
		}
		else {
			return scaleGestureDetector.getCurrentSpanY();    
		}
	}
}
