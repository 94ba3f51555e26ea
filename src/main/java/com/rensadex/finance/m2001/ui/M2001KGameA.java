/*
 * Runs a single-player trading game over a randomly chosen historical K-line series. loadData
 * starts DataLoadTask, which fetches the series and instrument fields in the background, then
 * posts message 902 to the handler. The chart view reports progress through onData, onVoid and
 * onComplete, which post messages 292, 293 and 294. Buy and sell clicks open or close one full
 * position, and the result is kept in an integer balance measured against initialCapital. At the
 * end, showResultDialog computes the score that RecordSubmitTask submits, and ScreenshotTask can
 * share a picture of the chart.
 */
package com.rensadex.finance.m2001.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensadex.finance.R;
import com.rensadex.finance.share.task.ShareTask;
import com.rensadex.finance.a1003.util.DecimalFormats;
import com.rensadex.finance.app.tools.FileHelper;
import com.rensadex.finance.app.tools.NetUtils;
import com.rensadex.finance.app.tools.ProgressDialogHelper;
import com.rensadex.finance.m2001.callback.CompleteCallback;
import com.rensadex.finance.m2001.callback.DataCallback;
import com.rensadex.finance.m2001.callback.VoidCallback;
import com.rensadex.finance.m2001.adapter.M2001Api;
import com.rensadex.finance.m2001.data.KGameData;
import com.rensadex.finance.m2001.data.M2001Data;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

