/*
 * Double-tap callbacks for StartAdvertA's gesture detector; every one returns false, so no
 * double-tap event is consumed here.
 */
package com.rensadex.finance.a1001.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class AdvertDoubleTapListener implements GestureDetector.OnDoubleTapListener
{
	final StartAdvertA owner;

	AdvertDoubleTapListener(StartAdvertA owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		// The first tap of it has already opened the advert (AdvertGestureListener).
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}
}
