/*
 * Shows a list of market quotes, in one of two modes chosen by the "controller" argument: "list"
 * loads one exchange's quotes, and "custom" loads a user-chosen set of codes read from
 * SelectedStore. LoadTask fetches the list off the main thread through loadData, which builds a
 * signed URL and parses the reply into quotes. PriceAdapter renders quotes, with a third column
 * picked by sortType through a radio-group popup. Live updates enter through updateRow, which
 * recomputes one quote in place and posts its index to the handler. Lifecycle and visibility
 * callbacks post numbered messages to that handler and save the selected codes to shared
 * preferences under a key chosen by flag.
 */
package com.rensadex.finance.price.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.f.a.d_2;
import com.rensadex.finance.MyApplication;
import com.rensadex.finance.R;
import com.rensadex.finance.a1003.util.DecimalFormats;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.a1006.data.ApiUrls;
import com.rensadex.finance.a1006.data.PriceData;
import com.rensadex.finance.a1006.parser.JsonParser;
import com.rensadex.finance.a1006.udp.UdpManager;
import com.rensadex.finance.modules.callbacks.CompletionListener;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.rensadex.finance.view.ViewFinder;
import com.rensadex.finance.app.tools.DensityUtils;
import com.rensadex.finance.app.tools.MarketDataUtils;
import com.rensadex.finance.app.tools.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

public class PriceListFragment extends Fragment {

	/**
	 * Host activities must implement this; dispatchItem passes a tapped row's fields through
	 * onPriceSelected, all as strings.
	 */
	public interface OnPriceSelectListener {
		public void onPriceSelected(String flag, String code,
				String name, String selected, String excode, String decimal, String last,
				String open, String high, String low, String lastClose, String updown,
				String updownRate, String quoteTime, String priceStart,
				String priceEnd, String priceDraw, String priceMiddle);
	}

