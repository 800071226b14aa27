// Stand-in for the Scoreloop leaderboard client and its server (not served by any registry here):
// keeps each score sent in memory and answers the observer later on the main thread, as a network
// call would: status 1 when the score is taken, a failure when the device has no network.
package com.scoreloop.client.android.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScoreloopManagerSingleton {

	static final int STATUS_SCORE_TAKEN = 1;
	static final int STATUS_NETWORK_ERROR = 2;

	private static ScoreloopManagerSingleton instance;
	private static Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Score> scores = new ArrayList<Score>();
	private OnScoreSubmitObserver observer;

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static synchronized ScoreloopManagerSingleton get() {
		if (instance == null) {
			instance = new ScoreloopManagerSingleton();
		}
		return instance;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	public void onGamePlayEnded(final Score score, Boolean submitLocalOnly) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (online) {
					scores.add(score);
				}
				if (observer != null) {
					observer.onScoreSubmit(online ? STATUS_SCORE_TAKEN : STATUS_NETWORK_ERROR,
							online ? null : new IOException("no network"));
				}
			}
		});
	}

	Score lastScore() {
		return scores.get(scores.size() - 1);
	}
}
