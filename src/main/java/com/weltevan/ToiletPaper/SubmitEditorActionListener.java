/*
 * Handles the Done key of the finish screen's name field. It copies names[0] into the high-score
 * name label and hides the soft keyboard.
 */
package com.weltevan.ToiletPaper;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class SubmitEditorActionListener implements TextView.OnEditorActionListener {

	private final FinishActivity finishActivity;

	public SubmitEditorActionListener(FinishActivity finishActivity) {
		this.finishActivity = finishActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other editor actions return false, so the field handles them itself.
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			return false;
		}
		// the name typed is already this game's row: NameTextWatcher keeps the table as the field changes
		finishActivity.highscoreNameView.setText(finishActivity.names[0]);
		InputMethodManager imm = (InputMethodManager) finishActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field's window token tells the input method which keyboard to close; flags are 0.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return true;
	}
}
