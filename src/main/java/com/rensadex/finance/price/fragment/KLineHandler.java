/*
 * Runs on the looper it was created on and reaches Line_k_Fragment only through static members, so
 * it needs no fragment reference. A quote with a null code, or with another code, is dropped.
 */
package com.rensadex.finance.price.fragment;

import android.os.Handler;
import android.os.Message;

import com.rensadex.finance.a1006.data.PriceData;

/**
 * 902 calls Line_k_Fragment.refreshChart. 903 carries a PriceData that becomes Line_k_Fragment's
 * latest quote.
 */
final class KLineHandler extends Handler{
	
	  @Override
	    public void handleMessage(Message msg) {
	    	switch(msg.what){
	    	    case 902:
	    	    	Line_k_Fragment.refreshChart();
	    	       break;
	    	    case 903:
	    	    	// 只接收当前代码的报价
	    	    	if((msg.obj!=null)&&((PriceData)msg.obj).getCode()!=null&&(Line_k_Fragment.stockCode.equals(((PriceData)msg.obj).getCode()))){
	    	    		// Stored before updateLatest, so readers of priceData see the quote being
	    	    		// drawn.
	    	    		Line_k_Fragment.priceData= (PriceData)msg.obj;
	    	    		Line_k_Fragment.updateLatest(Line_k_Fragment.priceData);
	    			}
	    			break;
	    		}
	    }

}
