/*
 * Draws a button inside its frame and tracks a pressed state. draw() stretches the background over
 * the frame, then places either a cropped left image plus a label centred in the remaining space,
 * or just the label centred in the whole frame. drawCentered() draws only the cropped image and,
 * optionally, a red slash. press() and unpress() move the frame itself, so hit tests and drawing
 * follow the shift.
 */
package com.pellania.coloreyes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class RectangleButton {
	Bitmap leftImage, background;
	Rect frame, leftImageFrame, dstRect;
	Paint paint;
	String text;

    public static final int TYPE_FROM_GALLERY = 0;
    public static final int TYPE_FROM_CAMERA = 1;
    public static final int TYPE_FROM_GOOGLE = 2;
    public static final int TYPE_SAF = 3;
    public static final int TYPE_SPEAKER = 4;
    public static final int TYPE_HELP = 5;
	/**
	 * Shared by all instances. unpress subtracts the current value, so changing it while a button
	 * is pressed leaves that frame displaced.
	 */
	public static int but_shift = 5;

	public int type = TYPE_FROM_GALLERY;
	public boolean draw_line = true;
	boolean pressed = false;
	
	public RectangleButton(Bitmap leftImage, Bitmap background, Rect frame, Rect leftImageFrame, int type, String text)
	{
		this.frame = frame;
		this.leftImageFrame = leftImageFrame;
		this.leftImage = leftImage;
		this.background = background;
		this.type = type;
		this.text = text;
		
		dstRect = new Rect();
		
		paint = new Paint();
		    
	    paint.setAntiAlias(true);
	    paint.setFilterBitmap(true);
	    paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
	    
		paint.setColor(Color.WHITE);
		paint.setAlpha(255);
	}
	
    public void draw(Canvas c) 
    {
    	c.drawBitmap(background, null, frame, paint);
    	
    	if (leftImage!=null)
    	{
    		// Keeps the crop's proportions. For a 150 px tall frame the image is 105 px tall, 22
    		// px from the top and 66 px from the left edge.
    		float aspect_ratio = leftImageFrame.width()/(leftImageFrame.height()*1f);

    		int leftImgSize = (int)(frame.height()*0.7f);
    		int leftImgWidth = (int)(leftImgSize*aspect_ratio);

    		int distToSide = (frame.height() - leftImgSize)/2, distCenterToLeft = distToSide*3;

    		dstRect.set(distCenterToLeft, distToSide, distCenterToLeft + leftImgWidth, distToSide + leftImgSize);
    		dstRect.offset(frame.left, frame.top);
    		c.drawBitmap(leftImage, leftImageFrame, dstRect, paint);
	
	        paint.setStrokeWidth(2);
	    	paint.setTextSize(frame.height()*0.34f);
	        paint.setColor(Color.WHITE);
	        paint.setAlpha(255);
	        
	        int centerx = dstRect.right + (frame.right - dstRect.right)/2;
	        // Measures only the first character, so text must be non-empty here. dstRect is reused
	        // as the output only after the image has been drawn.
	        paint.getTextBounds(text, 0, 1, dstRect);
	        
	        // Puts the baseline half the glyph height below the frame centre, which centres the
	        // label vertically.
	        int bottomy = dstRect.height()/2 + frame.centerY();
			
			c.drawText(text, centerx, bottomy, paint); 
    	}
    	else
    	{
	        paint.setStrokeWidth(2);
	    	paint.setTextSize(frame.height()*0.34f);
	        paint.setColor(Color.WHITE);
	        paint.setAlpha(255);
	        
	        int centerx = (frame.left + frame.right)/2;
	        paint.getTextBounds(text, 0, 1, dstRect);
	        
	        int bottomy = dstRect.height()/2 + frame.centerY();
			
			c.drawText(text, centerx, bottomy, paint); 
    	}
    }
    
	public void drawCentered(Canvas c) 
	{
	    // Requires a non-null leftImage; the crop is stretched to the full frame.
	    c.drawBitmap(leftImage, leftImageFrame, frame, paint);
	    
	    if (draw_line)
	    {
			// The slash runs from upper right to lower left, reaching 28% of the frame size from
			// the centre on each axis.
			int sx = frame.centerX() + (int)(frame.width()*0.28f), sy = frame.centerY() - (int)(frame.height()*0.28f);
			int ex = frame.centerX() - (int)(frame.width()*0.28f), ey = frame.centerY() + (int)(frame.height()*0.28f);
			
		    paint.setColor(Color.RED);
		    paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(2);
			c.drawLine(sx, sy, ex, ey, paint);
		}
	}

    public void press()
    {
    	// Idempotent, so repeated presses never shift the frame more than once.
    	if (pressed)	return;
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
}
