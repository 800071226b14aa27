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
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			return false;
		}
		if (finishActivity.insertedIndex >= 0) {
			String name = v.getText().toString();
			finishActivity.names[finishActivity.insertedIndex] = name;
			finishActivity.prefs.edit().putString(finishActivity.nameKeys[finishActivity.insertedIndex], name).commit();
		}
		finishActivity.highscoreNameView.setText(finishActivity.names[0]);
		InputMethodManager imm = (InputMethodManager) finishActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return true;
	}
}
