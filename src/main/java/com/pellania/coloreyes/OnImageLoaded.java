/*
 * Callback receiving a decoded bitmap together with the route under which it should be stored.
 */
package com.pellania.coloreyes;

import android.graphics.Bitmap;

public interface OnImageLoaded
{
	void imageLoaded (Bitmap bitmap, String routeToStore);
}
