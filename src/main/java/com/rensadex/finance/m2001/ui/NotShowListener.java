/*
 * Stores m2001_startdialog = true in the tlogin_config preferences with a synchronous commit, then
 * dismisses the given dialog and calls the activity's loadData with three nulls.
 */
package com.rensadex.finance.m2001.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class NotShowListener implements View.OnClickListener {
	private final M2001KGameA activity;
	private final Dialog dialog;

	NotShowListener(M2001KGameA activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 不再显示开始对话框
		activity.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit()
				.putBoolean("m2001_startdialog", true).commit();
		dialog.dismiss();
		activity.loadData(null, null, null);
	}
}
