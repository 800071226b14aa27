/*
 * Empties FinishActivity's name field as soon as a touch goes down on it. Returning false means
 * the touch is not consumed, so the field's own touch handling still runs.
 */
package com.weltevan.ToiletPaper;

import android.view.MotionEvent;
import android.view.View;

public class ClearNameTouchListener implements View.OnTouchListener {

	private final FinishActivity finishActivity;

	public ClearNameTouchListener(FinishActivity finishActivity) {
		this.finishActivity = finishActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			finishActivity.nameField.setText("");
		}
		return false;
	}
}
