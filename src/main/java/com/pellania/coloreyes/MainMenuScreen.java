/*
 * Builds and drives a main menu of up to six buttons. Image-source buttons (gallery, camera, a
 * photos app when it is installed, and a further picker row on KitKat and later) are stacked in a
 * centred column, with speaker and help icons in a row beneath. A touch down presses the button
 * under the finger and records the time. A touch up fires that button only if it is released
 * quickly while still pressed. Image-source buttons request storage permission with codes 1 to 4,
 * and permissionAllowed turns a granted code into an image route or first shows an interstitial
 * that calls back with the same code.
 */
package com.pellania.coloreyes;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.pellania.framework.interfaces.Screen;

public class MainMenuScreen extends Screen {
	
	/**
	 * Set only in createButtons on KitKat or later; decides whether slot 3 gets a button.
	 */
	private boolean show_saf = false;
	/**
	 * Once set by a routed image request, procButton ignores every later tap; nothing here clears
	 * it.
	 */
	public boolean clicked = false;
	/**
	 * System.nanoTime() of the last touch down, used by onTouchUp to measure how long the press
	 * lasted.
	 */
	long startTime = 0;
	/**
	 * Fixed slots: 0 gallery, 1 camera, 2 photos app, 3 picker, 4 speaker, 5 help; slots 2 and 3
	 * stay null when their buttons are not created.
	 */
	RectangleButton [] buttons = new RectangleButton [6];
	
	public MainMenuScreen(MainActivity activity) {
		super(activity);
		
		buttons[0] = null; buttons[1] = null; buttons[2] = null; buttons[3] = null; buttons[4] = null;
		buttons[5] = null;
		createButtons();
	}
	
	private boolean hasExternalStorage() {
		return activity.getExternalFilesDir(null) != null;
    }

	/**
	 * Hit test against the current frames, which are shifted while pressed; returns the first
	 * non-null match, or null when the point misses every button.
	 */
	private RectangleButton touchedButton (int x, int y)
	{
		for (RectangleButton butt : buttons)
		{
			if (butt == null) continue;
			if (butt.frame.contains(x, y))	return butt;
		}
		
		return null;
	}
	
	/**
	 * Request codes 1 to 4 map to routes 5 to 8, and any other code does nothing. If an ad has
	 * been shown before and another is allowed, the interstitial is shown instead, and
	 * interstitialClosed re-enters here with the same code.
	 */
	public void permissionAllowed(int request)
	{
		if (activity.lastAdTime!=0 && activity.interstitialAllowed())
		{
			activity.showInterstitial(request);
		}
		else
		{
			// Map the permission request code to the image source route
			switch (request)
			{
			case 1:
				activity.getImageRoute(5);	clicked = true;
				break;
			case 2:
				activity.getImageRoute(6);	clicked = true;
				break;
			case 3:
				activity.getImageRoute(7);	clicked = true;
				break;
			case 4:
				activity.getImageRoute(8);		clicked = true;
				break;
			}
		}
	}
	
