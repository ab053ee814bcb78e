/*
 * Wraps a decoded bitmap with its config and an optional mutable ARGB_8888 copy in aux_bmp that
 * serves as an editable layer. The copy is made in the constructor when requested and rebuilt by
 * resetAuxBitmap, which recycles any earlier copy first.
 */
package com.pellania.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class AndroidPixmap {
	public Bitmap bitmap;
	Bitmap.Config format;
	public String mime_type = "";
	public Bitmap aux_bmp = null;

	public AndroidPixmap(Bitmap bitmap, Bitmap.Config format, String mime,
			boolean aux_bitmap) {
		this.bitmap = bitmap;
		this.format = format;
		this.mime_type = mime;
		if (aux_bitmap)
			createAuxBitmap();
	}

	public AndroidPixmap(Bitmap bitmap, Bitmap.Config format, boolean aux_bitmap) {
		this.bitmap = bitmap;
		this.format = format;
		if (aux_bitmap)
			createAuxBitmap();
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public Bitmap getAuxBitmap(){
		return aux_bmp;
	}
	
	public void resetAuxBitmap() {
		createAuxBitmap();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/**
	 * Recycles both bitmaps, leaving the pixmap unusable.
	 */
	public void dispose() {
		if (bitmap != null)
			bitmap.recycle();
		if (aux_bmp != null)
			aux_bmp.recycle();
	}

	/**
	 * When the copy comes back as RGB_565, it is rebuilt by drawing into a fresh ARGB_8888 bitmap.
	 */
	private void createAuxBitmap() {
		if (aux_bmp != null) {
			aux_bmp.recycle();
			aux_bmp = null;
		}

		aux_bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		if (aux_bmp.getConfig() == Bitmap.Config.RGB_565)
			secondTry(1);
	}

	/**
	 * The divisor shrinks both sides, e.g. 2 turns 4000x3000 into 2000x1500; SRC mode with
	 * filtering replaces every pixel of the new bitmap.
	 */
	private void secondTry(int divisor) {
		if (aux_bmp != null) {
			aux_bmp.recycle();
			aux_bmp = null;
		}

		aux_bmp = Bitmap.createBitmap(
				bitmap.getWidth() / divisor,
				bitmap.getHeight() / divisor,
				Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		Rect dst = new Rect(0, 0, aux_bmp.getWidth(), aux_bmp.getHeight());
		Canvas c = new Canvas(aux_bmp);

		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		p.setFilterBitmap(true);
		c.drawBitmap(bitmap, null, dst, p);
	}
}
