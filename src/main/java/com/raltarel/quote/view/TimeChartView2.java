/*
 * Draws a time-based price chart: a price line with a gradient fill, an average line, optional
 * volume bars, grid, axis labels and a crosshair that follows a long press. setTimesList posts a
 * TimeChartCache to a background HandlerThread, where CalculationHandler works out the price and
 * volume ranges, pixel paths and label strings. It then posts a HandlerData snapshot to
 * updateHandler on the view's thread, which stores it as chartData, refreshes the crosshair or
 * notifies the touch callback, and invalidates. onDraw reads only chartData, crossLine and
 * basicData; basicData holds the layout geometry and is read on both threads. release() quits the
 * background thread.
 */
package com.raltarel.quote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.raltarel.quote.RaltaRelApplication;
import com.raltarel.quote.data.TimeChartCache;
import com.raltarel.quote.data.TimeData;
import com.raltarel.quote.util.MyUtils;
import com.raltarel.quote.util.Parse;
import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.wexchart.util.CanvasUtil;
import com.cydarex.wexchart.util.LongPressDetector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class TimeChartView2 extends GridChartView implements LongPressDetector.PressListener {

	/**
	 * Background thread whose Looper runs CalculationHandler; it is started in initChart and
	 * stopped only by release().
	 */
	private HandlerThread calcThread;
	private CalculationHandler calcHandler;
	/**
	 * Receives each HandlerData snapshot from the calculation thread; it is also passed to
	 * LongPressDetector.
	 */
	public Handler updateHandler;
	/**
	 * Last touch position in view coordinates; touchX alone picks the data index in
	 * updateCrossLine.
	 */
	private float touchX;
	private float touchY;
	/**
	 * Layout geometry and theme settings; setters write it on the caller's thread while
	 * CalculationHandler reads it when it handles a message.
	 */
	public BasicChartData basicData;
	public CrossLineData crossLine;
	/**
	 * Latest published snapshot. It starts as an empty HandlerData, so a draw before the first
	 * result has null lists and empty paths, and the draw helpers skip them.
	 */
	private HandlerData chartData = new HandlerData();
	private Paint linePaint = new Paint();
	private TextPaint textPaint = new TextPaint();
	/**
	 * True from a long press until the finger lifts. It gates drag tracking in ACTION_MOVE,
	 * crosshair drawing, and whether a new snapshot refreshes the crosshair or resets the callback
	 * to the latest sample.
	 */
	private boolean pressed;
	private OnTouchCallBack touchCallBack;
	private LongPressDetector longPressDetector;
	private OnFlashingListener flashingListener;
	private GestureDetector gestureDetector;
	
	public TimeChartView2(Context context) {
		super(context);
		initChart();
	}

	public TimeChartView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChart();
	}

	public TimeChartView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initChart();
	}

	/**
	 * basicData must exist before textPaint takes its text size. The thread is started before
	 * getLooper(), because HandlerThread.getLooper returns null for a thread that has not been
	 * started.
	 */
	private void initChart() {
		basicData = new BasicChartData();
		crossLine = new CrossLineData();
		textPaint.setTextSize(basicData.textSize);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		calcThread = new HandlerThread("calculationThread");
		calcThread.start();
		calcHandler = new CalculationHandler(calcThread.getLooper());
		// The no-argument Handler constructor binds to the Looper of the constructing thread, so
		// snapshots are handled on the thread that built the view.
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg == null || msg.obj == null)
					return;
				// Replacing the reference hands ownership of the new snapshot to this thread; the
				// calculation thread builds a fresh HandlerData for every message.
				chartData = (HandlerData) msg.obj;
				// While pressed, the crosshair is recomputed against the new data so its label
				// values stay current. Otherwise the callback is told about the latest sample with
				// touched = false.
				if (pressed) {
					updateCrossLine();
				} else {
					if (touchCallBack != null) {
						touchCallBack.onTimeSelected(getLastTimeData(), false);
					}
				}
				if (flashingListener != null) {
					// The flashing marker is moved to the end of the price line, which
					// CalculationHandler stores in endX/endY.
					flashingListener.show(chartData.endX, chartData.endY, "", true);
				}
				invalidate();
			};
		};
		longPressDetector = new LongPressDetector(getContext(), this,updateHandler,200L);
		gestureDetector = new GestureDetector(AppInitializer.getAppContext(),new SimpleGesture());
	}

	/**
	 * A down inside the plot area is consumed (intercept stays true), so the following moves
	 * arrive here. A move is acted on only after a long press has set pressed. Up and cancel end
	 * the crosshair and restore the parent's interception.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean intercept = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				float x = event.getX();
				float y = event.getY();
				// Touches outside left..right or topY..bottom go straight to the default handling
				// and are not passed to the press or gesture detectors.
				if ( (x < basicData.left || x > basicData.right)
						|| (y < basicData.topY || y > basicData.bottom)) {
					return super.onTouchEvent(event);
				}
				touchX = x;
				touchY = y;
			}
			break;
			// A second finger is not consumed here and is left to the default handling.
			case MotionEvent.ACTION_POINTER_DOWN:{
				intercept = false;
			}
			break;
			case MotionEvent.ACTION_MOVE:{
				// Without a prior long press the move is not a crosshair drag, which lets the
				// parent scroll normally.
				if (!pressed) {
					return super.onTouchEvent(event);
				}
				float x = event.getX();
				float y = event.getY();
				if ((x < basicData.left || x > basicData.right)
						|| (y < basicData.topY || y > basicData.bottom)) {
					return super.onTouchEvent(event);
				}
				touchX = x;
				touchY = y;
				pressed = true;
				// While dragging the crosshair, the parent must not take the gesture for
				// scrolling.
				getParent().requestDisallowInterceptTouchEvent(true);
				updateCrossLine();
				invalidate();
			}
			break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				// Only pressed is reset here; crossLine keeps its values until onPressUp clears
				// them.
				pressed = false;
				if (touchCallBack != null) {
					touchCallBack.onTimeSelected(getLastTimeData(), false);
				}
				getParent().requestDisallowInterceptTouchEvent(false);
				invalidate();
				intercept = false;
			}
			break;
			default:
				intercept = false;
			break;
		}
		// Each event that reaches this point goes to both detectors; the early returns above
		// bypass them.
		longPressDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return intercept || super.onTouchEvent(event);
	}

@Override
protected void onSizeChanged(int nw, int nh, int ow, int oh) {
	super.onSizeChanged(nw, nh, ow, oh);
	basicData.recalcLayout();
}
	/**
	 * Returns the newest sample in the current snapshot, or null when there is no data.
	 */
	private TimeData getLastTimeData() {
		TimeData timeData = null;
		if (!CollectionUtils.isEmpty(chartData.timeData) && chartData.timeData.size() > 0) {
			int i = chartData.timeData.size() - 1;
			if (chartData.timeData.size() == 0)
				i = 0;
			timeData = chartData.timeData.get(i);
		}
		return timeData;
	}

	/**
	 * touched is true when the value comes from the crosshair and false when the display resets to
	 * the latest sample.
	 */
	public interface OnTouchCallBack {
		public void onTimeSelected(TimeData time, boolean touched);
	}

	public void setOnTouchCallBack(OnTouchCallBack callBack) {
		this.touchCallBack = callBack;
	}

	public void setOnFlashingListener(OnFlashingListener listener) {
		flashingListener = listener;
	}

	@Override
	protected void dispatchVisibilityChanged(View changedView, int visibility) {
		super.dispatchVisibilityChanged(changedView, visibility);
		if (flashingListener != null) {
			if (visibility == View.GONE) {
				flashingListener.show(-100, -100, null, false);
			} else {
				flashingListener.show(-100, -100, null, true);
			}
		}
	}

	/**
	 * The touch x is snapped to the nearest sample by inverting x = left + 1 + index * pointStep,
	 * then clamped to the data. For example, left 50, pointStep 2 and touchX 101 give round(50 /
	 * 2) = 25 and crossX = 1 + 50 + 25 * 2 = 101. Any x past the last sample selects the last
	 * sample.
	 */
	private void updateCrossLine() {
		if (CollectionUtils.isEmpty(chartData.timeData))
			return;
		int index = Math.round((touchX - basicData.left - 1)
				/ basicData.pointStep);
		if (index >= chartData.timeData.size() - 1) {
			index = chartData.timeData.size() - 1;
		} else if (index < 0) {
			index = 0;
		}
		TimeData data = chartData.timeData.get(index);
		crossLine.crossX = 1 + basicData.left
				+ index * basicData.pointStep;
		// This uses the same price-to-y mapping as computePaths, so the point sits on the drawn
		// line. Higher prices give smaller y.
		crossLine.crossY = (float) (basicData.priceBottom
				- (data.getClose() - chartData.minPrice)
				* chartData.priceScale);
		float price = (float) data.getClose();
		float changePercent = (float) data.getChangePercent();
		float volume = (float) data.getVolume();
		// Sample times are in seconds and are converted to milliseconds for formatting.
		crossLine.timeText = MyUtils.getInstance().formatTime("HH:mm", data.getTime()*1000L);
		crossLine.price = Parse.getInstance().formatFixed(price,
				basicData.precision);
		crossLine.changePercent = Parse.getInstance().formatPrice(changePercent)+ "%";
		// Only positive changes get an explicit "+"; negative values already carry their sign from
		// formatting.
		if (changePercent > 0) {
			crossLine.changePercent = "+" + crossLine.changePercent;
		}
		crossLine.volume = Parse.getInstance()
				.formatAmount(volume, 2, false);
		if (touchCallBack != null) {
			touchCallBack.onTimeSelected(data, true);
		}
	}

	/**
	 * No message is sent once release() has stopped the thread. The message is handled in posting
	 * order on the calculation thread, and the result arrives through updateHandler.
	 */
	public void setTimesList(TimeChartCache cache) {
		if (calcThread == null || !calcThread.isAlive())
			return;
		if (calcHandler == null)
			calcHandler = new CalculationHandler(calcThread.getLooper());
		Message msg = new Message();
		msg.obj = cache;
		msg.what = CalculationHandler.MSG_LOAD_DATA;
		calcHandler.sendMessage(msg);
	}

	/**
	 * The point count, visible bar limit and volume rows are set here on the caller's thread.
	 * MSG_CHANGE_THEME then rebuilds the layout and axes on the calculation thread. Themes other
	 * than the two LongitudesTheme values keep their previous counts.
	 */
	public void setTheme(int theme) {
		basicData.theme = theme;
		if(theme == LongitudesTheme.FUTRUES){
			basicData.pointCount = 1440;
			basicData.volumeRows = 0;
			basicData.showVolume = false;
		}else if(theme == LongitudesTheme.STOCK_SHANGZHENG_NEW_YORK){
			basicData.pointCount = 555;
			basicData.maxPoints = 555;
			basicData.volumeRows = 2;
			basicData.showVolume = true;
		}
		Message msg = new Message();
		msg.what = CalculationHandler.MSG_CHANGE_THEME;
		calcHandler.sendMessage(msg);
	}

	public void setPrecision(int precision) {
		basicData.precision = precision;
	}

	/**
	 * Pending loads are dropped so that stale data posted earlier cannot be processed after the
	 * clear.
	 */
	public void requestCalculation() {
		if (calcHandler != null) {
			calcHandler.removeMessages(CalculationHandler.MSG_LOAD_DATA);
			calcHandler.sendEmptyMessage(CalculationHandler.MSG_CLEAR);
		}
	}

	/**
	 * Quitting the looper discards queued messages. setTimesList stops posting once the thread is
	 * no longer alive.
	 */
	public void release() {
		if (calcThread != null) {
			calcThread.quit();
		}
	}

	public void setShowVolume(boolean volume) {
		basicData.showVolume = volume;
		basicData.recalcLayout();
	}
	
	/**
	 * Mirrored mode places the price and percent labels outside the plot, so the side strokes are
	 * widened to five text sizes to make room for them.
	 */
	public void setMirrored(boolean mirrored){
		basicData.mirrored = mirrored;
		setStrokeLeft(basicData.textSize*5);
		setStrokeRight(basicData.textSize * 5);
		basicData.recalcLayout();
	}

	/**
	 * The paint is reset before each step, so a dash effect, colour or stroke width set by one
	 * layer does not leak into the next. Later layers draw over earlier ones, so the crosshair
	 * ends up on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		linePaint.reset();
		drawGrid(canvas, linePaint);
		linePaint.reset();
		drawTimeAxis(canvas, linePaint, textPaint);
		linePaint.reset();
		drawYLabels(canvas, textPaint);
		linePaint.reset();
		drawBottomLabels(canvas, textPaint);
		linePaint.reset();
		drawAverageLine(canvas, linePaint);
		linePaint.reset();
		drawVolumeBars(canvas, linePaint);
		linePaint.reset();
		drawCrossHair(canvas, linePaint);
	}

	/**
	 * Runs on calcThread and keeps its working state between messages, so a theme change or clear
	 * reuses the last loaded data. Every result leaves this thread only through publishResult.
	 */
	class CalculationHandler extends Handler {

		public static final int MSG_CHANGE_THEME = 4096;
		public static final int MSG_LOAD_DATA = 4097;
		public static final int MSG_CLEAR = 4099;

		private List<TimeData> timeData;
		private float maxPrice, minPrice, minVolume, maxVolume;
		private float prevClose;
		private boolean isComplete;
		private int tradingUnit = 1;
		private int upColor, downColor;
		private float priceScale, volumeScale;
		private List<Float> xPositions;
		private List<String> xLabels;
		public float startX;
		public float endX;
		private float endY;
		private float labelBaseline;
		private List<String> priceLabels;
		private List<String> percentLabels;
		private List<String> volumeLabels;

		private HandlerData result = new HandlerData();
		public Path pricePath = new Path();
		public Path avgPath = new Path();
		/**
		 * Used only to read the hour of the first sample, which it takes in the default time zone.
		 */
		private GregorianCalendar calendar = new GregorianCalendar(Locale.CHINA);

		public CalculationHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// The layout is recomputed first because every position below depends on it. For a
			// load, the axes are built after the data because computeYAxis needs the final price
			// and volume range.
			switch (msg.what) {
				case MSG_CHANGE_THEME:
					basicData.recalcLayout();
					computeXAxis();
					computeYAxis();
					break;
				case MSG_LOAD_DATA:
					basicData.recalcLayout();
					loadTimes(msg);
					computeXAxis();
					computePaths();
					computeYAxis();
					break;
				case MSG_CLEAR:
					clearState();
					computeYAxis();
					break;
				default:
					break;
			}
			publishResult();
		}

		/**
		 * Every message, including unknown ones, ends with a post to updateHandler, so each one
		 * causes a redraw. A new result object with copies of the paths is handed over each time,
		 * so the UI thread never reads paths that are being rebuilt here.
		 */
		private void publishResult() {
			result = new HandlerData();
			result.timeData = timeData;
			result.avgPath = new Path(avgPath);
			result.pricePath = new Path(pricePath);
			result.xLabels = xLabels;
			result.xPositions = xPositions;
			result.labelBaseline = labelBaseline;
			result.maxPrice = maxPrice;
			result.minPrice = minPrice;
			result.maxVolume = maxVolume;
			result.minVolume = minVolume;
			result.priceScale = priceScale;
			result.volumeScale = volumeScale;
			result.priceLabels = priceLabels;
			result.percentLabels = percentLabels;
			result.volumeLabels = volumeLabels;
			result.startX = startX;
			result.endX = endX;
			result.endY = endY;
			Message msg = new Message();
			msg.obj = result;
			updateHandler.sendMessage(msg);
		}

		/**
		 * Resets the ranges, scales, paths and labels so computeYAxis produces zero labels. The
		 * x-axis labels are kept. timeData is replaced with an empty list only when it was set
		 * before.
		 */
		private void clearState() {
			if (timeData != null)
				timeData = new ArrayList<TimeData>();
			maxPrice = 0;
			minPrice = 0;
			minVolume = 0;
			maxVolume = 0;
			prevClose = 0;
			priceScale = 0;
			volumeScale = 0;
			startX = 0;
			endX = 0;
			endY = 0;
			pricePath.rewind();
			avgPath.rewind();
			priceLabels = new ArrayList<String>();
			percentLabels = new ArrayList<String>();
			volumeLabels = new ArrayList<String>();
		}

		/**
		 * Copies the cache fields, then recomputes maxPrice, minPrice and maxVolume from the
		 * samples. This overrides the cache's upMax and upMin whenever there is data. The range is
		 * then widened to be symmetric around prevClose.
		 */
		private void loadTimes(Message msg) {
			TimeChartCache cache = (TimeChartCache) msg.obj;
			// A null cache keeps the previously loaded data, trading unit and prevClose, which are then
			// processed again.
			if (cache != null) {
				timeData = cache.data;
				maxPrice = cache.upMax;
				minPrice = cache.upMin;
				minVolume = cache.downMin;
				prevClose = cache.preClose;
				isComplete = cache.highLowMode;
				tradingUnit = cache.tradingUnit;
				upColor = cache.upColor;
				downColor = cache.downColor;
			}

			TimeData.calcStats(timeData, tradingUnit, prevClose, downColor, upColor);
			if (null == timeData || timeData.size() <= 0) {
				maxVolume = 0;
			} else {
				maxPrice = (float) timeData.get(0).getClose();
				minPrice = maxPrice;
				maxVolume = (float) timeData.get(0).getVolume();
				// Only the first pointCount samples are scanned, matching the points that
				// computePaths draws.
				for (int i = 0; i < timeData.size()
						&& i < basicData.pointCount; i++) {
					maxPrice = (float) (timeData.get(i).getClose() < maxPrice ? maxPrice
							: timeData.get(i).getClose());
					minPrice = (float) (timeData.get(i).getClose() > minPrice ? minPrice
							: timeData.get(i).getClose());
					maxVolume = (float) (timeData.get(i).getVolume() < maxVolume ? maxVolume
							: timeData.get(i).getVolume());
				}
			}
			// The range is mirrored around prevClose so the previous close sits in the vertical
			// middle. For example, prevClose 10, max 10.5 and min 9.8 give 0.5 >= 0.2, so min
			// becomes 9.5. If both max and min are above prevClose, min is mirrored; otherwise max
			// is.
			if (maxPrice >= prevClose && minPrice <= prevClose) {
				if (maxPrice - prevClose >= prevClose - minPrice)
					minPrice = prevClose - (maxPrice - prevClose);
				else
					maxPrice = prevClose + (prevClose - minPrice);
			} else if (maxPrice >= prevClose && minPrice >= prevClose)
				minPrice = prevClose - (maxPrice - prevClose);
			else
				maxPrice = prevClose + (prevClose - minPrice);
			// Pixels per price unit, for example 200 px / (10.5 - 9.5) = 200. It is 0 for a flat
			// range, which puts every point on priceBottom.
			priceScale = maxPrice > minPrice ? basicData.priceAreaHeight / (maxPrice - minPrice) : 0;
			// Pixels per volume unit inside the volume band.
			volumeScale = basicData.volumeHeight / (maxVolume - minVolume);
		}

		/**
		 * Builds the x-axis tick positions and labels for the two known themes; other themes leave
		 * the previous labels in place. drawWidth is the plot width inside the strokes, less 2 px.
		 */
		private void computeXAxis() {
			float strokeWidth = getStrokeWidth()*2.0F;
			final float drawWidth = getWidth() - strokeWidth - getStrokeLeft() - getStrokeRight()-2;
			if (LongitudesTheme.STOCK_SHANGZHENG_NEW_YORK == basicData.theme) {
				// The weights split drawWidth into proportional sections whose sum is 9.25. With
				// offset 0 the ticks fall at 0, 1.25, 2.25, 3.75 and 9.25 of 9.25, times
				// drawWidth.
				final float[] partSize = { 1.25f, 1f, 1.5f, 5.5f };
				final String[] leftTexts = { "09:00", "10:30", "13:30", "21:00" };
				final String[] rightTexts = { "10:15", "11:30", "15:00", "02:30" };
				float partLength = 0;
				for (float ps : partSize)
					partLength += ps;
				float drawSize = 0;
				int offset = 0;
				// The hour of the first sample rotates the sections so the axis starts with the
				// section that data begins in. An hour of 10, 13 or 21 gives offset 1, 2 or 3; any
				// other hour, or no data, keeps 0.
				if (!CollectionUtils.isEmpty(timeData)) {
					long time = timeData.get(0).getTime();
					calendar.setTimeInMillis(time * 1000L);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					switch (hour) {
					case 10:
						offset = 1;
						break;
					case 13:
						offset = 2;
						break;
					case 21:
						offset = 3;
						break;
					}
				}
				final float[] xPositions = new float[partSize.length + 1];
				final String[] xTexts = new String[partSize.length + 1];
				// Each tick takes the left label of its section and then advances by that
				// section's weight, so the final tick always lands at drawWidth.
				for (int i = 0; i < xPositions.length; i++) {
					xPositions[i] = drawSize / partLength * drawWidth;
					int startPostion = (i + offset) % leftTexts.length;
					xTexts[i] = leftTexts[startPostion];
					drawSize += partSize[startPostion];
				}
				// The closing tick shows the right-hand label of the last section. With offset 0
				// that is rightTexts[3] = "02:30"; with offset 1 the sections run 10:30, 13:30,
				// 21:00, 09:00 and the closing tick is "10:15".
				xTexts[xTexts.length - 1] = rightTexts[(offset + xTexts.length - 2) % rightTexts.length];
				final List<Float> positions = new ArrayList<Float>(xPositions.length);
				final List<String> labels = new ArrayList<String>(xTexts.length);
				for (float xPos : xPositions)
					positions.add(xPos + basicData.left);
				Collections.addAll(labels, xTexts);
				this.xPositions = positions;
				this.xLabels = labels;
				this.labelBaseline = basicData.priceBottom + basicData.textSize;
			} else if (LongitudesTheme.FUTRUES == basicData.theme) {
				final List<String> labels = new ArrayList<String>();
				labels.add("05:06");
				labels.add("11:00");
				labels.add("17:00");
				labels.add("23:00");
				labels.add("05:00");
				float labelSize = drawWidth / (labels.size() - 1);
				final List<Float> positions = new ArrayList<Float>();
				for (int i = 0; i < labels.size(); i++) {
					positions.add(basicData.left + i * labelSize );
				}
				this.xPositions = positions;
				this.xLabels = labels;
				this.labelBaseline = basicData.priceBottom + basicData.textSize;
			}
		}

		/**
		 * Rebuilds the price and average paths in pixel coordinates and records the line's start
		 * and end points. With no data the paths are left empty and the end points keep their old
		 * values.
		 */
		private void computePaths() {
			pricePath.rewind();
			avgPath.rewind();
			if (timeData == null || timeData.isEmpty())
				return;
			int size = timeData.size();
			// With one sample no price line is drawn. Only start and end x are set; endY keeps its
			// previous value.
			if (size == 1) {
				endX = basicData.left + 1;
				startX = basicData.left + 1;
			} else {
				for (int i = 0; i < timeData.size()
						&& i < basicData.pointCount; i++) {
					float y = (float) (basicData.priceBottom - (timeData.get(i)
							.getClose() - minPrice)
							* priceScale);
					// Sample i sits at left + 1 + i * pointStep; updateCrossLine and
					// drawVolumeBars use the same spacing.
					float x = 1 + basicData.left + i
							* basicData.pointStep;
					if (pricePath.isEmpty())
						pricePath.moveTo(x, y);
					else {
						pricePath.lineTo(x, y);
					}
				}
				// last is the index of the final drawn point, limited by pointCount, so endX/endY
				// mark where the visible line stops.
				int last = Math.min(size, basicData.pointCount) - 1;
				float xFirst = basicData.left + 1;
				float xLast = xFirst
						+ basicData.pointStep * last;
				Parse.getInstance().formatFixed(
						timeData.get(last).getClose(),
						basicData.precision);
				float y = (float) (basicData.priceBottom - (timeData
						.get(last).getClose() - minPrice)
						* priceScale);
				float starX = 1 + basicData.left;
				endX = xLast;
				endY = y;
				startX = starX;
			}
			// The average path for one sample is a single moveTo, so it draws nothing visible.
			if (size == 1) {
				if (!Double.isNaN(timeData.get(0).getStockMeanLine())) {
					float x = 1 + basicData.left;
					float y = (float) (basicData.priceBottom - (timeData.get(0)
							.getStockMeanLine() - minPrice)
							* priceScale);
					if (avgPath.isEmpty()) {
						avgPath.moveTo(x, y);
					} else {
						avgPath.lineTo(x, y);
					}
				}
			} else {
				for (int i = 0; i < timeData.size() && i < basicData.pointCount; i++) {
					// Samples with a NaN mean are skipped and the next valid point is joined by
					// lineTo, which bridges any gap.
					if (!Double.isNaN(timeData.get(i).getStockMeanLine())) {
						float y = (float) (basicData.priceBottom - (timeData
								.get(i).getStockMeanLine() - minPrice)
								* priceScale);
						float x = 1 + basicData.left + i * basicData.pointStep;
						if (avgPath.isEmpty()) {
							avgPath.moveTo(x, y);
						} else {
							avgPath.lineTo(x, y);
						}
					}
				}
			}
		}

		/**
		 * Builds priceRows + 1 price and percent labels from maxPrice down to minPrice, and
		 * volumeRows + 1 volume labels from minVolume upward. With the default 4 rows and a range
		 * of 9.5..10.5, prices step by 0.25 and the middle label is prevClose.
		 */
		private void computeYAxis() {
			final List<String> pers = new ArrayList<String>();
			final List<String> prices = new ArrayList<String>();
			List<String> volumes = new ArrayList<String>();
			float m_pricePerY = (maxPrice - minPrice) / basicData.priceRows;
			float m_volumePerY = (maxVolume - minVolume) / basicData.volumeRows;
			for (int i = 0; i < basicData.priceRows + 1; i++) {
				float m_p = 0;
				if (i == 0) {
					prices.add(Parse.getInstance().formatFixed(maxPrice,
							basicData.precision));
					// With no previous close the percent stays 0 rather than dividing by zero.
					if (prevClose != 0) {
						m_p = ((maxPrice - prevClose) / prevClose) * 100;
					}
				} else if (i == basicData.priceRows) {
					prices.add(Parse.getInstance().formatFixed(minPrice,
							basicData.precision));
					if (prevClose != 0) {
						m_p = ((minPrice - prevClose) / prevClose) * 100;
					}
				} else {
					prices.add(Parse.getInstance().formatFixed(maxPrice - i
							* m_pricePerY, basicData.precision));
					if (prevClose != 0) {
						m_p = (maxPrice - i * m_pricePerY - prevClose)
								/ prevClose * 100;
					}
				}
				String temp = Parse.getInstance().formatPrice(m_p);
				String temp2 = temp+ "%";
				// Rounding a tiny negative change can produce "-0.00%", which is shown as "0.00%".
				if ("-0.00%".equals(temp2)) {
					temp2 = "0.00%";
				}
				pers.add(temp2);
			}
			this.priceLabels = prices;
			this.percentLabels = pers;
			// Volume labels ascend; drawBottomLabels puts index 0 at the bottom edge.
			for (int i = 0; i < basicData.volumeRows + 1; i++) {
				volumes.add(Parse.getInstance().formatAmount(minVolume + i
						* m_volumePerY, 2, false));
			}
			this.volumeLabels = volumes;
		}
	}

	/**
	 * Crosshair position and label strings, written by updateCrossLine and read by drawCrossHair.
	 */
	class CrossLineData {
		public float crossX;
		public float crossY;
		public String price = "";
		public String changePercent = "";
		public String volume = "";
		public String timeText = "";

		/**
		 * Empty strings and -1 coordinates mark that no crosshair point is selected.
		 */
		public void clear() {
			price = "";
			changePercent = "";
			volume = "";
			timeText = "";
			crossX = -1;
			crossY = -1;
		}
	}

	/**
	 * Theme codes compared against basicData.theme; any other value falls through the theme
	 * branches in setTheme and computeXAxis.
	 */
	public static class LongitudesTheme {
		public static final int FUTRUES = 9;
		public static final int STOCK_SHANGZHENG_NEW_YORK = 40;
	}

	/**
	 * Layout geometry derived from the view size and strokes, plus display settings shared by the
	 * calculation and drawing code.
	 */
	class BasicChartData {
		public boolean showVolume;
		public int theme;
		public float priceAreaHeight;
		public float rowHeight;
		public float topY;
		public float priceBottom;
		public float left;
		public float right;
		public float volumeTop;
		public float bottom;
		public float volumeLeft;
		public float volumeRight;
		public float volumeHeight;
		public int pointCount;
		public int maxPoints;
		public float barWidth;
		public float pointStep;
		public boolean mirrored;
		/**
		 * The price and volume bands split the height into priceRows + volumeRows equal rows, six
		 * by default.
		 */
		public int priceRows = 4;
		public int volumeRows = 2;
		public int precision = 2;
		public int gridColor = RaltaRelApplication.style.dashGridColor;
		public int axisColor = RaltaRelApplication.style.solidGridColor;
		public float lineWidth = 1.0F;
		/**
		 * Dashes of 5 px drawn and 5 px gap for the grid and time-axis lines.
		 */
		public DashPathEffect dashEffect = new DashPathEffect(new float[]{5.0F, 5.0F}, 0.0F);
		public Paint gradientPaint = new Paint();
		public float textSize;
		public float axisLabelHeight;

		public BasicChartData() {
			precision = 2;
			textSize = DensityUtils.dpToPx(9.0F);
			axisLabelHeight = textSize * 2;
		}

		/**
		 * Recomputes every band edge from the current size and strokes; it must run after any
		 * change to size, rows, pointCount or strokes. For example, height 300, stroke width 1,
		 * axisLabelHeight 54, zero top and bottom strokes and 6 rows give rowHeight (300 - 2 - 54)
		 * / 6 ≈ 40.7.
		 */
		public void recalcLayout() {
			// When no axis label height is reserved, the bottom stroke is set to one text size
			// instead.
			if (axisLabelHeight == 0) {
				setStrokeBottom(textSize);
			}
			rowHeight = (getHeight() - getStrokeWidth() * 2.0F - axisLabelHeight
					- getStrokeTop() - getStrokeBottom()) / (priceRows + volumeRows);
			priceAreaHeight = rowHeight * priceRows;
			priceBottom = priceAreaHeight + getStrokeTop() + getStrokeWidth();
			right = getWidth() - getStrokeRight() - getStrokeWidth();
			left = getStrokeLeft();
			topY = getStrokeWidth() + getStrokeTop();
			volumeHeight = rowHeight * volumeRows;
			bottom = getHeight() - getStrokeBottom() - getStrokeWidth();
			volumeLeft = getStrokeLeft();
			volumeTop = bottom - volumeHeight;
			volumeRight = getWidth() - getStrokeRight();
			barWidth = (getWidth() - getStrokeWidth() * 2.0F
					- getStrokeLeft() - getStrokeRight()) / pointCount;
			// Volume bars are capped at 2 px wide however few points there are.
			if (barWidth > 2) {
				barWidth = 2;
			}
			// pointCount points span the inner width less 2 px, so the last point lands one stroke
			// width plus 1 px inside right. pointCount is the divisor in both barWidth and
			// pointStep.
			pointStep = (getWidth() - getStrokeWidth() * 2.0F
					- getStrokeLeft() - getStrokeRight() - 2.0F) / (pointCount - 1);
			gradientPaint.setStyle(Paint.Style.FILL);
			// The fill gradient runs from the top of the price band to priceBottom and clamps
			// outside it.
			gradientPaint.setShader(new LinearGradient(0, priceBottom - priceAreaHeight, 0, priceBottom,
					RaltaRelApplication.style.fillTopColor, RaltaRelApplication.style.fillBottomColor,
					Shader.TileMode.CLAMP));
		}
	}

	/**
	 * A snapshot posted from the calculation thread to the view thread. The paths are copies made
	 * in publishResult, while the lists are shared references that the calculation thread replaces
	 * rather than edits.
	 */
	class HandlerData {
		public List<TimeData> timeData;
		public Path avgPath = new Path();
		public Path pricePath = new Path();
		public List<Float> xPositions;
		public List<String> xLabels;
		public float startX;
		public float endX;
		public float endY;
		public float labelBaseline;
		public float minPrice;
		public float maxPrice;
		public float minVolume;
		public float maxVolume;
		public float priceScale;
		public float volumeScale;
		public List<String> priceLabels;
		public List<String> percentLabels;
		public List<String> volumeLabels;
	}

	@Override
	public void onLongPress2(MotionEvent event) {
		pressed = true;
		touchX = event.getX();
		touchY = event.getY();
		Logger.log("timeChartView","onLongPresses",touchX,touchY);
		updateCrossLine();
		invalidate();
	}

	@Override
	public void onPressUp() {
		pressed = false;
		crossLine.clear();
		invalidate();
	}
	
	/**
	 * Dashed interior lines: price rows are counted down from topY, the last one falling on
	 * priceBottom, and volume rows are counted up from bottom.
	 */
	private void drawGrid(Canvas canvas, Paint linePaint) {
		linePaint.setColor(basicData.gridColor);
		linePaint.setStrokeWidth(basicData.lineWidth);
		linePaint.setAntiAlias(true);
		linePaint.setPathEffect(basicData.dashEffect);
		for (int i = 1; i <= basicData.priceRows; i++) {
			canvas.drawLine(basicData.left, basicData.topY + i
							* basicData.rowHeight, basicData.right,
					basicData.topY + i * basicData.rowHeight, linePaint);
		}
		for (int i = 1; i <= basicData.volumeRows; i++) {
			canvas.drawLine(basicData.left, basicData.bottom - i * basicData.rowHeight,
					basicData.right, basicData.bottom - i * basicData.rowHeight, linePaint);
		}
	}

