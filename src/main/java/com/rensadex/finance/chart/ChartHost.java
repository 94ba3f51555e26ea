/*
 * Draws candles in the upper 68% of the view and one index in a lower panel, with price labels in
 * a 50 dp right margin and an open/high/low/close header at the top. setData keeps a reference to
 * the bar list and computes the price range of the shown bars. updateRange only widens that range,
 * and each setter posts a redraw only while running. Touch events update choiceX and all reach the
 * gesture detector; onDraw maps choiceX to a bar when the choice line is on. Every price is parsed
 * from text, and a bad value counts as 0.
 */
package com.rensadex.finance.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rensadex.finance.R;
import com.rensadex.finance.a1003.util.DecimalFormats;
import com.rensadex.finance.a1006.data.KData;
import com.rensadex.finance.a1006.listener.LoadListener;
import com.rensadex.finance.app.tools.DensityUtils;
import com.rensadex.finance.app.tools.MarketDataUtils;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The K-line chart: the last bars of its list as candles (red up, green down) and, below them, the
 * technical index set by setIndex (MACD, RSI, BOLL, KDJ, CCI or PSY), computed over the whole
 * list. A long press shows a cross line on a bar with its values, which follows the finger while
 * the chart is movable; a press hides it; two taps within 500 ms go to the listener.
 */
public class ChartHost extends View {
	/**
	 * listener and lastTapTime are package-private, so other classes in this package can reach
	 * them.
	 */
	final LoadListener listener;
	long lastTapTime;

	private final GestureDetector gestures;
	private final DecimalFormat formatter;
	/**
	 * One Paint serves all drawing; each step in onDraw sets the style and color it needs, so the
	 * order of those set calls matters.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int backgroundColor;
	private final int gridColor;
	private final int textColor;
	private final int riseColor;
	private final int fallColor;
	/**
	 * Shared by all charts; parseFloat keeps no state.
	 */
	private static final MarketDataUtils UTILS = new MarketDataUtils();
	/**
	 * Colors of the first, second and third index line, in the order of their labels.
	 */
	private static final int[] LINE_COLORS = { Color.rgb(230, 140, 20), Color.rgb(40, 120, 220),
			Color.rgb(170, 60, 200) };
	/**
	 * 10 dp in pixels; onDraw also uses it as the unit for panel spacing.
	 */
	private final float textSize;
	/**
	 * Space kept at the right for the price labels and the last-close flag.
	 */
	private final float rightBlank;

	/**
	 * Until this is set, onDraw stops after the grid.
	 */
	private boolean initFlag;
	private boolean movable;
	private boolean showFlag;
	private boolean choiceline;
	/**
	 * Starts true, so a chart redraws even before start is called.
	 */
	private boolean running = true;
	/**
	 * -1 means no touch yet, and onDraw then draws no cross line.
	 */
	private float choiceX = -1;
	private String index = "MACD";
	private List<KData> datas;
	/**
	 * The visible bar count; the width is divided by it into bar slots, so it must be above 0.
	 */
	private int points = 45;
	/**
	 * low starts above high after setData, so an empty window is caught in onDraw.
	 */
	private float low;
	private float high;

	public ChartHost(Context context, LoadListener listener, String decimal) {
		super(context);
		this.listener = listener;
		DecimalFormat[] formats = { DecimalFormats.NO_DECIMAL, DecimalFormats.ONE_DECIMAL,
				DecimalFormats.TWO_DECIMALS, DecimalFormats.THREE_DECIMALS, DecimalFormats.FOUR_DECIMALS };
		// decimal chooses 0 to 4 decimals: "2" gives index 2 and TWO_DECIMALS. Null, a longer
		// text, or a character outside "01234" (indexOf gives -1) all give four.
		int digits = "01234".indexOf(decimal == null || decimal.length() != 1 ? "4" : decimal);
		formatter = formats[digits < 0 ? 4 : digits];
		gestures = new GestureDetector(context, new ChartGestureListener(this));
		boolean night = ActivityChecker.isNightMode(context);
		// Colors are read once here, so a change of the day or night setting shows only in a new
		// chart.
		backgroundColor = getResources().getColor(night ? R.color.activity_bg_night : R.color.activity_bg);
		gridColor = getResources().getColor(night ? R.color.divider_bg_night : R.color.divider_bg);
		textColor = getResources().getColor(night ? R.color.item_title_color_night : R.color.item_title_color);
		riseColor = getResources().getColor(R.color.red_graph);
		fallColor = getResources().getColor(R.color.green_graph);
		// At density 3, 10 dp gives 30 px and 50 dp gives 150 px.
		textSize = DensityUtils.dpToPx(context, 10);
		rightBlank = DensityUtils.dpToPx(context, 50);
	}

