/*
 * Hosts a price chart in a fragment and keeps it current. onCreateView reads the launch arguments
 * once; initChart then builds the chart, picks the period and indicator, and starts an AsyncTask
 * that downloads bars into the static klineList. Quotes from the broadcast receivers go to the
 * shared handler as message 903, and updateLatest merges a quote into the newest bar or rolls a
 * new one. A UdpManager runs from each resume until the next pause. Because handler, chartView,
 * klineList and period are static, these paths act on whichever instance created the chart last.
 */
package com.rensadex.finance.price.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.rensadex.finance.R;
import com.rensadex.finance.modules.callbacks.CompletionListener;
import com.rensadex.finance.modules.callbacks.TextCallback;
import com.rensadex.finance.app.tools.MarketDataUtils;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.chart.ChartHost;
import com.rensadex.finance.a1006.data.ApiUrls;
import com.rensadex.finance.a1006.data.KData;
import com.rensadex.finance.a1006.data.PriceData;
import com.rensadex.finance.a1006.http.JsonParser;
import com.rensadex.finance.a1006.config.FlagConfig;
import com.rensadex.finance.a1006.listener.LoadListener;
import com.rensadex.finance.a1006.udp.UdpManager;

import java.util.List;

/**
 * 走势K线Fragment
 */
public class Line_k_Fragment extends Fragment {

	/**
	 * Static, so the static receivers and the load task share one handler; the codes 900, 902 and
	 * 903 are sent to it.
	 */
	static final Handler handler = new KLineHandler();
	private SharedPreferences prefs;
	/**
	 * Static: the chart most recently created by initChart is the one that refreshChart,
	 * updateLatest and the receivers update. It stays null until initChart runs.
	 */
	private static ChartHost chartView;

	private String timeFlag;

	private String flag;// 行情来源
	static String stockCode;// 股票代码
	private String exchange;// 交易所
	private String name;// 股票名称
	private String decimal;// 保留小数位
	private String lastPrice;// 最新价
	private String selected;
	private String lastClose;// 昨收， 代码里面没用到

	private Button button;
	private View view;
	private ImageButton settingsButton;
	private TextCallback udpListener;
	private CompletionListener loadListener;

	static PriceData priceData;

	private int indexValue;
	private int timeValue;

	private String[] timeTexts;

	private LinearLayout chartContainer;

	/**
	 * Holds the bars from the last download, shared statically. updateLatest edits it in place and
	 * refreshChart hands it to the chart.
	 */
	private static List<KData> klineList;

	static private int NB_POINTS = 45;
	/**
	 * Static, and reassigned by initChart only on a recognised choice, so a later instance keeps
	 * the previous period when nothing matches; the default is day.
	 */
	static private String period = "day";
	private UdpManager dataFetcher;

	private static MarketDataUtils formatter = new MarketDataUtils();

	private static String[] indexNames = { "MACD", "RSI", "BOLL", "KDJ", "CCI",
			"PSY" };

	/**
	 * Indexed by timeValue: positions 0 and 1 both map to min5. The shorter list below applies
	 * when flag is flag_yb.
	 */
	private String[] timeValues = { "min5", "min5", "min15", "min30", "min60",
			"hr2", "hr4" };

	private String[] timeValuesYb = { "min5", "min5", "min15", "min30",
			"min60" };

	LoadListener listener;

	Activity activity;

