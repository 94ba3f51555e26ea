/*
 * Shows the figures of the finished game held by the activity it was made with.
 */
package com.rensadex.finance.m2001.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.rensadex.finance.R;

/**
 * The end of a game: score, profit, period and the instrument played, with play next, share and
 * exit (confirmed in the dialog).
 */
public class ResultDialog extends Dialog {
	private final M2001KGameA activity;

	public ResultDialog(Context context, int theme) {
		super(context, theme);
		// The context must be an M2001KGameA, or the cast throws ClassCastException.
		activity = (M2001KGameA) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The texts are filled in once, when the dialog is first created, from the activity's
		// score, profitPercent, periodLabel, stockName and exchange; the profit uses the
		// activity's priceFormat with "%" appended.
		setContentView(R.layout.m2001_result_dialog);
		((TextView) findViewById(R.id.m2001_tv_score)).setText(String.valueOf(activity.score));
		((TextView) findViewById(R.id.m2001_tv_profit)).setText(activity.priceFormat
				.format(activity.profitPercent) + "%");
		((TextView) findViewById(R.id.m2001_tv_period)).setText(activity.periodLabel);
		((TextView) findViewById(R.id.m2001_tv_name)).setText(activity.stockName + "（"
				+ activity.exchange + "）");
	}
}
