// Stand-in for the Scoreloop leaderboard client (not served by any registry here): a score and
// its result; the context map that the game passes is null.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	private final Double result;

	public Score(Double result, Map<String, Object> context) {
		this.result = result;
	}

	public Double getResult() {
		return result;
	}
}
