// Stand-in for the Scoreloop leaderboard client (not served by any registry here): a plain screen
// that shows the last score the leaderboard took.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ShowResultOverlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView result = new TextView(this);
		result.setTextSize(24);
		result.setText("Score submitted: " + ScoreloopManagerSingleton.get().lastScore().getResult());
		setContentView(result);
	}
}
