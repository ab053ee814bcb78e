/*
 * A screen with no drawing or input handling that drives the activity's help UI. The constructor
 * shows the privacy notice. The first present call shows the tutorial, and resume hides the
 * loading tutorial only when remove_progress_animation is set.
 */
package com.pellania.coloreyes;

import android.graphics.Canvas;

import com.pellania.framework.interfaces.Screen;

public class HelpScreen extends Screen
{
	/**
	 * Cleared on the first present, so the tutorial is shown once however often present runs.
	 */
	boolean show_help = true;
	
	public HelpScreen(MainActivity activity)
	{
		super(activity);
		
		activity.showPrivacy();
	}

	@Override
	public void update(float deltaTime) {
		
	}

	@Override
	public void present(float deltaTime) {
		if (show_help)
		{
			activity.showTutorial();
			show_help = false;
		}
		
	}

	@Override
	public void drawMenu(Canvas canvas, float deltaTime) {
		
	}

	@Override
	public void pause() {
		
		
	}

	@Override
	public void resume() {
		if (remove_progress_animation) activity.hideLoadingTutorial();
	}

	@Override
	public void dispose() {
		
		
	}

	@Override
	public boolean goBack() {
		return false;
	}

	@Override
	public void onTouchDown(int x, int y) {
		
		
	}

	@Override
	public void onTouchUp(int x, int y) {
		
		
	}

	@Override
	public void onDoubleTap(int x, int y) {
		
	}

	@Override
	public void interstitialClosed(int request)
	{
		
	}
	
	/**
	 * Nothing in this class sets this to true, so resume hides the loading tutorial only when
	 * other code sets it.
	 */
	boolean remove_progress_animation = false;

	@Override
	public void goToMoveScaleState(int x, int y) {
		
	}

	@Override
	public boolean useGestureDetector(int x, int y) {
		return false;
	}
}