	private void procButton(RectangleButton button)
	{
		// Blocks every button, including speaker and help, after an image request has been routed.
		if (clicked) return;
	
		activity.renderView.invalidate();
		
		if (button.type ==  RectangleButton.TYPE_FROM_GALLERY)
		{
			// Each image-source type uses its own request code (gallery 1, camera 2, photos app 3,
			// picker 4), so the code identifies the button when the permission result returns. If
			// the grant is not immediate, nothing more happens here.
			if (activity.permissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, 1))
			{
				permissionAllowed(1);
			}

		}
		else if (button.type == RectangleButton.TYPE_FROM_CAMERA)
		{
			if (activity.permissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, 2))
			{
				permissionAllowed(2);
			}
		}
		else if (button.type == RectangleButton.TYPE_FROM_GOOGLE)
		{
			if (activity.permissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, 3))
			{
				permissionAllowed(3);
			}
		}
		else if (button.type == RectangleButton.TYPE_SAF)
		{
			if (activity.permissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, 4))
			{
				permissionAllowed(4);
			}
		}
		else if (button.type == RectangleButton.TYPE_SPEAKER)
		{
			activity.toggleSpeakerState();
			// Keeps the red slash in sync with the new sound state: it is drawn when sound is off.
			button.draw_line = !activity.soundOn;
			activity.renderView.invalidate();
		}
		else if (button.type == RectangleButton.TYPE_HELP)
		{
			activity.setScreen(new HelpScreen(activity));
		}
	}
	
	private void buttonTapped (RectangleButton button)
	{
		procButton(button);
	}

	@Override
	public boolean useGestureDetector(int x, int y) {
		return true;
	}

	@Override 
	public void onTouchUp(int x, int y)
	{
		// A tap counts only if released within 0.33 s of touch down. For example, a 0.5 s hold
		// fires nothing but still unpresses the buttons.
		final float MAX_CLICK_SECONDS = 0.33f;
		float elapsedSecs = (System.nanoTime() - startTime) / 1000000000.f;

		if (elapsedSecs<MAX_CLICK_SECONDS)
		{
			RectangleButton but = touchedButton(x, y);

			// Requiring pressed means the down and up must land on the same button; releasing over
			// a button the touch did not start on does nothing.
			if (but!=null && but.pressed)
			{
				buttonTapped(but);

				if (activity.soundOn)	Assets.click.play();
			}
		}
		
		// Every pressed button is restored to its unshifted frame, whether or not a tap fired.
		for (RectangleButton b : buttons)
			if (b!=null)
				b.unpress();
		
		activity.renderView.invalidate();			
	}

	@Override 
	public void onTouchDown(int x, int y)
	{
		RectangleButton but = touchedButton(x, y);		

		if (but!=null)
		{
			but.press();
			
			activity.renderView.invalidate();
		}
		
		// Recorded even when no button was hit, so each touch up is timed against the latest down.
		startTime = System.nanoTime();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
	
	@Override
	public void interstitialClosed(int request)
	{
		permissionAllowed(request);
	}
	
	@Override
	public void drawMenu (Canvas canvas, float deltaTime)
	{		
		// Slots 0, 1, 4 and 5 are always filled by createButtons and drawn without null checks; 4
		// and 5 are drawn as bare icons.
		buttons[0].draw(canvas);
		buttons[1].draw(canvas);
		
		if (buttons[2]!=null)	buttons[2].draw(canvas);
		if (buttons[3]!=null)	buttons[3].draw(canvas);
		
		buttons[4].drawCentered(canvas);
		buttons[5].drawCentered(canvas);
	}

	@Override
	public void update(float deltaTime) {
		
	}

	@Override
	public void present(float deltaTime) {
		
	}

	@Override
	public boolean goBack() {
		return false;
	}

	@Override
	public void onDoubleTap(int x, int y) {
		
	}
	
	@Override
	public void goToMoveScaleState(int x, int y) {
		
	}
	
	/**
	 * Reads the view size, so it needs renderView already laid out. Rows are 50 dp high, 225 dp
	 * wide and 20 dp apart. With the photos app installed on KitKat or later, row_count is 5, so
	 * the column is 5*50 + 4*20 = 330 dp tall and is centred on screen.
	 */
	public void createButtons()
	{
		Bitmap minis = Assets.minis.getBitmap();
    	Bitmap photo_but = Assets.bgButt.getBitmap();
    	Bitmap buttons_bmp = Assets.buttons.getBitmap();

    	// The minis sheet holds two icons side by side: the gallery button crops the left half and
    	// the camera button the right half.
    	int mini_w = (int)(minis.getWidth()/2f);
    	int mini_h = minis.getHeight();
    	// The buttons sheet is cut into squares of half its width; the speaker and help icons come
    	// from the fifth square row (dy1 = 4 * size), columns 0 and 1.
    	int button_size = (int)(buttons_bmp.getWidth()/2f);

    	CircleButton.but_shift = (int)Util.pxFromDp(activity, 3f);

    	PackageManager pckManager = activity.getPackageManager();

    	Bitmap photos = null;

        // If the icon cannot be read, photos stays null and both the extra row and slot 2 are
        // skipped.
        if (Util.appInstalledOrNot(pckManager, "com.google.android.apps.photos")) 
        {
        	Drawable photosIcon = null;
        	
        	try {
                 photosIcon = pckManager.getApplicationIcon("com.google.android.apps.photos"); 
                 photos = getBitmapFromDrawable(photosIcon);
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }
    	
    	int row_count = 3;
    	
    	if (photos!=null) row_count++;
    	
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    	{
    		row_count++;
    		show_saf = true;
    	}
    	
    	int _SEPARATION = (int)Util.pxFromDp(activity, 20f);
		int _HEIGHT = (int)Util.pxFromDp(activity, 50f);
		int _WIDTH = (int)(_HEIGHT * 4.5f);

		int _TOTAL_WIDTH = _WIDTH;
		int _TOTAL_HEIGHT = _HEIGHT * row_count + (row_count-1) * _SEPARATION;

    	// For example, a 1920 px tall view and an 800 px column give topy = 560.
    	int topy = (activity.renderView.getHeight()-_TOTAL_HEIGHT)/2;  
    	int left = (activity.renderView.getWidth()-_TOTAL_WIDTH)/2, rright = left + _WIDTH;

    	Rect frame = new Rect(left, topy, rright, topy + _HEIGHT);
    	Rect mini1 = new Rect(0, 0, mini_w, mini_h);

    	buttons[0] = new RectangleButton(minis, photo_but, frame, mini1, RectangleButton.TYPE_FROM_GALLERY, activity.getString(R.string.loadphoto));

    	topy = topy + _HEIGHT + _SEPARATION;

    	frame = new Rect(left, topy, rright, topy + _HEIGHT);
    	mini1 = new Rect(mini_w, 0, mini_w + mini_w, mini_h);

    	buttons[1] = new RectangleButton(minis, photo_but, frame, mini1, RectangleButton.TYPE_FROM_CAMERA, activity.getString(R.string.takephoto));
    	
    	if (photos!=null)
    	{
    		topy = topy + _HEIGHT + _SEPARATION;
    		
    		frame = new Rect(left, topy, rright, topy + _HEIGHT);
    		mini1 = new Rect(0, 0, photos.getWidth(), photos.getHeight());

    		buttons[2] = new RectangleButton(photos, photo_but, frame, mini1, RectangleButton.TYPE_FROM_GOOGLE, activity.getString(R.string.googlephotos));
    	}
    	
    	if (show_saf)
    	{
    		topy = topy + _HEIGHT + _SEPARATION;
    		
    		frame = new Rect(left, topy, rright, topy + _HEIGHT);
    		mini1 = new Rect(0, 0, mini_w, mini_h);

    		// A null left image makes RectangleButton.draw centre the label across the whole
    		// frame.
    		buttons[3] = new RectangleButton(null, photo_but, frame, mini1, RectangleButton.TYPE_SAF, activity.getString(R.string.other));
    	}
    	
		int _SEPARATION2 = (int)Util.pxFromDp(activity, 2f);
		int _HEIGHT2 = (int)Util.pxFromDp(activity, 50f);

		// Two 50 dp icons with a 2 dp gap form a row that is centred horizontally.
		int _TOTAL_WIDTH2 = _HEIGHT2*2 + _SEPARATION2;

		// The icon row starts two separations below the last image-source row.
		topy = topy + _HEIGHT + 2*_SEPARATION;
		int sizeButt = (int)Util.pxFromDp(activity, 50f);
		int topXButt = (activity.renderView.getWidth()-_TOTAL_WIDTH2)/2, topYButt = topy + sizeButt;
		
		int dy1 = button_size*4, dy2 = button_size, dx2 = button_size;
		
		frame = new Rect(topXButt, topy, topXButt + sizeButt, topYButt);
		mini1 = new Rect(0, dy1, dx2, dy1 + dy2);

		buttons[4] = new RectangleButton(buttons_bmp, photo_but, frame, mini1, RectangleButton.TYPE_SPEAKER,"");
		// The speaker icon starts slashed when sound is off.
		buttons[4].draw_line = !activity.soundOn;

		topXButt = topXButt + _HEIGHT2 + _SEPARATION2;

		frame = new Rect(topXButt, topy, topXButt + sizeButt, topYButt);
		mini1 = new Rect(dx2, dy1, dx2 + dx2, dy1 + dy2);

		buttons[5] = new RectangleButton(buttons_bmp, photo_but, frame, mini1, RectangleButton.TYPE_HELP, "");
		buttons[5].draw_line = false;
	}

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is rendered into a
     * new ARGB bitmap of its intrinsic size, clamped to at least 1 px per side for drawables that
     * report no size.
     */
    public Bitmap getBitmapFromDrawable(Drawable drawable) 
    {
        Bitmap bmp;
        
        if (drawable instanceof BitmapDrawable)
        {
            return ((BitmapDrawable)drawable).getBitmap();
        } 
        else 
        { 
            int width = drawable.getIntrinsicWidth() <= 0 ? 1 : drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight() <= 0 ? 1 : drawable.getIntrinsicHeight();
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
            
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight()); 
            drawable.draw(canvas);
        }
        
        return bmp;
    } 

    /**
     * AlertDialog must be built on the UI thread, hence runOnUiThread; OK only dismisses the
     * dialog.
     */
    public void showMissingSDCardWarning() 
    {
	    	activity.runOnUiThread(new Runnable() {
	    		@Override
			    public void run() {
		    		
			    new AlertDialog.Builder(activity)
			    .setMessage(activity.getString(R.string.insertsd))
			    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        }
			     })
			    .setIcon(android.R.drawable.ic_dialog_alert)
			    .show();
	    	}
	    	});
	}
}