public class M2001KGameA extends Activity implements DataCallback,
		VoidCallback, CompleteCallback {
	private static final String SHOW_START_DIALOG_KEY = "m2001_startdialog";
	private View rootView;
	private LinearLayout rootLayout;
	ImageButton backButton;
	private Button buyButton;
	private Button sellButton;
	private LinearLayout klineContainer;
	KLineView klineView;
	private ProgressDialogHelper progressHelper;
	private ProgressDialog progressDialog;
	ResultDialog resultDialog;
	TextView profitText;
	private TextView positionText;

	List<KGameData> records;
	/**
	 * 初始本金
	 */
	private int initialCapital = 100000;
	/**
	 * 账户余额
	 */
	private int balance;
	/**
	 * Holds the balance as it would be if the open position were closed at currentPrice, so
	 * refreshProfit can show unrealized profit without changing balance.
	 */
	private int balanceCopy;
	/**
	 * 合同大小
	 */
	private String lots = "1";
	/**
	 * 收益率
	 */
	private float profitRatio;
	/**
	 * 开仓价与收盘价
	 */
	private float entryPrice;
	float currentPrice;
	private String market, symbol, stockCode, period;
	String exchange, stockName;

	/**
	 * 
	 * 0：空仓 1：多头 2：空头
	 */
	int positionType;

	/**
	 * Set true by each onData callback and cleared by every open or close, so at most one trade
	 * action happens per delivered bar.
	 */
	private boolean canTrade;
	/**
	 * 加载数据次数
	 */
	int loadCount = 0;
	/**
	 * Used only for the server-time request on the first load.
	 */
	NetUtils network = new NetUtils();

	DecimalFormat priceFormat = DecimalFormats.FOUR_DECIMALS;
	M2001Api repository = new M2001Api(this);

	String serverTime, shareTitle, screenshotPath;
	String extraInfo;
	private boolean screenshotSaved;
	/**
	 * Receives the 292, 293, 294 and 902 messages posted from the callbacks and tasks, so their
	 * work runs on the main thread.
	 */
	private Handler handler = new MessageHandler(this);

	int score = 0;
	float profitPercent = 0;
	boolean finished = false;

	String periodLabel = null;
	/**
	 * While false, the back button and back key pause the chart instead of leaving. DataLoadTask
	 * resets it to false on the first load.
	 */
	boolean canExit = false;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        backButton.setVisibility(View.INVISIBLE);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the request throws, so this
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2001_kgame_a);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		rootLayout = (LinearLayout) findViewById(R.id.layout_all);

		buyButton = (Button) findViewById(R.id.buy);
		sellButton = (Button) findViewById(R.id.sell);
		rootView = getWindow().getDecorView();


		klineContainer = (LinearLayout) findViewById(R.id.klinelayout);
		klineView = new KLineView(this);
		klineContainer.addView(klineView);

		backButton = (ImageButton) findViewById(R.id.backbtn);
		progressHelper = new ProgressDialogHelper();
		progressDialog = new ProgressDialog(this);

		profitText = (TextView) findViewById(R.id.tv_01);
		positionText = (TextView) findViewById(R.id.tv_02);

		loadCount = 0;
		// When the stored flag is true the start dialog is skipped and loading begins at once.
		// Otherwise loading is left to the dialog's button listeners.
		boolean showStartDialog = getSharedPreferences("tlogin_config", MODE_MULTI_PROCESS)
				.getBoolean(SHOW_START_DIALOG_KEY, false);

		if (showStartDialog) {
			loadData(null, null, null);
		} else {
			showStartDialog();
		}

	}

	/**
	 * 显示开始对话框
	 */
	private void showStartDialog() {
		StartDialog startDialog = new StartDialog(this, R.style.M2001EndDialog);
		startDialog.setCancelable(false);
		startDialog.show();

		Button buttonleft = (Button) startDialog
				.findViewById(R.id.m2001_btn_notshow);
		buttonleft.setOnClickListener(new NotShowListener(this, startDialog));

		Button buttonright = (Button) startDialog
				.findViewById(R.id.m2001_btn_close);
		buttonright.setOnClickListener(new CloseListener(this, startDialog));

	}

	/**
	 * Buy and sell each open a position only when flat (positionType 0). With a position held,
	 * either button closes it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy:
			if (positionType == 0) {
				openLong();
			} else
				closePosition();
			break;
		case R.id.sell:
			if (positionType == 0) {
				openShort();
			} else
				closePosition();
			break;
		case R.id.backbtn:
			// Once a series is loaded, back pauses the chart unless exit is allowed. With no data
			// it simply finishes.
			if (records != null && records.size() > 0) {
				if (!canExit)
					setPaused(true);
			} else
				finish();
			break;
		}

	}

	private void openLong() {
		if (canTrade) {
			buyButton.setVisibility(View.INVISIBLE);
			sellButton.setVisibility(View.VISIBLE);
			sellButton.setText("平仓");
			positionType = 1;

			// The chart is told which action happened (1 here, 2 for a short), and the bar it
			// returns supplies the entry price. A null bar leaves the previous entryPrice in
			// place.
			KGameData data = klineView.record(1);
			if (data != null)
				entryPrice = Float.parseFloat(data.getPrice());

			positionText.setTextColor(getResources()
					.getColor(R.color.red_500));
			positionText.setText("全仓做多");

			canTrade = false;
		}

	}

	private void openShort() {
		if (canTrade) {
			buyButton.setVisibility(View.VISIBLE);
			sellButton.setVisibility(View.INVISIBLE);
			buyButton.setText("平仓");
			positionType = 2;

			KGameData data = klineView.record(2);
			if (data != null)
				entryPrice = Float.parseFloat(data.getPrice());
			positionText.setTextColor(getResources().getColor(
					R.color.green_500));
			positionText.setText("全仓做空");

			canTrade = false;
		}

	}

	final void closePosition() {
		if (canTrade) {
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setText(getResources().getString(R.string.labe21));
			sellButton.setVisibility(View.VISIBLE);
			sellButton.setText(getResources().getString(R.string.labe22));
			positionText.setTextColor(getResources()
					.getColor(R.color.grey_50));
			positionText.setText("没有仓位");

			// Closing a long passes 4 and closing a short passes 3 to the chart, mirroring the 1
			// and 2 used when opening.
			if (positionType == 1)
				klineView.record(4);
			else if (positionType == 2)
				klineView.record(3);

			// This must run before positionType is reset, because updateProfit picks the long or
			// short formula from it.
			updateProfit();
			positionType = 0;
			canTrade = false;
		}

	}

	/**
	 * Realizes the price move into balance. A balance of 0 means nothing has been closed yet, so
	 * initialCapital is the base. Example: entry 10, current 11 gives p = 0.1. A long makes
	 * balance 110000 and a short makes it 90000, shown as 10 or -10 percent.
	 */
	private void updateProfit() {
		// 刷新收益
		if (entryPrice == 0)
			return;

		float p = (currentPrice - entryPrice) / entryPrice;
		// If a loss ever truncates balance to exactly 0, the next close restarts from
		// initialCapital.
		if (balance == 0) {
			if (positionType == 1)
				balance = (int) (initialCapital * (1 + p));
			else if (positionType == 2)
				balance = (int) (initialCapital * (1 - p));
		} else {
			if (positionType == 1)
				balance = (int) (balance * (1 + p));
			else if (positionType == 2)
				balance = (int) (balance * (1 - p));
		}

		profitRatio = (balance - initialCapital)/(float)initialCapital;

		// Zero or positive profit is shown in red and a loss in green.
		if (profitRatio > 0 || profitRatio == 0)
			profitText.setTextColor(getResources().getColor(
					R.color.red_500));
		else
			profitText.setTextColor(getResources().getColor(
					R.color.green_500));

		profitText.setText(priceFormat.format(profitRatio * 100)
				+ "%");
	}

	/**
	 * Uses the same formula as updateProfit but writes only balanceCopy, so the realized balance
	 * stays untouched while a position is still open.
	 */
	final void refreshProfit() {
		// 刷新收益
		if (entryPrice == 0)
			return;

		balanceCopy = balance;
		float p = (currentPrice - entryPrice) / entryPrice;
		if (balanceCopy == 0) {
			if (positionType == 1)
				balanceCopy = (int) (initialCapital * (1 + p));
			else if (positionType == 2)
				balanceCopy = (int) (initialCapital * (1 - p));

		} else {
			if (positionType == 1)
				balanceCopy = (int) (balance * (1 + p));
			else if (positionType == 2)
				balanceCopy = (int) (balance * (1 - p));

		}
		profitRatio = (balanceCopy - initialCapital) / (float)initialCapital;

		if (profitRatio > 0 || profitRatio == 0)
			profitText.setTextColor(getResources().getColor(
					R.color.red_500));
		else
			profitText.setTextColor(getResources().getColor(
					R.color.green_500));

		profitText.setText(priceFormat.format(profitRatio * 100)
				+ "%");
	}

	/** A next game starts as the first one did: with the initial capital, no entry and no result. */
	final void resetGame() {
		// Setting balance to 0 makes the next close start again from initialCapital.
		balance = 0;
		entryPrice = 0;
		profitPercent = 0;
		profitText.setTextColor(getResources().getColor(R.color.grey_50));
		profitText.setText(priceFormat.format(0) + "%");
	}

	final void loadData(String type, String profit, String openPrice) {
		if (NetUtils.isNetworkAvailable(this)) {
			DataLoadTask dataLoadTask = new DataLoadTask();

			// From Honeycomb on, AsyncTasks run serially by default, so the thread-pool executor
			// is named explicitly to let this task run alongside others.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				dataLoadTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[] { type, profit,
						openPrice });
			else
				dataLoadTask.execute(new String[] { type, profit, openPrice });

		} else {
			// Without a network, only a toast is shown and nothing is retried.
			Toast.makeText(getApplicationContext(), "网络差，无法加载数据...",
					Toast.LENGTH_LONG).show();

		}

	}

	final void submitRecord() {
		if (NetUtils.isNetworkAvailable(this)) {
			RecordSubmitTask submitTask = new RecordSubmitTask();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				submitTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			else
				submitTask.execute(new Void[0]);

		} else {
			Toast.makeText(getApplicationContext(), "网络差，无法加载数据...",
					Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * The three arguments are not used. On any exception the fields keep whatever values they held
	 * before, and onDataLoaded then decides by the size of records.
	 */
	private synchronized void parseResponse(String type, String profit,
			String openPrice) {
		try {
			M2001Data data = repository.fetchSingleRandomKline();
			records = data.getKlineList();
			market = data.getKline().getExcode();
			symbol = data.getKline().getId();
			exchange = data.getKline().getExcodeName();
			stockCode = data.getKline().getCode();
			period = data.getKline().getKlineType();
			stockName = data.getKline().getCodeName();
		} catch (Exception e) {
		}
	}

	private void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public synchronized void showResultDialog() {
		// profitPercent is recomputed only after at least one close. Otherwise it keeps the 0 set
		// by resetGame or its field default. Example: balance 125000 gives 25.
		if (balance != 0)
			profitPercent = ((balance - initialCapital) * 100f)
					/ initialCapital;

		// An unrecognized period leaves periodLabel at its previous value, or null.
		if ("min1".equals(period)) {
			periodLabel = "1分钟";

		} else if ("min5".equals(period)) {
			periodLabel = "5分钟";

		} else if ("min15".equals(period)) {
			periodLabel = "15分钟";
		} else if ("min30".equals(period)) {
			periodLabel = "30分钟";
		} else if ("min60".equals(period)) {
			periodLabel = "1小时";
		} else if ("hr2".equals(period)) {
			periodLabel = "2小时";
		} else if ("hr4".equals(period)) {
			periodLabel = "4小时";
		} else if ("day".equals(period)) {
			periodLabel = "日线";
		} else if ("week".equals(period)) {
			periodLabel = "周线";
		} else if ("month".equals(period)) {
			periodLabel = "月线";
		}
		// The score has to be set here before RecordSubmitTask runs, because that task submits the
		// field.
		score = scoreFromPercent(profitPercent);

		resultDialog = new ResultDialog(this, R.style.M2001EndDialog);
		resultDialog.setCancelable(false);
		resultDialog.show();

		ImageButton playNextButton = (ImageButton) resultDialog
				.findViewById(R.id.m2001_btn_playnext);
		playNextButton.setOnClickListener(new PlayNextListener(this));

		ImageButton exitButton = (ImageButton) resultDialog
				.findViewById(R.id.m2001_btn_exit);
		exitButton.setOnClickListener(new ExitListener(this));

		ImageButton shareButton = (ImageButton) resultDialog
				.findViewById(R.id.m2001_btn_share);
		shareButton.setOnClickListener(new ShareListener(this));
		
		Button buttonleft = (Button) resultDialog
				.findViewById(R.id.m2001_btn_exit_ok);
		buttonleft.setOnClickListener(new ExitConfirmListener(this));

		Button buttonright = (Button) resultDialog
				.findViewById(R.id.m2001_btn_exit_cancel);
		buttonright.setOnClickListener(new ExitCancelListener(this));
	}

	/**
	 * Maps the profit percentage to a score in steps of 10, with each lower bound excluded.
	 * Example: 25 gives 3, exactly 10 gives 1, and -5 gives -1. A value of -100 or below, or NaN,
	 * matches no branch and returns 0.
	 */
	public int scoreFromPercent(float profitPercent) {
		int score = 0;
		if (profitPercent > 90)
			score = 10;
		else if (profitPercent > 80)
			score = 9;
		else if (profitPercent > 70)
			score = 8;
		else if (profitPercent > 60)
			score = 7;
		else if (profitPercent > 50)
			score = 6;
		else if (profitPercent > 40)
			score = 5;
		else if (profitPercent > 30)
			score = 4;
		else if (profitPercent > 20)
			score = 3;
		else if (profitPercent > 10)
			score = 2;
		else if (profitPercent > 0)
			score = 1;
		else if (profitPercent == 0)
			score = 0;
		else if (profitPercent > -10)
			score = -1;
		else if (profitPercent > -20)
			score = -2;
		else if (profitPercent > -30)
			score = -3;
		else if (profitPercent > -40)
			score = -4;
		else if (profitPercent > -50)
			score = -5;
		else if (profitPercent > -60)
			score = -6;
		else if (profitPercent > -70)
			score = -7;
		else if (profitPercent > -80)
			score = -8;
		else if (profitPercent > -90)
			score = -9;
		else if (profitPercent > -100)
			score = -10;
		return score;
	}

	@Override
	public void onData(KGameData data) {
		// Trading is enabled before the bar is handed to the handler, so the player can act on the
		// bar as soon as it is drawn.
		this.canTrade = true;
		Message message = handler.obtainMessage();
		message.obj = data;
		message.what = 292;
		handler.sendMessage(message);
	}

	@Override
	public void onVoid() {
		// These messages are posted only when a series is actually loaded.
		if (records != null && records.size() > 0)
			sendMessage(293);
	}

	public void setPaused(boolean paused) {
		klineView.setPause(paused);
	}

	@Override
	public void onComplete() {
		if (records != null && records.size() > 0) {
			sendMessage(294);
		}
	}

	@Override
	public void onBackPressed() {
		if (!canExit)
			setPaused(true);
		else
			super.onBackPressed();
	}

	/**
	 * Captures the chart, saves it as a JPEG named with the current time in seconds, and starts a
	 * share once the save succeeds.
	 */
	class ScreenshotTask extends AsyncTask<String, Void, Void> {
		FileHelper imageUtil;
		String timeStamp;
		Bitmap screenBitmap = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			imageUtil = new FileHelper();
			screenshotPath = FileHelper.getScreenshotDir(M2001KGameA.this)
					+ "/screen_kgame_" + System.currentTimeMillis() / 1000
					+ ".jpg";
			Toast.makeText(M2001KGameA.this, "正在截屏，请稍候...", Toast.LENGTH_SHORT)
					.show();
			// The bitmap is captured in onPreExecute, on the main thread, because view drawing
			// belongs there. Only the file write runs in the background.
			screenBitmap = klineView.captureScreen();
		}

		@Override
		protected Void doInBackground(String... params) {
			timeStamp = params[0];

			try {
				String state = Environment.getExternalStorageState();
				// save the screenshot to external storage
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					FileHelper.saveBitmap(screenBitmap, screenshotPath);
					screenshotSaved = true;
				} else
					screenshotSaved = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (screenshotSaved) {
				ShareTask task = new ShareTask(M2001KGameA.this, handler,
						"image", "share", shareTitle,
						screenshotPath, 3,
						"0");
				task.share();

			}

		}
	}

	/**
	 * Uses a raw AsyncTask. doInBackground casts its arguments to Void[], which holds because
	 * submitRecord passes a Void array.
	 */
	class RecordSubmitTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return submitInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSubmitted((String) result);
		}

		protected String submitInBackground(Void... params) {
			String status = null;
			try {
				// The call returns the server's status string, or null if it throws. onSubmitted
				// does nothing further with it.
				status = repository
						.postPlayRecord(serverTime, score, symbol, stockCode,
								market, exchange, period, lots, profitPercent);
			} catch (Exception e) {
			}

			return status;
		}

		protected void onSubmitted(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Is started by loadData with a String array of three entries, which loadInBackground forwards
	 * to parseResponse.
	 */
	class DataLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return loadInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDataLoaded((Void) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The counter is incremented on the main thread before the background step, so the
			// first run sees loadCount equal to 1.
			++loadCount;
			progressHelper.showProgress(progressDialog, "取得数据...");
		}

		protected Void loadInBackground(String... params) {
			// 获取当前服务器时间
			try {
				// The server time is fetched only on the first load of this activity, and later
				// games reuse it for submission.
				if (loadCount == 1) {
					canExit = false;
					serverTime = network.httpGet("http://time.example/unixtime.php");

				}
			} catch (Exception e) {
			}

			try {
				parseResponse(params[0], params[1], params[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onDataLoaded(Void result) {
			super.onPostExecute(result);
			progressHelper.dismissProgress(progressDialog);
			
			// Play starts only when the series is longer than KLineView.HISTORY bars. Otherwise
			// the player is told to leave and re-enter.
			if (records != null && records.size() > KLineView.HISTORY) {
				sendMessage(902);
			} else {
				Toast.makeText(M2001KGameA.this, "无数据，请退出后重新进入", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
