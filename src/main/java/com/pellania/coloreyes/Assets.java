/*
 * Static holders for shared pixmaps and the click sound, reachable from any class.
 */
package com.pellania.coloreyes;

import com.pellania.framework.impl.AndroidPixmap;

public class Assets
{
	public static AndroidPixmap buttons;
	public static AndroidPixmap minis;
	public static AndroidPixmap bgButt;
	
	public static MySound click;
}
