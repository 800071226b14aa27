// Stand-in for the Scoreloop leaderboard client (not served by any registry here): what hears the
// answer to a score sent; status 1 is a score taken.
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {

	void onScoreSubmit(int status, Exception error);
}
