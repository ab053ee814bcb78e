/*
 * Loads one asset sound into a five-stream SoundPool and plays it at full volume. Lollipop and
 * later use the builder with sonification attributes; older releases use the music-stream
 * constructor. Any failure clears ok, which turns play into a no-op.
 */
package com.pellania.coloreyes;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class MySound
{
	SoundPool soundPool;
	int soundId;
	boolean ok = true;
	
	public MySound(MainActivity activity, String fileName)
	{
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
				soundPool = new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(audioAttributes).build();
			}
			else
			{
				soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			}
			
			AssetFileDescriptor assetDescriptor = activity.getAssets().openFd(fileName);
			// SoundPool loads asynchronously, so calling play right after construction may produce
			// no sound until loading finishes.
			soundId = soundPool.load(assetDescriptor, 1);
			assetDescriptor.close();
		}
		catch (Exception e)
		{
			ok = false;
			e.printStackTrace();
		}
	}
	
	public void play()
	{
		if (!ok) return;
		
		soundPool.play(soundId, 1, 1, 0, 0, 1);
	}

	/**
	 * Releases the pool, after which play must not be called on this instance.
	 */
	public void dispose() {

		soundPool.unload(soundId);
		soundPool.release();
	}
}
