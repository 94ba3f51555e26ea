/*
 * A plain dialog with the given theme that shows the m2001_start_dialog layout; it adds no
 * listeners or logic of its own.
 */
package com.rensadex.finance.m2001.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rensadex.finance.R;

/**
 * The game's rules, shown before the first game.
 */
public class StartDialog extends Dialog {

	public StartDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2001_start_dialog);
	}
}
