/*
 * Keeps a newest-first list of price ticks for one instrument and shows each tick's time and price
 * in a list view. onCreateView reads the instrument and display settings from the arguments,
 * builds the adapter, puts this fragment and its adapter in static fields and starts a background
 * task that seeds the quote list with one placeholder. A UdpManager, built from the code, the
 * host's TextCallback and uiHandler, is started on each resume and stopped on pause. updateRows,
 * called directly or through the static updateTicks, puts each new tick at the head, works out its
 * change against the last close and rebuilds the rows the adapter reads.
 */
package com.rensadex.finance.price.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.modules.callbacks.TextCallback;
import com.rensadex.finance.a1003.util.DecimalFormats;
import com.rensadex.finance.app.tools.MarketDataUtils;
import com.rensadex.finance.view.ViewFinder;
import com.rensadex.finance.a1004.model.WatchlistItem;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.a1006.data.PriceData;
import com.rensadex.finance.a1006.udp.UdpHeartbeatThread;
import com.rensadex.finance.a1006.udp.UdpManager;
import com.rensadex.finance.a1006.udp.UdpReceiveThread;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenbiFragment extends Fragment {
	
    /**
     * Host activity, cast in onAttach and handed to each UdpManager built in onResume.
     */
    TextCallback callback;
	private LayoutInflater inflater;
	private String code;
	private String flag;
	private ListView listView;
	private FenbiAdapter adapter;
	/**
	 * Previous close, parsed from the lastclose argument; while it is 0, updateRows leaves change
	 * and rate as the tick brought them.
	 */
	private float lastCloseValue=0;
	private MarketDataUtils converter = new MarketDataUtils();
	private UdpManager socketClient;
	private UdpReceiveThread receiveThread;
	private UdpHeartbeatThread heartbeatThread;
	private SharedPreferences prefs;
	/**
	 * Display rows that updateRows rebuilds and FenbiAdapter reads; null until the first update,
	 * which shows as an empty list.
	 */
	private List<Map<String, Object>> rows;
	/**
	 * Ticks, newest first; null until loadQuotes has run on the background task, and until then
	 * updateRows shows nothing.
	 */
	private List<PriceData> quotes;
	private PriceData latest;
	private View rootView;
	private String exchange;
	private String name;
	private String lastCloseText;
	private String decimal;
	private String selected;
	
	
   final Handler uiHandler = new WatchlistHandler(this);

	/** The latest tick list and its adapter, for TickHandler. */
	private static FenbiFragment current;
	static BaseAdapter tickAdapter;
	
  @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (TextCallback) activity;
	   } catch (ClassCastException e) {
		   throw new ClassCastException(activity.toString() + " must implement OnUDPListener");
	   }
	}

	@Override
	public void onPause() {
		super.onPause();
		socketClient.stop();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new manager is built on each resume because onPause stops the previous one; code and
		// flag come from onCreateView, which the lifecycle runs before onResume.
		socketClient= new UdpManager(code,callback,converter,uiHandler);
		com.rensadex.finance.a1006.config.FlagConfig.applyFlag(flag);
		socketClient.start();
		
	}
	
	/**
	 * Runs on LoadTask's thread and replaces quotes with a single placeholder holding the last
	 * close, with open and change at zero, so updateRows has a head to compare tick times with.
	 */
	private synchronized void loadQuotes(String code) {
		quotes = new ArrayList<PriceData>();
		PriceData defaultQuote=new PriceData();
		defaultQuote.setLastClose(String.valueOf(lastCloseValue));
		defaultQuote.setOpen("0");
		defaultQuote.setUpdown("0");
		quotes.add(defaultQuote);
	}

	/**
	 * Forwards to the fragment that last built its view; it does nothing before any fragment has
	 * done so.
	 */
	static void updateTicks(PriceData next) {
		if (current != null) {
			current.updateRows(next);
		}
	}

	/**
	 * Adds this quote at the end of the watch list of its flag, then toasts 915, or 916 when the
	 * list holds it already.
	 */
	public void addToWatchlist() {
		SelectedStore store = new SelectedStore(getActivity(), flag);
		// The commas on both ends make each entry a whole token: with selected "SGE|AU,WH|USD",
		// exchange "WH" and code "USD" match ",WH|USD,", but code "US" does not.
		if (("," + store.getSelected() + ",").contains("," + exchange + "|" + code + ",")) {
			sendMessage(916);
			return;
		}
		WatchlistItem item = new WatchlistItem();
		item.setMarket(exchange);
		item.setCode(code);
		item.setName(name);
		// The position equals the current count, so the new item goes after every existing one.
		item.setPosition(store.count());
		store.add(item);
		store.save();
		sendMessage(915);
	}

	public void updateRows(PriceData next) {
		// Stored before the code check, so a tick for another instrument still becomes latest.
		this.latest = next;
		// Four decimals is the default, and it stays in force when decimal is null or anything
		// other than "0" to "4".
		DecimalFormat df=DecimalFormats.FOUR_DECIMALS;
		if(this.decimal!=null){
			if("0".equals(this.decimal)) {
				df=DecimalFormats.NO_DECIMAL;//整数
			}else if("1".equals(this.decimal)){
				df=DecimalFormats.ONE_DECIMAL;//1位小数
			}else if("2".equals(this.decimal)){
				df=DecimalFormats.TWO_DECIMALS;//2位小数
			}else if("3".equals(this.decimal)){
				df=DecimalFormats.THREE_DECIMALS;//3位小数
			}else if("4".equals(this.decimal)){
				df=DecimalFormats.FOUR_DECIMALS;//4位小数
			}
		}
		// Ticks without a code are accepted; ticks carrying a different code are skipped before
		// anything is shown.
		if (this.latest != null && this.latest.getCode() != null
				&& !this.code.equals(this.latest.getCode())) {
			return;
		}
		if (this.quotes == null) {
			return;
		}
		// Example: last 105 with close 100 gives change 5 and rate 5.0, the rate being a percent.
		if (this.lastCloseValue != 0) {
			float updown = converter.parseFloat(this.latest.getLast())
					- this.lastCloseValue;
			float updownrate = updown / this.lastCloseValue * 100;
			this.latest.setUpdown(updown + "");
			this.latest.setUpdownRate(updownrate + "");
			this.latest.setLastClose(String.valueOf(lastCloseValue));
		}
		// A tick whose quote time equals the head's is not inserted, so repeats of one tick add no
		// row, and the head keeps its earlier values.
		if ((this.quotes != null) 
				&& (this.latest != null)
				&& (this.quotes.size() > 0)
				&& (!this.quotes.get(0).getQuoteTime().equals(this.latest.getQuoteTime()))){
					this.quotes.add(0, this.latest);
		}
		
		// The rows are rebuilt in full from quotes on every call, newest first, and the adapter is
		// then told to redraw.
		rows = new ArrayList<Map<String, Object>>();		
		for (int i = 0; i < quotes.size(); i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			PriceData q = this.quotes.get(i);
		    if(q.getLast()!=null){
		    	row.put("fprice",df.format(Double.parseDouble(q.getLast())));
		    }else{
		    	row.put("fprice","");
		    }		    
		    // A quote time of "0" shows as a blank time.
		    if(!"0".equals(q.getQuoteTime())){
				row.put("time",converter.formatTime(q.getQuoteTime()));	
			}else{
				row.put("time", "");
			}
			if(q.getVolume()!=null){
				row.put("fvolume", q.getVolume());
			}else{
				row.put("fvolume", "");
			}
			row.put("UpDown", q.getUpdown());
			rows.add(row);
		}
		this.adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// The view and its state are built only once; later calls reuse the cached view, so the
		// arguments are read and loading starts only the first time.
		if (this.rootView == null) {
			this.rootView= inflater.inflate(R.layout.a1006_fenbi_f, container, false);
			this.flag=this.getArguments().getString("flag");
			this.code = this.getArguments().getString("code");
			this.exchange = this.getArguments().getString("ex");
			this.name = this.getArguments().getString("name");
			this.decimal= this.getArguments().getString("decimal");
			this.lastCloseText = this.getArguments().getString("lastclose");
			// A missing or non-numeric lastclose argument makes parseFloat throw here.
			this.lastCloseValue = Float.parseFloat(this.lastCloseText);
			this.selected = this.getArguments().getString("selected");
			this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.listView = (ListView) this.rootView.findViewById(R.id.fenbiListView);
			this.adapter = new FenbiAdapter();
			this.listView.setAdapter(this.adapter);
			// Static handles used by updateTicks and TickHandler; each newer instance replaces
			// them.
			current = this;
			tickAdapter = this.adapter;
			startLoading(this.code);
		}
		// A reused view may still sit in its old container, and Android refuses to add a view that
		// already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) this.rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void startLoading(String code) {
		// From API 11 the thread pool executor lets this task run alongside other AsyncTasks
		// instead of waiting in the default serial queue.
		if (Build.VERSION.SDK_INT >= 11) {
			new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { code, null, null });
		} else {	
			new LoadTask().execute(new String[] { code, null, null });
		}		
	}
	
	class LoadTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {			
				FenbiFragment.this.loadQuotes(params[0]);
				
			} catch (Exception e) {
				e.printStackTrace();
				// A failed load posts 900 to uiHandler, which handles it on the main thread.
				FenbiFragment.this.sendMessage(900);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}
	}
	
	  private void sendMessage(int code) {
			this.uiHandler.sendEmptyMessage(code);
		}
	
	private class FenbiAdapter extends BaseAdapter {
	
		
		@Override
		public int getCount() {
			// Zero rows until updateRows builds the list for the first time.
			return rows != null ? FenbiFragment.this.rows.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			   // Inflates only when no recycled row is offered; a recycled row keeps its views and
			   // just gets new text.
			   if(convertView == null){
				   convertView = inflater.inflate(R.layout.a1006_fenbi_item, null);
			    }

				TextView time = (TextView) ViewFinder.findCachedView(convertView, R.id.fenbi_time);
				TextView price = (TextView) ViewFinder.findCachedView(convertView, R.id.fenbi_price);
			
				time.setText(""+FenbiFragment.this.rows.get(position).get("time"));
				price.setText(""+FenbiFragment.this.rows.get(position).get("fprice"));

				return convertView;
		}

		


		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();		
		}
	}

}