	public void setInitFlag(boolean initFlag) {
		this.initFlag = initFlag;
		redraw();
	}

	/** One of MACD, RSI, BOLL, KDJ, CCI, PSY. */
	public void setIndex(String index) {
		this.index = index;
		redraw();
	}

	/** Whether the cross line follows the finger after the long press. */
	public void setMovable(boolean movable) {
		// No redraw here; it only changes how the following touches move choiceX.
		this.movable = movable;
	}

	/** Whether the last close is marked on the price axis. */
	public void setShowFlag(boolean showFlag) {
		this.showFlag = showFlag;
		redraw();
	}

	public void setChoiceline(boolean choiceline) {
		this.choiceline = choiceline;
		redraw();
	}

	/** Draws again on each change. */
	public void start() {
		running = true;
		// postInvalidate may be called from any thread, so start can be too.
		postInvalidate();
	}

	/** Stops drawing changes until start. */
	public void stop() {
		// Setters still store their values while stopped, and the next start draws them all.
		running = false;
	}

	/** Shows the last points bars of the list (oldest first); the list is kept, not copied. */
	public void setData(List<KData> datas, int points) {
		// Since the list is shared, bars added later appear on the next draw, but the price range
		// grows only through updateRange.
		this.datas = datas;
		this.points = points;
		// An inverted range lets the first bar set both ends; with an empty list high stays below
		// low and only the grid is drawn.
		low = Float.MAX_VALUE;
		high = -Float.MAX_VALUE;
		// Example: 100 bars with points 45 scan indices 55 to 99.
		for (int i = Math.max(0, datas.size() - points); i < datas.size(); i++) {
			updateRange(value(datas.get(i).getLow()), value(datas.get(i).getHigh()));
		}
	}

	/** Widens the price axis to the range, after a change to the list's last bar. */
	public void updateRange(float low, float high) {
		// The range never shrinks here; only setData resets it.
		this.low = Math.min(this.low, low);
		this.high = Math.max(this.high, high);
		redraw();
	}