/**
 * Draws a dashed vertical line at each tick from the top of the plot to priceBottom, with its
 * label just below. The first label is left-aligned on its tick, the last is right-aligned so it
 * stays inside the plot, and the others are centred.
 */
private void drawTimeAxis(Canvas canvas, Paint linePaint,TextPaint textPaint) {
	linePaint.setColor(basicData.axisColor);
	linePaint.setStrokeWidth(basicData.lineWidth);
	linePaint.setAntiAlias(true);
	linePaint.setPathEffect(basicData.dashEffect);
	float w = 0;
	float labelY = basicData.priceBottom + basicData.textSize;
	if (!CollectionUtils.isEmpty(chartData.xPositions)
			&& !CollectionUtils.isEmpty(chartData.xLabels)) {
		for (int i = 0; i < chartData.xLabels.size(); i++) {
			String label = chartData.xLabels.get(i);
			w = textPaint.measureText(label);
			float reduceLabelWidth = 0;
			if (i == chartData.xLabels.size() - 1) {
				reduceLabelWidth = w;
			} else if (i == 0) {
				reduceLabelWidth = 0;
			} else {
				reduceLabelWidth = w / 2;
			}
			float startX = chartData.xPositions.get(i);
			canvas.drawLine(startX, getStrokeTop() + getStrokeWidth(), startX,
					basicData.priceBottom, linePaint);
			textPaint.setColor(RaltaRelApplication.style.textColor);
			canvas.drawText(label, startX - reduceLabelWidth, labelY, textPaint);
		}
	}
}

	/**
	 * The price path is drawn with its stroke and the gradient fill; the end and start x on
	 * priceBottom are passed along to close the filled area. The average line is drawn over it in
	 * its own colour.
	 */
	private void drawAverageLine(Canvas canvas, Paint linePaint) {
		linePaint.setStrokeWidth(DensityUtils.dpToPx(0.5f));
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(RaltaRelApplication.style.priceLineColor);
		CanvasUtil.drawFillAndStroke(canvas, chartData.pricePath, linePaint,
				basicData.gradientPaint, new PointF(chartData.endX,
						basicData.priceBottom), new PointF(chartData.startX,
						basicData.priceBottom));
		linePaint.setColor(RaltaRelApplication.style.averageLineColor);
		canvas.drawPath(chartData.avgPath, linePaint);
	}

	/**
	 * Draws the price label on the left and the percent label on the right of each grid row. The
	 * first row is placed below the top edge, the last above priceBottom, and the rest are centred
	 * on their grid line.
	 */
	private void drawYLabels(Canvas canvas, TextPaint textPaint) {
		textPaint.setColor(RaltaRelApplication.style.textColor);
		textPaint.setAntiAlias(true);
		if (!CollectionUtils.isEmpty(chartData.priceLabels)) {
			// index of the middle label; integer division
			float position = (chartData.priceLabels.size() - 1) / 2;

			for (int i = 0; i < chartData.priceLabels.size(); i++) {

				// With 5 labels the middle index is 2, so labels 0 and 1 take the rise colour,
				// label 2 the neutral text colour, and labels 3 and 4 the fall colour.
				if (i < position) {
					textPaint.setColor(RaltaRelApplication.style.riseColor);
				} else if (i > position) {
					textPaint.setColor(RaltaRelApplication.style.fallColor);
				} else {
					textPaint.setColor(RaltaRelApplication.style.textColor);
				}

				String label = chartData.priceLabels.get(i);
				String percent = chartData.percentLabels.get(i);
				float xStart = 0;
				float xPercent = 0;
				// Normally both labels sit inside the plot. Mirrored, the price label is
				// right-aligned 12 px left of the plot and the percent label starts 12 px beyond
				// the right stroke.
				if (!basicData.mirrored) {
					xStart = basicData.left + getStrokeWidth() + 2;
					xPercent = basicData.right - getStrokeWidth() - textPaint.measureText(percent) - 2;
				} else {
					xStart = basicData.left - getStrokeWidth() - 12
							- textPaint.measureText(label);
					xPercent = basicData.right + getStrokeRight() + 12;
				}
				float yStart = 0;
				float yPercent = 0;
				if (i == 0) {
					yStart = basicData.topY + getStrokeWidth()
							+ basicData.textSize;

					yPercent = basicData.topY + getStrokeWidth()
							+ basicData.textSize;
				} else if (i == chartData.priceLabels.size() - 1) {
					yStart = getStrokeWidth()
							+ getStrokeTop() + basicData.rowHeight * i - 2;
					yPercent = getStrokeWidth()
							+ getStrokeTop() + basicData.rowHeight * i -2;
				} else {
					yStart = basicData.topY + getStrokeWidth()
							+ basicData.textSize / 2 + basicData.rowHeight * i;
					yPercent = basicData.topY + getStrokeWidth()
							+ basicData.textSize / 2 + basicData.rowHeight * i;
				}
				canvas.drawText(chartData.percentLabels.get(i), xPercent,
						yPercent, textPaint);
				canvas.drawText(label, xStart, yStart, textPaint);
			}

		}
	}

	/**
	 * Index 0 (minVolume) sits just above the bottom edge, the last label sits below the top of
	 * the volume band, and the rest are centred on their grid lines. In mirrored mode the labels
	 * are placed left of the band.
	 */
	private void drawBottomLabels(Canvas canvas, TextPaint textPaint) {
		if (!basicData.showVolume) {
			return;
		}
		textPaint.setColor(RaltaRelApplication.style.textColor);
		textPaint.setAntiAlias(true);
		if (!CollectionUtils.isEmpty(chartData.volumeLabels)) {
			float x = 0;
			for (int i = 0; i < chartData.volumeLabels.size(); i++) {
				String label = chartData.volumeLabels.get(i);
				x = basicData.volumeLeft + getStrokeWidth() + 2;

				if (basicData.mirrored) {
					x = basicData.volumeLeft - 12
							- textPaint.measureText(label);
				}
				float y = 0;
				if (i == 0) {
					y = basicData.bottom - 2;
				} else if (i == chartData.volumeLabels.size() - 1) {
					y = basicData.bottom + basicData.textSize - basicData.rowHeight * i;
				} else {
					y = basicData.bottom + basicData.textSize / 2 - basicData.rowHeight * i;
				}
				canvas.drawText(label, x, y, textPaint);
			}
		}
	}

