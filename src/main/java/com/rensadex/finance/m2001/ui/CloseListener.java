/*
 * Dismisses the dialog it was given, then calls the activity's loadData with three nulls; the
 * dismiss always comes before the load.
 */
package com.rensadex.finance.m2001.ui;

import android.app.Dialog;
import android.view.View;

class CloseListener implements View.OnClickListener {
	private final M2001KGameA activity;
	private final Dialog dialog;

	CloseListener(M2001KGameA activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.loadData(null, null, null);
	}
}
