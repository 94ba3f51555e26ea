/*
 * Sets the activity's canExit flag first, then dismisses the result dialog and finishes the
 * activity, in that order.
 */
package com.rensadex.finance.m2001.ui;

import android.view.View;

class ExitConfirmListener implements View.OnClickListener {
	private final M2001KGameA activity;

	ExitConfirmListener(M2001KGameA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.canExit = true;
		activity.resultDialog.dismiss();
		activity.finish();
	}
}