	/**
	 * Posts a bare message code to handler; doInBackground uses it, so the code is handled on the
	 * handler's thread rather than on the worker.
	 */
	private void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/**
	 * Runs one load: it calls the host's callbacks around the request, runs loadData on a worker
	 * thread, then posts message 902 when done.
	 */
	class LoadTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// loadingCallback is the host activity, set in onAttach, so onAttach must have run
			// before any load starts.
			loadingCallback.onSuccess();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Only the first parameter is read; startLoad passes the selected codes there and
				// two nulls after it.
				loadData(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed request or parse posts 900 and leaves quotes unchanged, because
				// loadData assigns quotes only after parse returns.
				sendMessage(900);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadingCallback.onFailure();
			// Runs on the main thread after doInBackground whether or not it failed, so on an
			// error 902 follows 900.
			sendMessage(902);
		}
	}

	/**
	 * Timer callback that only posts 892, handing each tick from the timer thread to the handler.
	 */
	class RefreshTask extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(892);
		}
	}

	/**
	 * Highlight backgrounds in red, green, grey order, indexed by the same 0, 1, 2 codes as the
	 * colours; filled in onCreateView.
	 */
	private int[] edgeDrawables;
	/**
	 * Day text colours: index 0 red, 1 green, 2 the neutral title colour, matching the 0 up, 1
	 * down, 2 flat codes that updateRow sets.
	 */
	private int[] textColors;
	LinearLayout moduleLayout;
	ImageView arrowImage;

	/**
	 * Night counterpart of textColors; only index 2 differs.
	 */
	private int[] nightTextColors;
	/**
	 * Kept across view recreations, so onCreateView inflates the layout once per fragment
	 * instance.
	 */
	View rootView;

	/**
	 * Blocking network call, run only from LoadTask.doInBackground; it replaces quotes with the
	 * parsed reply and does nothing for any controller value other than "list" or "custom".
	 */
	private void loadData(String selected) {
		String timestamp = TimeUtils.currentUnixTime(getActivity());
		if ("list".equals(controller)) {
			String baseUrl = ApiUrls.getBaseUrl(flag);
			String url=baseUrl + "list.php?excode=PA_EX&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
			url = url.replaceFirst("PA_EX", selected);
			url = url.replaceFirst("PA_TIME", timestamp);
			url = url.replace("PA_TOKEN", ApiUrls.getUdpToken(flag));
			// The key is signKey over selected, the normalized timestamp, this flag's token and
			// its key, concatenated in that order; changing any part or the order changes the key.
			String key = TimeUtils.signKey(selected + TimeUtils.normalize(timestamp) + ApiUrls.getUdpToken(flag) + ApiUrls.getUdpKey(flag));
			url = url.replaceFirst("PA_KEY",key);
			JsonParser jsonParser = new JsonParser();
			// quotes is swapped for the parsed list on the worker thread; the adapter only sees it
			// once refreshList or clearSelection hands it over.
			quotes = jsonParser.parse(url);
			
		} else if ("custom".equals(controller)) {
			String url = "";
			url += (ApiUrls.getBaseUrl(flag) + "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY");
			url = url.replaceFirst("PA_CUSTOMS", selected);
			// Custom entries contain '|' (see dispatchItem), and each one inside the selected
			// codes is sent as %7C.
			url = url.replace("|", "%7C");
			url = url.replaceFirst("PA_TIME", timestamp);
			url = url.replace("PA_TOKEN", ApiUrls.getUdpToken(flag));
			// Unlike list mode, the signed text starts with the fixed excode "custom" rather than
			// the selected codes, matching the excode parameter of this URL.
			String key = TimeUtils.signKey("custom" + TimeUtils.normalize(timestamp) + ApiUrls.getUdpToken(flag) + ApiUrls.getUdpKey(flag));
			url = url.replaceFirst("PA_KEY", key);
			JsonParser jsonParser = new JsonParser();
			quotes = jsonParser.parse(url);
		}

	}

	/**
	 * Merges a pushed quote into the stored one with the same code, but only when its quote time
	 * differs, then posts message 891 with that row index in arg1; nothing is posted if quotes is
	 * empty or no row changes.
	 */
	public void updateRow(PriceData item) {
		if (quotes.size() > 0) {
			int itemChanged = -1;
			int i = 0;
			int j = quotes.size();
			while (i < j) {
				PriceData quote = quotes.get(i);
				if (quote.getCode().equals(item.getCode())) {
					if (!quote.getQuoteTime().equals(item.getQuoteTime())) {
						quote.setUp(true);
						// Change is measured from the stored previous close, not the stored last
						// price: with lastClose 100 and a pushed last of 102.5, updown is 2.5 and
						// updownRate is 2.5 / 100 * 100 = 2.5, shown as 2.50.
						double last = Double.parseDouble(quote.getLastClose());
						double newLast = Double.parseDouble(item.getLast());
						// high and low are read before setHigh and setLow below, so their colours
						// compare the previous high and low with the close.
						double high = Double.parseDouble(quote.getHigh());
						double low = Double.parseDouble(quote.getLow());
						double updown = newLast - last;
						double updownRate = 0;
						// A zero or negative previous close leaves the rate at 0 instead of
						// dividing by it.
						if (last > 0)
							updownRate = updown / last * 100;
						// The quote's decimal field picks the format for the prices and the
						// change; null or any value outside "0" to "4" keeps four decimals.
						DecimalFormat decimalFormat = DecimalFormats.FOUR_DECIMALS;
						if (quote.getDecimal() != null) {
							if ("0".equals(quote.getDecimal())) {
								decimalFormat = DecimalFormats.NO_DECIMAL;
							} else if ("1".equals(quote.getDecimal())) {
								decimalFormat = DecimalFormats.ONE_DECIMAL;
							} else if ("2".equals(quote.getDecimal())) {
								decimalFormat = DecimalFormats.TWO_DECIMALS;
							} else if ("3".equals(quote.getDecimal())) {
								decimalFormat = DecimalFormats.THREE_DECIMALS;
							} else if ("4".equals(quote.getDecimal())) {
								decimalFormat = DecimalFormats.FOUR_DECIMALS;
							}
						}
						quote.setUpdown(String.valueOf(decimalFormat
								.format(updown)));
						quote.setUpdownRate(String
								.valueOf(DecimalFormats.TWO_DECIMALS
										.format(updownRate)));
						quote.setQuoteTime(item.getQuoteTime());
						quote.setHigh(String.valueOf(decimalFormat
								.format(Double.parseDouble(item.getHigh()))));
						quote.setLow(String.valueOf(decimalFormat
								.format(Double.parseDouble(item.getLow()))));
						// Set to 0 when up, 1 when down and 2 when flat; these codes index
						// textColors, nightTextColors and edgeDrawables.
						int differ = updown > 0 ? 0 : updown < 0 ? 1 : 2;
						quote.setUpdownColor(differ);
						quote.setUpdownRateColor(differ);
						quote.setAverageColor(differ);
						quote.setLastCloseColor(differ);
						quote.setColorIndexX(newLast > last ? 0
								: newLast < last ? 1 : 2);
						quote.setLast(String
								.valueOf(decimalFormat.format(newLast)));
						double open = Double.parseDouble(quote.getOpen());
						int openColor = open > last ? 0 : open < last ? 1 : 2;
						// Also compares the printed forms, so an open equal to the close always
						// gets the neutral code 2.
						if (String.valueOf(open).equals(String.valueOf(last))) {
							openColor = 2;
						}
						quote.setOpenColor(openColor);
						quote.setOpenBgColor(openColor);
						int highColor = high > last ? 0 : high < last ? 1 : 2;
						quote.setHighColor(highColor);
						quote.setHighBgColor(highColor);
						int lowColor = low > last ? 0 : low < last ? 1 : 2;
						quote.setLowColor(lowColor);
						quote.setLowBgColor(lowColor);
						// If several rows share the code, each one is updated, but only the last
						// index is posted.
						itemChanged = i;
					}
				}
				i++;
			}
			if (itemChanged != -1) {
				Message message = handler.obtainMessage();
				message.what = 891;
				message.arg1 = itemChanged;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Clears the highlight flag on row lastChoice when it is a valid index (a negative value
	 * clears nothing), then hands quotes to the adapter and redraws.
	 */
	public void clearSelection(int lastChoice) {
		int size = quotes.size();
		if (size > 0 && lastChoice > -1) {
			for (int i = 0; i < size; i++) {
				if (lastChoice == i) {
					quotes.get(i).setUp(false);
				}
			}
		}
		if (adapter != null && quotes != null) {
			adapter.setItems(quotes);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * In custom mode, shows the edit footer only when there are quotes; it then rebinds the
	 * adapter, which is skipped while detached from an activity.
	 */
	public void refreshList() {
		if ("custom".equals(controller)) {
			if (quotes != null && quotes.size() > 0){
				editIcon.setVisibility(View.VISIBLE);
				editText.setVisibility(View.VISIBLE);
			}else{
				editIcon.setVisibility(View.GONE);
				editText.setVisibility(View.GONE);
			}
		}
		if (getActivity() != null && adapter != null && quotes != null) {
			adapter.setItems(quotes);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The host activity, cast in onAttach; LoadTask calls onSuccess before a load and onFailure
	 * after it.
	 */
	private CompletionListener loadingCallback;
	/**
	 * Deferred work goes through this handler by message code: 891 for a changed row, 892 for a
	 * timer tick, 900 for a load error, 902 when a load is done, and 945, 962 and 963 from the
	 * lifecycle methods.
	 */
	final Handler handler = new PriceListHandler(this);
	/**
	 * Shared by the loader, updateRow, dispatchItem and the adapter; loadData replaces the whole
	 * list rather than editing it.
	 */
	List<PriceData> quotes;

	/**
	 * Renders the list last passed to setItems, which is the same list object as quotes after
	 * refreshList or clearSelection.
	 */
	class PriceAdapter extends BaseAdapter {

		final PriceListFragment fragment = PriceListFragment.this;

		private PriceAdapter() {
		}

		@Override
		public Object getItem(int position) {
			return getQuote(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				// Rows are inflated without a parent and reused through convertView; the child
				// views are fetched with ViewFinder.findCachedView on each bind.
				view = inflater.inflate(R.layout.a1006_price_item, null);
			} else {
				view = convertView;
			}
			TextView nameText = (TextView) ViewFinder.findCachedView(view,
					R.id.price_name);
			TextView lastText = (TextView) ViewFinder.findCachedView(view,
					R.id.price_last);
			TextView otherText = (TextView) ViewFinder.findCachedView(view,
					R.id.price_other);
			View divider = ViewFinder.findCachedView(view, R.id.divider_line);
			String name = getQuote(position).getName();
			// Text size steps down with name length, and later checks override earlier ones, so an
			// 18-character name gets size 10 and a 25-character name gets 9.
			if (name.length() > 10) {
				nameText.setTextSize(13);
			}
			if (name.length() > 16) {
				nameText.setTextSize(10);
			}
			if (name.length() > 20) {
				nameText.setTextSize(9);
			}
			// The name and divider use the neutral colour, while the last price uses colorIndexX:
			// 0 red, 1 green, 2 neutral.
			if (ActivityChecker.isNightMode(getActivity())) {
				nameText.setTextColor(getResources().getColor(
						nightTextColors[2]));
				divider.setBackgroundColor(getResources().getColor(R.color.divider_bg_night));
				lastText.setTextColor(getResources().getColor(nightTextColors[getQuote(position).getColorIndexX()]));
			} else {
				nameText.setTextColor(getResources().getColor(textColors[2]));
				divider.setBackgroundColor(getResources().getColor(R.color.divider_bg));
				lastText.setTextColor(getResources().getColor(textColors[getQuote(position).getColorIndexX()]));
			}

			nameText.setText(name);
			// A highlighted row draws the last price in the page background colour over the edge
			// drawable chosen by colorIndexZ; otherwise the background is removed.
			if (getQuote(position).isUp()) {
				lastText.setTextColor(getResources().getColor(R.color.activity_bg));
				lastText.setBackgroundResource(edgeDrawables[getQuote(position).getColorIndexZ()]);
			} else {
				lastText.setBackground(null);
			}
			lastText.setText(getQuote(position).getLast());

			// sortType picks the third column in the order of columnIds and columnLabels: 0
			// change, 1 change rate with a %, 2 open, 3 previous close, 4 high, 5 low; any other
			// value falls back to change.
			switch (sortType) {
			case 0:
				otherText.setText(getQuote(position).getUpdown());
				if(ActivityChecker.isNightMode(getActivity())){
					otherText.setTextColor(getResources().getColor(nightTextColors[getQuote(position).getColorIndexY()]));
				}else{
					otherText.setTextColor(getResources().getColor(textColors[getQuote(position).getColorIndexY()]));
				}
				break;
			case 1:
				otherText.setText(getQuote(position).getUpdownRate() + "%");
				if(ActivityChecker.isNightMode(getActivity())){
					otherText.setTextColor(getResources().getColor(nightTextColors[getQuote(position).getColorIndexY()]));
				}else{
					otherText.setTextColor(getResources().getColor(textColors[getQuote(position).getColorIndexY()]));
				}
				break;
			case 2:
				otherText.setText(getQuote(position).getOpen());
				if(ActivityChecker.isNightMode(getActivity())){
					otherText.setTextColor(getResources().getColor(nightTextColors[getQuote(position).getColorIndexOpen()]));
				}else{
					otherText.setTextColor(getResources().getColor(textColors[getQuote(position).getColorIndexOpen()]));
				}
				break;
			case 3:
				// Previous close is the reference price, so it always uses the neutral colour.
				otherText.setText(getQuote(position).getLastClose());
				if(ActivityChecker.isNightMode(getActivity())){
					otherText.setTextColor(getResources().getColor(nightTextColors[2]));
				}else{
					otherText.setTextColor(getResources().getColor(textColors[2]));
				}
				break;
			case 4:
				otherText.setText(getQuote(position).getHigh());
				if(ActivityChecker.isNightMode(getActivity())){
					otherText.setTextColor(getResources().getColor(nightTextColors[getQuote(position).getColorIndexHigh()]));
				}else{
					otherText.setTextColor(getResources().getColor(textColors[getQuote(position).getColorIndexHigh()]));
				}
				break;
			case 5:
				otherText.setText(getQuote(position).getLow());
				if(ActivityChecker.isNightMode(getActivity())){
					otherText.setTextColor(getResources().getColor(nightTextColors[getQuote(position).getColorIndexLow()]));
				}else{
					otherText.setTextColor(getResources().getColor(textColors[getQuote(position).getColorIndexLow()]));
				}
				break;
			default:
				otherText.setText(getQuote(position).getUpdown());
				if(ActivityChecker.isNightMode(getActivity())){
					otherText.setTextColor(getResources().getColor(nightTextColors[getQuote(position).getColorIndexY()]));
				}else{
					otherText.setTextColor(getResources().getColor(textColors[getQuote(position).getColorIndexY()]));
				}
				break;
			}
			
			// A new NextSortClickListener with this adapter is attached on every bind to handle
			// taps on the third column.
			otherText.setOnClickListener(new NextSortClickListener(this));

			return view;
		}

		@Override
		public int getCount() {
			// An adapter with no list yet shows no rows.
			return items == null ? 0 : items.size();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		List<PriceData> items;

		public List<PriceData> getItems() {
			return items;
		}

		public void setItems(List<PriceData> items) {
			this.items = items;
		}

		/**
		 * Assumes setItems has been called and that position is in range.
		 */
		public PriceData getQuote(int position) {
			return items.get(position);
		}

		private void setRowBackground(TextView column, int position) {
			if (getQuote(position).isUp()) {
				column.setBackgroundResource(edgeDrawables[getQuote(position).getColorIndexB()]);
			} else {
				column.setBackgroundResource(edgeDrawables[getQuote(position).getColorIndexX()]);
			}
		}

	}

	/**
	 * Market group of this page, from the "flag" argument; "hq" and "flag_yb" choose which
	 * preference key holds the selected codes.
	 */
	public String flag;
	private LayoutInflater inflater;
	private ListView listView;
	private int counter = 0;
	/**
	 * In list mode this is the exchange code; in custom mode it holds comma-separated entries
	 * whose first '|' field is a code, reloaded from SelectedStore in onResume.
	 */
	String selectedCodes;// 当前选中的列表
	OnPriceSelectListener listener;
	PriceAdapter adapter;
	SharedPreferences prefs;
	MarketDataUtils helper;
	/**
	 * Either "list" or "custom"; any other value loads nothing.
	 */
	String controller;
	private PriceData pendingQuote;

	UdpManager dataFetcher;
	TextView editText;
	ImageView editIcon;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnPriceSelectListener) activity;
			loadingCallback = (CompletionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnItemSelectedListener,LoadDataListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MODE_MULTI_PROCESS makes these preferences reread the file on access, so values written
		// by another process are seen.
		prefs = getActivity().getSharedPreferences("setselectedudp",
				getActivity().MODE_MULTI_PROCESS);
		// The arguments Bundle must carry flag, selected and controller; onCreateView calls
		// controller.equals, so a missing controller fails there.
		flag = getArguments().getString("flag");
		selectedCodes = getArguments().getString("selected");
		controller = getArguments().getString("controller");
		d_2.a().b(
				getActivity());
	}
	
	private ArrayList<HashMap<String, String>> rowData;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyApplication.logger.e("-------------------------controller->"+controller);
		this.inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		edgeDrawables = new int[] { R.drawable.rect_with_edge_red,
				R.drawable.rect_with_edge_green, R.drawable.rect_with_edge_grey };
		textColors = new int[] { R.color.red_graph, R.color.green_graph,
				R.color.item_title_color };
		nightTextColors = new int[] { R.color.red_graph, R.color.green_graph,
				R.color.item_title_color_night };
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.a1006_pricelist_f, container,
					false);
		}
		moduleLayout = (LinearLayout) rootView.findViewById(R.id.ll_module);
		arrowImage = (ImageView) rootView.findViewById(R.id.iv);
		// Each view creation starts from an empty list until a load finishes.
		quotes = new ArrayList<PriceData>();
		helper = new MarketDataUtils();
		setupList(rootView);
		// Custom pages load at once; list pages load here only when come4 is "trading", and
		// otherwise wait for setUserVisibleHint(true).
		if (controller.equals("custom")) {
			startLoad(selectedCodes);
		} else {
			final String come=getArguments().getString("come4");
			if(come!=null&&come.equals("trading")){
				startLoad(selectedCodes);
			}
		}
		return rootView;
	}

	private void startLoad(String selected) {
		LoadTask loadTask = new LoadTask();
		// From API 11, execute runs tasks one at a time, so the thread pool executor is used to
		// let loads run in parallel.
		if (Build.VERSION.SDK_INT >= 11) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selected, null, null);
		} else {
			loadTask.execute(selected, null, null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The same 963 message is posted when the page becomes hidden.
		handler.sendEmptyMessage(963);
		if ("custom".equals(controller)) {
			if (flag.equals("hq")) {
				// Saves selectedUdp only if nothing is stored yet under this flag's key, so a
				// value written by setUserVisibleHint is kept.
				if (prefs.getString("selected_udp_hq", "").equals("")) {
					prefs.edit().putString("selected_udp_hq", selectedUdp)
							.commit();
				}
			} else if (flag.equals("flag_yb")) {
				if (prefs.getString("selected_udp_yb", "").equals("")) {
					prefs.edit().putString("selected_udp_yb", selectedUdp)
							.commit();
				}
			}
		}
		// Marks the page hidden, so the next onResume takes the not-visible branch unless
		// setUserVisibleHint(true) runs first.
		userVisible = false;
	}

	/**
	 * The selection this page shows; it is compared with the stored preference to decide whether
	 * to post 962.
	 */
	String selectedUdp = "";
	
	@Override
	public void onResume() {
		super.onResume();

		MyApplication.logger.e("-------------------------controller->"+controller);
		// 按夜间模式动态设置背景颜色和图标
        if (ActivityChecker.isNightMode(getActivity())) {
        	moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
        	arrowImage.setImageResource(R.drawable.spinner_right_img_night);
        	if("custom".equals(controller)){
        		if(editIcon!=null&&editText!=null){
        		editIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
        		editText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
        		}
        	}
        } else {
        	moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
        	arrowImage.setImageResource(R.drawable.spinner_right_img);
        	if("custom".equals(controller)){
        		if(editIcon!=null&&editText!=null){
        		editIcon.setImageResource(R.drawable.a1006_ic_edit_custom_day);
        		editText.setTextColor(getActivity().getResources().getColor(R.color.text_color_tab_text));
        		}
        	}
        }
        

		if ("custom".equals(controller)) {
			final SelectedStore store = new SelectedStore(getActivity(), flag);
			// Custom mode rereads the selection on every resume, so changes to the store are
			// loaded; store.flush() runs after reading.
			selectedUdp = store.getSelected();
			selectedCodes = store.getSelected();
			store.flush();
			startLoad(selectedCodes);
		}else if("list".equals(controller)){ 
			selectedUdp=selectedCodes;
		}
		// Replays a visible hint that arrived before the fragment was added.
		if (hintPending) {
			hintPending = false;
			setUserVisibleHint(true);
		}
		
		// While not visible, posts 963 and, if the stored selection for this flag equals this
		// page's selection, also posts 962 after one second; with any other flag the stored value
		// is empty, so 962 follows only when selectedUdp is empty too.
		if (!userVisible) {
			handler.sendEmptyMessage(963);
			String selectedUdpHq = "";
			if (flag.equals("hq")) {
				selectedUdpHq = prefs.getString("selected_udp_hq", "");
			} else if (flag.equals("flag_yb")) {
				selectedUdpHq = prefs.getString("selected_udp_yb", "");
			}
			if (selectedUdpHq.equals(selectedUdp)) {
				handler.sendEmptyMessageDelayed(962, 1000);
			}
		}

		// The popup is rebuilt on each resume, so it follows the current night-mode setting and
		// sortType.
		setupPopup();
		handler.sendEmptyMessage(945);
		
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// ViewPager makes a new page current before the page is attached; onResume runs this for
		// it then.
		if (!isAdded()) {
			hintPending = isVisibleToUser;
			return;
		}
		// A visible page reloads, stores its selection under this flag's key and posts 962 after
		// one second; a hidden page posts 963.
		if (isVisibleToUser) {
			MyApplication.logger.e("-------------------------controller->"+controller);
			userVisible = true;
			startLoad(selectedCodes);

			if (flag.equals("hq")) {
				prefs.edit().putString("selected_udp_hq", selectedUdp).commit();
				prefs.getString("selected_udp_hq", "");
			} else if (flag.equals("flag_yb")) {
				prefs.edit().putString("selected_udp_yb", selectedUdp).commit();
				prefs.getString("selected_udp_yb", "");
			}
			handler.sendEmptyMessageDelayed(962, 1000);
			MyApplication.logger.log("setUserVisibleHint 看到view");
		} else {
			handler.sendEmptyMessage(963);
		}
	}

	/**
	 * The edit footer is added only when the "add_edit_view" preference is true, and that flag is
	 * cleared at once; otherwise editIcon and editText stay null, which onResume checks for.
	 */
	private void setupList(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.list_view);
		if("custom".equals(controller)){
			SharedPreferences sp=getActivity().getSharedPreferences("edit_custom_view", getActivity().MODE_MULTI_PROCESS);
			
			final boolean haveEdit=sp.getBoolean("add_edit_view", false);
			if(haveEdit){
				sp.edit().putBoolean("add_edit_view", false).commit();
				View fotter=inflater.inflate(R.layout.a1006_edit_custom_footer, null,false);
				editIcon=(ImageView)fotter.findViewById(R.id.iv_edit_custom);
				editText=(TextView)fotter.findViewById(R.id.tv_edit_custom);
				listView.addFooterView(fotter);
			}
		}
		adapter = new PriceAdapter();

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * Hands the tapped quote to the host activity. In custom mode the code is the first '|' field
	 * of the entry at the same position: with selectedCodes "A|1,B|2" and position 1 it is "B", so
	 * the entries must be in the same order as quotes. The code is passed as both selected and
	 * excode.
	 */
	void dispatchItem(int position) {
		PriceData quote = quotes.get(position);
		String code = "";
		if ("list".equals(controller)) {
			code = selectedCodes;
		} else if ("custom".equals(controller)) {
			code = selectedCodes.split(",", -1)[position].split("\\|", -1)[0];
		}
		listener.onPriceSelected(flag, quote.getCode(), quote.getName(),
				code, code, quote.getDecimal(), quote.getLast(), quote.getOpen(),
				quote.getHigh(), quote.getLow(), quote.getLastClose(),
				quote.getUpdown(), quote.getUpdownRate(), quote.getQuoteTime(),
				quote.getPriceStart(), quote.getPriceEnd(),
				quote.getPriceDraw(), quote.getPriceMiddle());
	}

	/**
	 * userVisible is true after setUserVisibleHint(true) and false after onPause; hintPending
	 * holds a hint received before isAdded() was true.
	 */
	private boolean userVisible = false;
	private boolean hintPending = false;
	Button paramButton;
	View popupView;
	PopupWindow popupWindow;
	private int[] spareColors;

	/**
	 * Builds the column chooser popup; its radio group is a quarter of the screen width, for
	 * example 270 px on a 1080 px screen, and the button opens it through DropDownClickListener.
	 */
	private void setupPopup() {
		paramButton = (Button) rootView.findViewById(R.id.btn_price_param);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (ActivityChecker.isNightMode(getActivity())) {
			popupView = inflater.inflate(
					R.layout.a1006_popwindow_updown_night, null);
		} else {
			popupView = inflater.inflate(R.layout.a1006_popwindow_updown, null);
		}
		popupRadioGroup = (RadioGroup) popupView.findViewById(R.id.popup_rg);

		// SortCheckedListener handles a new choice, and the button for the current sortType is
		// checked so the popup opens on the column in use.
		popupRadioGroup.setOnCheckedChangeListener(new SortCheckedListener(this));
		((RadioButton) popupView.findViewById(columnIds[sortType]))
				.setChecked(true);

		int popupWidth = DensityUtils.getScreenWidth(getContext()) / 4;
		ViewGroup.LayoutParams params = popupRadioGroup.getLayoutParams();
		params.width = popupWidth;
		popupRadioGroup.setLayoutParams(params);
		// 设置popWindow的宽高，
		popupWindow = new PopupWindow(popupView, popupWidth, params.height);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set because older PopupWindow versions need one before an
		// outside touch dismisses the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		paramButton.setOnClickListener(new DropDownClickListener(this));

	}

	private RadioGroup popupRadioGroup;

	private DecimalFormat[] formats = { DecimalFormats.NO_DECIMAL,
			DecimalFormats.ONE_DECIMAL, DecimalFormats.TWO_DECIMALS,
			DecimalFormats.THREE_DECIMALS, DecimalFormats.FOUR_DECIMALS };

	/**
	 * Index 0 to 5 into columnIds and the getView switch; it starts on change.
	 */
	int sortType = 0;

	/**
	 * Labels in the same order as columnIds and the sortType cases.
	 */
	private String columnLabels[] = new String[]{"涨跌","涨跌幅","开盘","昨收","最高价","最低价"};

	int columnIds[] = new int[] { R.id.price_updown,
			R.id.price_updownrate, R.id.price_open, R.id.price_lastclose,
			R.id.price_high, R.id.price_low };

}
