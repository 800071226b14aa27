/*
 * Dialog button handler that closes its dialog, whichever button was pressed.
 */
package com.weltevan.ToiletPaper;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

	public DismissClickListener(FinishActivity finishActivity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
