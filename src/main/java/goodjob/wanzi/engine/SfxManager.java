/*
 * Each effect is first registered with loadSfx under an ID the caller chooses, then played by that
 * ID. play records the stream ID it gets back, so the global mute and stopAll reach every sound
 * played since. Only the latest stream per ID is kept, so earlier overlapping plays of the same
 * sound are not reached. A new instance resets the shared silence flag to false, which unmutes
 * effects for every instance.
 */
package goodjob.wanzi.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

/**
 * Plays short effects through a SoundPool. bSilence and uMaxSfxNum are static, so they are shared
 * by all instances.
 */
public class SfxManager
{
	Context context;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	// Caller's IDs to the stream ID of each sound's last play, for the mute and stop calls.
	private HashMap<Integer, Integer> streamMap = new HashMap<Integer, Integer>();
	int streamVolume;
	private MediaPlayer mMediaPlayer;
	static int     uMaxSfxNum = 0;
	private static boolean bSilence = false;

	public SfxManager(Context context)
	{ 
		this.context = context;
		uMaxSfxNum = 0;

		bSilence = false;
		initSounds();
	}

	public void initSounds()
	{ 
		// Allows up to 100 simultaneous streams on the music stream type.
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		context.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = 4;

	}

	public void loadSfx(int raw, int ID)
	{
		// SoundPool.load returns its own sound ID, stored under the caller's ID; the third
		// argument reaches SoundPool as the priority.
		soundPoolMap.put(ID, soundPool.load(context, raw, ID));
		uMaxSfxNum ++;
	}

	public void play(int sound, int uLoop)
	{
		if (!bSilence)
		{
			// While silenced, nothing is played or recorded. The volume 4 is passed as both left
			// and right. An ID never loaded makes get return null, and the unboxing throws.
			streamMap.put(sound, soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume,	1, uLoop, 1f));
			Log.i("streamVolume" , "streamVolume" + streamVolume);
		}
	}


	/** 
	 * 静音所有音效
	 */
	public void setAllSilence(boolean bAble)
	{
		bSilence = bAble;
		if (bAble)
		{
			for (int streamID : streamMap.values())
				setVolume(streamID, 0.0f, 0.0f);
		}
		else
		{
			for (int streamID : streamMap.values())
				setVolume(streamID, 1.0f, 1.0f);
		}

	}

	/** 
	 * 静音单个音效
	 */
	public void setSilence(int ID, boolean bSilence)
	{
		// Takes a stream ID as returned by SoundPool.play, not the caller's sound ID; the same
		// holds for setVolume, pause and stop.
		if (bSilence)
			soundPool.setVolume(ID, 0.0f, 0.0f);
		else
			soundPool.setVolume(ID, 1.0f, 1.0f);
	}

	/** 
	 *设置音量,1为最大
	 */ 
	public void setVolume(int ID, float leftVolume, float rightVolume)
	{
		soundPool.setVolume(ID, leftVolume, rightVolume);
	}

	public void pause(int ID)
	{
		soundPool.pause(ID);
	}

	public void stop(int ID)
	{
		soundPool.stop(ID);
	}

	public void stopAll()
	{
		for (int streamID : streamMap.values())
		{
			soundPool.stop(streamID);
		}
	}

	public void release()
	{
		soundPool.release();
	}
}
