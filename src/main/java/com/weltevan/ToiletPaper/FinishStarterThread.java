/*
 * Thread body that posts to the UI thread with runOnUiThread to start FinishActivity's two score
 * animations, because view animations are run from the UI thread.
 */
package com.weltevan.ToiletPaper;

public class FinishStarterThread extends Thread {

	private final FinishActivity finishActivity;

	public FinishStarterThread(FinishActivity finishActivity) {
		this.finishActivity = finishActivity;
	}

	@Override
	public void run() {
		finishActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finishActivity.highscoreAnim.start();
				finishActivity.yourscoreAnim.start();
			}
		});
	}
}
