/*
 * Hides the activity's m2001_layout_exit inside resultDialog with GONE, so it takes no space,
 * undoing what ExitListener shows.
 */
package com.rensadex.finance.m2001.ui;

import android.view.View;

import com.rensadex.finance.R;

class ExitCancelListener implements View.OnClickListener {
	private final M2001KGameA activity;

	ExitCancelListener(M2001KGameA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultDialog.findViewById(R.id.m2001_layout_exit).setVisibility(View.GONE);
	}
}
