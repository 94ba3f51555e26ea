/*
 * KLineView posts no further step after calling this, so play ends.
 */
package com.rensadex.finance.m2001.callback;

/**
 * Told when KLineView has played its last bar.
 */
public interface CompleteCallback {
	void onComplete();
}
