/*
 * Called after the bar is counted as shown and the view invalidated.
 */
package com.rensadex.finance.m2001.callback;

import com.rensadex.finance.m2001.data.KGameData;

/**
 * Told of each bar that KLineView plays.
 */
public interface DataCallback {
	void onData(KGameData data);
}
