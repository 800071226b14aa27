/*
 * Closes a dialog when Back is pressed and clears the shared FinishActivity.dialogShowing flag;
 * returning false for other keys leaves them to the dialog.
 */
package com.weltevan.ToiletPaper;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {

	public BackKeyListener(FinishActivity finishActivity) {
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			FinishActivity.dialogShowing = false;
			return true;
		}
		return false;
	}
}
