/*
 * Recolors iris regions by a hue and a luminosity value, either through a RenderScript kernel or
 * by per-pixel HSV edits in Java. With RenderScript, prepareEyeBitmap (eye bitmaps) or
 * createReducedVersion (crops of the photo) must first build the input and output allocations.
 * changeColor then runs an AsyncTask whose pre, work and post steps share the coloring flag and
 * the requested and applied values. The post step chains another pass if the request moved on
 * during the work, then refreshes the GameScreen frame buffer. When the current iris belongs to a
 * linked couple, its partner is recolored with the same values.
 */
package com.pellania.coloreyes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Matrix3f;
import android.support.v8.renderscript.RenderScript;

import com.pellania.changecolor.ScriptC_iris;
import com.pellania.framework.impl.IrisContour;

import java.util.ArrayList;

public class ImageColorer
{
	/**
	 * Working copy of the current region and its allocations: each pass reads alloc_aux_in and
	 * writes alloc_aux_out, so repeated changes start from the same input.
	 */
	private Bitmap red_aux_bmp = null;
	private Allocation alloc_aux_in = null;
	private Allocation alloc_aux_out = null;
	
	/**
	 * Same buffers for the linked partner iris, built only when a prepare step runs with linked
	 * true.
	 */
	private Bitmap red_aux_bmp2 = null;
	private Allocation alloc_aux_in2 = null;
	private Allocation alloc_aux_out2 = null;
	
	/**
	 * True from the pre step until a post step finds no pending request; it stops changeColor from
	 * starting a second task.
	 */
	private boolean coloring = false;
	/**
	 * Selects the target of RenderScript passes: the iris eye bitmaps (set by prepareEyeBitmap) or
	 * the photo's aux bitmap (cleared by createReducedVersion).
	 */
	private boolean use_eye_bitmap = false;
	/**
	 * One-shot switch: the next finished pass requests an asynchronous redraw instead of drawing
	 * synchronously, then this is cleared.
	 */
	public boolean use_invalidate = false;
	
	/**
	 * n_ fields hold the latest requested values and last_ fields the values of the last finished
	 * pass; any difference means another pass is pending.
	 */
	public float n_hue = 2.0f;
	public float last_n_hue = 0.0f;
	public float n_lum = 2.0f;
	public float last_n_lum = 0.0f;
	
	/**
	 * Turned off once a pass finishes within 0.25 s, so the coloring notification stops appearing.
	 */
	public boolean show_notif = true;
	public long last_time;
	
	private MainActivity activity;
	
	private IrisContour linked_iris = null;
	private RenderScript mRS = null;
	private ScriptC_iris mScript = null;
	private Matrix3f matrix = new Matrix3f();
	
	private boolean rs_on;
	
	/**
	 * Box whose crop currently sits in red_aux_bmp; releaseReducedVersion empties it.
	 */
	private Rect iris;
	/**
	 * Partner box clamped to the photo, where the recolored partner crop is drawn back.
	 */
	private Rect linked_rect = new Rect();
	
	public ImageColorer (MainActivity activity)
	{
		this.activity = activity;
		
		// The flag is read once, so a later change to MainActivity.rs_on does not affect this
		// instance.
		rs_on = MainActivity.rs_on;

		iris = new Rect();
		iris.setEmpty();
		matrix = new Matrix3f();
        
        if (rs_on)
        {
        	// The activity's RenderScript context is shared; without rs_on, mScript and every
        	// allocation stay null.
        	mRS = activity.mRS;
        	mScript = new ScriptC_iris(mRS);
        }
	}
	
	/**
	 * Hue is passed first and luminosity second; the pre and post steps run on the UI thread and
	 * the work on a worker thread.
	 */
	public class ColorizePhoto extends AsyncTask<Float, Void, ArrayList<Float> > 
	{
		@Override
		protected void onPreExecute ()
		{
			myOnPreExecute();
        }
		
		@Override
        protected ArrayList<Float> doInBackground (Float... nums) 
        {
			return myDoInBackground(nums[0], nums[1]);
        }
        
        @Override
        protected void onPostExecute (ArrayList<Float> nums) 
        {
        	myOnPostExecute(nums);
        }
		
	}
	
