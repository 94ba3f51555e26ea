/*
 * Draws an intraday price chart on a SurfaceView from a background thread. surfaceCreated starts a
 * thread whose run loop calls drawChart about every 200 ms until surfaceDestroyed clears
 * mIsRunning. setBars and updateLastBar compute the running volume-weighted average and the price
 * and volume extremes, and only updateLastBar derives mPriceHightHalf, the half-range around
 * mLastClose that scales the price area. drawChart reads mLabelArray from configure and
 * mPixelWidth from setBars. It lays out a price area over a volume area, then draws the grid, axis
 * labels, price and average lines, volume bars and a boxed latest-price line.
 */
package com.rensadex.finance.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rensadex.finance.a1003.util.DecimalFormats;
import com.rensadex.finance.app.tools.DensityUtils;
import com.rensadex.finance.a1006.data.KData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChartView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private SurfaceHolder mHolder;     
	/**
	 * Cleared by surfaceDestroyed to end the run loop, and set again by surfaceCreated before each
	 * new thread starts.
	 */
	private boolean mIsRunning = true;       // 画线程
	
	/**
	 * Gates the data-dependent part of drawChart (lines, bars, real price labels); only
	 * setInitFlag writes it.
	 */
	private boolean mIsInit = false;
	private String mLabelStr = "";
	private String[] mLabelArray;
	
	private Paint mGridPaint = null;       // 画表格
	private Paint mPaint = null;           // 画数据
	private Path path;
	
	private int mLineCount = 1;
	
	int mGridColor = Color.argb(255, 100, 100, 100);
	int mDashColor = Color.argb(255, 60, 60, 60);
	int mHighlightColor = Color.argb(120, 50, 180, 230);

	private int mLabelColor = Color.argb(255, 100, 100, 100);
	private int mAvgLineColor = Color.argb(255, 0xE4,0xDA,0x1C);

	private int mFallColor = Color.rgb(37, 155, 36);
	private int mMidColor = Color.DKGRAY;

	int mTextSize;                 // 文本  
	int mTextGap;                  // 文本之间的间隔
	float mTextHeight;             // 字体高度
	float mTextBaseYShift;         // 绘制文本垂直方向的偏移量
	float mLabelInitOffsetX;   // 标签的起点X坐标
	
	private Paint mBoxPaint;       // 画最新价标签背景
	
	public List<KData> mDatas = null;  // 数据
	public List<Float> mAvgDatas = null; // 均价数据
	
	private float mMaxPrice=0;
	/**
	 * Starts high so the first bar's low replaces it, just as mMaxPrice's 0 gives way to the first
	 * high when prices are positive.
	 */
	private float mMinPrice=1000000;
	private float mLastClose=0;

	private float mPriceHightHalf=0; // 坐标最高最低值离收盘值得最大绝对值
	
	/**
	 * Horizontal slot per bar; bar i is centred at mLeftBlank + i*mPixelWidth + mPixelWidth/2.
	 */
	private float mPixelWidth;             // 像素块宽度

	/**
	 * Number of slots the plot width is divided into, replaced by configure.
	 */
	private int mRectCount = 38;           // 矩形数
	
	private float mMaxVolume = 0;          // 最大成交量
	private float mPriceHeight;     // 价格K线图高度
	private float mVolumeHeight;       // 成交量线图高度
	private float mPlotRealWidth;          // 画布宽度
	
	private float mChartViewWidth;          // View区域宽度
	private float mChartViewHeight;         // View区域高度
	
	private float mCanvasHigh;             // 绘制坐标底部
	
	private float mLeftBlank;          // 左边绘图留白部分
	private float mRightBlank;         // 右边留白部分
	private float mBottomBlank;        // 上部留白部分
	private float mTopBlank;           // 底部留白部分
	private float curLow, curHigh, curVolume;
	/**
	 * Read and written through the overridden getX/setX, so those calls no longer report or move
	 * the view's position.
	 */
	public float choiceX = -1L;  
	/**
	 * Null until the first updateLastBar; while null, updateLastBar does not copy into the last
	 * bar.
	 */
	private KData mLastData = null;
	
	private DecimalFormat mFormatter;

	public int getLineCount() {
		return mLineCount;
	}
	
	public void setLineCount(int lineCount) {
		this.mLineCount = lineCount;
	}
	
	public boolean isInit() {
		return mIsInit;
	}

	public void setInitFlag(boolean isInit) {
		this.mIsInit = isInit;
	}
	
	public ChartView(Context context, String title, String priceRange) {
		super(context);

		// priceRange picks the decimals of every price label, "0" to "4"; a null or any other
		// value leaves mFormatter unset.
		if(priceRange != null) {
			if("0".equals(priceRange))
				mFormatter = DecimalFormats.NO_DECIMAL;
			else if("1".equals(priceRange))
				mFormatter = DecimalFormats.ONE_DECIMAL;  
			else if("2".equals(priceRange))
				mFormatter = DecimalFormats.TWO_DECIMALS;  
			else if("3".equals(priceRange))
				mFormatter = DecimalFormats.THREE_DECIMALS;  
			else if("4".equals(priceRange))
				mFormatter = DecimalFormats.FOUR_DECIMALS;  
		}
		
		// Registering the callback makes surfaceCreated and surfaceDestroyed start and stop the
		// drawing thread.
		mHolder = this.getHolder();
		mHolder.addCallback(this);
		
		// Margins are given in dp and converted to px; the 50 dp right margin holds the price
		// labels drawn from mChartViewWidth - mRightBlank.
		mTextSize = DensityUtils.dpToPx(context, 12);
		mTextGap = DensityUtils.dpToPx(context, 2);
		mTopBlank = DensityUtils.dpToPx(context, 16);
		mLeftBlank = DensityUtils.dpToPx(context, 1);
		mRightBlank = DensityUtils.dpToPx(context, 50);
		mBottomBlank = DensityUtils.dpToPx(context, 6);
		
		mGridPaint = new Paint();
		mGridPaint.setStyle(Style.FILL);
		mGridPaint.setStrokeWidth(1);
		mGridPaint.setColor(mGridColor);
		
		dashPaint = new Paint();
		dashPaint.setStyle(Style.STROKE);
		dashPaint.setColor(mDashColor);
		// Dashes of 6 px on and 8 px off, starting 1 px into the pattern.
		dashPaint.setPathEffect(new DashPathEffect(new float[]{6,8,6,8},1));
		path=new Path();
		
		textPaint = new Paint();
		textPaint.setStyle(Style.FILL);
		textPaint.setPathEffect(null);
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);
		
		textPaint.setTextSize(mTextSize);
		FontMetrics fm = textPaint.getFontMetrics(); 
        mTextHeight = fm.bottom - fm.top;   
        // Adding this shift to a y value centres text on it: with top -14 and bottom 4, height is
        // 18 and the shift is 9 - 4 = 5.
        mTextBaseYShift = (mTextHeight / 2 - fm.bottom);   
        mLabelInitOffsetX = (mLeftBlank - mTextGap); 
        
		mBoxPaint= new Paint();
		mBoxPaint.setStyle(Paint.Style.STROKE);
		mBoxPaint.setColor(Color.RED);
		// The later calls win, so the latest-price box is filled in mLabelColor.
		mBoxPaint.setColor(mLabelColor);
		mBoxPaint.setStyle(Paint.Style.FILL);
		
		mPaint = new Paint();
		mPaint.setStyle(Style.FILL);
		mPaint.setPathEffect(null);
		mPaint.setStrokeWidth(1);
		mPaint.setAntiAlias(true);
	}

	private Canvas canvas;
	/**
	 * Renders one whole frame into the locked canvas. It is synchronized with setBars and
	 * updateLastBar, so it cannot run while they change mDatas or the extremes.
	 */
	public synchronized void drawChart() {
		try {
			if(mHolder != null) {
			
				canvas = mHolder.lockCanvas();
				canvas.drawColor(Color.WHITE);
				mChartViewHeight=canvas.getHeight();
				mChartViewWidth=canvas.getWidth();

				// The plot's top edge is y = mBottomBlank and its bottom is mCanvasHigh. Example
				// at density 1 and height 500: mCanvasHigh 484, price area (484-6)*0.7 = 334.6,
				// volume area 484-334.6-6 = 143.4.
				mCanvasHigh=mChartViewHeight - mTopBlank;
				mPriceHeight = (mCanvasHigh - mBottomBlank)*0.7f;
				mVolumeHeight = mCanvasHigh - mPriceHeight - mBottomBlank;
				// 绘制坐标系, 画布宽度						
				mPlotRealWidth=mChartViewWidth - mRightBlank - mLeftBlank;
				
				// 横向
				canvas.drawLine(mLeftBlank, mPriceHeight+mBottomBlank, mChartViewWidth-mRightBlank, mPriceHeight+mBottomBlank, mGridPaint);// 中轴
				canvas.drawLine(mLeftBlank, mCanvasHigh, mChartViewWidth - mRightBlank, mCanvasHigh, mGridPaint);// 底部
				canvas.drawLine(mLeftBlank, mBottomBlank, mChartViewWidth - mRightBlank, mBottomBlank, mGridPaint);// 顶部
				// 竖线
				canvas.drawLine(mLeftBlank, mCanvasHigh, mLeftBlank, mBottomBlank, mGridPaint);// 边框左边
				
				canvas.drawLine(mChartViewWidth - mRightBlank, mCanvasHigh, mChartViewWidth - mRightBlank, mBottomBlank, mGridPaint);// 边框右边
				// 	绘制交易坐标系结束
				
				// 绘制横向虚线: 价格区3条, 成交量区1条
				for (int i=1; i< 6; i++) {
					// i = 1..3 give the quarter lines of the price area, and i = 5 the middle of
					// the volume area; i = 4 would fall on the separator line already drawn.
					if(i!=4){
						if(i==5){
							path.moveTo(mLeftBlank,(mBottomBlank +mPriceHeight+mVolumeHeight/2));
							path.lineTo(mChartViewWidth -mRightBlank,(mBottomBlank +mPriceHeight+mVolumeHeight/2));
						}
						else
					{
							path.moveTo(mLeftBlank, mBottomBlank + mPriceHeight*i/4);
							path.lineTo(mChartViewWidth- mRightBlank, mBottomBlank + mPriceHeight*i/4);
						}
							canvas.drawPath(path, dashPaint);
					}
				}
									
				// Five vertical lines at i/6 of the plot width split it into six columns.
				for (int i=1; i<6; i++) {
					{// 画表格				
						// 绘制竖向虚线, 6个格
						path.moveTo(mLeftBlank + mPlotRealWidth*i/6, mBottomBlank);
						path.lineTo(mLeftBlank +  mPlotRealWidth*i/6,mChartViewHeight-mTopBlank);
						canvas.drawPath(path, dashPaint);
					}
				}
				
				String highStr = new String("0.00");
				String prictHight=new String("0.00");
				String midStr = new String("0.00");
				String prictLow=new String("0.00");
				String lowStr = new String("0.00");
				String volumeHight = new String("0");
				String volumeLow = new String("0");

				//Y轴绘制倍率，Y轴高度除以最高最低收盘离绝对值*2
				double _rateTimesLast=mPriceHeight/(mPriceHightHalf*2);
				//有数据时，画坐标文字和线
				if (mIsInit) {
					// Pixels per unit of volume, e.g. 143.4 / 1000 = 0.1434; it stays 0 when
					// mMaxVolume is 0, so every bar then has zero height.
					float volumeRate=0;
					if(mMaxVolume > 0) {
						volumeRate=mVolumeHeight/mMaxVolume;
					} 
					
					textPaint.setColor(Color.RED);
					textPaint.setTextSize(mTextSize);
					textPaint.setTextAlign(Paint.Align.RIGHT);
					FontMetrics fm = textPaint.getFontMetrics(); 
			        float textHeight = fm.bottom - fm.top;   
			        float textBaseYShift = (textHeight / 2 - fm.bottom);   
			        float labelInitOffsetX= (mLeftBlank - mTextGap);
			        //价格标签
			        highStr=String.valueOf(mFormatter.format(mLastClose+mPriceHightHalf));		
			        // Labels sit at mLastClose ± the half-range and ± half of it; close 10 with
			        // half-range 0.5 gives 10.5, 10.25, 10, 9.75 and 9.5.
			        prictHight=String.valueOf(mFormatter.format(mLastClose+mPriceHightHalf /2));
			        midStr = String.valueOf(mFormatter.format(mLastClose));
			        prictLow=String.valueOf(mFormatter.format(mLastClose-mPriceHightHalf /2));
			        lowStr = String.valueOf(mFormatter.format(mLastClose-mPriceHightHalf));
			        // Volume labels show the maximum and half of it, truncated to int.
			        volumeHight = String.valueOf((int) mMaxVolume);
			        volumeLow = String.valueOf((int) (mMaxVolume/2));
			        mPaint.setStyle(Style.STROKE);
			        int size=mDatas.size();
			        // Runs over the shorter of mDatas and mAvgDatas so the two lists cannot be
			        // indexed past either end.
			        for (int i=0;i<size&&i<mAvgDatas.size();i++)
					{
			        	if(i>0&&mAvgDatas.size()>0)
			        	{
			        		// 画价格线
							mPaint.setColor(mMidColor);
							mPaint.setStrokeWidth(2);// 设置线宽
							// Segment from bar i-1's centre to bar i's centre, with y measured up
							// from the price-area bottom as (close - (mLastClose - half)) *
							// _rateTimesLast. That rate is mPriceHeight / (2*half), so mLastClose
							// lands mid-area; with height 334.6 and half 0.5, close 10.25 sits
							// 250.95 px above the bottom.
							canvas.drawLine(mLeftBlank + (i)*mPixelWidth+mPixelWidth /2-mPixelWidth, (float) ((mBottomBlank + mPriceHeight)-((parseFloatSafe(mDatas.get(i-1).getClose()) - (mLastClose-mPriceHightHalf)))*_rateTimesLast),mLeftBlank + (i)*mPixelWidth+mPixelWidth /2, (float) ((mBottomBlank + mPriceHeight)-((parseFloatSafe(mDatas.get(i).getClose()) - (mLastClose-mPriceHightHalf)))*_rateTimesLast),mPaint);
							mPaint.setColor(mAvgLineColor);
							// 画均价线
							canvas.drawLine(mLeftBlank + (i)*mPixelWidth+mPixelWidth /2-mPixelWidth, (float) ((mBottomBlank + mPriceHeight)-((mAvgDatas.get(i-1) - (mLastClose-mPriceHightHalf)))*_rateTimesLast),mLeftBlank + (i)*mPixelWidth+mPixelWidth /2, (float) ((mBottomBlank + mPriceHeight)-((mAvgDatas.get(i) - (mLastClose-mPriceHightHalf)))*_rateTimesLast),mPaint);
			        	}
			        	mPaint.setStrokeWidth(1);// 设置线宽	
			        	mPaint.setColor(Color.RED);// 设置颜色
			        	// A volume bar uses mFallColor only when its close is below the previous
			        	// close. Otherwise, including the first bar, it is red.
			        	if(i>0&&parseFloatSafe(mDatas.get(i-1).getClose())>parseFloatSafe(mDatas.get(i).getClose()))
							mPaint.setColor(mFallColor);// 设置颜色
			        	// Each bar rises from the baseline mCanvasHigh by volume * volumeRate.
			        	float volumeHeight=parseFloatSafe(mDatas.get(i).getVolume());
			        	canvas.drawLine(mLeftBlank + (i)*mPixelWidth+mPixelWidth /2, mCanvasHigh,mLeftBlank + (i)*mPixelWidth+mPixelWidth /2, mCanvasHigh-volumeHeight * volumeRate,mPaint);	// 画成交量
					}
				}
						
				textPaint.setTextAlign(Paint.Align.LEFT);
				textPaint.setColor(Color.RED);
				// Left-aligned at the plot's right edge, so the labels fill the right margin; the
				// top label is pushed down twice the shift to clear the top border.
				canvas.drawText(
					highStr,
					mChartViewWidth-mRightBlank, mBottomBlank+ mTextBaseYShift*2,
						textPaint);
				
				canvas.drawText(
					prictHight,
					mChartViewWidth-mRightBlank, mBottomBlank+ mTextBaseYShift+ mPriceHeight*1/4, textPaint);	
				
				textPaint.setColor(mMidColor);
				canvas.drawText(
					midStr,
					mChartViewWidth-mRightBlank, mBottomBlank+ mTextBaseYShift+ mPriceHeight*2/4,
						textPaint);
				
				textPaint.setColor(mFallColor);
				canvas.drawText(
					prictLow,
					mChartViewWidth-mRightBlank, mBottomBlank+ mTextBaseYShift+ mPriceHeight*3/4,
						textPaint);
				
				// Placed mTextGap above the price/volume separator.
				canvas.drawText(
					lowStr,
					mChartViewWidth-mRightBlank, mBottomBlank- mTextGap+ mPriceHeight,
						textPaint);
				
				textPaint.setColor(mAvgLineColor);
				// The maximum-volume label sits just below the separator, and the half label
				// matches the dashed line at the volume area's middle.
				canvas.drawText(
						volumeHight,
						mChartViewWidth-mRightBlank, mBottomBlank+ mTextBaseYShift*2 + mTextGap+ mPriceHeight,
							textPaint);

				canvas.drawText(
						volumeLow,
						mChartViewWidth-mRightBlank, mBottomBlank+ mTextBaseYShift+ mPriceHeight + mVolumeHeight/2,
							textPaint);
				
				
				textPaint.setColor(mAvgLineColor);
				
				textPaint.setTextAlign(Paint.Align.LEFT);

				// 绘制x轴标签
				if(mLabelArray.length >2) {
					// With at least three "-"-separated parts from configure, the first three are
					// drawn on the view's bottom line at the plot's left edge, right edge and
					// centre; fewer parts draw no x labels.
					canvas.drawText(
							mLabelArray[0],
							mLeftBlank,
							mChartViewHeight,
								textPaint);
						textPaint.setTextAlign(Paint.Align.RIGHT);
						canvas.drawText(
							mLabelArray[2],
							mChartViewWidth-mRightBlank,
							mChartViewHeight,
								textPaint);
						textPaint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText(
							mLabelArray[1],
							(mChartViewWidth-mRightBlank-mLeftBlank)/2+mLeftBlank,
							mChartViewHeight,
								textPaint);
				}
				
                mPaint.setStrokeWidth(2);// 设置线宽	
				mPaint.setColor(mHighlightColor);
				//最新价横线画
        		if(mDatas != null) {
				
					// Height in px of the latest close above the price-area bottom, on the same
					// scale as the price line. With an empty mDatas, get(-1) throws and the catch
					// skips the rest of the frame.
					float linePriceValue =(float) ((parseFloatSafe(mDatas.get(mDatas.size()-1).getClose()) - (mLastClose-mPriceHightHalf)) *_rateTimesLast);
					canvas.drawLine(mLeftBlank, mPriceHeight +mBottomBlank-linePriceValue,mChartViewWidth -mRightBlank, mPriceHeight +mBottomBlank-linePriceValue,mPaint);
					// The box runs from the plot's right edge almost to the view's edge and is 3
					// shifts tall, centred on the line.
					canvas.drawRect(
							mChartViewWidth -mRightBlank, 
							(float) (mPriceHeight +mBottomBlank-linePriceValue-mTextBaseYShift*1.5),
							mChartViewWidth -mLeftBlank, 
							(float) (mPriceHeight +mBottomBlank-linePriceValue+mTextBaseYShift*1.5),
							mBoxPaint);	
					textPaint.setTextAlign(Paint.Align.LEFT);
					textPaint.setColor(Color.WHITE);
					// Adding the shift to the line's y centres the white label vertically in the
					// box.
					canvas.drawText(					// 绘制最新价标签
					String.valueOf(mFormatter.format(Double.parseDouble(mDatas.get(mDatas.size()-1).getClose()))),
					mChartViewWidth-mRightBlank,
					 mPriceHeight +mBottomBlank-linePriceValue + mTextBaseYShift,
					textPaint);
				}
			}
			
		} catch (Exception ex) {
			// An exception ends the frame early, and finally still posts whatever was drawn before
			// it.
			ex.printStackTrace();
		} finally {
			if (canvas != null)
				mHolder.unlockCanvasAndPost(canvas);
		}
	}
	
	
	/**
	 * Returns 0 when str is null or not a number, so a bad volume adds nothing and a bad close
	 * plots as price 0.
	 */
	public float parseFloatSafe(String str) {
		float temp=0;
		try{
			temp=Float.valueOf(str);
		}catch(Exception e){
			temp=0;
		}
		return temp;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mIsRunning = true;
		// Each surface creation starts a fresh thread running run().
		new Thread(this).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mIsRunning = false;	

		try {
			// Waits 300 ms, longer than the loop's 200 ms sleep, so the drawing thread can see the
			// cleared flag and exit before this callback returns.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

	public void setLastClose(float lastClose) {
		this.mLastClose = lastClose;
	}
	/**
	 * rectTotal must be an integer string, or parseInt throws to the caller. The new count affects
	 * bar width only at the next setBars, which divides by mRectCount.
	 */
	public void configure(String title, String rectTotal, String labelStr) {		
	
		mRectCount = Integer.parseInt(rectTotal);
		mLabelStr = labelStr;
		mLabelArray = mLabelStr.split("-");
	}

	/**
	 * After the first call, this copies the incoming bar's fields into the last element of mDatas,
	 * so mDatas must already be set. It then recomputes the averages and extremes, and derives the
	 * price half-range.
	 */
	public synchronized void updateLastBar(KData lastKLineItem) {
		if(mLastData != null) {
			
			mDatas.get(mDatas.size()-1).getTimeLong();
			lastKLineItem.getTimeLong();
			KData lastItem = mDatas.get(mDatas.size()-1);
			lastItem.setAverage(lastKLineItem.getAverage());
			lastItem.setClose(lastKLineItem.getClose());
			lastItem.setDate(lastKLineItem.getDate());
			lastItem.setHigh(lastKLineItem.getHigh());
			lastItem.setLow(lastKLineItem.getLow());
			lastItem.setOpen(lastKLineItem.getOpen());
			lastItem.setVolume(lastKLineItem.getVolume());
		}
		//获取均价和数据里的最大值，最小值

		mAvgDatas = new ArrayList<Float>();
		float volumeAll=0,priceAll=0;
		for (int i = 0; i < mDatas.size(); i++) {
			float price=parseFloatSafe(mDatas.get(i).getClose());
			priceAll+=parseFloatSafe(mDatas.get(i).getVolume())*price;
			volumeAll+=parseFloatSafe(mDatas.get(i).getVolume());
			// Running volume-weighted average: closes 10 and 11 with volumes 100 and 300 give
			// 1000/100 = 10, then 4300/400 = 10.75. While the running volume is 0, 0f/0f gives
			// NaN.
			mAvgDatas.add(priceAll/volumeAll);

			curLow=parseFloatSafe(mDatas.get(i).getLow());
			curHigh=parseFloatSafe(mDatas.get(i).getHigh());
			curVolume=parseFloatSafe(mDatas.get(i).getVolume());

			// mMaxPrice, mMinPrice and mMaxVolume are never reset, so extremes only widen across
			// calls.
			if (mMaxPrice < curHigh)
				mMaxPrice = curHigh; 		// 最高价
			if (mMinPrice > curLow)
				mMinPrice = curLow;	// 最低价
			if(mMaxVolume < curVolume)
				mMaxVolume = curVolume;

		}
		mPriceHightHalf=0;
		// The larger distance from mLastClose to either extreme keeps the axis symmetric: close
		// 10, high 10.4 and low 9.5 give 0.5, so the axis spans 9.5 to 10.5.
		mPriceHightHalf=Math.max(Math.abs(mMaxPrice-mLastClose), Math.abs(mLastClose-mMinPrice));
		
		// From now on, each call updates the last bar in place instead of only recomputing.
		mLastData = lastKLineItem;
	}

	/**
	 * Keeps the caller's list, then builds the averages and widens the extremes. mPriceHightHalf
	 * is left untouched, so the price scale changes only at the next updateLastBar.
	 */
	public synchronized void setBars(List<KData> datas) {
		this.mDatas = datas;
		mAvgDatas = new ArrayList<Float>();

		// mPlotRealWidth is set only by drawChart, so this uses the width of the latest frame. At
		// 1080 px and density 1, that is 1029 / 38 ≈ 27.08 px; before any frame it is 0, and every
		// bar sits at mLeftBlank.
		mPixelWidth = mPlotRealWidth / mRectCount;	// 份数 

		float volumeAll=0,priceAll=0;
		
		for (int i = 0; i < mDatas.size(); i++) {
			float volume = parseFloatSafe(mDatas.get(i).getVolume());
			priceAll+=parseFloatSafe(mDatas.get(i).getClose())*volume;
			volumeAll+=volume;
			mAvgDatas.add(priceAll/volumeAll);

			curLow=parseFloatSafe(mDatas.get(i).getLow());
			curHigh=parseFloatSafe(mDatas.get(i).getHigh());
			curVolume=parseFloatSafe(mDatas.get(i).getVolume());
			if (mMaxPrice < curHigh)
				mMaxPrice = curHigh; 		// 最高价
			if (mMinPrice > curLow)
				mMinPrice = curLow;	// 最低价
			if(mMaxVolume < curVolume)
				mMaxVolume = curVolume;
		}
	}

	private Paint dashPaint;
	private Paint textPaint;
	@Override
	public void setX(float x){
		// Stores the value as choiceX instead of moving the view.
		choiceX=x;
	}
	@Override
	public float getX(){
		return choiceX;
	}
	@Override
	public void run() {
		// Stops on either an interrupt or surfaceDestroyed clearing mIsRunning.
		while (!Thread.currentThread().isInterrupted()&&mIsRunning) { // 判断子线程是否被中断	
			try {
				drawChart();
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that sleep cleared, so the while condition ends the
				// loop.
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false declines the gesture, so this view gets no further events of it after
		// the down event.
		return false;
	}
}
