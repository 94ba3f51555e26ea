/*
 * onCreateView builds the chart once per instance and starts TimeLoadTask, which fills timeList
 * and then posts 902 to the static handler. The UdpManager feed runs only between onResume and
 * onPause and is given that same handler. updateChart takes each quote: before the points are
 * loaded it only records the quote, and afterwards it merges the quote into the last minute point
 * or appends a new point.
 */
package com.rensadex.finance.price.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rensadex.finance.R;
import com.rensadex.finance.a1006.config.FlagConfig;
import com.rensadex.finance.a1006.data.ApiUrls;
import com.rensadex.finance.a1006.data.KData;
import com.rensadex.finance.a1006.data.PriceData;
import com.rensadex.finance.a1006.http.JsonParser;
import com.rensadex.finance.a1006.udp.UdpManager;
import com.rensadex.finance.app.tools.MarketDataUtils;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.chart.ChartView;
import com.rensadex.finance.modules.callbacks.CompletionListener;
import com.rensadex.finance.modules.callbacks.TextCallback;

import java.util.List;

/**
 * 分时Fragment: the day's one-minute points (kline.php, type min1) drawn by ChartView on the session
 * of the arguments p_start, p_middle, p_end (labels) and p_draw (points), around the previous
 * close; each live quote of the code moves the last point or starts the next minute. As in
 * Line_k_Fragment, the handler, chart and data are static: the latest instance owns them.
 */
public class Line_time_Fragment extends Fragment {

	static final Handler handler = new TimeHandler();
	static String currentCode;// 股票代码
	static PriceData lastData;// 最新报价
	private static ChartView chartView;
	/**
	 * Null until TimeLoadTask finishes, and it stays null when parsing failed, so updateChart
	 * returns early in both cases.
	 */
	private static List<KData> timeList;
	/**
	 * One parser and date formatter shared by every instance through the static field.
	 */
	private static MarketDataUtils formatter = new MarketDataUtils();

	private String flag;// 行情来源
	private String selected;
	private View view;
	private TextCallback udpListener;
	private CompletionListener loadListener;
	private UdpManager dataFetcher;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both TextCallback and CompletionListener, or these
		// casts throw ClassCastException.
		udpListener = (TextCallback) activity;
		loadListener = (CompletionListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once per instance. When the view is recreated, the same view,
		// chart and data are reused, and no second load starts.
		if (view == null) {
			view = inflater.inflate(R.layout.a1006_kline_view, container, false);
			Bundle args = getArguments();
			flag = args.getString("flag");
			selected = args.getString("selected");
			currentCode = args.getString("code");
			// Clears the previous instance's quote and points, so updateChart draws nothing for
			// this code until its own points arrive.
			lastData = null;
			timeList = null;
			chartView = new ChartView(getActivity(), args.getString("name"), args.getString("decimal"));
			// The three session labels are joined with '-' into one string: a, b and c give a-b-c.
			chartView.configure(args.getString("name"), args.getString("p_draw"), args.getString("p_start")
					+ "-" + args.getString("p_middle") + "-" + args.getString("p_end"));
			chartView.setLastClose(formatter.parseFloat(args.getString("lastclose")));
			((LinearLayout) view.findViewById(R.id.klinelayout)).addView(chartView);
			// Runs on the thread pool instead of AsyncTask's serial executor, so the load is not
			// queued behind other tasks.
			new TimeLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					ApiUrls.getBaseUrl(flag) + "kline.php?excode=" + selected + "&code=" + currentCode
							+ "&type=min1&time=" + timeKey(TimeUtils.currentUnixTime(getActivity())));
		}
		// A reused view is still attached to its old parent. It has to be detached first, or
		// adding it to the new container throws IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/** The time and its signed token and key, as kline.php takes them. */
	private String timeKey(String time) {
		// The signature covers selected, the normalized time, the token and the UDP key joined in
		// that order, so changing any part or the order changes the key. The URL itself carries
		// the time before normalizing.
		return time + "&token=" + ApiUrls.getUdpToken(flag) + "&key=" + TimeUtils.signKey(selected
				+ TimeUtils.normalize(time) + ApiUrls.getUdpToken(flag) + ApiUrls.getUdpKey(flag));
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh UdpManager on every resume, because onPause stops the previous one. It is given
		// the static handler and the shared formatter.
		dataFetcher = new UdpManager(currentCode, udpListener, formatter, handler);
		// Applied before start, so the feed starts under this fragment's flag and not a flag
		// another screen set.
		FlagConfig.applyFlag(flag);
		dataFetcher.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The feed stops whenever the fragment leaves the foreground, and onResume creates a new
		// one.
		dataFetcher.stop();
	}

	/**
	 * Draws the points with the quote, if any: a quote of a later minute than the last point
	 * starts a point at its minute, any other moves the last point's close, high and low.
	 */
	static void updateChart(PriceData data) {
		// Stored before the empty check, so the latest quote is kept even when there are no points
		// to draw yet.
		lastData = data;
		if (timeList == null || timeList.isEmpty()) {
			return;
		}
		KData last = timeList.get(timeList.size() - 1);
		if (data != null) {
			// Floors the quote's unix seconds to the start of its minute: a time of 1000 gives 16
			// * 60 = 960. A time that is not a decimal number makes parseLong throw
			// NumberFormatException.
			long minute = Long.parseLong(data.getTime()) / 60 * 60;
			// A quote from an earlier minute than the last point also falls through to the update
			// branches below.
			if (minute > Long.parseLong(last.getTimeLong())) {
				last = new KData();
				last.setTimeLong(String.valueOf(minute));
				last.setDate(formatter.formatDate(last.getTimeLong()));
				last.setOpen(data.getLast());
				last.setHigh(data.getLast());
				last.setLow(data.getLast());
				// A new minute starts with open, high and low all at the quote's price and with no
				// volume.
				last.setVolume("0");
				timeList.add(last);
			} else if (formatter.parseFloat(data.getLast()) > formatter.parseFloat(last.getHigh())) {
				last.setHigh(data.getLast());
			} else if (formatter.parseFloat(data.getLast()) < formatter.parseFloat(last.getLow())) {
				last.setLow(data.getLast());
			}
			// The close follows every quote, in both branches.
			last.setClose(data.getLast());
		}
		// With a null quote, the loaded points go to the chart unchanged. Otherwise the full list,
		// including any point just appended, is set before the last point.
		chartView.setBars(timeList);
		chartView.updateLastBar(last);
		chartView.setInitFlag(true);
	}

	/**
	 * Downloads and parses the points off the main thread. Any exception becomes null, and then
	 * timeList stays null.
	 */
	class TimeLoadTask extends AsyncTask<String, Void, List<KData>> {

		@Override
		protected void onPreExecute() {
			loadListener.onSuccess();
		}

		@Override
		protected List<KData> doInBackground(String... url) {
			try {
				return new JsonParser().parseKLine(url[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<KData> result) {
			loadListener.onFailure();
			// Replaces any earlier points. Quotes that arrived before this were only recorded in
			// lastData.
			timeList = result;
			// ChartView sizes its points from a drawn frame: the first draw comes first.
			handler.sendEmptyMessageDelayed(902, 300);
		}
	}
}