	private void redraw() {
		if (running) {
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With the choice line off, or when movable, every event moves choiceX. So the position is
		// taken before choiceline turns on and is then held still unless the chart is movable.
		if (!choiceline || movable) {
			choiceX = event.getX();
		}
		// The detector sees every event, after choiceX has been updated.
		gestures.onTouchEvent(event);
		if (choiceline) {
			// invalidate rather than redraw, so the cross line follows the finger even while
			// stopped; touch events arrive on the UI thread, which invalidate needs.
			invalidate();
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		// Example: a height of 600 and textSize 30 give the price panel from 75 to 408 and the
		// index panel from 453 to 599.
		float width = getWidth() - rightBlank;
		float top = textSize * 2.5f;
		float priceBottom = getHeight() * 0.68f;
		float indexTop = priceBottom + textSize * 1.5f;
		float bottom = getHeight() - 1;
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(gridColor);
		canvas.drawRect(0, top, width, priceBottom, paint);
		canvas.drawRect(0, indexTop, width, bottom, paint);
		for (int i = 1; i < 4; i++) {
			// Three inner lines split the price panel into quarters.
			float y = top + (priceBottom - top) * i / 4;
			canvas.drawLine(0, y, width, y, paint);
		}
		paint.setTextSize(textSize);
		// Only the grid is drawn when the chart is not initialised, has no data, or has no range
		// yet.
		if (!initFlag || datas == null || datas.isEmpty() || high < low) {
			return;
		}
		int from = Math.max(0, datas.size() - points);
		// Each slot is width / points even when the list is shorter, so a short list sits at the
		// left.
		float barWidth = width / points;
		// Flat data (high equal to low) uses a range of 1 to avoid dividing by zero.
		float range = high > low ? high - low : 1;
		float scale = (priceBottom - top) / range;

		paint.setStyle(Style.FILL);
		paint.setColor(textColor);
		for (int i = 0; i <= 4; i++) {
			// Five labels from high down to low at the quarter lines, drawn right of the panel;
			// adding textSize / 3 lowers the baseline toward the line's height.
			canvas.drawText(formatter.format(high - range * i / 4), width + 4,
					top + (priceBottom - top) * i / 4 + textSize / 3, paint);
		}
		for (int i = from; i < datas.size(); i++) {
			KData bar = datas.get(i);
			// The middle of the bar's slot: the first shown bar sits half a slot from the left.
			float x = (i - from + 0.5f) * barWidth;
			float open = value(bar.getOpen());
			float close = value(bar.getClose());
			// A close equal to the open counts as rising.
			paint.setColor(close >= open ? riseColor : fallColor);
			canvas.drawLine(x, priceBottom - (value(bar.getHigh()) - low) * scale, x,
					priceBottom - (value(bar.getLow()) - low) * scale, paint);
			float bodyTop = priceBottom - (Math.max(open, close) - low) * scale;
			float bodyBottom = priceBottom - (Math.min(open, close) - low) * scale;
			// The body takes 70% of the slot, and Math.max keeps a bar with open equal to close 1
			// px tall.
			canvas.drawRect(x - barWidth * 0.35f, bodyTop, x + barWidth * 0.35f, Math.max(bodyBottom, bodyTop + 1), paint);
		}

		// indexLines overwrites these with the chosen index's labels.
		String[] names = { "DIF", "DEA", "MACD" };
		// Lines are computed over the whole list, so the first shown bars get values built from
		// earlier bars; only the shown part is drawn.
		double[][] lines = indexLines(names);
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (double[] line : lines) {
			// One vertical scale covers the shown part of all lines together.
			for (int i = from; i < line.length; i++) {
				min = Math.min(min, line[i]);
				max = Math.max(max, line[i]);
			}
		}
		// A flat set of values gets a range of 1.
		if (max <= min) {
			max = min + 1;
		}
		float indexScale = (float) ((bottom - indexTop) / (max - min));
		float labelX = 0;
		for (int n = 0; n < lines.length; n++) {
			double[] line = lines[n];
			paint.setColor(LINE_COLORS[n]);
			// Each label shows the line's last value, not the chosen bar's, and labels run side by
			// side above the index panel.
			String label = names[n] + ":" + DecimalFormats.TWO_DECIMALS.format(line[line.length - 1]) + "  ";
			canvas.drawText(label, labelX, priceBottom + textSize * 1.2f, paint);
			labelX += paint.measureText(label);
			for (int i = from; i < line.length; i++) {
				float x = (i - from + 0.5f) * barWidth;
				float y = (float) (bottom - (line[i] - min) * indexScale);
				// The MACD histogram is drawn from zero: bottom + min * indexScale is the y of
				// value 0, e.g. min -2, scale 10 and bottom 599 put zero at 579.
				if ("MACD".equals(index) && n == 2) {
					paint.setColor(line[i] >= 0 ? riseColor : fallColor);
					canvas.drawLine(x, (float) (bottom + min * indexScale), x, y, paint);
				} else if (i > from) {
					canvas.drawLine(x - barWidth, (float) (bottom - (line[i - 1] - min) * indexScale), x, y, paint);
				}
			}
		}

		KData last = datas.get(datas.size() - 1);
		if (showFlag) {
			// The flag is a filled box in the right margin at the last close's height, with its
			// text in the background color.
			float y = priceBottom - (value(last.getClose()) - low) * scale;
			paint.setColor(textColor);
			canvas.drawRect(width, y - textSize * 0.7f, getWidth(), y + textSize * 0.7f, paint);
			paint.setColor(backgroundColor);
			canvas.drawText(formatter.format(value(last.getClose())), width + 4, y + textSize / 3, paint);
		}
		KData shown = last;
		if (choiceline && choiceX >= 0) {
			// Example: barWidth 20, choiceX 130 and from 55 give bar 55 + 6 = 61; the clamps keep
			// x inside the panel and the index on the last bar.
			int i = Math.min(datas.size() - 1, from + (int) (Math.min(choiceX, width - 1) / barWidth));
			shown = datas.get(i);
			float x = (i - from + 0.5f) * barWidth;
			float y = priceBottom - (value(shown.getClose()) - low) * scale;
			paint.setColor(textColor);
			canvas.drawLine(x, top, x, bottom, paint);
			canvas.drawLine(0, y, width, y, paint);
		}
		paint.setColor(textColor);
		// The header shows the chosen bar when the cross line is on, otherwise the last bar.
		canvas.drawText(shown.getDate() + " 开" + formatter.format(value(shown.getOpen())) + " 高"
				+ formatter.format(value(shown.getHigh())) + " 低" + formatter.format(value(shown.getLow()))
				+ " 收" + formatter.format(value(shown.getClose())), 0, textSize * 1.1f, paint);
	}

	/**
	 * The lines of the chosen index over the whole list, one value per bar; names gets their
	 * labels. MACD(12,26,9), RSI(6,12,24), BOLL(20,2), KDJ(9,3,3), CCI(14), PSY(12).
	 */
	private double[][] indexLines(String[] names) {
		// The local high and low arrays hide the fields inside this method.
		int size = datas.size();
		double[] close = new double[size];
		double[] high = new double[size];
		double[] low = new double[size];
		for (int i = 0; i < size; i++) {
			close[i] = value(datas.get(i).getClose());
			high[i] = value(datas.get(i).getHigh());
			low[i] = value(datas.get(i).getLow());
		}
		// Any index name not matched below falls through to MACD.
		if ("RSI".equals(index)) {
			set(names, "RSI6", "RSI12", "RSI24");
			return new double[][] { rsi(close, 6), rsi(close, 12), rsi(close, 24) };
		} else if ("BOLL".equals(index)) {
			set(names, "MID", "UPPER", "LOWER");
			double[][] lines = new double[3][size];
			for (int i = 0; i < size; i++) {
				// Early bars use the bars so far: the fifth bar averages five closes.
				int n = Math.min(i + 1, 20);
				double sum = 0;
				double squares = 0;
				for (int j = i - n + 1; j <= i; j++) {
					sum += close[j];
					squares += close[j] * close[j];
				}
				double mid = sum / n;
				// The deviation is the square root of the mean of squares minus the square of the
				// mean; Math.max keeps rounding from giving a negative root argument.
				double deviation = Math.sqrt(Math.max(0, squares / n - mid * mid));
				lines[0][i] = mid;
				lines[1][i] = mid + 2 * deviation;
				lines[2][i] = mid - 2 * deviation;
			}
			return lines;
		} else if ("KDJ".equals(index)) {
			set(names, "K", "D", "J");
			double[][] lines = new double[3][size];
			// K and D start at 50, and each step keeps 2/3 of the old value and adds 1/3 of the
			// new one.
			double k = 50;
			double d = 50;
			for (int i = 0; i < size; i++) {
				double lowest = Double.MAX_VALUE;
				double highest = -Double.MAX_VALUE;
				// The window is the nine bars i - 8 to i, or fewer at the start.
				for (int j = Math.max(0, i - 8); j <= i; j++) {
					lowest = Math.min(lowest, low[j]);
					highest = Math.max(highest, high[j]);
				}
				// Example: lowest 10, highest 20 and close 15 give an RSV of 50; a window with no
				// spread also gives 50.
				double rsv = highest > lowest ? (close[i] - lowest) / (highest - lowest) * 100 : 50;
				k = k * 2 / 3 + rsv / 3;
				d = d * 2 / 3 + k / 3;
				lines[0][i] = k;
				lines[1][i] = d;
				lines[2][i] = 3 * k - 2 * d;
			}
			return lines;
		} else if ("CCI".equals(index)) {
			set(names, "CCI");
			double[] typical = new double[size];
			double[] cci = new double[size];
			for (int i = 0; i < size; i++) {
				typical[i] = (high[i] + low[i] + close[i]) / 3;
				// The window is 14 typical prices, fewer at the start, and the mean is built by
				// adding each value divided by n.
				int n = Math.min(i + 1, 14);
				double mean = 0;
				for (int j = i - n + 1; j <= i; j++) {
					mean += typical[j] / n;
				}
				double deviation = 0;
				for (int j = i - n + 1; j <= i; j++) {
					deviation += Math.abs(typical[j] - mean) / n;
				}
				// With no deviation, as in a flat window, CCI is 0.
				cci[i] = deviation > 0 ? (typical[i] - mean) / (0.015 * deviation) : 0;
			}
			return new double[][] { cci };
		} else if ("PSY".equals(index)) {
			set(names, "PSY");
			double[] psy = new double[size];
			for (int i = 0; i < size; i++) {
				// n counts day-to-day changes, so bar i can use at most i of them; bar 0 has none
				// and gets 50. Nine rises out of 12 give 75.
				int n = Math.min(i, 12);
				int ups = 0;
				for (int j = i - n + 1; j <= i; j++) {
					if (close[j] > close[j - 1]) {
						ups++;
					}
				}
				psy[i] = n > 0 ? ups * 100.0 / n : 50;
			}
			return new double[][] { psy };
		}
		set(names, "DIF", "DEA", "MACD");
		double[] fast = ema(close, 12);
		double[] slow = ema(close, 26);
		double[] dif = new double[size];
		for (int i = 0; i < size; i++) {
			// DIF is the 12-bar EMA minus the 26-bar EMA; DEA is DIF's 9-bar EMA; the histogram is
			// twice their difference.
			dif[i] = fast[i] - slow[i];
		}
		double[] dea = ema(dif, 9);
		double[] macd = new double[size];
		for (int i = 0; i < size; i++) {
			macd[i] = 2 * (dif[i] - dea[i]);
		}
		return new double[][] { dif, dea, macd };
	}

	private static void set(String[] names, String... values) {
		// Writes into the caller's array, which needs at least as many slots as values; three are
		// passed in.
		System.arraycopy(values, 0, names, 0, values.length);
	}

	private static double[] ema(double[] values, int n) {
		double[] ema = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			// The new value is weighted 2 / (n + 1): for n 12, that is 2/13 against 11/13 for the
			// previous EMA, seeded with the first value.
			ema[i] = i == 0 ? values[0] : (values[i] * 2 + ema[i - 1] * (n - 1)) / (n + 1);
		}
		return ema;
	}

	/** Wilder's RSI; 50 while the price has not moved. */
	private static double[] rsi(double[] close, int n) {
		double[] rsi = new double[close.length];
		double gain = 0;
		double loss = 0;
		for (int i = 0; i < close.length; i++) {
			double change = i == 0 ? 0 : close[i] - close[i - 1];
			// Each average keeps (n - 1) / n of itself and adds 1/n of the new move, from 0: with
			// n 6, a first rise of 6 gives an average gain of 1.
			gain = (gain * (n - 1) + Math.max(change, 0)) / n;
			loss = (loss * (n - 1) + Math.max(-change, 0)) / n;
			rsi[i] = gain + loss > 0 ? gain / (gain + loss) * 100 : 50;
		}
		return rsi;
	}

	private static float value(String text) {
		// Text that is not a number gives 0.
		return UTILS.parseFloat(text);
	}
}
