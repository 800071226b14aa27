/*
 * Process-wide setup that runs before any activity: loads the sound effects into the SoundManager
 * singleton and initializes the Scoreloop client with this application.
 */
package com.weltevan.ToiletPaper;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class MyProjectApplication extends Application {

	private static GameMode gameMode;

	public static void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SoundManager.getInstance().loadEffects(this);
		ScoreloopManagerSingleton.init(this);
	}
}