	/**
	 * The activity must implement all three callback interfaces; otherwise the cast failure is
	 * rethrown with a message.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			udpListener = (TextCallback) activity;
			loadListener = (CompletionListener) activity;
			listener = (LoadListener) activity;
			this.activity = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnUDPListener,loadDataListener");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// dataFetcher is created in onResume, which always precedes onPause, so it is non-null
		// here.
		dataFetcher.stop();// 停止获取实时更新

		chartView.stop();// 停止渲染
	}

	@Override
	public void onResume() {
		super.onResume();
		if(chartView!=null){
			chartView.start();
		}

		// Built afresh on each resume; the one from the last pause has already been stopped.
		dataFetcher = new UdpManager(stockCode, udpListener, formatter, handler);
		FlagConfig.applyFlag(flag);
		dataFetcher.start();
	}

	/**
	 * 初始化K线
	 */
	private void initChart() {
		// The chart starts with its curve disabled; refreshChart or updateLatest turns it on once
		// bars exist.
		chartView = new ChartHost(getActivity(), listener, decimal);
		chartContainer.addView(chartView);
		chartView.setInitFlag(false);
		// A timeflag of day or week takes precedence. Otherwise timeValue indexes this source's
		// list, and an out-of-range index keeps the current period. For example, flag_yb with
		// timeValue 4 gives min60, while timeValue 5 is out of range for that list.
		if (timeFlag != null && timeFlag.equals("day")) {
			period = "day";
		} else if (timeFlag != null && timeFlag.equals("week")) {
			period = "week";
		} else {
			if (timeValue > -1 && timeValue < ("flag_yb".equals(flag) ? timeValuesYb : timeValues).length) {
				if ("flag_yb".equals(flag)) {
					period = timeValuesYb[timeValue];
				} else {
					period = timeValues[timeValue];
				}
			}
		}
		// 加载技术指标
		if (indexValue < indexNames.length) {
			chartView.setIndex(indexNames[indexValue]);
		}

		boolean showFlag = getArguments().getBoolean("show_flag");

		chartView.setMovable(true);
		if (showFlag) {
			chartView.setShowFlag(true);
		}

		// 加载K线数据
		loadKLine(selected, stockCode, period);// 开启线程
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,// 设置视图
			Bundle savedInstanceState) {
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// The view and the argument fields are built only once; later calls reuse the same view
		// and chart.
		if (view == null) {

			view = inflater.inflate(R.layout.a1006_kline_view, container,
					false);

			flag = getArguments().getString("flag");// 行情来源
			stockCode = getArguments().getString("code");// 股票代码
			exchange = getArguments().getString("ex");// 交易所
			name = getArguments().getString("name");// 股票名称
			decimal = getArguments().getString("decimal");// 小数位
			lastPrice = getArguments().getString("last");// 最新价
			selected = getArguments().getString("selected");
			lastClose = getArguments().getString("lastclose");// 收盘价

			timeTexts = getResources().getStringArray(R.array.chosetimetext);

			timeValue = getArguments().getInt("timeValue");// 确定时间scrollView
															// 子View位置
			indexValue = getArguments().getInt("indexValue");
			timeFlag = getArguments().getString("timeflag");
			chartContainer = (LinearLayout) view.findViewById(R.id.klinelayout);

			initChart();
		}

		// A cached view may still be attached to its old container, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public static void refreshChart() {
		// Does nothing until bars have loaded; by then chartView exists, because initChart creates
		// it before starting the load.
		if (klineList != null && klineList.size() > 0) {
			chartView.setInitFlag(true);
			chartView.setData(klineList, NB_POINTS);
		}
	}

	/**
	 * 加载K线数据从服务器
	 */
	private synchronized void requestKLine(String ex, String code, String type) {

		// The same request time goes into both the URL and the signature.
		String time = TimeUtils.currentUnixTime(getActivity());// 获取时间

		// Placeholders are filled in order. The key is computed over the exchange, the normalised
		// time, the token and the source key; code and type are not part of it.
		String url = (ApiUrls.getBaseUrl(flag)
				+ "kline.php?excode=PA_EX&code=PA_CODE&type=PA_TYPE&time=PA_TIME&token=PA_TOKEN&key=PA_KEY")
				.replaceFirst("PA_EX", ex).replace("PA_CODE", code)
				.replace("PA_TYPE", type).replace("PA_TIME", time)
				.replace("PA_TOKEN", ApiUrls.getUdpToken(flag))
				.replaceFirst("PA_KEY", TimeUtils.signKey(ex
						+ TimeUtils.normalize(time) + ApiUrls.getUdpToken(flag)
						+ ApiUrls.getUdpKey(flag)));

		// Runs on the task's worker thread and replaces the static list as a whole.
		klineList = new JsonParser() // 转成数据格式
				.parseKLine(url);
	}

	/**
	 * 异步消息机制
	 *
	 * @param msg
	 */
	private void sendMessage(int msg) {// 分发进不同的状态
		handler.sendEmptyMessage(msg);
	}