	public void changeColor (float hue, float lum)
	{
		n_hue = hue;
		n_lum = lum;
		
		// The request is always stored; a new task starts only when idle and the values differ
		// from the last pass. A request made while busy is picked up by myOnPostExecute.
		if (!coloring && (last_n_hue != hue || last_n_lum != lum)) new ColorizePhoto().execute(hue, lum);
	}
	
	public void changeEyeBitmapColorSync(float hue, float lum)
	{
		n_hue = hue;
		n_lum = lum;
		
		// Only the coloring runs, on the caller's thread: no notification, no redraw, and coloring
		// and the last_ values are left unchanged.
		myDoInBackground(hue, lum);
	}
	
	public void changeIrisContourColorSync(float hue, float lum)
	{
		n_hue = hue;
		n_lum = lum;
		
		// The whole sequence runs on the caller's thread. n_hue and n_lum equal the values being
		// applied, so the post step's first check finds nothing pending.
		myOnPreExecute();
		
		ArrayList<Float> list = myDoInBackground(hue, lum);
		
		myOnPostExecute(list);
	}
	
	public void prepareEyeBitmap(boolean linked)
	{
		if (rs_on)
		{
		
		// Old buffers and linked_iris are dropped first, so a prior crop never mixes with the eye
		// bitmaps.
		releaseReducedVersion();
		
		Bitmap bmp = activity.graphics.g_iris.eye_orig;
		
		// eye_orig is redrawn into a fresh ARGB_8888 bitmap of the same size, so both allocations
		// get that format.
		red_aux_bmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		
		Rect dstRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		
		Canvas aux_canv = new Canvas(red_aux_bmp);
		aux_canv.drawBitmap(bmp, null, dstRect, paint);
		
		// Both allocations come from the same bitmap, so input and output match in size and type.
		alloc_aux_in = Allocation.createFromBitmap(mRS, red_aux_bmp,
				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		
		alloc_aux_out = Allocation.createFromBitmap(mRS, red_aux_bmp,
				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		
		if (linked)
        {
        	// The partner is whichever side of the couple is not the current iris.
        	if (activity.graphics.g_iris.irisCouple.leftIrisContour == activity.graphics.g_iris)
        	{
        		bmp = activity.graphics.g_iris.irisCouple.rightIrisContour.eye_orig;
        		linked_iris = activity.graphics.g_iris.irisCouple.rightIrisContour;
        	}
        	else if (activity.graphics.g_iris.irisCouple.rightIrisContour == activity.graphics.g_iris)
        	{
        		bmp = activity.graphics.g_iris.irisCouple.leftIrisContour.eye_orig;
        		linked_iris = activity.graphics.g_iris.irisCouple.leftIrisContour;
        	}
			
        	red_aux_bmp2 = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
			
    		dstRect.set(0, 0, bmp.getWidth(), bmp.getHeight());
    		
    		aux_canv = new Canvas(red_aux_bmp2);
    		aux_canv.drawBitmap(bmp, null, dstRect, paint);
    		
    		alloc_aux_in2 = Allocation.createFromBitmap(mRS, red_aux_bmp2,
    				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
    		alloc_aux_out2 = Allocation.createFromBitmap(mRS, red_aux_bmp2,
    				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        }
		
		use_eye_bitmap = true;
		
		}
	}
	
	public Bitmap getBitmapForIrisContour(Rect box)
	{
		// Sizes are floored at 1 because createBitmap rejects zero or negative sizes; an empty box
		// yields a 1x1 bitmap.
		int res_x = box.width() > 0 ? box.width() : 1;
		int res_y = box.height() > 0 ? box.height() : 1;
		
		Bitmap auxBmp = Bitmap.createBitmap(res_x, res_y, 
    			Bitmap.Config.ARGB_8888);
    	
    	Canvas aux_canv = new Canvas(auxBmp);
    	Rect dstRect = new Rect(0, 0, res_x, res_y);
    	
    	// The source is the aux bitmap, where recolored irises are drawn, cut out at its own size.
    	aux_canv.drawBitmap(activity.photo.getAuxBitmap(), box, dstRect, null);
		
		return auxBmp;
	}
	
	public void createReducedVersion(Rect box, boolean linked)
	{
		if (rs_on)
		{
		
		// The same box keeps the existing buffers, so repeated calls on one iris do not rebuild
		// them.
		if (!box.equals(iris))
		{
			releaseReducedVersion();
			
			iris.set(box);
			
			int res_x = box.width() > 0 ? box.width() : 1;
			int res_y = box.height() > 0 ? box.height() : 1;
			
			red_aux_bmp = Bitmap.createBitmap(res_x, res_y, 
					Bitmap.Config.ARGB_8888);
			
			Rect dstRect = new Rect(0, 0, res_x, res_y);
			
			Canvas aux_canv = new Canvas(red_aux_bmp);
			// The crop comes from the photo's main bitmap, and its result is later drawn over the
			// aux bitmap.
			aux_canv.drawBitmap(activity.photo.getBitmap(), box, dstRect, null);
			
			alloc_aux_in = Allocation.createFromBitmap(mRS, red_aux_bmp, 
					Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			
			alloc_aux_out = Allocation.createFromBitmap(mRS, red_aux_bmp, 
					Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
	        
	        if (linked)
	        {
	        	RectF linkedBox = new RectF();
	        	
	        	if (activity.graphics.g_iris.irisCouple.leftIrisContour == activity.graphics.g_iris)
	        	{
	        		linked_iris = activity.graphics.g_iris.irisCouple.rightIrisContour;
	        		linkedBox.set(activity.graphics.g_iris.irisCouple.rightIrisContour.box);
	        	}
	        	else if (activity.graphics.g_iris.irisCouple.rightIrisContour == activity.graphics.g_iris)
	        	{
	        		linked_iris = activity.graphics.g_iris.irisCouple.leftIrisContour;
	        		linkedBox.set(activity.graphics.g_iris.irisCouple.leftIrisContour.box);
	        	}
	        	
	        	int photo_w = activity.photo.getWidth();
	        	int photo_h = activity.photo.getHeight();
	        	
	        	// The partner box is clamped to the photo and written into the caller's Rect,
	        	// which afterwards holds the partner's area. On a 1024-pixel-wide photo, left -4
	        	// becomes 0 and right 1030 becomes 1024.
	        	box.set( (int)linkedBox.left > 0?(int)linkedBox.left:0,
	        			 (int)linkedBox.top > 0?(int)linkedBox.top:0, 
	        			 (int)linkedBox.right < photo_w? (int)linkedBox.right:photo_w, 
	        			 (int)linkedBox.bottom < photo_h?(int)linkedBox.bottom:photo_h);
	        	linked_rect.set(box);
	        	
	        	res_x = box.width() > 0 ? box.width() : 1;
	    		res_y = box.height() > 0 ? box.height() : 1;
	        	
	    		red_aux_bmp2 = Bitmap.createBitmap(res_x, res_y, Bitmap.Config.ARGB_8888);
				
	    		dstRect.set(0, 0, res_x, res_y);
	    		
	    		Canvas aux_canv2 = new Canvas(red_aux_bmp2);
	    		aux_canv2.drawBitmap(activity.photo.getBitmap(), box, dstRect, null);
	    		
	    		alloc_aux_in2 = Allocation.createFromBitmap(mRS, red_aux_bmp2, 
	    				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
	    		alloc_aux_out2 = Allocation.createFromBitmap(mRS, red_aux_bmp2, 
	    				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
	        }
		}
		
		// This runs even when the box was unchanged, so later passes always target the photo's aux
		// bitmap.
		use_eye_bitmap = false;
		
		}
	}
	
	/**
	 * Each reference is nulled after being freed, so a second call frees nothing twice.
	 */
	public void releaseReducedVersion()
	{
		if (red_aux_bmp != null)
		{
			if (!red_aux_bmp.isRecycled()) red_aux_bmp.recycle();
			red_aux_bmp = null;
		}
		if (alloc_aux_in != null)
		{
			alloc_aux_in.destroy();
			alloc_aux_in = null;
		}
		if (alloc_aux_out != null)
		{
			alloc_aux_out.destroy();
			alloc_aux_out = null;
		}
		if (red_aux_bmp2 != null)
		{
			if (!red_aux_bmp2.isRecycled()) red_aux_bmp2.recycle();
			red_aux_bmp2 = null;
		}
		if (alloc_aux_in2 != null)
		{
			alloc_aux_in2.destroy();
			alloc_aux_in2 = null;
		}
		if (alloc_aux_out2 != null)
		{
			alloc_aux_out2.destroy();
			alloc_aux_out2 = null;
		}
		
		linked_iris = null;
		
		// An empty iris makes the next createReducedVersion with a non-empty box rebuild its
		// buffers.
		iris.setEmpty();
	}
	
	public void destroy()
	{
		if (rs_on)
		{
			// The context taken from the activity is destroyed, so no RenderScript pass can run
			// afterwards.
			mRS.destroy();
			releaseReducedVersion();
		}
	}
	
	private void myOnPreExecute()
	{
		// The notification appears only on GameScreen while show_notif holds, and last_time marks
		// the start for the 0.25 s check.
		if (activity.screen instanceof GameScreen && show_notif)
		{
			activity.showCustomNotification(R.string.coloring);
			last_time = System.currentTimeMillis();
		}
	
		coloring = true;
	}
	
	private ArrayList<Float> myDoInBackground(float hue, float lum)
	{
		if (rs_on) changeColorWithRs(hue, lum);
    	else changeColorWithoutRs(hue, lum);
        
        // The applied values are returned so the post step can compare them with the latest
        // request.
        ArrayList<Float> list = new ArrayList<Float>();
        list.add(hue);
        list.add(lum);
        
        return list;
	}
	
	private void myOnPostExecute(ArrayList<Float> list)
	{
		last_n_hue = list.get(0);
        last_n_lum = list.get(1);
    	
        // For example, a pass of 180 ms gives 0.18 < 0.25, which turns the notification off.
        if (show_notif && (System.currentTimeMillis() - last_time)/1000.0f < 0.25f) show_notif = false;
        
        // A request that arrived during the pass chains a new task, and coloring stays true.
        if (n_hue != last_n_hue || n_lum != last_n_lum) new ColorizePhoto().execute(n_hue, n_lum);
		else
		{
			if (activity.screen instanceof GameScreen)
			{
				activity.hideCustomNotification();
				
				if (use_invalidate)
				{
					// This path flags the frame buffer for rebuild and invalidates the view,
					// returning without waiting for a draw.
					use_invalidate = false;
					
					((GameScreen)activity.screen).update_framebuffer = true;
					activity.renderView.invalidate();
					
					coloring = false;
				}
				else 
				{
					((GameScreen)activity.screen).updateFrameBuffer();
					
					syncInvalidate();
					
					if (n_hue != last_n_hue || n_lum != last_n_lum) new ColorizePhoto().execute(n_hue, n_lum);
					else coloring = false;
				}
			}
			else coloring = false;
		}
	}
	
	private void syncInvalidate()
	{
		// onMyDraw is called directly, bracketed by disableOnDraw calls; the disabling call is
		// made only when the view draws, and re-enabling always follows.
		if (!activity.renderView.willNotDraw()) activity.renderView.disableOnDraw(true);
    	activity.renderView.onMyDraw();
    	activity.renderView.disableOnDraw(false);
	}
	
	private void changeColorWithRs(float hue, float lum)
	{
		// Hue maps linearly onto -π..π: 0 gives -π, half of max_hue_value gives 0 (identity
		// matrix), and the maximum gives π.
		double theta = (hue/(activity.max_hue_value*1.0f))*2.0f*Math.PI + (-1.0f*Math.PI);
		
		// Luminosity is also scaled by max_hue_value, then bent by 1.15x - 0.3x²; half the maximum
		// stays 0.5.
		float n_lum = lum/(activity.max_hue_value*1.0f);
		n_lum = 1.15f*n_lum + -0.3f*(float)Math.pow(n_lum, 2.0f);
		// The factor for the kernel: x 0.5 gives 1.0, x 0 gives 4.0, and the maximum (x 0.85)
		// gives about 0.39.
		float lum_term = 5.0f*(float)Math.pow(n_lum, 2.0f) - 8.5f*n_lum + 4.0f;
		
		// Hue rotation matrix in RGB built from cos and sin of theta; at theta 0 it reduces to the
		// identity.
		matrix.set(0, 0, 0.299f + 0.701f*(float)Math.cos(theta) + 0.168f*(float)Math.sin(theta));
		matrix.set(1, 0, 0.587f - 0.587f*(float)Math.cos(theta) + 0.330f*(float)Math.sin(theta));
		matrix.set(2, 0, 0.114f - 0.114f*(float)Math.cos(theta) - 0.497f*(float)Math.sin(theta));
		matrix.set(0, 1, 0.299f - 0.299f*(float)Math.cos(theta) - 0.328f*(float)Math.sin(theta));
		matrix.set(1, 1, 0.587f + 0.413f*(float)Math.cos(theta) + 0.035f*(float)Math.sin(theta));
		matrix.set(2, 1, 0.114f - 0.114f*(float)Math.cos(theta) + 0.292f*(float)Math.sin(theta));
		matrix.set(0, 2, 0.299f - 0.300f*(float)Math.cos(theta) + 1.250f*(float)Math.sin(theta));
		matrix.set(1, 2, 0.587f - 0.588f*(float)Math.cos(theta) - 1.050f*(float)Math.sin(theta));
		matrix.set(2, 2, 0.114f + 0.886f*(float)Math.cos(theta) - 0.203f*(float)Math.sin(theta));

        mScript.set_colorMatrix(matrix);
        mScript.set_luminosity(lum_term);
		
		if (use_eye_bitmap)
		{
			// In the eye path the output lands directly in the current iris's eye bitmap.
			mScript.forEach_changeHueAndLuminosity(alloc_aux_in, alloc_aux_out);
			
			alloc_aux_out.copyTo(activity.graphics.g_iris.eye);
			
			// The partner is recolored only when a couple exists and is linked; its allocations
			// must come from a prepare step run with linked true.
			if (activity.graphics.g_iris.irisCouple != null)
			if (activity.graphics.g_iris.irisCouple.linked)
			{
				mScript.forEach_changeHueAndLuminosity(alloc_aux_in2, alloc_aux_out2);

                alloc_aux_out2.copyTo(linked_iris.eye);
                
                // The current iris's values are copied so the partner's stored hue and luminosity
                // match its new pixels.
                linked_iris.n_hue = activity.graphics.g_iris.n_hue;
                linked_iris.n_lum = activity.graphics.g_iris.n_lum;
			}
		}
		else
		{
			mScript.forEach_changeHueAndLuminosity(alloc_aux_in, alloc_aux_out);
			
			// Output is copied back to the crop bitmap, then drawn over the aux bitmap at the iris
			// box, at the size it was cut.
			alloc_aux_out.copyTo(red_aux_bmp);
			
			Canvas aux_canv = new Canvas(activity.photo.getAuxBitmap());
			aux_canv.drawBitmap(red_aux_bmp, null, iris, null);
			
			if (activity.graphics.g_iris.irisCouple != null)
			if (activity.graphics.g_iris.irisCouple.linked)
			{
				mScript.forEach_changeHueAndLuminosity(alloc_aux_in2, alloc_aux_out2);

                alloc_aux_out2.copyTo(red_aux_bmp2);
                aux_canv.drawBitmap(red_aux_bmp2, null, linked_rect, null);
                
                linked_iris.n_hue = activity.graphics.g_iris.n_hue;
                linked_iris.n_lum = activity.graphics.g_iris.n_lum;
			}
		}
	}
	
	private void changeColorWithoutRs(float hue, float lum)
	{
		IrisContour iris_aux = activity.graphics.g_iris;
		
		// Values are truncated to int, so 47.9 becomes 47.
		changeHSV(iris_aux, (int)hue, (int)lum);
        
        if (activity.graphics.g_iris.irisCouple != null)
        if (activity.graphics.g_iris.irisCouple.linked)
        {
        	IrisContour linked_iris = getLinkedIrisOf(activity.graphics.g_iris);
        	
			changeHSV(linked_iris, (int)hue, (int)lum);
        }
	}
	
	private IrisContour getLinkedIrisOf(IrisContour iris)
	{
		if (iris.irisCouple.leftIrisContour == iris) return iris.irisCouple.rightIrisContour;
		else return iris.irisCouple.leftIrisContour;
	}
	
	/**
	 * Pixels come from eye_orig when it exists, so each call starts from the original, or else
	 * from the box clamped to the photo. Each pixel is brightened or darkened, rotated in hue
	 * through HSV, and written back.
	 */
	public void changeHSV(IrisContour color_me, int n_hue, int n_lum)
	{
		int photo_w = activity.photo.getWidth();
    	int photo_h = activity.photo.getHeight();
    	
		int incom_hue_scaled;
		
		// Hue offset in degrees: 50 gives 20, 45 gives 360, and 0 gives 180.
		if (n_hue > 45) incom_hue_scaled = (n_hue-45)*4;
		else incom_hue_scaled = (n_hue+45)*4;
		
		// Luminosity offset: 45 gives 0, 50 gives 20, and 40 gives -20.
		int incom_lum = n_lum - 45;
		
		incom_lum = incom_lum*4;
		
		int inRed_w = 0, inRed_h = 0 ;
		
		int[] pixels;
		
		if (color_me.eye_orig != null)
		{
			// Width and height are read from eye while the pixels are read from eye_orig.
			inRed_w = color_me.eye.getWidth();
			inRed_h = color_me.eye.getHeight();
			
			pixels = new int[inRed_w*inRed_h];
			
			color_me.eye_orig.getPixels(pixels, 0, inRed_w, 0, 0, inRed_w, inRed_h);
		}
		else
		{
			int min_x = (int)color_me.box.left > 0?(int)color_me.box.left:0;
			int min_y = (int)color_me.box.top > 0?(int)color_me.box.top:0;
			int max_x = (int)color_me.box.right < photo_w? (int)color_me.box.right:photo_w;
			int max_y = (int)color_me.box.bottom < photo_h?(int)color_me.box.bottom:photo_h;
			
			inRed_w = max_x - min_x;
			inRed_h = max_y - min_y;
			
			pixels = new int[inRed_w*inRed_h];
			
			activity.photo.bitmap.getPixels(pixels, 0, inRed_w, min_x, min_y, inRed_w, inRed_h);
		}

		int pix = 0, R, G, B, A;
		int index = 0;
		
		float max_255_red, max_255_green, max_255_blue;
		
		float[] hsv_aux = new float[3];
		
		// The divisor is 255 minus the offset, so an offset of 20 gives 235 and scales red 200 to
		// 217.
		max_255_red = max_255_green = max_255_blue  = 255.0f - incom_lum;
		
		for(int k = 0; k < inRed_h; k++)
		{
			index = inRed_w*k;

			for(int j = 0; j < inRed_w; j++)
			{
				pix = index + j;

				A = (pixels[pix] >> 24) & 0xff;
				R = (pixels[pix] >> 16) & 0xff;
				G = (pixels[pix] >> 8) & 0xff;
				B = pixels[pix] & 0xff;
				
				if (incom_lum < 0)
				{
					// When darkening, the offset is subtracted and clamped at 0 before scaling.
					// With -20, red 200 becomes 180 and then 180/275*255 = 166.
					R = R + incom_lum < 0 ? 0 : R + incom_lum;
					R =	(int) (R/max_255_red*255);
					G = G + incom_lum < 0 ? 0 : G + incom_lum;
					G =	(int) (G/max_255_green*255);
					B = B + incom_lum < 0 ? 0 : B + incom_lum;
					B =	(int) (B/max_255_blue*255);
				}
				else 
				{
					R = (int) (R/max_255_red*255);
					G = (int) (G/max_255_green*255);
					B = (int) (B/max_255_blue*255);	
					
					// Only brightening needs a clamp, since its scale exceeds 1.
					R = R < 255 ? R : 255;
					G = G < 255 ? G : 255;
					B = B < 255 ? B : 255;
				}
				
				Color.colorToHSV( A << 24 | R << 16 | G << 8 | B, hsv_aux);
				hsv_aux[0] += incom_hue_scaled;

				// The hue wraps only once past 360.
				if (hsv_aux[0] > 360) hsv_aux[0] = hsv_aux[0]-360;

				pixels[pix] = Color.HSVToColor(A, hsv_aux);
				
			}
		}
		
		// Results go to eye when eye_orig exists, else to eye if present, else to the aux bitmap
		// at the same clamped region.
		if (color_me.eye_orig != null) color_me.eye.setPixels(pixels, 0, inRed_w, 0, 0, inRed_w, inRed_h);
		else if (color_me.eye != null) color_me.eye.setPixels(pixels, 0, inRed_w, 0, 0, inRed_w, inRed_h);
		else
		{
			int min_x = (int)color_me.box.left > 0?(int)color_me.box.left:0;
			int min_y = (int)color_me.box.top > 0?(int)color_me.box.top:0;
			int max_x = (int)color_me.box.right < photo_w? (int)color_me.box.right:photo_w;
			int max_y = (int)color_me.box.bottom < photo_h?(int)color_me.box.bottom:photo_h;
			
			inRed_w = max_x - min_x;
			inRed_h = max_y - min_y;
			
			activity.photo.aux_bmp.setPixels(pixels, 0, inRed_w, min_x, min_y, inRed_w, inRed_h);
		}
	}
}
