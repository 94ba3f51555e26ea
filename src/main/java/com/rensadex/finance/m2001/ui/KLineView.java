/*
 * Draws a candlestick chart of at most HISTORY bars and advances it on a timer. start shows the
 * opening bars and posts step, and each run of step plays one bar and reposts itself until the
 * list runs out. The host activity receives every callback on the UI thread, because postDelayed
 * runs step there. Pausing cancels the posted step and resuming posts a new one, so at most one
 * step is ever pending. record writes a trade type onto the current bar, and onDraw then marks
 * that bar with a character.
 */
package com.rensadex.finance.m2001.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.rensadex.finance.R;
import com.rensadex.finance.m2001.callback.CompleteCallback;
import com.rensadex.finance.m2001.callback.DataCallback;
import com.rensadex.finance.m2001.callback.VoidCallback;
import com.rensadex.finance.m2001.data.KGameData;

import java.util.List;

/**
 * The game's K-line: shows the first HISTORY bars, then plays one more bar each STEP_MS, telling
 * the host of each (onData), of a pause (onVoid) and of the last bar (onComplete). A tap resumes a
 * paused game. Trades are marked on their bar (record).
 */
public class KLineView extends View {
	/** Bars shown when the game starts; the chart shows at most this many. */
	static final int HISTORY = 60;
	/**
	 * The delay in milliseconds between two played bars, and also before the first one after start
	 * or a resume.
	 */
	static final long STEP_MS = 1000;

	private final DataCallback dataCallback;
	private final VoidCallback voidCallback;
	private final CompleteCallback completeCallback;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			playNext();
		}
	};
	private List<KGameData> records;
	/** Bars played so far; the last of them is the current bar. */
	private int shown;
	private boolean paused;

	public KLineView(M2001KGameA host) {
		super(host);
		dataCallback = host;
		voidCallback = host;
		completeCallback = host;
		// Labels are 14 dp tall, so at density 2 the text size is 28 px; onDraw derives its
		// vertical margin from this size.
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	/** Shows the history of the records and starts playing the rest. */
	public void start(List<KGameData> records) {
		this.records = records;
		// A list shorter than HISTORY is shown whole from the start.
		shown = Math.min(HISTORY, records.size());
		paused = false;
		invalidate();
		// Cancels a step left over from an earlier game, so a restart never runs two chains at
		// once.
		removeCallbacks(step);
		postDelayed(step, STEP_MS);
	}

	private void playNext() {
		// Reads the bar at the old shown index and then counts it, so the played bar is the one
		// the callbacks receive.
		KGameData bar = records.get(shown++);
		invalidate();
		dataCallback.onData(bar);
		// On the last bar no step is reposted, which ends the chain.
		if (shown == records.size()) {
			completeCallback.onComplete();
		} else {
			postDelayed(step, STEP_MS);
		}
	}

	private boolean isPlaying() {
		return records != null && shown < records.size();
	}

	/**
	 * Marks the current bar with a trade (1 open long, 2 open short, 3 close short, 4 close long);
	 * returns it, or null before the game has started.
	 */
	public KGameData record(int type) {
		// Returns null before start, or while no bar is counted yet.
		if (records == null || shown == 0) {
			return null;
		}
		// Marks the newest played bar: with 61 bars shown it marks records[60].
		KGameData bar = records.get(shown - 1);
		bar.setKgameType(type);
		invalidate();
		return bar;
	}

	/** Stops or resumes the play of a running game. */
	public void setPause(boolean pause) {
		// Ignores calls when no bars are left or when the state would not change, so onVoid fires
		// once per pause.
		if (!isPlaying() || pause == paused) {
			return;
		}
		paused = pause;
		invalidate();
		// The pending step is removed in both directions, so a resume waits a full STEP_MS and
		// never doubles the chain.
		removeCallbacks(step);
		if (pause) {
			voidCallback.onVoid();
		} else {
			postDelayed(step, STEP_MS);
		}
	}

	/** A picture of the window that shows the chart. */
	public Bitmap captureScreen() {
		View root = getRootView();
		// The root view must be laid out, because createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (paused && event.getAction() == MotionEvent.ACTION_UP) {
			setPause(false);
		}
		// Consumes every event so that the ACTION_UP of a tap reaches this view; only an ACTION_UP
		// while paused has any effect.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer so no bar plays, and no callback fires, once the view has left its
		// window.
		removeCallbacks(step);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (records == null || shown == 0) {
			return;
		}
		// Only the last HISTORY bars are drawn: with 75 shown, bars 15 to 74 fill the slots from
		// the left.
		int from = Math.max(0, shown - HISTORY);
		float max = Float.NEGATIVE_INFINITY;
		float min = Float.POSITIVE_INFINITY;
		for (int i = from; i < shown; i++) {
			max = Math.max(max, Float.parseFloat(records.get(i).getHigh()));
			min = Math.min(min, Float.parseFloat(records.get(i).getLow()));
		}
		float margin = 2 * paint.getTextSize();
		// Maps the price range into the height minus both margins; the 1e-6 floor avoids dividing
		// by zero when all highs and lows are equal. At a height of 600, a 28 px text size (56 px
		// margins) and a range of 10, one price unit is 48.8 px.
		float scale = (getHeight() - 2 * margin) / Math.max(max - min, 1e-6f);
		// Always divides the width into HISTORY slots, so a short list leaves the right side
		// empty.
		float slot = getWidth() / (float) HISTORY;
		int red = getResources().getColor(R.color.red_500);
		int green = getResources().getColor(R.color.green_500);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = from; i < shown; i++) {
			KGameData bar = records.get(i);
			float open = Float.parseFloat(bar.getOpen());
			float close = Float.parseFloat(bar.getClose());
			// Centres each bar in its slot.
			float x = (i - from + 0.5f) * slot;
			// y grows downward, so the highest price lies at the top margin and lower prices lie
			// further down.
			float high = margin + (max - Float.parseFloat(bar.getHigh())) * scale;
			float low = margin + (max - Float.parseFloat(bar.getLow())) * scale;
			float top = margin + (max - Math.max(open, close)) * scale;
			float bottom = margin + (max - Math.min(open, close)) * scale;
			// Rising or unchanged bars (close at least open) are red, falling ones green.
			paint.setColor(close >= open ? red : green);
			canvas.drawLine(x, high, x, low, paint);
			// The body covers 70 percent of the slot, and Math.max keeps a bar whose open equals
			// its close at least 1 px tall.
			canvas.drawRect(x - slot * 0.35f, top, x + slot * 0.35f, Math.max(bottom, top + 1), paint);
			int type = bar.getKgameType();
			// A long (1) is marked below the low, a short (2) above the high, and either close (3
			// or 4) above the high in grey, matching the types of record.
			if (type == 1) {
				paint.setColor(red);
				canvas.drawText("多", x, low + paint.getTextSize(), paint);
			} else if (type == 2) {
				paint.setColor(green);
				canvas.drawText("空", x, high - paint.getTextSize() / 3, paint);
			} else if (type == 3 || type == 4) {
				paint.setColor(getResources().getColor(R.color.grey_50));
				canvas.drawText("平", x, high - paint.getTextSize() / 3, paint);
			}
		}
		// The pause hint is drawn last, over the bars, at the centre of the view.
		if (paused) {
			paint.setColor(getResources().getColor(R.color.grey_50));
			canvas.drawText("暂停，点击K线继续", getWidth() / 2f, getHeight() / 2f, paint);
		}
	}
}