	/**
	 * 开启 线程加载
	 *
	 * @param exchange
	 * @param code
	 * @param period
	 */
	@SuppressLint("NewApi")
	private void loadKLine(String exchange, String code, String period) {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		KLineLoadTask mTask = new KLineLoadTask();
		// From API 11, execute runs tasks one at a time on a shared serial executor, so the thread
		// pool is chosen to let loads run in parallel.
		if (Build.VERSION.SDK_INT >= 11) {

			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, exchange,
					code, period);
		} else {
			mTask.execute(exchange, code, period);
		}
	}

	class KLineLoadTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onSuccess is signalled before the request starts and onFailure after it ends,
			// whatever the outcome.
			loadListener.onSuccess();
		}

		@Override
		protected Void doInBackground(String... args) {

			try {
				requestKLine(args[0], args[1], args[2]);// 开启线程
			} catch (Exception e) {
				e.printStackTrace();
				// Message 900 reports a failed download; onPostExecute still runs afterwards and
				// schedules 902 about 300 ms later.
				sendMessage(900);// 数据获取失败
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadListener.onFailure();
			listener.onKLineLoaded();
			handler.sendEmptyMessageDelayed(902, 300);
		}
	}

	static synchronized void updateLatest(PriceData data) {// 接收最新数据修改

		// Merges one quote into the newest bar or starts a new one, then reports the newest bar's
		// low and high to the chart. Nothing happens before bars have loaded, or for a null quote.
		int interval = 0;

		if (klineList != null && klineList.size() > 0) {

			if (data == null) {
				return;
			}

			KData lastItem = klineList.get(klineList.size() - 1);
			// Bar length per period, in the same unit as the bar times. Month uses its own fixed
			// constant, and an unknown period leaves the interval at 0.
			if ("min1".equals(period)) {
				interval = 60;
			} else if ("min5".equals(period)) {
				interval = 300;
			} else if ("min15".equals(period)) {
				interval = 15 * 60;
			} else if ("min30".equals(period)) {
				interval = 30 * 60;
			} else if ("min60".equals(period)) {
				interval = 60 * 60;
			} else if ("hr2".equals(period)) {
				interval = 120 * 60;
			} else if ("hr4".equals(period)) {
				interval = 240 * 60;
			} else if ("day".equals(period)) {
				interval = 24 * 60 * 60;
			} else if ("week".equals(period)) {
				interval = 7 * 24 * 60 * 60;
			} else if ("month".equals(period)) {
				interval = 19864800;
			}

			// Both times must be numeric strings; a non-numeric one throws NumberFormatException.
			Long lastTime = Long.parseLong(lastItem.getTimeLong());// 时间

			Long gap = Long.parseLong(data.getTime()) - lastTime;

			// For day, week and month, a new bar starts once the quote is more than one interval
			// past the last bar. For example, with day a gap of 90000 rolls a new bar, while 3600
			// updates the last one.
			if (period.equals("day") || period.equals("week")
					|| period.equals("month")) {
				if (gap > interval) {

					// The new bar opens, closes, peaks and bottoms at the quote and is stamped
					// exactly one interval after the previous bar. The oldest bar is then dropped,
					// so the count stays fixed.
					KData newItem = new KData();

					newItem.setClose(data.getLast());
					newItem.setHigh(data.getLast());
					newItem.setLow(data.getLast());
					newItem.setOpen(data.getLast());

					newItem.setTimeLong(String.valueOf(interval
							+ Long.parseLong(lastItem.getTimeLong())));// 最后一个数据加上规定位时区，再赋值
					newItem.setDate(formatter.formatDate(newItem.getTimeLong()));// 格式化
					newItem.setVolume(data.getVolume());

					klineList.add(newItem);

					// 添加一个新的时间数据后，删除一个当前最早的时间数据，保证界面上的数据量一致
					klineList.remove(0);

				} else {

					if (formatter.parseFloat(data.getLast()) > formatter
							.parseFloat(lastItem.getHigh())) {
						lastItem.setHigh(data.getLast());
					} else {
						lastItem.setHigh(lastItem.getHigh());
					}

					if (formatter.parseFloat(data.getLast()) < formatter
							.parseFloat(lastItem.getLow())) {
						lastItem.setLow(data.getLast());
					} else {
						lastItem.setLow(lastItem.getLow());
					}

					lastItem.setClose(data.getLast());
					klineList.remove(klineList.size() - 1);// 去该同意一条报价
					klineList.add(lastItem);
				}
			} else {
				// Intraday periods roll a new bar only for a gap strictly between 0 and two
				// intervals. With min5 and the last bar at 1000, a quote at 1450 (gap 450 < 600)
				// rolls a bar at 1300; a quote at 1700, or before 1000, updates the last bar
				// instead. With an interval of 0 the last bar is always updated.
				if (gap > 0 && gap < interval * 2) {

					KData newItem = new KData();

					newItem.setClose(data.getLast());
					newItem.setHigh(data.getLast());
					newItem.setLow(data.getLast());
					newItem.setOpen(data.getLast());

					newItem.setTimeLong(String.valueOf(interval
							+ Long.parseLong(lastItem.getTimeLong())));// 最后一个数据加上规定位时区，再赋值
					newItem.setDate(formatter.formatDate(newItem.getTimeLong()));// 格式化
					newItem.setVolume(data.getVolume());

					klineList.add(newItem);

					// 添加一个新的时间数据后，删除一个当前最早的时间数据，保证界面上的数据量一致
					klineList.remove(0);

				} else {

					// The last bar keeps its open, widens its high and low to include the quote
					// and takes the quote as its close; its volume is left unchanged.
					if (formatter.parseFloat(data.getLast()) > formatter
							.parseFloat(lastItem.getHigh())) {
						lastItem.setHigh(data.getLast());
					} else {
						lastItem.setHigh(lastItem.getHigh());
					}

					if (formatter.parseFloat(data.getLast()) < formatter
							.parseFloat(lastItem.getLow())) {
						lastItem.setLow(data.getLast());
					} else {
						lastItem.setLow(lastItem.getLow());
					}

					lastItem.setClose(data.getLast());
					klineList.remove(klineList.size() - 1);// 去该同意一条报价
					klineList.add(lastItem);
				}
			}

			KData newest = klineList.get(klineList.size() - 1);

			// Turns the curve on and passes the newest bar's low and high to the chart.
			chartView.setInitFlag(true);
			chartView.updateRange(formatter.parseFloat(newest.getLow()),
					formatter.parseFloat(newest.getHigh()));

		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Both actions are checked independently. The kline action posts the quote to the shared
	 * handler, so the chart update runs on the handler's thread rather than inside onReceive.
	 */
	public static class SetTypeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.rensadex.finance.a1006.receiver.index")) {
				int value = intent.getIntExtra("indexValue", 0);
				// An out-of-range index is ignored, and so is any update that arrives before a
				// chart exists.
				if (value < indexNames.length && chartView != null) {
					chartView.setIndex(indexNames[value]);
				}
			}

			if (action.equals("com.rensadex.finance.a1006.receiver.kline")) {
				PriceData newData = (PriceData) intent
						.getSerializableExtra("PriceData");
				Message msg = handler.obtainMessage();// 在接收到广播后，通过handler
														// 更新ushitu
				msg.what = 903;
				msg.obj = newData;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Handles the .land action names the same way as SetTypeReceiver, feeding the same static
	 * chart and handler.
	 */
	public static class SetTypeReceiver_land extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals("com.rensadex.finance.a1006.receiver.index.land")) {
				int indexValue = intent.getIntExtra("indexValue", 0);
				if (indexValue < indexNames.length && chartView != null) {
					chartView.setIndex(indexNames[indexValue]);
				}
			}

			if (action.equals("com.rensadex.finance.a1006.receiver.kline.land")) {
				PriceData newData = (PriceData) intent
						.getSerializableExtra("PriceData");
				Message msg = handler.obtainMessage();// 在接收到广播后，通过handler
														// 更新ushitu
				msg.what = 903;
				msg.obj = newData;
				handler.sendMessage(msg);
			}
		}
	}
}
