/*
 * Abstract chart view that maps a fractional window of the adapter's items and a padded value
 * range onto a plot area, then lets subclasses draw axes, series and an indicator into it. Touch
 * events go to a GestureController, whose callbacks update viewStart, viewEnd and flingProgress
 * and request a frame. drawFrame, called on the render thread, turns those fractions into item
 * indices, asks prepareRange to fill valueRange, derives the value-to-pixel scaling and draws.
 * layoutDone is cleared when the surface or data changes, so the next frame measures again.
 */
package com.cydarex.wexchart.chart;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.cydarex.wexchart.R;
import com.cydarex.wexchart.data.ChartModel;
import com.cydarex.wexchart.data.DataObserver;
import com.cydarex.wexchart.util.GestureController;
import com.cydarex.wexchart.util.GestureController.GestureCallback;
import com.cydarex.wexchart.util.Logger;

public abstract class BaseChartView extends RenderSurfaceView implements DataObserver, GestureCallback {
	private GestureController touchHelper;
	private int yAxisStyle;
	private int xAxisStyle;
	private Drawable background;

	/**
	 * Cleared by surfaceChanged and onDataChanged; while false, drawFrame runs updateZoom and
	 * measureLayout again before drawing.
	 */
	private boolean layoutDone = false;
	/**
	 * Set once the initial last-40-items window has been applied, so later re-measures keep the
	 * user's zoom and pan.
	 */
	private boolean initialZoomApplied = false;

	/**
	 * Range for the value axis
	 */
	protected final float[] valueRange = new float[2];

	// Scale and intercept for the value axis
	private float valueScale = 1.0f;
	private float valueOffset = 0.0f;
	protected int plotWidth;
	protected int plotHeight;
	protected int itemCount;

	/**
	 * Visible window as fractions of the item count, from 0 to 1; updated by the gesture range
	 * callback and by updateZoom.
	 */
	protected float viewStart = 0.0f;
	protected float viewEnd = 1.0f;
	/**
	 * Position reported by the gesture controller, used in drawFrame as a fraction across the
	 * visible items to pick the indicator item.
	 */
	protected float flingProgress = 0.0f;
	/**
	 * Item indices derived from viewStart and viewEnd by updateVisibleRange; visibleEnd is
	 * exclusive, as drawFrame treats end - start - 1 as the last visible item.
	 */
	private int visibleStart;
	private int visibleEnd;
	protected float zoomScale = 1.0f;
	private float contentLeft;
	private float contentTop;

	/**
	 * Inverse of valueScale and valueOffset, used by yToValue.
	 */
	private float pixelScale = 1.0f;
	private float pixelOffset = 0.0f;

	/**
	 * Padded value bounds set in drawFrame: rangeMax lies 10% of the span below valueRange[0],
	 * rangeMin lies 10% above valueRange[1], and rangeMin maps to the top of the plot.
	 */
	protected float rangeMax;
	protected float rangeMin;

	// Attributes
	protected float lineWidth;
	protected float axisWidth;
	protected int axisColor;
	protected int borderColor;
	protected float textSize;
	protected int textColor;
	protected float axisLabelWidth;
	protected float textHeight;
	protected float textDescent;
	protected float pointerSize;
	protected float indicatorPadding;
	protected int indicatorColor;

	// Paint objects
	protected Paint borderPaint;
	protected Paint axisPaint;
	protected Paint fillPaint;
	protected TextPaint textPaint;

	// Axis dash effect
	protected DashPathEffect dashEffect;

	public BaseChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseChartView(Context context, AttributeSet attrs, int defStyle,
			int defRes) {
		super(context, attrs, defStyle, defRes);
		init(attrs, defStyle);
	}

    public BaseChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BaseChartView(Context context) {
        super(context);
        init(null, 0);
    }

	private void init(AttributeSet attrs, int defStyle) {
		// Created before attributes are read because readStyledAttributes configures it.
		touchHelper = new GestureController(getContext(), this);
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.ChartView, defStyle, 0);
		readStyledAttributes(a);
		a.recycle();

		// Paints are built after readStyledAttributes so they pick up the loaded widths, colors
		// and text size.
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(axisWidth);
		borderPaint.setColor(this.borderColor);

