/*
 * Turns message codes into work on PriceListFragment. 891 and 945 refill the adapter from
 * fragment.quotes, and 891 can schedule a 892 that clears a row. 962 and 963 start and stop the
 * UdpManager feed, 908 and 909 show toasts, and 17 opens the tapped quote through
 * fragment.listener. Follow-up messages are sent through fragment.handler, not through this
 * object.
 */
package com.rensadex.finance.price.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rensadex.finance.a1006.data.PriceData;
import com.rensadex.finance.a1006.udp.UdpManager;
import com.rensadex.finance.a1006.config.FlagConfig;

/**
 * Dispatches the price list fragment's message codes on the handler's thread; every case reads or
 * writes fragment fields directly.
 */
class PriceListHandler extends Handler {
	/**
	 * The handler keeps no state of its own, and every case works on this fragment's fields.
	 */
	final PriceListFragment fragment;
	
	PriceListHandler(PriceListFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            
            //单个刷新
            case 903:
                // 903 refreshes one quote on a new thread per message, so updateRow does not
                // run on the handler's thread.
                PriceData pData=(PriceData)msg.obj;
                Thread t=new RefreshThread(this,pData);
                t.start();
                break;
            case 891:
            {
                if ((fragment.adapter != null) && (fragment.quotes != null)) {
                    // The adapter is refilled only when both the adapter and quotes exist, so an
                    // 891 that arrives before the list is built is dropped without a retry.
                    fragment.adapter.setItems(fragment.quotes);
                    fragment.adapter.notifyDataSetChanged();
                    // An arg1 of -1 means no row to clear; otherwise 892 is posted 800 ms later
                    // with the same row index.
                    if (msg.arg1 != -1)
                    {
                        Message msg2 = fragment.handler.obtainMessage();
                        msg2.what = 892;
                        msg2.arg1 = msg.arg1;
                        fragment.handler.sendMessageDelayed(msg2, 800);
                    }
                }
            }
            
            break;
            case 892:
                
                // arg1 is the row index carried over from 891.
                fragment.clearSelection(msg.arg1);
                
                break;
            case 945:
                // 排序
                if ((fragment.adapter != null) && (fragment.quotes != null))
                {
                    // The same refill as 891, with no row to clear afterwards.
                    fragment.adapter.setItems(fragment.quotes);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 902:
                fragment.refreshList();
                break;
            // 962 retries every 1000 ms until selectedUdp is non-empty, and only then creates and
            // starts the feed.
            case 962:
                // 启动信息定时器
                if ((fragment.selectedUdp != null) && (!fragment.selectedUdp.equals("")))
                {
                    // The feed takes selectedUdp as it is at this moment, so a later change takes
                    // effect only through 963 and then 962.
                    fragment.dataFetcher = new UdpManager(fragment.selectedUdp, null, fragment.helper, fragment.handler);
                    // FlagConfig.applyFlag is called with the flag before start.
                    FlagConfig.applyFlag(fragment.flag);
                    fragment.dataFetcher.start();
                }
                else
                {
                    // A 963 sent meanwhile does not end this loop, because 963 acts only on an
                    // existing dataFetcher.
                    fragment.handler.sendEmptyMessageDelayed(962, 1000);
                }
                break;
            case 963:
                // Dropping the reference lets a later 962 create a fresh feed; a repeated 963 does
                // nothing.
                if (fragment.dataFetcher != null)
                {
                    fragment.dataFetcher.stop();
                    fragment.dataFetcher = null;
                }
                break;
            
            case 908:
                Toast.makeText(fragment.getActivity(), "THREAD_AUTOUPDATE_FAIL", Toast.LENGTH_SHORT).show();
                
                break;
            case 909:
                Toast.makeText(fragment.getActivity(), "THREAD_SENDACTIVE_FAIL", Toast.LENGTH_SHORT).show();
                break;
            
            case 17:
                
                // arg1 is a row index into quotes.
                int index = msg.arg1;
                // arg1 must be a valid index into a non-null quotes list.
                PriceData perData = fragment.quotes.get(index);
                String codes = "";
                // "list" passes all of selectedCodes, and "custom" passes the text before '|' in
                // the index-th comma entry: "a|b,c|d" with index 1 gives "c". Any other controller
                // passes "". The -1 limit keeps empty entries, so positions stay aligned with
                // quotes.
                if ("list".equals(fragment.controller))
                {
                    codes = fragment.selectedCodes;
                }
                else if ("custom".equals(fragment.controller))
                {
                    // selectedCodes must have at least index + 1 comma entries, or the array
                    // access throws.
                    codes = fragment.selectedCodes.split(",", -1)[index].split("\\|", -1)[0];
                }
                // codes fills two consecutive parameters, and every other value comes from the
                // tapped quote.
                fragment.listener.onPriceSelected(fragment.flag, perData.getCode(), perData.getName(), codes, codes, perData.getDecimal(), perData.getLast(), perData.getOpen(), perData.getHigh(),
                    perData.getLow(), perData.getLastClose(), perData.getUpdown(), perData.getUpdownRate(), perData.getQuoteTime(), perData.getPriceStart(), perData.getPriceEnd(), perData.getPriceDraw(), perData.getPriceMiddle());
                break;
        }
    }
}