/**
 * One vertical bar per sample, limited to maxPoints, rising from bottom by volume * volumeScale.
 * Samples with zero or negative volume are skipped.
 */
private void drawVolumeBars(Canvas canvas, Paint linePaint) {

		linePaint.setStrokeWidth(basicData.barWidth);
		linePaint.setAntiAlias(true);
		if (!CollectionUtils.isEmpty(chartData.timeData)) {
			for (int i = 0; i < chartData.timeData.size()
					&& i < basicData.maxPoints; i++) {
				float volume = (float) chartData.timeData.get(i).getVolume();
				if (volume <= 0) {
					continue;
				}
				linePaint.setColor(RaltaRelApplication.style.volumeColor);
				float x = getStrokeWidth()
						+ getStrokeLeft()
						+ 1
						+ i
						* basicData.pointStep;
				canvas.drawLine(x, basicData.bottom, x, basicData.bottom - (volume* chartData.volumeScale), linePaint);
			}
		}
	}

/**
 * Draws the crosshair lines with a 12 px gap around the selected point, a dot at the point, and
 * rounded label boxes for volume, time, price and change percent. The boxes are clamped to stay
 * within the chart edges.
 */
private void drawCrossHair(Canvas canvas, Paint p) {
	if (!pressed)
		return;
	int padding = 12;
	p.setStrokeWidth(DensityUtils.dpToPx(1));
	p.setColor(RaltaRelApplication.style.crosshairLineColor);
	p.setAntiAlias(true);
	float cX = basicData.left;
	float cY = crossLine.crossY;
	// The horizontal line stops 12 px before crossX and resumes 12 px after it, with each end
	// clamped to right.
	float dX = crossLine.crossX - padding >= basicData.right ? basicData.right
			: crossLine.crossX - padding;
	canvas.drawLine(cX, crossLine.crossY, dX, crossLine.crossY, p);
	cX = crossLine.crossX + padding <= basicData.right ? crossLine.crossX
			+ padding : basicData.right;
	canvas.drawLine(cX, crossLine.crossY, basicData.right, crossLine.crossY, p);
	cX = crossLine.crossX;
	cY = basicData.topY;
	dX = crossLine.crossX;
	// The vertical line likewise breaks 12 px above and below the point and stays between topY and
	// priceBottom.
	float dY = crossLine.crossY - padding >= basicData.topY ? crossLine.crossY
			- padding : basicData.topY;
	canvas.drawLine(cX, cY, dX, dY, p);
	cY = crossLine.crossY + padding <= basicData.priceBottom ? crossLine.crossY
			+ padding : basicData.priceBottom;
	canvas.drawLine(cX, cY, dX, basicData.priceBottom, p);
	if (basicData.showVolume) {
		cX = crossLine.crossX;
		cY = basicData.bottom;
		dX = crossLine.crossX;
		dY = basicData.bottom - basicData.volumeHeight;
		canvas.drawLine(cX, cY, dX, dY, p);
	}
	Paint circlePaint = new Paint();
	circlePaint.setColor(RaltaRelApplication.style.crosshairPointColor);
	circlePaint.setAntiAlias(true);
	circlePaint.setAlpha(255);
	canvas.drawCircle(crossLine.crossX, crossLine.crossY,
			DensityUtils.dpToPx(3), circlePaint);
	TextPaint labelPaint = new TextPaint();
	labelPaint.setColor(RaltaRelApplication.style.crosshairTextColor);
	labelPaint.setTextSize(basicData.textSize);
	labelPaint.setAntiAlias(true);
	labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
	// The price/percent label box is textSize + 6 high and centred on crossY. Near the top edge it
	// is pushed down; near priceBottom it is lifted up.
	float y = crossLine.crossY - (basicData.textSize + 6) / 2;
	if (y < basicData.topY) {
		y = basicData.topY + basicData.textSize + 6;
	} else if (crossLine.crossY + (basicData.textSize + 6)/2 > basicData.priceBottom) { 
		y = basicData.priceBottom - basicData.textSize - 6;
	} else {
		y = crossLine.crossY - basicData.textSize/2 - 3;
	}
	float paddingLeft = MyUtils.getInstance().dipToPx(getContext(), 10);
	float labelWidth =0;
		if (basicData.showVolume) {
			labelWidth = labelPaint.measureText(crossLine.volume);
			float startX = crossLine.crossX - (labelWidth + paddingLeft)/2;
			float endX = 0;
			float startY = basicData.bottom - basicData.textSize / 2 - 3;
			float endY = basicData.bottom;

			// The volume label is centred on crossX but kept between volumeLeft + 1 and
			// volumeRight.
			if (startX <= basicData.volumeLeft + 1) {
				startX = basicData.volumeLeft + 1;
			} else if (startX >= basicData.volumeRight - labelWidth - paddingLeft) {
				startX = basicData.volumeRight - labelWidth - paddingLeft;
			}
			if (basicData.showVolume) {
				endX = startX + labelWidth + paddingLeft;
				RectF volumeRect = new RectF(startX,
						startY - basicData.textSize / 2 - 3, endX, endY);
				canvas
						.drawRoundRect(volumeRect, 5, 5, getLabelBackgroundPaint(p));
				canvas.drawRoundRect(volumeRect, 5, 5, getLabelBorderPaint(p));
				canvas.drawText(crossLine.volume, startX + paddingLeft / 2,
						startY + basicData.textSize / 2, labelPaint);
			}
		}
		// The time label is centred on crossX and sits just above priceBottom, clamped to the left
		// and right edges.
		labelWidth = labelPaint.measureText(crossLine.timeText);
		float x = crossLine.crossX - (labelWidth + paddingLeft)/2;
		float timeY = basicData.priceBottom - basicData.textSize - 6;
		if (x <= basicData.left + 1) {
			x = basicData.left + 1;
		} else if (x >= basicData.right - labelWidth - paddingLeft) {
			x = basicData.right - labelWidth - paddingLeft;
		}
		float endX = x + labelWidth + paddingLeft;
		float endY = basicData.priceBottom;
		RectF timeRect = new RectF(x, timeY, endX, endY);
		canvas.drawRoundRect(timeRect, 5, 5, getLabelBackgroundPaint(p));
		canvas.drawRoundRect(timeRect, 5, 5, getLabelBorderPaint(p));
		canvas.drawText(crossLine.timeText, x + paddingLeft / 2,
				timeY + basicData.textSize, labelPaint);
		// Unmirrored, the price box sits against the left edge and the percent box against the
		// right edge, both inside the plot. Mirrored, both boxes sit outside the plot in the
		// widened strokes.
		if (!basicData.mirrored) {
			labelWidth = labelPaint.measureText(crossLine.price);
			endX = basicData.left + 1 + labelWidth + paddingLeft;
			endY = y + basicData.textSize + 6;
			RectF priceRect = new RectF(basicData.left + 1, y, endX, endY);
			canvas.drawRoundRect(priceRect, 5, 5, getLabelBackgroundPaint(p));
			canvas.drawText(crossLine.price, basicData.left + 1 + paddingLeft / 2, y + basicData.textSize, labelPaint);
			labelWidth = labelPaint.measureText(crossLine.changePercent);
			endX = basicData.right - 1;
			endY = y + basicData.textSize + 6;
			RectF rect = new RectF(basicData.right - labelWidth
					- paddingLeft, y, endX, endY);
			canvas.drawRoundRect(rect, 5, 5, getLabelBackgroundPaint(p));
			canvas.drawText(crossLine.changePercent, basicData.right - labelWidth - paddingLeft/2, y + basicData.textSize, labelPaint);
		} else {
			labelWidth = labelPaint.measureText(crossLine.price);
			endX = basicData.left - 1;
			endY = y + basicData.textSize + 6;
			RectF rect = new RectF(basicData.left - labelWidth
					- paddingLeft - 1, y, endX, endY);
			canvas.drawRoundRect(rect, 5, 5, getLabelBackgroundPaint(p));
			canvas.drawText(crossLine.price, basicData.left
					- labelWidth - paddingLeft / 2, y + basicData.textSize, labelPaint);
			labelWidth = labelPaint.measureText(crossLine.changePercent);
			endX = basicData.right + labelWidth + paddingLeft;
			endY = y + basicData.textSize + 1;
			rect = new RectF(basicData.right, y, endX, endY);
			canvas.drawRoundRect(rect, 5, 5, getLabelBackgroundPaint(p));
			canvas.drawText(crossLine.changePercent,basicData.right,y+basicData.textSize,labelPaint);
		}
	}
	/**
	 * A single tap ends in performClick(), so click listeners on this view fire.
	 */
	class SimpleGesture extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			performClick();
			return super.onSingleTapUp(e);
		}
	}
}
