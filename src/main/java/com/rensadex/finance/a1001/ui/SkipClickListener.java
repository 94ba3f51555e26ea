/*
 * A click sends message 925 to the advert handler, the same path as the back key and a fling.
 */
package com.rensadex.finance.a1001.ui;

import android.view.View;

class SkipClickListener implements View.OnClickListener
{
	final StartAdvertA owner;

	SkipClickListener(StartAdvertA owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.handler.sendEmptyMessage(925);
	}
}
