package com.rensadex.finance.price.fragment;

import com.rensadex.finance.a1006.data.PriceData;

/**
 * One-shot thread that runs updateRow for a single quote off the handler's thread.
 */
class RefreshThread extends Thread{
	final PriceListHandler handler;
	final PriceData data;
	
	RefreshThread(PriceListHandler handler,PriceData data) { 
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void run() {
		super.run();
		handler.fragment.updateRow(data);
	}
}
