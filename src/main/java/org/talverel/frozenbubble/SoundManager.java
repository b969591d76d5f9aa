/*
 * Loads ten sound clips into a SoundPool up front and plays them by index when the game's sound
 * setting is on, scaled to the music stream's current volume; cleanUp releases the pool.
 */
package org.talverel.frozenbubble;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.teldalio.bubblewitch.R;

public class SoundManager {
	private SoundPool soundPool;
	private int[] soundIds;
	Context context;

	public SoundManager(Context context) {
		this.context = context;
		// At most 4 clips play at once.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Indices 0 to 9 are the sound codes playSound accepts; any other index throws.
		soundIds = new int[10];
		soundIds[0] = soundPool.load(context, R.raw.applause, 1);
		soundIds[1] = soundPool.load(context, R.raw.lose, 1);
		soundIds[2] = soundPool.load(context, R.raw.launch, 1);
		soundIds[3] = soundPool.load(context, R.raw.destroy_group, 1);
		soundIds[4] = soundPool.load(context, R.raw.rebound, 1);
		soundIds[5] = soundPool.load(context, R.raw.stick, 1);
		soundIds[6] = soundPool.load(context, R.raw.hurry, 1);
		soundIds[7] = soundPool.load(context, R.raw.newroot_solo, 1);
		soundIds[8] = soundPool.load(context, R.raw.noh, 1);
		soundIds[9] = soundPool.load(context, R.raw.whip, 1);
	}

	public final void playSound(int sound) {
		if (FrozenBubble.getSoundOn()) {
			AudioManager mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Volume is the fraction of the music stream's maximum: level 5 of 15 gives about 0.33
			// for both channels.
			float volume = streamVolumeCurrent / streamVolumeMax;
			soundPool
					.play(soundIds[sound], volume, volume, 1, 0, 1.0f);
		}
	}

	/**
	 * Afterwards playSound fails while sound is on, since soundIds is null.
	 */
	public final void cleanUp() {
		soundIds = null;
		context = null;
		soundPool.release();
		soundPool = null;
	}
}
