/*
 * Builds the activity's shareTitle from the stock name, period, formatted profit percent and
 * score, then runs a new ScreenshotTask with serverTime; the title is set before the task starts.
 */
package com.rensadex.finance.m2001.ui;

import android.view.View;

class ShareListener implements View.OnClickListener {
	private final M2001KGameA activity;

	ShareListener(M2001KGameA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareTitle = "K线实战 " + activity.stockName + " " + activity.periodLabel + " 收益"
				+ activity.priceFormat.format(activity.profitPercent) + "%，得分" + activity.score;
		activity.new ScreenshotTask().execute(activity.serverTime);
	}
}
