package com.weltevan.ToiletPaper;

public class GameTimerRunnable implements Runnable {

	/**
	 * Milliseconds per tick; the counted time grows in steps of 10, so a 3 s game counts 3000.
	 */
	private static final int INTERVAL = 10;
	private final GameActivity gameActivity;

	public GameTimerRunnable(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	// Posted on the game's handler while the activity runs: each tick adds the INTERVAL that passed
	// from the first touch until the paper is gone. Time spent paused is not counted.
	@Override
	public void run() {
		GameView gameView = gameActivity.gameView;
		if (gameView.touched && !gameView.finished) {
			gameView.currentTime += INTERVAL;
		}
		// Always re-posts itself. Counting stops through the check above, not by ending this loop.
		gameActivity.handler.postDelayed(this, INTERVAL);
	}
}
