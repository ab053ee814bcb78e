/*
 * A bitmap button that draws one region of an image sheet into a screen frame, optionally with a
 * red diagonal line across it. The paint's alpha doubles as the enabled state: enable sets 255 and
 * disable sets 64. Pressing shifts the frame by but_shift pixels down and right, and unpressing
 * shifts it back. The hidden flag only affects isEnabled, because draw does not check it.
 */
package com.pellania.coloreyes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class CircleButton
{

	Bitmap img;
	Rect frame;
	Rect imgFrame;
	Rect dstRect;
	public boolean draw_line = false;
	public int type = 0;
	private boolean pressed = false;
	public boolean hidden = false;
	
	public static int but_shift = 5;
	
	Paint paint;
	
	public CircleButton (Bitmap img, Rect dstRect, Rect srcRect, int type)
	{
		this.img = img;
		
		frame = new Rect();
		imgFrame = new Rect();
		this.type = type;
		
		this.dstRect = new Rect();
		
		frame.set(dstRect);
		imgFrame.set(srcRect);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}
	
	public void draw(Canvas canvas)
	{
		canvas.drawBitmap(img, imgFrame, frame, paint);
		
		if (draw_line)
		{
			// The line runs from upper right to lower left, 0.28 of the frame size from the
			// centre; a 100-pixel frame gives offsets of 28 pixels.
			int startX = frame.centerX() + (int)(frame.width() * 0.28f);
			int startY = frame.centerY() - (int)(frame.height() * 0.28f);
			
			int endX = frame.centerX() - (int)(frame.width() * 0.28f);
			int endY = frame.centerY() + (int)(frame.height() * 0.28f);
			
			// setColor also sets alpha, and Color.RED is opaque, so the old alpha is restored to
			// keep a disabled button's line faded.
			int old_alpha = paint.getAlpha();
			
			paint.setColor(Color.RED);
			paint.setAlpha(old_alpha);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(2);
			
			canvas.drawLine(startX, startY, endX, endY, paint);
		}
	}
	
	public boolean isTransparent()
	{
		if (paint.getAlpha() != 255) return true;
		else return false;
	}
	
	public boolean isEnabled()
	{
		// A button counts as enabled only when it is fully opaque and not hidden.
		if (paint.getAlpha() == 255 && hidden == false) return true;
		else return false;
	}
	
	public void press()
	{
		// This guard keeps repeated presses from shifting the frame more than once; unpress undoes
		// the shift only if a press happened.
		if (pressed) return;
		
		pressed = true;
		
		frame.offset(but_shift, but_shift);
	}
	
	public void unpress()
	{
		if (pressed)
		{
			pressed = false;
			frame.offset(-but_shift, -but_shift);
		}
	}
	
	public void show()
	{
		hidden = false;
	}
	
	public void hide()
	{
		hidden = true;
	}
	
	public boolean isPressed()
	{
		return pressed;
	}
	
	public void enable ()
	{
		paint.setAlpha(255);
	}
	
	public void disable ()
	{
		paint.setAlpha(64);
	}
	
}
