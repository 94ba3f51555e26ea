/*
 * Dismisses the result dialog, clears the activity's records, calls resetGame and only then
 * loadData with three nulls.
 */
package com.rensadex.finance.m2001.ui;

import android.view.View;

class PlayNextListener implements View.OnClickListener {
	private final M2001KGameA activity;

	PlayNextListener(M2001KGameA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultDialog.dismiss();
		activity.records = null;
		activity.resetGame();
		activity.loadData(null, null, null);
	}
}
