/*
 * Holds the game's audio in two parts. A lazily created singleton owns a SoundPool of short
 * effects, looked up by effect number. Static methods create, pause and release one looping
 * background MediaPlayer. playEffect uses the pool ids that loadEffects filled in, so loading runs
 * first, from MyProjectApplication.
 */
package com.weltevan.ToiletPaper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {

	private static SoundManager instance;
	private static MediaPlayer bgm2;
	/**
	 * At most 4 effects sound at once, on the music stream.
	 */
	private final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	// effect number -> SoundPool id; effect 2 is the fling, 3 to 5 the end of a game
	private final int[] effects = new int[6];

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	final void loadEffects(Context context) {
		effects[2] = soundPool.load(context, R.raw.effect2, 1);
		effects[3] = soundPool.load(context, R.raw.effect3, 1);
		effects[4] = soundPool.load(context, R.raw.effect4, 1);
		effects[5] = soundPool.load(context, R.raw.effect5, 1);
	}

	public void playEffect(int effect) {
		// Both channels play at full volume, at priority 1, with no loop and at normal rate.
		soundPool.play(effects[effect], 1f, 1f, 1, 0, 1f);
	}

	public static synchronized void playBgm2(Context context) {
		// Stopping first releases any earlier player, so at most one background track exists.
		stopBgm2();
		bgm2 = MediaPlayer.create(context, R.raw.bgm2);
		bgm2.setLooping(true);
		bgm2.start();
	}

	public static synchronized void stopBgm2() {
		if (bgm2 != null) {
			bgm2.stop();
			bgm2.release();
			// Clearing the field makes later stop and pause calls do nothing until playBgm2 runs
			// again.
			bgm2 = null;
		}
	}

	public static synchronized void pauseBgm2() {
		if (bgm2 != null && bgm2.isPlaying()) {
			bgm2.pause();
		}
	}
}
