/*
 * Dialog button listener that keeps a DialogHost reference but ignores every click, whatever
 * button is pressed.
 */
package com.rensadex.finance.trading.client;

import android.content.DialogInterface;

class DialogClickHandler implements
		DialogInterface.OnClickListener {
	final DialogHost host;
	DialogClickHandler(DialogHost host) {
		this.host = host;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
