/*
 * Renders a price chart onto a TextureView from a background thread that redraws about five times
 * a second. setData stores the bars and computes cumulative volume-weighted averages, high, low
 * and volume extremes, and a price band around lastClose. appendItem overwrites the newest bar in
 * place, recomputes those values and reports the band to the listener. drawChart reads that state
 * under the same lock, draws the frame and dashed grid and, once initFlag is true, a polyline of
 * closes. setLastClose must come before setData and appendItem, because both derive the band from
 * it.
 */
package com.rensadex.finance.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.DensityUtils;
import com.rensadex.finance.a1006.data.KData;
import com.rensadex.finance.a1006.listener.KLineListener;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用K线图
 */
public class KLineChartView extends TextureView implements
		SurfaceTextureListener, Runnable {
	/**
	 * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; while it is
	 * null, drawChart returns early and start does not launch the thread.
	 */
	private SurfaceTexture surfaceTexture;

	private Canvas canvas;
	private float canvasWidth;
	private float canvasHeight;

	private float bottomEdge;// 下部留出轴线的像素

	private float plotWidth;// 绘图区宽度
	private float lowPrice;
	private float highPrice;
	private float volume;

	/**
	 * Worked example: a plotWidth of 380 px over 38 points gives 10 px per bar.
	 */
	private float barSpacing;// 每根K线占据的宽度
	private float maxHigh = 0;
	private float minLow = 1000000;
	private float bottomY;// 边框下边的Y值
	private float maxVolume = 0F;

	/**
	 * Stays -1 until the overridden setX stores a value.
	 */
	public float xPosition = -1;// 手指点击的X位置
	public List<KData> dataList = null;

	private int scale = 1;
	private float maxDelta;

	/**
	 * Reference price the band is centred on: the curve maps lastClose - priceRange to the bottom
	 * edge and lastClose + priceRange to the top.
	 */
	private float lastClose = 0;
	// latestUpdataData
	private KData lastItem = null;

	int axisColor = Color.argb(255, 100, 100, 100);
	int gridColor = Color.argb(255, 60, 60, 60);
	private int textColor = Color.argb(255, 100, 100, 100);
	private int fallColor = Color.rgb(37, 155, 36);
	private float priceRange;// 区间最高价/最低价与昨收的最大差值
	private int backgroundColor;
	private boolean running = true;
	int textSize;
	int gapSize;
	private float lineWidth;
	private float leftPadding;
	private float rightPadding;
	private float topPadding;
	private Paint axisPaint;
	private Paint gridPaint;
	private Path path;
	private Paint textPaint;
	float textHeight;
	float textBaseline;

	float textX;

	Thread drawThread;

	private String label = "";

	private Paint fillPaint;
	private int lineColor;
	/**
	 * Gates only the closing-price curve in drawChart; the frame and grid are drawn either way.
	 */
	private boolean initFlag = false;

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public boolean getInitFlag() {
		return initFlag;
	}

	public void setInitFlag(boolean flag) {
		initFlag = flag;
	}

	/**
	 * The listener must be non-null, because appendItem calls it unconditionally. Colors come from
	 * night or day resources, and all sizes are converted from dp so the chart scales with screen
	 * density.
	 */
	public KLineChartView(Context context, KLineListener listener) {
		super(context);
		setSurfaceTextureListener(this);
		this.listener = listener;

		if (ActivityChecker.isNightMode(context)) {// 为true时是暗黑模式
			backgroundColor = this.getResources().getColor(
					R.color.activity_bg_night);
			lineColor = this.getResources().getColor(
					R.color.tline_line1_night);
			axisColor = this.getResources()
					.getColor(R.color.divider_bg_night);
		} else {
			backgroundColor = this.getResources().getColor(
					R.color.activity_bg);
			lineColor = this.getResources().getColor(R.color.tline_line1_day);
			axisColor = Color.argb(255, 100, 100, 100);
		}

		textSize = DensityUtils.dpToPx(context, 12f);
		gapSize = DensityUtils.dpToPx(context, 2f);
		lineWidth = DensityUtils.dpToPx(context, 1f);
		leftPadding = DensityUtils.dpToPx(context, 0f);
		rightPadding = DensityUtils.dpToPx(context, 1f);
		topPadding = DensityUtils.dpToPx(context, 0f);

		axisPaint = new Paint();
		axisPaint.setStyle(Style.FILL);
		axisPaint.setStrokeWidth(1);
		axisPaint.setColor(axisColor);

		gridPaint = new Paint();
		gridPaint.setStyle(Style.STROKE);
		gridPaint.setColor(gridColor);
		// The grid dash is 6 px on and 8 px off; it applies to the grid paint only.
		PathEffect effects = new DashPathEffect(new float[] { 6, 8, 6, 8 }, 1);
		gridPaint.setPathEffect(effects);
		path = new Path();

		textPaint = new Paint();
		textPaint.setStyle(Style.FILL);
		textPaint.setPathEffect(null);
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		FontMetrics fontMetrics = textPaint.getFontMetrics();
		textHeight = fontMetrics.bottom - fontMetrics.top;
		// Added to a y coordinate, this centres text vertically on it: half the text height minus
		// the descent below the baseline.
		textBaseline = textHeight / 2 - fontMetrics.bottom;
		textX = leftPadding - gapSize;

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setColor(Color.RED);
		fillPaint.setColor(textColor);
		fillPaint.setStyle(Style.FILL);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setPathEffect(null);
		linePaint.setStrokeWidth(1);
		linePaint.setAntiAlias(true);
	}

	/**
	 * 重新绘制视图
	 */
	public synchronized void drawChart() {
		// Synchronized with setData and appendItem, so a frame never reads the lists or extremes
		// halfway through an update. A drawing exception is printed and the canvas is still posted
		// in finally.
		try {
			if (surfaceTexture == null)
				return;
			canvas = lockCanvas();

			canvas.drawColor(backgroundColor);
			canvasHeight = canvas.getHeight();// 高多少
			canvasWidth = canvas.getWidth();// 宽度

			// The bottom axis sits one line width above the canvas edge so its stroke stays
			// visible; bottomY, the lower edge of the plot, is that value minus topPadding.
			bottomEdge = canvasHeight - lineWidth;
			bottomY = bottomEdge - topPadding;

			plotWidth = canvasWidth - rightPadding - leftPadding;
			// Recomputed every frame, so a size change or a new pointCount takes effect on the
			// next draw.
			barSpacing = plotWidth / pointCount;

			// 第三根线
			canvas.drawLine(leftPadding, bottomY + topPadding, canvasWidth
					- rightPadding, bottomY + topPadding, axisPaint);
			// 最下方的线
			canvas.drawLine(leftPadding, bottomEdge, canvasWidth
					- rightPadding, bottomEdge, axisPaint);
			// 第一根线
			canvas.drawLine(leftPadding, topPadding, canvasWidth - rightPadding,
					topPadding, axisPaint);
			// 左边界
			canvas.drawLine(leftPadding, bottomEdge, leftPadding, topPadding,
					axisPaint);

			canvas.drawLine(canvasWidth - rightPadding, bottomEdge,
					canvasWidth - rightPadding, topPadding, axisPaint);

			// 横线
			for (int i = 1; i < 6; i++) {
				// Dashed rows are drawn at quarters 1 to 3 of bottomY. Row 4 would fall on the
				// bottom axis, so it is skipped, and row 5 is placed maxDelta/2 below bottomY.
				if (i == 4) {
					continue;
				}

				if (i == 5) {
					path.moveTo(leftPadding, topPadding + bottomY + maxDelta
							/ 2);
					path.lineTo(canvasWidth - rightPadding, topPadding + bottomY
							+ maxDelta / 2);
				} else {
					path.moveTo(leftPadding, topPadding + bottomY * i / 4);
					path.lineTo(canvasWidth - rightPadding, topPadding
							+ bottomY * i / 4);
				}

				canvas.drawPath(path, gridPaint);

			}

			// 竖线
			for (int i = 1; i < 4; i++) {
				// Three dashed columns split the plot width into quarters and run from the top
				// down to the bottom axis.
				path.moveTo(leftPadding + plotWidth * i / 4, topPadding);
				path.lineTo(leftPadding + plotWidth * i / 4, canvasHeight
						- lineWidth);
				canvas.drawPath(path, gridPaint);
			}

			// Pixels per price unit: the full band of 2 * priceRange spans bottomY. For example,
			// bottomY 200 and priceRange 0.5 give 200 px per unit.
			double ratio = bottomY / (2 * priceRange);

			if (initFlag) {
				float aveRatio = 0;
				if (maxVolume > 0) {
					aveRatio = maxDelta / maxVolume;
				}

				textPaint.setColor(Color.RED);
				textPaint.setTextSize(this.textSize);
				textPaint.setTextAlign(Align.RIGHT);

				FontMetrics fontMetrics = textPaint.getFontMetrics();
				float textBaseline = (fontMetrics.bottom - fontMetrics.top) / 2
						- fontMetrics.bottom;
				float textX = leftPadding - gapSize;

				linePaint.setStyle(Paint.Style.STROKE);
				int i = 0;

				// 画曲线
				int length = dataList.size();
				// Stops at the shorter of dataList and averageList, so nothing is drawn until
				// setData has filled both.
				for (i = 0; i < length && i < averageList.size(); i++) {

					if (i > 0 && averageList.size() > 0) {
						// Each segment joins the centre of slot i-1 to the centre of slot i. With
						// barSpacing 10 and leftPadding 0, i=3 runs from x=25 to x=35. A close of
						// 10.25, with lastClose 10, priceRange 0.5, ratio 200 and topPadding 0,
						// lands at y = 200 - (10.25 - 9.5) * 200 = 50.
						float lastX = barSpacing * i + barSpacing / 2 + leftPadding
								- barSpacing;
						float lastY = (float) (bottomY
								+ topPadding - (parseFloat(dataList.get(i - 1)
								.getClose()) - (lastClose - priceRange))
								* ratio);
						float x = barSpacing * i + barSpacing / 2
								+ leftPadding;
						float y = (float) (bottomY + topPadding
								- (parseFloat(dataList.get(i).getClose()) - (lastClose - priceRange))
								* ratio);

						linePaint.setColor(lineColor);

						linePaint.setStrokeWidth(2);

						canvas.drawLine(lastX, lastY, x, y, linePaint);
					}
					linePaint.setStrokeWidth(1);

					linePaint.setColor(Color.RED);
					// The stroke defaults to red, and a close below the previous one switches it
					// to fallColor.
					if (i > 0
							&& parseFloat(dataList.get(i - 1).getClose()) > parseFloat(dataList.get(i).getClose())) {
						linePaint.setColor(fallColor);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Errors from posting are swallowed so that the draw thread keeps looping.
			if (canvas != null) {
				try {
					unlockCanvasAndPost(canvas);
				} catch (Exception e) {

				}
			}

		}
	}

	private KLineListener listener;

	/**
	 * Running volume-weighted average close per bar; setData and appendItem each rebuild it from
	 * scratch.
	 */
	public List<Float> averageList = null;

	private Paint linePaint = null;

	/**
	 * Number of slots across the plot width. It is set by setPoints or setPointCountFromStrings
	 * and need not equal the list size.
	 */
	private int pointCount = 38;// 数据的个数

	/**
	 * Returns 0 for a null or unparseable string instead of throwing, so a bad field counts as a
	 * price or volume of 0.
	 */
	public float parseFloat(String string) {
		float value = 0;

		try {
			value = Float.valueOf(string);
		} catch (Exception e) {

		}
		return value;

	}

	/**
	 * Creates a new Thread on every call but starts it only while a surface exists;
	 * onSurfaceTextureAvailable calls this once the surface arrives.
	 */
	public synchronized void start() {

		drawThread = new Thread(this);

		if (surfaceTexture != null) {
			running = true;
			drawThread.start();
		}
	}

	/**
	 * Clears the loop flag, then blocks the caller for 300 ms. That is longer than the loop's 200
	 * ms sleep, so the thread normally sees the flag before the surface is released.
	 */
	public synchronized void stop() {
		running = false;

		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setLastClose(float lastClose) {
		this.lastClose = lastClose;
	}

	/**
	 * Only the point count is used; frequency and color are ignored. A non-numeric count throws
	 * NumberFormatException.
	 */
	public void setPointCountFromStrings(String frequency, String points,
			String color) {
		pointCount = Integer.parseInt(points);
	}

	public void setPoints(String points) {
		pointCount = Integer.parseInt(points);
	}

	/**
	 * 追加一个最新的分时数据
	 *
	 * @param item
	 */
	public synchronized void appendItem(KData item) {
		// Once lastItem is set, item replaces the fields of the newest bar in place, so the list
		// length stays the same. dataList must already have been set by setData.
		if (lastItem != null) {
			dataList.get(dataList.size() - 1).getTimeLong();
			item.getTimeLong();
			KData appendItem = dataList.get(dataList.size() - 1);
			appendItem.setAverage(item.getAverage());
			appendItem.setClose(item.getClose());
			appendItem.setDate(item.getDate());
			appendItem.setHigh(item.getHigh());
			appendItem.setLow(item.getLow());
			appendItem.setOpen(item.getOpen());
			appendItem.setVolume(item.getVolume());
		}

		// The averages are recomputed over the whole list. Closes 10 and 12 with volumes 100 and
		// 300 give 1000/100 = 10, then 4600/400 = 11.5. A leading bar with volume 0 yields 0/0,
		// which is NaN in float.
		averageList = new ArrayList<Float>();

		float volumeSum = 0;
		float amountSum = 0;
		float lastAmount = 0;

		for (int i = 0; i < dataList.size(); i++) {
			lastAmount = parseFloat(dataList.get(i).getClose());
			amountSum += lastAmount * parseFloat(dataList.get(i).getVolume());

			volumeSum += parseFloat(dataList.get(i).getVolume());
			averageList.add(amountSum / volumeSum);

			lowPrice = parseFloat(dataList.get(i).getLow());
			highPrice = parseFloat(dataList.get(i).getHigh());
			volume = parseFloat(dataList.get(i).getVolume());

			// maxHigh, minLow and maxVolume are reset only by setData, so extremes carry over across
			// appends. minLow starts at 1000000, so only lows below that value register.
			if (maxHigh < highPrice) {
				maxHigh = highPrice;
			}

			if (minLow > lowPrice) {
				minLow = lowPrice;
			}

			if (maxVolume < volume) {
				maxVolume = volume;
			}
		}

		priceRange = 0F;

		// The band is the larger distance from lastClose to either extreme. For example, lastClose
		// 10, maxHigh 10.4 and minLow 9.5 give 0.5, so the chart stays centred on lastClose.
		priceRange = Math.max(Math.abs(maxHigh - lastClose),
				Math.abs(lastClose - minLow));// 找出来一个绝对值来
		// Runs on the caller's thread while this object's lock is held.
		listener.onRangeChanged(lastClose, priceRange);// 把收盘价和最大的绝对值。。回调回去

		// Keeps lastItem non-null, so every later call takes the overwrite path.
		lastItem = item;
	}

	/**
	 * 设置 分时数据
	 *
	 * @param dataList
	 */
	public synchronized void setData(List<KData> dataList) {
		// The list is kept by reference, so later changes to it show up in the next frame and in
		// appendItem.
		this.dataList = dataList;
		averageList = new ArrayList<Float>();
		// plotWidth is only set in drawChart, so before the first frame barSpacing is 0; each frame
		// sets it again.
		barSpacing = plotWidth / pointCount;
		// A new data set starts its extremes afresh.
		maxHigh = 0;
		minLow = 1000000;
		maxVolume = 0F;

		float volumeSum = 0;// 成交量
		float amountSum = 0;// 金额
		float lastVolume = 0;// 最后一条成交量

		for (int i = 0; i < dataList.size(); i++) {
			lastVolume = parseFloat(dataList.get(i).getVolume());
			amountSum += parseFloat(dataList.get(i).getClose()) * lastVolume;// 金额总和

			volumeSum += lastVolume;// 成交量总和

			averageList.add(amountSum / volumeSum);// 均值

			lowPrice = parseFloat(dataList.get(i).getLow());// 这笔的低点
			highPrice = parseFloat(dataList.get(i).getHigh());// 这笔的高点
			volume = parseFloat(dataList.get(i).getVolume());

			if (maxHigh < highPrice) {
				maxHigh = highPrice;
			}

			if (minLow > lowPrice) {
				minLow = lowPrice;
			}

			if (maxVolume < volume) {
				maxVolume = volume;
			}
		}

		// The same band as appendItem's, so a chart drawn before any append has a finite scale.
		priceRange = Math.max(Math.abs(maxHigh - lastClose),
				Math.abs(lastClose - minLow));

		// Requires a non-empty list: an empty one throws IndexOutOfBoundsException here, after the
		// fields above have already been replaced. Setting lastItem makes the next appendItem
		// overwrite this last bar.
		lastItem = this.dataList.get(this.dataList.size() - 1);
	}

	/**
	 * Overrides View.setX without calling super, so it only records the touch position and never
	 * moves the view; getX likewise returns that stored value.
	 */
	@Override
	public void setX(float x) {
		xPosition = x;
	}

	@Override
	public float getX() {
		return xPosition;
	}

	@Override
	public void run() {
		try {
			// Redraws, then sleeps 200 ms, which gives about five frames per second until stop
			// clears running or the thread is interrupted.
			while (!Thread.currentThread().isInterrupted() && running) {

				drawChart();

				Thread.sleep(200);
			}
		} catch (InterruptedException e) {
			// currentThread is static, so this restores the interrupt status of the draw thread
			// itself before the reference is dropped.
			drawThread.currentThread().interrupt();
			drawThread = null;
		}

	}

	/**
	 * Returning false means the view never consumes touches, so they go to the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// The surface is kept until it is destroyed, and drawing starts with it.
		if (surfaceTexture == null) {
			surfaceTexture = surface;
			start();
		}

	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the view release the texture; the next surface restarts drawing.
		stop();
		surfaceTexture = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {

		super.onWindowVisibilityChanged(visibility);
	}
}
