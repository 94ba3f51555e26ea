/*
 * Turns gestures on the advert into actions: a leftward fling of more than 10 pixels skips ahead
 * through message 925, and a single tap opens the advert link.
 */
package com.rensadex.finance.a1001.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class AdvertGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final StartAdvertA owner;

	AdvertGestureListener(StartAdvertA owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY)
	{
		if ((e2.getX() - e1.getX()) < -10)
		{
			owner.handler.sendEmptyMessage(925);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		owner.openAdvertLink();
		return true;
	}
}