		axisPaint = new Paint();
		axisPaint.setStyle(Paint.Style.STROKE);
		axisPaint.setStrokeWidth(this.axisWidth);
		axisPaint.setColor(this.axisColor);
		// Dash pattern of 4 px drawn and 2 px gap for axis lines.
		dashEffect = new DashPathEffect(new float[] { 4, 2 }, 0);
		axisPaint.setPathEffect(dashEffect);

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(lineWidth);
		fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		textPaint = new TextPaint();
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Subclass hook, called last so the paints already exist; it runs inside this constructor,
		// before subclass field initializers have run.
		onAttributesLoaded(attrs, defStyle);
	}

	protected void onAttributesLoaded(AttributeSet attrs, int defStyle) {

	}

	private void readStyledAttributes(TypedArray a) {
		this.xAxisStyle = a.getInt(R.styleable.ChartView_xAxis, -1);
		yAxisStyle = a.getInt(R.styleable.ChartView_yAxis, -1);
		lineWidth = a.getDimension(R.styleable.ChartView_lineWidth,
				getResources().getDimension(R.dimen.default_line_width));
		axisWidth = a.getDimension(R.styleable.ChartView_axisWidth,
                getResources().getDimension(R.dimen.default_line_width));
		axisColor = a.getColor(R.styleable.ChartView_axisColor,
                getResources().getColor(R.color.default_axis_color));
		borderColor = a.getColor(R.styleable.ChartView_borderColor,
                getResources().getColor(R.color.default_border_color));
		textSize = a.getDimension(R.styleable.ChartView_textSize,
                getResources().getDimension(R.dimen.default_text_size));
		textColor = a.getColor(R.styleable.ChartView_textColor,
                getResources().getColor(R.color.default_text_color));
		indicatorPadding = a.getDimension(
				R.styleable.ChartView_indicatorPadding,
                getResources().getDimension(R.dimen.default_indicator_padding));
		pointerSize = a.getDimension(
				R.styleable.ChartView_indicatorPointerSize,
                getResources().getDimension(R.dimen.default_indicator_dot_size));
		indicatorColor = a.getColor(
				R.styleable.ChartView_indicatorColor,
                getResources().getColor(R.color.default_indicator_color));

		// Falls back to a dark gray fill when no chart background attribute is given.
		background = a.getDrawable(R.styleable.ChartView_chartbackground);
		if (background == null) {
			background = new ColorDrawable(Color.DKGRAY);
		}

		// The long-press delay defaults to 300 when the attribute is absent.
		touchHelper.setLongPressDelay(a.getInt(R.styleable.ChartView_longpressTimeout,
				300));
		touchHelper.setZoomEnabled(a.getBoolean(
				R.styleable.ChartView_enableTouchScale, true));
		touchHelper.setScrollEnabled(a.getBoolean(
				R.styleable.ChartView_enableTouchPan, true));
		touchHelper.setFlingEnabled(a.getBoolean(
				R.styleable.ChartView_enableTouchFling, true));
		touchHelper.setPinchEnabled(a.getBoolean(
				R.styleable.ChartView_enableTouchIndicator, true));
	}

	public int getyAxisStyle() {
		return yAxisStyle;
	}

	public void setyAxisStyle(int yAxisStyle) {
		this.yAxisStyle = yAxisStyle;
		scheduleRender();
	}

	public int getxAxisStyle() {
		return xAxisStyle;
	}

	public void setxAxisStyle(int xAxisStyle) {
		this.xAxisStyle = xAxisStyle;
		scheduleRender();
	}

	/**
	 * Reads the gesture controller's pinch flag; drawFrame uses it to decide whether the indicator
	 * is drawn.
	 */
	public boolean isEnableTouchIndicator(){
		return touchHelper.isPinchEnabled();
	}
	
	public void setIsEnableTouchIndicator(boolean pinch){
		touchHelper.setPinchEnabled(pinch);
		
	}
	
	public void setIsEnableTouchFling(boolean fling){
		touchHelper.setFlingEnabled(fling);
	}
	
	public void setIsEnableTouchScale(boolean scale){
		touchHelper.setZoomEnabled(scale);
	}
	
	public void setIsEnableTouchPan(boolean pan){
		touchHelper.setScrollEnabled(pan);
	}
	

	/**
	 * Computes the plot area. The width leaves room for a Y-axis label measured from
	 * getTypicalYAxisText, and the height leaves room for two text-line heights, each minus one
	 * pixel. contentLeft and contentTop are where drawFrame translates the canvas, and the gesture
	 * bounds use the same plot coordinates that onTouchEvent produces.
	 */
	protected void measureLayout() {
		// Refresh the view size
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		axisLabelWidth = (int) textPaint.measureText(getTypicalYAxisText());
		textDescent = textPaint.getFontMetrics().bottom;
		textHeight = textDescent - textPaint.getFontMetrics().top;
		plotWidth = getWidth() - paddingLeft - paddingRight
				- (int) axisLabelWidth - 1;
		plotHeight = getHeight() - paddingTop - paddingBottom
				- (int) (2 * textHeight) - 1;
		touchHelper.setBounds(0, 0, plotWidth, plotHeight);
		updateZoom();
		contentLeft = paddingLeft + axisLabelWidth;
		contentTop = paddingTop + textHeight - textDescent;
		layoutDone = true;
	}

	/**
	 * For an editable adapter with more than 40 items, the first call shows the last 40: with 200
	 * items, viewStart = 1 - 40/200 = 0.8. A minimum scale of 20/count lets the user zoom in as
	 * far as 20 items. An adapter that can't zoom shows the whole range.
	 */
	private void updateZoom() {
		if (canZoom()) {
			int count = getAdapter().getCount();
			// Show at most the last 40 items initially
			if (count > 40 && !initialZoomApplied) {
				viewEnd = 1f;
				viewStart = 1 - (40f / count);
				initialZoomApplied = true;
			}
			touchHelper.setMinScale(20f / count);
		} else {
			viewStart = 0;
			viewEnd = 1f;
		}
		touchHelper.setRange(viewStart, viewEnd);
	}

	/**
	 * Maps a value to a plot y; with the scaling set in drawFrame, rangeMin lands on 0 and
	 * rangeMax on plotHeight.
	 */
	protected float valueToY(float value) {
		return valueScale * value + valueOffset;
	}

	/**
	 * Inverse of valueToY, so y 0 gives rangeMin.
	 */
	protected float yToValue(float y) {
		return pixelScale * y + pixelOffset;
	}

	/**
	 * Unless this holds, drawFrame draws only the background, so a missing or non-editable adapter
	 * shows no chart.
	 */
	protected boolean canZoom() {
		return getAdapter() != null && getAdapter().isEditable();
	}

	/**
	 * Inset by the stroke width so the whole stroke stays inside the clipped plot area.
	 */
	protected void drawBorder(Canvas canvas) {
		float inset = borderPaint.getStrokeWidth();
		canvas.drawRect(inset, inset, plotWidth - inset, plotHeight - inset,
				borderPaint);
	}

	public int getScrollState() {
		return touchHelper.getState();
	}

	public long getLongpressTimeout() {
		return touchHelper.getLongPressDelay();
	}

	/**
	 * Values outside 50 to 1000 are ignored without error.
	 */
	public void setLongpressTimeout(long timeout) {
		if (timeout >= 50 && timeout <= 1000) {
			touchHelper.setLongPressDelay(timeout);
		}
	}

	protected abstract String getTypicalYAxisText();

	/**
	 * Set the adapter that will supply the data to render
	 *
	 * @param adapter
	 *            model providing the graph data
	 */
	public abstract void setAdapter(ChartModel adapter);

	public abstract ChartModel getAdapter();

	protected abstract void drawYAxis(int style, Canvas canvas);

	protected abstract void drawXAxis(int style, Canvas canvas, int start,
			int end);

	protected abstract void drawSeries(Canvas canvas, int start, int end);

	protected abstract void drawIndicator(Canvas canvas, int index, int start,
			int end);

	/**
	 * Must fill valueRange with the data bounds for items start to end; drawFrame draws nothing
	 * further unless valueRange[0] < valueRange[1].
	 */
	protected abstract void prepareRange(int start, int end);

	@Override
	protected void drawFrame(Canvas canvas) {
		clearCanvas(canvas);
		drawBackground(canvas);

		if (canZoom()) {
			// updateZoom runs before the visible indices are computed, so new data gets its
			// initial window in this frame.
			if (!layoutDone)
				updateZoom();
			updateVisibleRange();
			int start = visibleStart;
			int end = visibleEnd;
			prepareRange(start, end);
			// An empty or flat range stops the frame here, before canvas.save, so no restore is
			// needed.
			if (valueRange[0] >= valueRange[1])
				return;
			rangeMax = valueRange[0]
					- (valueRange[1] - valueRange[0]) * 0.1f;
			rangeMin = valueRange[1]
					+ (valueRange[1] - valueRange[0]) * 0.1f;
			if (!layoutDone)
				measureLayout();

			// Set up the scaling factors for the value axis
			valueScale = plotHeight / (rangeMax - rangeMin);
			valueOffset = plotHeight * rangeMin / (rangeMin - rangeMax);

			pixelScale = (rangeMax - rangeMin) / plotHeight;
			pixelOffset = rangeMin;
			canvas.save();
			// Drawing below uses plot coordinates; the axes are drawn before clipRect, so their
			// labels outside the plot area are not clipped.
			canvas.translate(contentLeft, contentTop);
			drawXAxis(xAxisStyle, canvas, start, end);
			drawYAxis(yAxisStyle, canvas);
			canvas.clipRect(0, 0, plotWidth, plotHeight);
			drawBorder(canvas);
			drawSeries(canvas, start, end);
			// Without an active indicator gesture, the last visible item is selected.
			int index = end - start - 1;
			if ((isEnableTouchIndicator()) && getScrollState() == 2) {
				// Example: with 40 visible items, flingProgress 0.5 picks index 20, while 1.0
				// gives 40, which is clamped to 39.
				index = (int) (flingProgress * (end - start));
				index = index >= end - start ? end - start - 1 : index;
				drawIndicator(canvas, index, start, end);
			}
			// Adds start to turn the index within the visible items back into an adapter index.
			getAdapter().setSelected(index + start);
			canvas.restore();

		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Cleared before the base class schedules a frame, so that frame measures the new size.
		layoutDone = false;
		super.surfaceChanged(holder, format, width, height);
	}

	private void drawBackground(Canvas canvas) {
		background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		background.draw(canvas);
	}

	@Override
	public void onDataChanged() {
		layoutDone = false;
		scheduleRender();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asks parent containers not to intercept the rest of this gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Shifts the event into plot coordinates for the gesture controller, then shifts it back
		// so callers see the event unchanged.
		event.offsetLocation(-contentLeft, -contentTop);
		boolean rc = touchHelper.onTouchEvent(event);
		event.offsetLocation(contentLeft, contentTop);
		return rc;
	}

	@Override
	public void onGestureEnd() {
		scheduleRender();
	}

	@Override
	public void onLeftEdge() {

	}

	@Override
	public void onRightEdge() {

	}

	@Override
	public void onPositionChanged(float position) {
		flingProgress = position;
		scheduleRender();
	}

	@Override
	public void onRangeChanged(float start, float end) {
		viewStart = start;
		viewEnd = end;
		// Redraws only when the rounded item indices change, not on every fractional change.
		int oldStart = visibleStart;
		int oldEnd = visibleEnd;
		updateVisibleRange();
		Logger.log("View", oldStart, oldEnd, visibleStart, visibleEnd);
		if (oldStart != visibleStart || oldEnd != visibleEnd)
			scheduleRender();
	}

	@Override
	public boolean onTap() {
		return performClick();
	}

	private void updateVisibleRange(){
		itemCount = getAdapter().getCount();
		visibleStart = Math.round(viewStart * itemCount);
		// End is start plus the rounded width, so the number of items shown stays constant while
		// panning; for example, 200 items with a window of 0.8 to 1.0 give 160 to 200. End is then
		// clamped to the adapter's item count and start to zero.
		visibleEnd = visibleStart
				+ Math.round((viewEnd - viewStart) * itemCount);
		visibleEnd = visibleEnd > getAdapter().getCount() ? getAdapter().getCount() : visibleEnd;
		visibleStart = visibleStart < 0 ? 0 : visibleStart;
	}
}
