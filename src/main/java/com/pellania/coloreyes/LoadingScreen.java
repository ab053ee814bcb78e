/*
 * Acts as the first screen. Its first update loads the shared button images, using the _big
 * variants when xdpi is at least 213, and the click sound into Assets, then calls
 * activity.menuHelpOrGameScreen. Later updates return at once, and most other callbacks do
 * nothing.
 */
package com.pellania.coloreyes;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pellania.framework.impl.AndroidGraphics;
import com.pellania.framework.interfaces.Screen;

public class LoadingScreen extends Screen {

	boolean loaded = false;
	
	public LoadingScreen(MainActivity activity) {
		super(activity);
	}

	/**
	 * On a grant, the waiting URI is turned into a local path and loaded. If that conversion
	 * yields null, an error is shown and the main menu is set up through renderView.post. The post
	 * runs one update and present on the new screen and invalidates the view so the menu is drawn.
	 * A denial finishes the activity.
	 */
	public void permissionAllowed(boolean granted) {
		if (granted) {
			activity.waitingImageUri = activity.tryToGetLocalPathFromExternalUri(activity.waitingImageUri);
			if (activity.waitingImageUri != null) activity.loadImage(activity.waitingImageUri);
			else {
				activity.showErrorMessage(R.string.something_went_wrong);
				activity.renderView.post(new Runnable() { public void run() {
					activity.setScreen(new MainMenuScreen(activity));
					activity.getCurrentScreen().update(0);
					activity.getCurrentScreen().present(0);

					activity.renderView.invalidate();
				}});					
			}
		} else activity.finish();
	}
	
	@Override
	public void update(float deltaTime) {		
		if (loaded) return;
		String suffix;
		float xdpi = activity.getResources().getDisplayMetrics().xdpi;
		if (xdpi >= 213) suffix = "_big.png";
		else suffix = ".png";
		
		AndroidGraphics ag = activity.getGraphics();		
		Assets.buttons = ag.newPixmap("image/buttons" + suffix, Bitmap.Config.ARGB_4444, false); // Load common buttons
		Assets.bgButt = ag.newPixmap("image/bgbutt" + suffix, Bitmap.Config.ARGB_4444, false); // Background for buttons
		Assets.minis = ag.newPixmap("image/minis" + suffix, Bitmap.Config.ARGB_4444, false); // mini buttones for the left bottom part of the screen
		
		// Load sounds
		Assets.click = new MySound(activity, "audio/click.mp3");
				
		loaded = true;		
		activity.menuHelpOrGameScreen();
	}

	@Override
	public void present(float deltaTime) {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {}


	@Override
	public void onTouchDown(int x, int y) {}

	@Override
	public boolean useGestureDetector(int x, int y) {
		return true;
	}
	
	@Override
	public void goToMoveScaleState(int x, int y) {}


	@Override
	public void onDoubleTap(int x, int y) {}

	@Override
	public void onTouchUp(int x, int y) {}


	@Override
	public void drawMenu(Canvas g, float deltaTime) {}

	@Override
	public boolean goBack() {
		return true;
	}

	@Override
	public void interstitialClosed(int fromState) {

	}

	
}
