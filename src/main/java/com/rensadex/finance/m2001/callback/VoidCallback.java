/*
 * Called after the pending step is cancelled, so no bar plays until resumed.
 */
package com.rensadex.finance.m2001.callback;

/**
 * Told when KLineView stops playing without reaching the end (paused).
 */
public interface VoidCallback {
	void onVoid();
}
