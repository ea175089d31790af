/*
 * Android view that draws an intraday price chart on top of GridChartView: a price curve with
 * gradient fill, a mean-price line, price and percent labels, volume bars, a time axis and, on
 * long press, a crosshair with value boxes. setTimesList hands a TimeChartCache to the executor,
 * where TimeListCacheThread computes the price and volume ranges and then swaps them and dataList
 * in while holding the view's lock. onDraw takes the same lock, rebuilds all layout geometry from
 * the current size and insets, and widens the price range so it is symmetric about prevClose. It
 * then draws layers in a fixed order, with the down cover last. setLongitudesTheme must run before
 * the first draw, because maxPoints is set only there and onDraw divides by it; it also picks the
 * number of time grid lines and the labels. Touch handling feeds moveX into selectPoint, which
 * fills the crosshair fields that drawCrosshair reads and notifies timeListener.
 */
package com.raltarel.quote.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.raltarel.quote.RaltaRelApplication;
import com.raltarel.quote.data.TimeChartCache;
import com.raltarel.quote.data.TimeData;
import com.raltarel.quote.util.MyUtils;
import com.raltarel.quote.util.Parse;
import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.wexchart.util.CanvasUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 分时图绘图引擎
 */
public class TimeChartView extends GridChartView {

    /**
     * Decimal places used whenever a price is turned into text through Parse.formatFixed; setNum
     * sets it and triggers a redraw.
     */
    private int decimalDigits;

    // ---------- 时间轴 ----------
    /** 是否显示时间轴 */
    private boolean showTimeAxis;

    /** 标签字号 */
    protected float textSize;

    /** 时间轴文字的间距 */
    protected float spacing;

    /** 竖直网格线间距 */
    protected float verticalSpacing;
    /** 价格线图绘制区域高度 */
    protected float priceHeight;
    /** 成交量绘制区域高度 */
    protected float volumeHeight;
    /** 每行网格高度 */
    protected float rowHeight;
    /** 价格区域底端 */
    protected float priceBottom;
    /** 成交量区域底端 */
    protected float chartBottom;
    /** 价格数据点间距 */
    private float pointSpacing;
    /** 价格区域行数 */
    protected int rowCount;
    /** 成交量区域行数 */
    protected int volumeRowCount;
    /** 竖直网格线条数 */
    private int verticalLineCount;

    /**
     * Cached view size, refreshed at the start of each onDraw; rowHeight and chartBottom are
     * derived from viewHeight.
     */
    private float viewWidth;
    private float viewHeight;

    /** 最大成交量 */
    private float maxVolume;
    /** 最小成交量 */
    private float minVolume;
    /** 单位价格对应的像素高度 */
    private float priceScale;
    /** 单位成交量对应的像素高度 */
    private float volumeScale;

    // ---------- 十字星 ----------
    /** 是否显示十字星 */
    boolean showCrosshair;
    /** 十字星在X轴上的值 */
    private float crosshairX;
    /** 十字星在Y轴上的值 */
    private float crosshairY;
    /** 十字星当前价格 */
    private float crosshairPrice;
    /** 十字星当前涨跌幅 */
    private float crosshairChange;
    /** 十字星当前成交量 */
    private float crosshairVolume;
    /** 十字星当前时间 */
    private String crosshairTime;

    // ---------- 手势 ----------
    private float downX, downY;
    /**
     * Finger position that selectPoint maps to a data index; set to the down point and then
     * updated on move only while a long press is active.
     */
    private float moveX, moveY;
    /**
     * Set when the finger travels more than 50 px from the down point before a long press
     * registers; it then blocks both the long press and the click. Package-private so
     * TimeChartView$2 can read it.
     */
    boolean isMoved;
    /**
     * Set on ACTION_UP so a long-press runnable that fires after release does nothing.
     */
    boolean isTouchReleased;
    /**
     * Set by the long-press runnable 200 ms after a still touch; while true, move events drag the
     * crosshair instead of marking the gesture as moved.
     */
    boolean isLongPressed;

    /**
     * Replaced as a whole by the worker runnables while they hold the view's monitor, the same
     * lock onDraw takes; package-private so TimeChartView$3 can read it.
     */
    List<TimeData> dataList;
    private boolean showHorizontalGrid;
    private DashPathEffect dashEffect;
    /**
     * Used only by layout theme 40, to read the hour of the first data point; point times are
     * multiplied by 1000, so they are held in seconds.
     */
    private GregorianCalendar calendar;
    private int horizontalGridColor;
    private int verticalGridColor;
    private float gridStrokeWidth;
    /** 标签是否显示在网格外侧 */
    private boolean mirrorLabels;
    /**
     * Shared label paint. onDraw resets its size and bold typeface each frame, and the label
     * methods change its color as they go.
     */
    private TextPaint textPaint = new TextPaint();
    /**
     * Shared stroke paint. The grid methods leave a dash effect on it, so onDraw resets it before
     * the curves are drawn.
     */
    private Paint linePaint = new Paint();
    /**
     * Fill paint for the area under the price curve; drawPriceCurve gives it a new vertical
     * gradient shader on each multi-point draw.
     */
    protected Paint fillPaint;
    /**
     * Reference price. The price range is made symmetric about it, and percent labels are measured
     * against it; a value of 0 makes every percent label read 0.
     */
    private float prevClose;
    private boolean showVolume;
    /**
     * When true, drawDownCover paints over the volume region at the end of each frame.
     */
    private boolean showDownCover;

    /**
     * Update guard, set only through the synchronized tryStartUpdate and cleared without the lock
     * at the end of a worker run. Volatile makes that clear visible to the next caller. A cache
     * that arrives while one is being processed is dropped, not queued.
     */
    volatile boolean isUpdating;
    /**
     * Runs TimeListCacheThread off the UI thread for setTimesList.
     */
    ExecutorService executor;

    // 时间线的样式
    private int layoutTheme;
    /**
     * Reused path, reset and refilled first for the price curve and then for the mean line within
     * the same drawPriceCurve call.
     */
    Path path;
    // 最多显示几个点
    private int maxPoints;
    /**
     * Created once on the first in-range ACTION_DOWN and reused, so removeCallbacks can cancel the
     * one still pending from an earlier touch.
     */
    private Runnable longPressRunnable;
    /**
     * Filled by selectPoint for the selected point: the point's own color, the rise or fall color,
     * then the text color.
     */
    private int[] markerColors;
    /**
     * The worker publishes the raw data range here, and each onDraw then widens it in place to be
     * symmetric about prevClose. Later frames keep that widened range until the worker writes new
     * values.
     */
    private float maxPrice;
    private float minPrice;
    /**
     * Stroke width of each volume bar, capped at 2 px by onDraw.
     */
    private float barWidth;

    protected TimeChartView() {
        super(null);
    }

    /**
     * Only gestures whose down x falls between getStrokeLeft() and width minus getStrokeRight()
     * are handled. Every later action checks the saved downX again, so a gesture that started
     * outside stays unhandled to the end and goes to View's default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean value = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 如果在左右有效点击范围之内,位置计算起来
                downX = event.getX();
                downY = event.getY();
                // downX and downY are stored before the range test, so an out-of-range down still
                // decides how the rest of that gesture is treated.
                if (downX < getStrokeLeft()
                        || downX > (getWidth() - getStrokeRight())) {
                    break;
                } else {
                    moveX = downX;
                    moveY = downY;
                    isMoved = false;
                    isTouchReleased = false;
                    isLongPressed = false;
                    // The runnable marks the long press and selects a point straight away, so the
                    // crosshair appears without waiting for movement.
                    if (longPressRunnable == null) {
                        longPressRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!isTouchReleased && !isMoved) {
                                    isLongPressed = true;
                                    selectPoint();
                                }
                            }
                        };
                    }
                    if (longPressRunnable != null) {
                        removeCallbacks(longPressRunnable); // 去除之前的延时任务
                        // A 200 ms window: if the finger moves past 50 px or lifts before then,
                        // the runnable sees isMoved or isTouchReleased and does nothing.
                        postDelayed(longPressRunnable, 200); // 添加长按操作判断
                    }
                    // Stops parent views from intercepting later moves of this gesture, so
                    // scrolling containers do not take over the crosshair drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    value = true;
                }
                break;
            // A second finger is consumed when the gesture began inside the chart, but it changes
            // no state.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (downX < getStrokeLeft()
                        || downX > (getWidth() - getStrokeRight())) {
                    break;
                } else {
                    value = true;
                    break;
                }

            case MotionEvent.ACTION_MOVE:
                if (downX < getStrokeLeft()
                        || downX > (getWidth() - getStrokeRight())) {
                    break;
                } else {
                    // The threshold is 50 px in either axis, comparing absolute coordinates.
                    // Example: down at (100, 200), move to (160, 205) gives a dx of 60, so isMoved
                    // becomes true unless a long press is already active.
                    if (Math.abs(Math.abs(event.getX()) - Math.abs(downX)) > 50
                            || Math.abs(Math.abs(event.getY()) - Math
                            .abs(downY)) > 50) {
                        // Once the long press is active, large drags no longer set isMoved, so the
                        // crosshair keeps following the finger anywhere.
                        if (!isLongPressed) {
                            isMoved = true;
                        }
                    }

                    // During a long press each move re-selects the nearest point, and selectPoint
                    // redraws the view.
                    if (isLongPressed && !isMoved) {
                        moveX = event.getX();
                        moveY = event.getY();
                        selectPoint();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downX < getStrokeLeft()
                        || downX > (getWidth() - getStrokeRight())) {
                    break;
                } else {
                    // A click needs no long press, no move and a displacement under 30 px on both
                    // axes. Since 30 is less than 50, a drift of 30 to 50 px counts as neither a
                    // click nor a move.
                    if (!isLongPressed
                            && !isMoved
                            && Math.abs(Math.abs(event.getX())
                            - Math.abs(downX)) < 30
                            && Math.abs(Math.abs(event.getY())
                            - Math.abs(downY)) < 30) {
                        // A registered chart click listener replaces performClick, so standard
                        // click handling runs only when none is set.
                        if (clickListener != null) {
                            clickListener.onChartClick(this);
                        } else {
                            performClick();
                        }
                    }
                    // Any in-range release hides the crosshair and tells timeListener, passing
                    // visible false with the last crosshairX, then redraws.
                    isTouchReleased = true;
                    showCrosshair = false;
                    isLongPressed = false;
                    if (timeListener != null) {
                        timeListener.onTimeSelected(this, showCrosshair,
                                crosshairX);
                    }
                    invalidate();
                    value = true;
                }
                break;
        }
        // Events this method did not consume, including every out-of-range gesture, fall back to
        // View's default handling.
        if (!value) {
            value = super.onTouchEvent(event);
        }
        return value;
    }

    /**
     * Synchronized on the view, the same monitor the worker holds while swapping dataList and the
     * ranges, so a frame never mixes old and new data. Layers are drawn in a fixed order: grid,
     * time axis, price curve, percent labels, volume bars, volume labels, crosshair, then the down
     * cover on top.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Cached dimensions feed rowHeight and chartBottom below; they follow getHeight and
        // getWidth each frame, so a resize takes effect on the next draw.
        if (viewHeight != getHeight() || viewWidth != getWidth()) {
            viewHeight = getHeight();
            viewWidth = getWidth();
        }

        // 标记点字体
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // 最大成交量和最大价格中较长的那组数据，其长度确定最大标签宽度
        float maxWidth;
        // maxWidth is the pixel width of whichever text is longer, the formatted max price or the
        // formatted max volume, but never narrower than the sample "0000.00". Example: the price
        // formats to 5 characters and the volume to 3, so the price branch is taken; 7 > 5, so the
        // sample text is measured.
        int pFmax = Parse.getInstance().formatFixed(maxPrice, decimalDigits).length();
        int pFmaxVolume = Parse.getInstance().formatOneDecimal(maxVolume).length();
        String sampleText = "0000.00";
        int sampleLength = sampleText.length();
        if (pFmax > pFmaxVolume) {
            if (sampleLength > pFmax) {
                maxWidth = textPaint.measureText(sampleText);
            } else {
                maxWidth = textPaint.measureText(Parse
                        .getInstance().formatFixed(maxPrice, decimalDigits));
            }
        } else {
            if (sampleLength > pFmaxVolume) {
                maxWidth = textPaint.measureText(sampleText);
            } else {
                maxWidth = textPaint.measureText(Parse
                        .getInstance().formatOneDecimal(Float.valueOf(maxVolume)));
            }
        }

        // A zero spacing means none has been set; the grid's bottom inset then makes room for the
        // labels.
        if (spacing == 0) {
            this.setStrokeBottom(textSize);
        }

        // The height left after two stroke widths, the spacing gap and the top and bottom insets
        // is split evenly over all price and volume rows. Example: height 400, stroke 1, spacing
        // 20, top and bottom 10, rows 4 + 2 gives (400 - 2 - 20 - 10 - 10) / 6 ≈ 59.67 px per row.
        rowHeight = (viewHeight - getStrokeWidth() * 2 - spacing
                - getStrokeTop() - getStrokeBottom())
                / (rowCount + volumeRowCount);
        priceHeight = rowHeight * rowCount;
        // Bottom y of the price area. The spacing gap lies between this and the volume area, whose
        // bottom is measured up from the view's bottom edge.
        priceBottom = rowHeight * rowCount + getStrokeTop() + getStrokeWidth();
        volumeHeight = rowHeight * volumeRowCount;
        // Baseline of the volume bars, and the bottom edge of the crosshair's volume box.
        chartBottom = viewHeight - getStrokeBottom() - getStrokeWidth();

        // Horizontal room per point, capped at 2 px. Example: an inner width of 1080 with 1440
        // points gives 0.75 px, while a wide view with 225 points gets 2.
        float cache_barWidth = (getWidth() - getStrokeWidth() * 2
                - getStrokeLeft() - getStrokeRight())
                / maxPoints;
        barWidth = cache_barWidth > 2 ? 2 : cache_barWidth;
        // Two px are subtracted so that, with the +1 offset used for every x, point 0 sits 1 px
        // inside the left edge and point maxPoints - 1 sits 1 px inside the right edge. Example:
        // inner width 1000 and maxPoints 540 give (1000 - 2) / 539 ≈ 1.85 px.
        pointSpacing = (getWidth() - getStrokeWidth() * 2 - getStrokeLeft()
                - getStrokeRight() - 2)
                / (maxPoints - 1);
        /** 参考昨收保持上下两个相位是对称 **/
        if (maxPrice >= prevClose && minPrice <= prevClose) {
            if (maxPrice - prevClose >= prevClose - minPrice) {
                minPrice = prevClose - (maxPrice - prevClose);
            } else {
                maxPrice = prevClose + (prevClose - minPrice);
            }
        } else if (maxPrice >= prevClose && minPrice >= prevClose) {
            minPrice = prevClose - (maxPrice - prevClose);
        } else {
            // Whole range below prevClose. Example: max 9.9, min 9.5, prevClose 10 makes max 10.5.
            maxPrice = prevClose + (prevClose - minPrice);
        }

        // Pixels per price unit; 0 when the range is flat (for example every close equals
        // prevClose), which puts every price point on priceBottom.
        priceScale = maxPrice > minPrice ? priceHeight / (maxPrice - minPrice) : 0;
        // Bar height is (volume × volumeScale). Example: maxVolume 5000, minVolume 0 and
        // volumeHeight 100 give 0.02, so a volume of 2500 draws a 50 px bar.
        volumeScale = volumeHeight / (maxVolume - minVolume);

        // 绘制水平网格线
        if (showHorizontalGrid) {
            drawHorizontalGrid(canvas, linePaint);
        }

        // 绘制竖直网格线
        if (showTimeAxis) {
            drawTimeGrid(canvas, linePaint, textPaint);
        }

        // The grid methods left a dash effect and grid color on linePaint; resetting here keeps
        // them off the curves and bars.
        linePaint.reset();

        drawPriceCurve(canvas, linePaint);

        drawPercentLabels(canvas, textPaint, maxWidth);

        drawVolumeBars(canvas, linePaint);

        drawPriceLabels(canvas, textPaint, maxWidth);

        drawCrosshair(canvas, linePaint);

        // Drawn last so the white cover hides everything already painted in the volume region,
        // including crosshair parts there.
        drawDownCover(canvas, linePaint);
    }

    /**
     * 绘制水平网格线
     *
     * @param canvas
     * @param paint
     */
    private void drawHorizontalGrid(Canvas canvas, Paint paint) {

        // Price-area lines run downward from the top inset at i × rowHeight for i = 1..rowCount,
        // so the last one sits at priceBottom. Volume-area lines run upward from the bottom inset,
        // so the spacing gap between the areas stays free of lines.
        paint.setColor(horizontalGridColor);
        paint.setStrokeWidth(gridStrokeWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);

        // Starts at 1, so no line is drawn at the top edge of the price area.
        for (int i = 1; i <= rowCount; i++) {
            canvas.drawLine(getStrokeLeft(),
                    rowHeight * i + getStrokeWidth() + getStrokeTop(),
                    getWidth() - getStrokeRight(),
                    rowHeight * i + getStrokeWidth() + getStrokeTop(), paint);
        }

        // 成交量部分的横线
        for (int i = 1; i <= volumeRowCount; i++) {
            // Measured from getHeight() instead of from priceBottom, so these lines stay aligned
            // with chartBottom whatever the spacing gap is.
            canvas.drawLine(getStrokeLeft(), getHeight() - getStrokeWidth()
                            - getStrokeBottom() - rowHeight * i, getWidth()
                            - getStrokeRight(), getHeight() - getStrokeWidth()
                            - getStrokeBottom() - rowHeight * i, paint
            );
        }
    }

    /**
     * 绘制竖直网格线和时间标签
     *
     * @param canvas
     * @param paint
     * @param textPaint
     **/
    private void drawTimeGrid(Canvas canvas, Paint paint, TextPaint textPaint) {
        // Each theme places its vertical lines as fractions of cacheTimeLen, the inner width minus
        // 2 (firefloat), and draws each line twice: once over the price rows and once over the
        // volume rows. Any theme value not handled below draws neither lines nor labels.
        paint.setColor(verticalGridColor);
        paint.setStrokeWidth(gridStrokeWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);

        float firefloat = 2;
        float cacheTimeLen = (getWidth() - getStrokeWidth() * 2
                - getStrokeLeft() - getStrokeRight()) - firefloat;

        // Themes 1, 3 and 9 use evenly spaced lines, verticalSpacing = cacheTimeLen /
        // (verticalLineCount + 1); theme 1 with 3 lines gives four equal segments. drawTimeLabels
        // reads that verticalSpacing for its middle labels, so it must be set before that call.
        if (layoutTheme == 1) {
            verticalSpacing = cacheTimeLen / (verticalLineCount + 1);
            for (int i = 1; i <= verticalLineCount; i++) {
                canvas.drawLine(getStrokeLeft() + verticalSpacing * i
                                + getStrokeWidth(), getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + verticalSpacing * i + getStrokeWidth(),
                        rowHeight * rowCount + getStrokeWidth() + getStrokeTop(),
                        paint);
                canvas.drawLine(getStrokeLeft() + verticalSpacing * i
                                + getStrokeWidth(), getHeight() - getStrokeWidth()
                                - getStrokeBottom(),
                        getStrokeLeft() + verticalSpacing * i + getStrokeWidth(),
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - rowHeight * volumeRowCount, paint);
            }
            // 相关能够说明分时的时间值
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("06:00");
            arrayList.add("12:00");
            arrayList.add("18:00");
            arrayList.add("00:00");
            arrayList.add("06:00");
            drawTimeLabels(canvas, textPaint, arrayList);
        } else if (layoutTheme == 2) {
            // Theme 2 places its two lines at 6.5/11 and 9/11 of the width. Loop index 0 takes
            // tempA and any later index takes tempB, so with verticalLineCount 2 each line is
            // drawn once.
            float tempA = cacheTimeLen / 11 * 6.5f;
            float tempB = cacheTimeLen / 11 * 9;
            for (int i = 0; i < verticalLineCount; i++) {
                float templast;
                if (i == 0) {
                    templast = tempA;
                } else {
                    templast = tempB;
                }
                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        rowHeight * rowCount + getStrokeWidth() + getStrokeTop(),
                        paint);
                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getHeight() - getStrokeWidth() - getStrokeBottom(),
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - rowHeight * volumeRowCount, paint);
            }
            textPaint.setColor(RaltaRelApplication.style.textColor);
            textPaint.setAntiAlias(true);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("20:00");
            arrayList.add("02:30/09:00");
            arrayList.add("13:30");
            arrayList.add("15:30");

            // Label baseline: with a spacing gap set, the text sits just under the price area
            // inside that gap; otherwise it goes at the view's bottom edge, inside the bottom
            // inset that onDraw set to textSize.
            float setSpacing = 0f;
            if (spacing != 0) {
                setSpacing = priceBottom + textSize;
            } else {
                setSpacing = getHeight();
            }
            // First label left-aligned at the left edge, last label right-aligned at the right
            // edge, and middle labels centered on their lines (x minus half the measured width).
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == arrayList.size() - 1) {
                    canvas.drawText(
                            arrayList.get(i),
                            getWidth() - getStrokeWidth() - getStrokeRight()
                                    - firefloat
                                    - textPaint.measureText(arrayList.get(i)),
                            setSpacing, textPaint);
                } else if (i == 0) {
                    canvas.drawText(arrayList.get(i), getStrokeLeft()
                                    + getStrokeWidth() + firefloat,
                            setSpacing, textPaint);
                } else {
                    float centerTemp = 0f;
                    if (i == 1) {
                        centerTemp = tempA;
                    } else {
                        centerTemp = tempB;
                    }
                    canvas.drawText(arrayList.get(i),
                            getStrokeWidth() / 2 + getStrokeLeft() + centerTemp
                                    - textPaint.measureText(arrayList.get(i))
                                    / 2, setSpacing, textPaint);
                }

            }
        } else if (layoutTheme == 3) {
            // Same even spacing as theme 1, but theme 3 has two lines and four labels, so labels 1
            // and 2 fall on the two lines.
            verticalSpacing = cacheTimeLen / (verticalLineCount + 1);
            for (int i = 1; i <= verticalLineCount; i++) {
                canvas.drawLine(getStrokeLeft() + verticalSpacing * i
                                + getStrokeWidth(), getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + verticalSpacing * i + getStrokeWidth(),
                        rowHeight * rowCount + getStrokeWidth() + getStrokeTop(),
                        paint);
                canvas.drawLine(getStrokeLeft() + verticalSpacing * i
                                + getStrokeWidth(), getHeight() - getStrokeWidth()
                                - getStrokeBottom(),
                        getStrokeLeft() + verticalSpacing * i + getStrokeWidth(),
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - rowHeight * volumeRowCount, paint);
            }
            // 相关能够说明分时的时间值
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("08:00");
            arrayList.add("14:00");
            arrayList.add("20:00");
            arrayList.add("02:00");
            drawTimeLabels(canvas, textPaint, arrayList);
        } else if (layoutTheme == 4) {
            // Theme 4 is drawn by drawTimeAxisLayout.
            drawTimeAxisLayout(canvas, paint, textPaint, cacheTimeLen);
        } else if (layoutTheme == 5) {
            // Lines at 1.25/3.75 and 2.25/3.75 of the width, that is one third and three fifths.
            float tempA = cacheTimeLen / 3.75f * 1.25f;
            float tempB = cacheTimeLen / 3.75f * 2.25f;
            for (int i = 0; i < verticalLineCount; i++) {
                float templast;
                if (i == 0) {
                    templast = tempA;
                } else {
                    templast = tempB;
                }
                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        rowHeight * rowCount + getStrokeWidth() + getStrokeTop(),
                        paint);
                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getHeight() - getStrokeWidth() - getStrokeBottom(),
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - rowHeight * volumeRowCount, paint);
            }
            textPaint.setColor(RaltaRelApplication.style.textColor);
            textPaint.setAntiAlias(true);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("09:00");
            arrayList.add("10:30");
            arrayList.add("13:30");
            arrayList.add("15:00");
            float setSpacing = 0f;
            if (spacing != 0) {
                setSpacing = priceBottom + textSize;
            } else {
                setSpacing = getHeight();
            }
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == arrayList.size() - 1) {
                    canvas.drawText(
                            arrayList.get(i),
                            getWidth() - getStrokeWidth() - getStrokeRight()
                                    - firefloat
                                    - textPaint.measureText(arrayList.get(i)),
                            setSpacing, textPaint);
                } else if (i == 0) {
                    canvas.drawText(arrayList.get(i), getStrokeLeft()
                                    + getStrokeWidth() + firefloat,
                            setSpacing, textPaint);
                } else {
                    float centerTemp = 0f;
                    if (i == 1) {
                        centerTemp = tempA;
                    } else {
                        centerTemp = tempB;
                    }
                    canvas.drawText(arrayList.get(i),
                            getStrokeWidth() / 2 + getStrokeLeft() + centerTemp
                                    - textPaint.measureText(arrayList.get(i))
                                    / 2, setSpacing, textPaint);
                }

            }
        } else if (layoutTheme == 6) {
            // Three lines at 1.25, 2.25 and 3.75 out of 6.25, i.e. 20%, 36% and 60% of the width;
            // loop indices 0, 1 and 2 map to tempA, tempB and tempC.
            float tempA = cacheTimeLen / 6.25f * 1.25f;
            float tempB = cacheTimeLen / 6.25f * 2.25f;
            float tempC = cacheTimeLen / 6.25f * 3.75f;
            for (int i = 0; i < verticalLineCount; i++) {
                float templast;
                if (i == 0) {
                    templast = tempA;
                } else if (i == 1) {
                    templast = tempB;
                } else {
                    templast = tempC;
                }
                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        rowHeight * rowCount + getStrokeWidth() + getStrokeTop(),
                        paint);
                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getHeight() - getStrokeWidth() - getStrokeBottom(),
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - rowHeight * volumeRowCount, paint);
            }
            textPaint.setColor(RaltaRelApplication.style.textColor);
            textPaint.setAntiAlias(true);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("09:00");
            arrayList.add("10:30");
            arrayList.add("13:30");
            arrayList.add("21:00");
            arrayList.add("23:30");
            float setSpacing = 0f;
            if (spacing != 0) {
                setSpacing = priceBottom + textSize;
            } else {
                setSpacing = getHeight();
            }
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == arrayList.size() - 1) {
                    canvas.drawText(
                            arrayList.get(i),
                            getWidth() - getStrokeWidth() - getStrokeRight()
                                    - firefloat
                                    - textPaint.measureText(arrayList.get(i)),
                            setSpacing, textPaint);
                } else if (i == 0) {
                    canvas.drawText(arrayList.get(i), getStrokeLeft()
                                    + getStrokeWidth() + firefloat,
                            setSpacing, textPaint);
                } else {
                    float centerTemp = 0f;
                    if (i == 1) {
                        centerTemp = tempA;
                    } else if (i == 2) {
                        centerTemp = tempB;
                    } else {
                        centerTemp = tempC;
                    }
                    canvas.drawText(arrayList.get(i),
                            getStrokeWidth() / 2 + getStrokeLeft() + centerTemp
                                    - textPaint.measureText(arrayList.get(i))
                                    / 2, setSpacing, textPaint);
                }

            }
        } else if (layoutTheme == 7) {
            // Same three-line scheme over a total weight of 5.75, giving about 21.7%, 39.1% and
            // 65.2% of the width.
            float tempA = cacheTimeLen / 5.75f * 1.25f;
            float tempB = cacheTimeLen / 5.75f * 2.25f;
            float tempC = cacheTimeLen / 5.75f * 3.75f;
            for (int i = 0; i < verticalLineCount; i++) {
                float templast;
                if (i == 0) {
                    templast = tempA;
                } else if (i == 1) {
                    templast = tempB;
                } else {
                    templast = tempC;
                }
                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        rowHeight * rowCount + getStrokeWidth() + getStrokeTop(),
                        paint);
                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getHeight() - getStrokeWidth() - getStrokeBottom(),
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - rowHeight * volumeRowCount, paint);
            }
            textPaint.setColor(RaltaRelApplication.style.textColor);
            textPaint.setAntiAlias(true);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("09:00");
            arrayList.add("10:30");
            arrayList.add("13:30");
            arrayList.add("21:00");
            arrayList.add("23:00");
            float setSpacing = 0f;
            if (spacing != 0) {
                setSpacing = priceBottom + textSize;
            } else {
                setSpacing = getHeight();
            }
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == arrayList.size() - 1) {
                    canvas.drawText(
                            arrayList.get(i),
                            getWidth() - getStrokeWidth() - getStrokeRight()
                                    - firefloat
                                    - textPaint.measureText(arrayList.get(i)),
                            setSpacing, textPaint);
                } else if (i == 0) {
                    canvas.drawText(arrayList.get(i), getStrokeLeft()
                                    + getStrokeWidth() + firefloat,
                            setSpacing, textPaint);
                } else {
                    float centerTemp = 0f;
                    if (i == 1) {
                        centerTemp = tempA;
                    } else if (i == 2) {
                        centerTemp = tempB;
                    } else {
                        centerTemp = tempC;
                    }
                    canvas.drawText(arrayList.get(i),
                            getStrokeWidth() / 2 + getStrokeLeft() + centerTemp
                                    - textPaint.measureText(arrayList.get(i))
                                    / 2, setSpacing, textPaint);
                }

            }
        } else if (layoutTheme == 8) {
            // Same three-line scheme over a total weight of 7.75, giving about 16.1%, 29.0% and
            // 48.4% of the width.
            float tempA = cacheTimeLen / 7.75f * 1.25f;
            float tempB = cacheTimeLen / 7.75f * 2.25f;
            float tempC = cacheTimeLen / 7.75f * 3.75f;
            for (int i = 0; i < verticalLineCount; i++) {
                float templast;
                if (i == 0) {
                    templast = tempA;
                } else if (i == 1) {
                    templast = tempB;
                } else {
                    templast = tempC;
                }
                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        rowHeight * rowCount + getStrokeWidth() + getStrokeTop(),
                        paint);
                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getHeight() - getStrokeWidth() - getStrokeBottom(),
                        getStrokeLeft() + getStrokeWidth() / 2 + templast,
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - rowHeight * volumeRowCount, paint);
            }
            textPaint.setColor(RaltaRelApplication.style.textColor);
            textPaint.setAntiAlias(true);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("09:00");
            arrayList.add("10:30");
            arrayList.add("13:30");
            arrayList.add("21:00");
            arrayList.add("01:00");
            float setSpacing = 0f;
            if (spacing != 0) {
                setSpacing = priceBottom + textSize;
            } else {
                setSpacing = getHeight();
            }
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == arrayList.size() - 1) {
                    canvas.drawText(
                            arrayList.get(i),
                            getWidth() - getStrokeWidth() - getStrokeRight()
                                    - firefloat
                                    - textPaint.measureText(arrayList.get(i)),
                            setSpacing, textPaint);
                } else if (i == 0) {
                    canvas.drawText(arrayList.get(i), getStrokeLeft()
                                    + getStrokeWidth() + firefloat,
                            setSpacing, textPaint);
                } else {
                    float centerTemp = 0f;
                    if (i == 1) {
                        centerTemp = tempA;
                    } else if (i == 2) {
                        centerTemp = tempB;
                    } else {
                        centerTemp = tempC;
                    }
                    canvas.drawText(arrayList.get(i),
                            getStrokeWidth() / 2 + getStrokeLeft() + centerTemp
                                    - textPaint.measureText(arrayList.get(i))
                                    / 2, setSpacing, textPaint);
                }

            }
        } else if (layoutTheme == 40) {
            // 每段按时间大小使用不同的分配权重
            float[] segments = {1.25f, 1f, 1.5f, 5.5f};
            // Segment i runs from startTimes[i] and is drawn with width segments[i] / totalWeight
            // (total 9.25). endTimes supplies only the final right-edge label.
            String[] startTimes = {"09:00", "10:30", "13:30", "21:00"};
            String[] endTimes = {"10:15", "11:30", "15:00", "02:30"};

            float totalWeight = 0f;
            for (float segment : segments) {
                totalWeight += segment;
            }

            // One more position than there are segments, so the left edge, the three inner
            // boundaries and the right edge each get a line and a label.
            float[] positions = new float[segments.length + 1];
            String[] labels = new String[segments.length + 1];

            // 按当前数据的第一条时间定位落在哪个分段上
            int startIndex = 0;
            // With null or empty data, startIndex stays 0 and the axis starts from the first
            // segment.
            if (dataList != null && !dataList.isEmpty()) {
                long dataTime = dataList.get(0).getTime();
                // getTime() is in seconds, hence the × 1000 for the calendar's milliseconds.
                calendar.setTimeInMillis(dataTime * 1000L);
                int timeHour = calendar.get(Calendar.HOUR_OF_DAY);
                // An hour of 10, 13 or 21 makes that segment the first one drawn; any other hour
                // keeps segment 0 first.
                switch (timeHour) {
                    case 10:
                        startIndex = 1;
                        break;
                    case 13:
                        startIndex = 2;
                        break;
                    case 21:
                        startIndex = 3;
                        break;
                    default:
                        startIndex = 0;
                        break;
                }
            }

            // Segments are drawn in turn from startIndex, and every position is the weight drawn
            // so far scaled to the width. Example with startIndex 2: positions 0, 1.5/9.25,
            // 7/9.25, 8.25/9.25 and 9.25/9.25 of the width, labels 13:30, 21:00, 09:00, 10:30.
            // Since all four weights are added before the last slot, position 4 is always the full
            // width.
            float drawnWeight = 0;
            for (int i = 0; i < positions.length; i++) {
                positions[i] = drawnWeight / totalWeight * cacheTimeLen;
                int labelIndex = (i + startIndex) % startTimes.length;
                labels[i] = startTimes[labelIndex];
                drawnWeight += segments[labelIndex];
            }
            // The right-edge label becomes the end time of the last segment drawn. Example:
            // startIndex 2 gives endTimes[(2 + 3) % 4] = endTimes[1] = "11:30"; startIndex 0 gives
            // endTimes[3] = "02:30".
            labels[labels.length - 1] = endTimes[(startIndex + labels.length - 2) % endTimes.length];
            textPaint.setColor(RaltaRelApplication.style.textColor);
            textPaint.setAntiAlias(true);

            List<Float> positionList = new ArrayList<>(positions.length);
            ArrayList<String> labelList = new ArrayList<>(labels.length);
            for (float p : positions) positionList.add(p);
            Collections.addAll(labelList, labels);

            float setSpacing = (spacing != 0) ? priceBottom + textSize : getHeight();
            // Unlike the other themes, lines here cross only the price area and are also drawn at
            // both outer edges.
            drawTimeAxisPoints(canvas, paint, textPaint, positionList, labelList, setSpacing);
        } else if (layoutTheme == 9) {
            // Same even layout as theme 1, with five labels on three lines.
            verticalSpacing = cacheTimeLen / (verticalLineCount + 1);//垂直线间隔
            for (int i = 1; i <= verticalLineCount; i++) {
                canvas.drawLine(getStrokeLeft() + verticalSpacing * i
                                + getStrokeWidth(), getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + verticalSpacing * i + getStrokeWidth(),
                        rowHeight * rowCount + getStrokeWidth() + getStrokeTop(),
                        paint);
                canvas.drawLine(getStrokeLeft() + verticalSpacing * i
                                + getStrokeWidth(), getHeight() - getStrokeWidth()
                                - getStrokeBottom(),
                        getStrokeLeft() + verticalSpacing * i + getStrokeWidth(),
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - rowHeight * volumeRowCount, paint);
            }
            // 相关能够说明分时的时间值
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("05:06");
            arrayList.add("11:00");
            arrayList.add("17:00");
            arrayList.add("23:00");
            arrayList.add("05:00");
            drawTimeLabels(canvas, textPaint, arrayList);
        }
    }

    /**
     * Theme 4 layout. Lines sit at 1.5, 2.5 and 4 out of 9.25 (about 16.2%, 27.0% and 43.2% of the
     * width), and the labels follow the same edge-pinned and centered placement as themes 6 to 8,
     * with the 2 px edge margin written inline.
     */
    private void drawTimeAxisLayout(Canvas canvas, Paint paint, TextPaint textPaint, float cacheTimeLen) {
        float tempA = cacheTimeLen / 9.25f * 1.5f;
        float tempB = cacheTimeLen / 9.25f * 2.5f;
        float tempC = cacheTimeLen / 9.25f * 4f;
        for (int i = 0; i < verticalLineCount; i++) {
            float templast;
            if (i == 0) {
                templast = tempA;
            } else if (i == 1) {
                templast = tempB;
            } else {
                templast = tempC;
            }
            canvas.drawLine(
                    getStrokeLeft() + getStrokeWidth() / 2 + templast,
                    getStrokeWidth() + getStrokeTop(),
                    getStrokeLeft() + getStrokeWidth() / 2 + templast,
                    rowHeight * rowCount + getStrokeWidth() + getStrokeTop(),
                    paint);
            canvas.drawLine(
                    getStrokeLeft() + getStrokeWidth() / 2 + templast,
                    getHeight() - getStrokeWidth() - getStrokeBottom(),
                    getStrokeLeft() + getStrokeWidth() / 2 + templast,
                    getHeight() - getStrokeWidth() - getStrokeBottom()
                            - rowHeight * volumeRowCount, paint);
        }
        textPaint.setColor(RaltaRelApplication.style.textColor);
        textPaint.setAntiAlias(true);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("09:00");
        arrayList.add("10:30");
        arrayList.add("13:30");
        arrayList.add("21:00");
        arrayList.add("02:00");
        float setSpacing = 0f;
        if (this.spacing != 0) {
            setSpacing = priceBottom + this.textSize;
        } else {
            setSpacing = getHeight();
        }
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == arrayList.size() - 1) {
                canvas.drawText(
                        arrayList.get(i),
                        getWidth() - getStrokeWidth() - getStrokeRight()
                                - 2
                                - textPaint.measureText(arrayList.get(i)),
                        setSpacing, textPaint);
            } else if (i == 0) {
                canvas.drawText(arrayList.get(i), getStrokeLeft()
                                + getStrokeWidth() + 2,
                        setSpacing, textPaint);
            } else {
                float centerTemp = 0f;
                if (i == 1) {
                    centerTemp = tempA;
                } else if (i == 2) {
                    centerTemp = tempB;
                } else {
                    centerTemp = tempC;
                }
                canvas.drawText(arrayList.get(i),
                        getStrokeWidth() / 2 + getStrokeLeft() + centerTemp
                                - textPaint.measureText(arrayList.get(i))
                                / 2, setSpacing, textPaint);
            }

        }
    }

    /**
     * 按给定位置绘制时间标签（包含绘制竖直线）
     */
    private void drawTimeAxisPoints(Canvas canvas, Paint paint, TextPaint textPaint,
                                    List<Float> positions, List<String> arrayList, float setSpacing) {
        // positions and arrayList must be the same length; each index draws one line over the
        // price area and one label.
        for (int i = 0; i < arrayList.size(); i++) {
            String arrString = arrayList.get(i);
            float width = textPaint.measureText(arrString);
            // Horizontal shift of each label: 0 keeps the first label left-aligned on its line,
            // the full width right-aligns the last, and half the width centers the rest.
            float temp = (i == arrayList.size() - 1) ? width : (i == 0 ? 0 : width / 2);
            float position = positions.get(i);

            //绘制刻度线
            canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + position,
                    getStrokeWidth() + getStrokeTop(),
                    getStrokeLeft() + getStrokeWidth() / 2 + position,
                    rowHeight * rowCount + getStrokeWidth() + getStrokeTop(),
                    paint);

            // 绘制文字
            canvas.drawText(arrString,
                    getStrokeWidth() / 2 + getStrokeLeft() + position - temp,
                    setSpacing, textPaint);
        }
    }

    /**
     * 绘制价格线
     */
    private void drawPriceCurve(Canvas canvas, Paint paint) {
        // With null or empty data nothing is drawn, not even the mean line, and the flashing label
        // is not updated.
        if (dataList == null || dataList.isEmpty()) {
            return;
        } else {
            paint.setStrokeWidth(DensityUtils.dpToPx(0.5f));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
        }

        paint.setColor(RaltaRelApplication.style.priceLineColor);
        // A single point cannot form a path, so it is drawn as a circle of radius 3 and gets no
        // gradient fill.
        int sizeDataList = dataList.size();
        if (sizeDataList == 1) {
            // 只有一个点时画圈
            float x = getStrokeWidth() + getStrokeLeft() + 0 + 1;
            // Price to y: priceBottom - (close - minPrice) × priceScale. Example: priceBottom 300,
            // minPrice 9.4, priceScale 200 / 1.2 ≈ 166.7; a close of 10 maps to 300 - 0.6 × 166.7
            // = 200.
            float y = (float) (priceBottom - (dataList.get(0).getClose() - this.minPrice)
                    * priceScale);
            if (flashingListener != null) {
                String priceN = Parse.getInstance().formatFixed(
                        dataList.get(0).getClose(), decimalDigits);
                flashingListener.show(x, y, priceN, true);
            }
            canvas.drawCircle(x, y, 3, paint);
        } else {
            // Points past maxPoints are not drawn, so x never goes beyond the right edge set up by
            // pointSpacing.
            path.reset();
            for (int i = 0; i < dataList.size() && i < maxPoints; i++) {
                float y = (float) (priceBottom - (dataList.get(i).getClose() - this.minPrice)
                        * priceScale);
                float x = getStrokeWidth() + getStrokeLeft() + 0 + 1 + i
                        * pointSpacing;
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // Index of the last point actually drawn. Example: 600 points with maxPoints 540 gives
            // 539, and the flashing label is placed there, not at the list's end.
            int lastIndex = Math.min(sizeDataList, maxPoints) - 1;
            float drawX = getStrokeWidth() + getStrokeLeft() + 0 + 1
                    + lastIndex
                    * pointSpacing;
            String priceN = Parse.getInstance().formatFixed(
                    dataList.get(lastIndex).getClose(), decimalDigits);
            float drawY = (float) (priceBottom - (dataList.get(lastIndex)
                    .getClose() - this.minPrice) * priceScale);
            // Same x as point 0; it and drawX are the two baseline points
            // CanvasUtil.drawFillAndStroke receives along with the curve.
            float leftX = getStrokeWidth() + getStrokeLeft() + 0 + 1 + 0
                    * pointSpacing;
            if (flashingListener != null) {
                flashingListener.show(drawX, drawY, priceN, true);
            }

            // 颜色填充
            fillPaint.setStyle(Paint.Style.FILL);
            // Vertical gradient from the top of the price area (priceBottom - priceHeight) down to
            // priceBottom, clamped outside that band.
            fillPaint.setShader(new LinearGradient(0, priceBottom -
                    priceHeight,
                    0, priceBottom,
                    RaltaRelApplication.style.fillTopColor,
                    RaltaRelApplication.style.fillBottomColor,
                    Shader.TileMode.CLAMP));
            CanvasUtil.drawFillAndStroke(canvas, path, paint, fillPaint, new PointF(drawX, priceBottom),
                    new PointF(leftX, priceBottom));

        }

        // Same stroke settings as the price curve, now in the mean-line color.
        paint.setColor(RaltaRelApplication.style.averageLineColor);
        // 画均价线
        if (sizeDataList == 1) {
            if (!Double.isNaN(dataList.get(0).getStockMeanLine())) {
                canvas.drawCircle(getStrokeWidth() + getStrokeLeft()
                                + 0 + 1,
                        (float) (priceBottom - (dataList.get(0)
                                .getStockMeanLine() - this.minPrice) * priceScale), 2,
                        paint);
            }
        } else {
            // Path reused from the price curve; the reset is needed, or the mean line would be
            // appended to the price line.
            path.reset();
            for (int i = 0; i < dataList.size() && i < maxPoints; i++) {
                // Points whose mean is NaN are skipped. The line starts at the first valid point
                // and joins straight across any later gap.
                if (Double.isNaN(dataList.get(i).getStockMeanLine())) {
                    continue;
                }
                float y = (float) (priceBottom - (dataList.get(i)
                        .getStockMeanLine() - this.minPrice) * priceScale);
                float x = getStrokeWidth() + getStrokeLeft() + 0 + 1 + i
                        * pointSpacing;
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }

    }

    /**
     * 绘制右侧百分比和左边价格range标签
     *
     * @param canvas
     * @param paint
     * @param maxWidth
     */
    private void drawPercentLabels(Canvas canvas, TextPaint paint, float maxWidth) {
        // Draws rowCount + 1 labels, one per horizontal grid line from top to bottom. Prices step
        // down from maxPrice by (maxPrice - minPrice) / rowCount, and percents are measured from
        // prevClose.
        paint.setColor(RaltaRelApplication.style.textColor);
        paint.setAntiAlias(true);

        String drawStr;
        // Unmirrored labels go inside the grid, percents right-aligned at the right edge and
        // prices at the left edge; the mirrored branch below puts them outside, 12 px past the
        // edges.
        if (!mirrorLabels) {
            {
                float percent = maxPrice;
                float dprctPrice = 0f;
                if (prevClose == 0) {
                    dprctPrice = 0f;
                } else {
                    dprctPrice = (percent -
                            prevClose)
                            / prevClose
                            * 100;// 百分比

                }
                // 分成几项
                float step = (maxPrice - minPrice) / rowCount;
                // Example with rowCount 4, max 10.6, min 9.4, prevClose 10: the step is 0.3, the
                // prices are 10.6, 10.3, 10.0, 9.7, 9.4 and the percents +6%, +3%, 0%, -3%, -6%.
                for (int i = 0; i < rowCount + 1; i++) {
                    drawStr = Parse.getInstance().formatPrice(dprctPrice)
                            + "%";
                    // Float rounding can leave a tiny negative value at prevClose, which would
                    // print as "-0.00%".
                    if ("-0.00%".equals(drawStr)) {
                        drawStr = "0.00%";
                    }
                    // Colors depend on index 2, not on rowCount: lines above it use the rise color
                    // and lines below the fall color. With rowCount 4, index 2 is the middle line,
                    // which is prevClose because the range is symmetric.
                    if (i > 2) {
                        paint.setColor(RaltaRelApplication.style.fallColor);
                    } else if (i < 2) {
                        paint.setColor(RaltaRelApplication.style.riseColor);
                    } else {
                        paint.setColor(RaltaRelApplication.style.textColor);
                    }
                    // The top label's baseline is pushed down by textSize so the text sits below
                    // the top line; maxPrice is printed directly here.
                    if (i == 0) {
                        canvas.drawText(drawStr, getWidth() -
                                        getStrokeRight() - getStrokeWidth() / 2 -
                                        paint.measureText(drawStr) - 2,
                                getStrokeWidth() + getStrokeTop() + textSize
                                        + rowHeight * i, paint);
                        // 最大值当成max
                        canvas.drawText(Parse.getInstance().formatFixed(
                                maxPrice,
                                decimalDigits), getStrokeWidth()
                                + getStrokeLeft() + 2,
                                getStrokeWidth() + getStrokeTop() +
                                        textSize, paint);

                    } else if (i == rowCount) {
                        // The bottom label's baseline sits 2 px above the last line so the text
                        // stays inside the price area; minPrice is printed directly.
                        canvas.drawText(drawStr, getWidth() -
                                        getStrokeRight() - getStrokeWidth() / 2 -
                                        paint.measureText(drawStr) - 2,
                                getStrokeWidth() + getStrokeTop() + rowHeight * i
                                        - 2, paint);
                        canvas.drawText(Parse.getInstance().formatFixed(
                                minPrice,
                                decimalDigits), getStrokeWidth()
                                + getStrokeLeft() + 2,
                                getStrokeWidth() + getStrokeTop() + rowHeight
                                        * rowCount - 2, paint);
                    } else {
                        // Middle labels add textSize / 2 to the baseline so the text lines up
                        // roughly with the grid line.
                        canvas.drawText(drawStr, getWidth() - getStrokeRight() -
                                        getStrokeWidth() / 2 -
                                        paint.measureText(drawStr) - 2,
                                getStrokeWidth() + getStrokeTop() + textSize / 2
                                        + rowHeight * i, paint);
                        canvas.drawText(Parse.getInstance().formatFixed(
                                percent, decimalDigits),
                                getStrokeLeft() +
                                        getStrokeWidth() + 2,
                                getStrokeWidth() + getStrokeTop() + textSize / 2
                                        + rowHeight * i, paint);
                    }
                    // The running price and its percent are advanced after drawing, ready for the
                    // next line down.
                    percent = percent - step;
                    if (prevClose == 0) {
                        dprctPrice = 0f;
                    } else {
                        dprctPrice = (percent -
                                prevClose)
                                / prevClose
                                * 100;// 百分比
                    }
                }
            }
        } else {
            {
                // Mirrored layout: the same values and colors, with percents starting 12 px right
                // of the right inset and prices right-aligned 12 px left of the left inset.
                float percent = maxPrice;
                float dprctPrice = 0f;
                if (prevClose == 0) {
                    dprctPrice = 0f;
                } else {
                    dprctPrice = (percent -
                            prevClose)
                            / prevClose
                            * 100;// 百分比

                }
                // 分成几项
                float step = (maxPrice - minPrice) / rowCount;
                for (int i = 0; i < rowCount + 1; i++) {
                    drawStr = Parse.getInstance().formatPrice(dprctPrice)
                            + "%";
                    if ("-0.00%".equals(drawStr)) {
                        drawStr = "0.00%";
                    }
                    if (i > 2) {
                        paint.setColor(RaltaRelApplication.style.fallColor);
                    } else if (i < 2) {
                        paint.setColor(RaltaRelApplication.style.riseColor);
                    } else {
                        paint.setColor(RaltaRelApplication.style.textColor);
                    }
                    // Unlike the unmirrored branch, the edge prices here print the running value,
                    // which starts at maxPrice and ends at about minPrice after rowCount steps.
                    if (i == 0) {
                        canvas.drawText(drawStr,
                                getWidth() - getStrokeRight() + 12,
                                getStrokeWidth() + getStrokeTop() + textSize
                                        + rowHeight * i, paint);
                        canvas.drawText(
                                Parse.getInstance().formatFixed(percent,
                                        decimalDigits),
                                getStrokeLeft() - getStrokeWidth() / 2
                                        - 12
                                        - paint.measureText(Parse.getInstance()
                                        .formatFixed(percent, decimalDigits)),
                                getStrokeWidth() + getStrokeTop() + textSize
                                        + rowHeight * i, paint);
                    } else if (i == rowCount) {
                        canvas.drawText(drawStr,
                                getWidth() - getStrokeRight() + 12,
                                getStrokeWidth() + getStrokeTop() + rowHeight * i
                                        - 2, paint);
                        canvas.drawText(
                                Parse.getInstance().formatFixed(percent,
                                        decimalDigits),
                                getStrokeLeft() - getStrokeWidth() / 2
                                        - 12
                                        - paint.measureText(Parse.getInstance()
                                        .formatFixed(percent, decimalDigits)),
                                getStrokeWidth() + getStrokeTop() + rowHeight * i
                                        - 2, paint);
                    } else {
                        canvas.drawText(drawStr,
                                getWidth() - getStrokeRight() + 12,
                                getStrokeWidth() + getStrokeTop() + textSize / 2
                                        + rowHeight * i, paint);
                        canvas.drawText(
                                Parse.getInstance().formatFixed(percent,
                                        decimalDigits),
                                getStrokeLeft() - getStrokeWidth() / 2
                                        - 12
                                        - paint.measureText(Parse.getInstance()
                                        .formatFixed(percent, decimalDigits)),
                                getStrokeWidth() + getStrokeTop() + textSize / 2
                                        + rowHeight * i, paint);
                    }
                    percent = percent - step;
                    if (prevClose == 0) {
                        dprctPrice = 0f;
                    } else {
                        dprctPrice = (percent -
                                prevClose)
                                / prevClose
                                * 100;// 百分比
                    }
                }
            }
        }
    }

    private void drawVolumeBars(Canvas canvas, Paint paint) {
        // An empty list draws nothing because the loop never runs.
        if (!showVolume || dataList == null) {
            return;
        }

        // barWidth (at most 2 px) is the stroke width, so each bar is a vertical line of that
        // thickness.
        paint.setStrokeWidth(barWidth);
        paint.setAntiAlias(true);

        // 逐个绘制成交量柱形
        for (int i = 0; i < dataList.size() && i < maxPoints; i++) {
            float trade = (float) dataList.get(i).getVolume();
            // Zero or negative volumes draw no bar.
            if (trade <= 0) {
                continue;
            }
            paint.setColor(RaltaRelApplication.style.volumeColor);
            float x = getStrokeWidth() + getStrokeLeft() + 0 + 1 + i
                    * pointSpacing;
            // Each bar rises from chartBottom at the same x as its price point, with height volume
            // × volumeScale.
            canvas.drawLine(x, chartBottom, x, chartBottom - trade
                    * volumeScale, paint);
        }
    }

    public void drawDownCover(Canvas canvas, Paint paint) {
        if (!showDownCover)
            return;
        paint.reset();
        paint.setStrokeWidth(getStrokeWidth());
        paint.setColor(getStrokeColor());
        paint.setAntiAlias(true);
        // Offset of the separator line; the cover's top is 3 px up, so the line itself stays
        // visible just above the white area.
        float lineOffset = 4;
        canvas.drawLine(getStrokeLeft(),
                getHeight() - volumeHeight - getStrokeWidth() - lineOffset,
                getWidth() - getStrokeRight(), getHeight() - volumeHeight
                        - getStrokeWidth() - lineOffset, paint);
        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // 用白色矩形盖住分隔线以下的区域
        float coverTop = getHeight() - volumeHeight - getStrokeWidth()
                - 3, coverRight = getWidth() - getStrokeRight(), coverBottom = getHeight(), coverLeft = 0;
        // The bottom is extended by the stroke width so the fill also covers the grid's bottom
        // border.
        canvas.drawRect(coverLeft, coverTop,
                coverRight, coverBottom + getStrokeWidth(), paint);
    }

    /**
     * 绘制成交量标签
     *
     * @param canvas
     * @param paint
     * @param maxWidth
     */
    private void drawPriceLabels(Canvas canvas, TextPaint paint, float maxWidth) {
        // Labels run from minVolume upward by (maxVolume - minVolume) / volumeRowCount, one per
        // volume grid line, counting from the bottom.
        if (!showVolume) {
            return;
        }
        paint.setColor(RaltaRelApplication.style.textColor);
        paint.setAntiAlias(true);
        if (!mirrorLabels) {
            // Unmirrored labels sit 2 px inside the left edge; the mirrored branch right-aligns
            // them 12 px outside it.
            float percent = minVolume;
            float step = (maxVolume - minVolume) / volumeRowCount;
            for (int i = 0; i < volumeRowCount + 1; i++) {
                // The top label's baseline is pushed down by textSize so the text sits below the
                // top volume line.
                if (i == volumeRowCount) {

                    // 最大值当成max
                    canvas.drawText(Parse.getInstance().formatAmount(
                            percent, 2, false),
                            getStrokeLeft() + getStrokeWidth()
                                    + 2,
                            chartBottom + textSize
                                    - rowHeight * i, paint);

                } else if (i == 0) {
                    // The bottom line is always labelled "0", whatever minVolume is, with its
                    // baseline 2 px above chartBottom.
                    canvas.drawText("0",
                            getStrokeLeft() + getStrokeWidth()
                                    + 2,
                            chartBottom - rowHeight * i
                                    - 2, paint);
                } else {
                    canvas.drawText(Parse.getInstance().formatAmount(
                            percent, 2, false),
                            getStrokeLeft() + getStrokeWidth()
                                    + 2,
                            chartBottom + textSize / 2
                                    - rowHeight * i, paint);
                }
                percent = percent + step;
            }
        } else {
            // Same values as the unmirrored branch, with each string measured so its right end
            // sits 12 px left of the left inset.
            float percent = minVolume;
            float step = (maxVolume - minVolume) / volumeRowCount;
            for (int i = 0; i < volumeRowCount + 1; i++) {
                if (i == volumeRowCount) {

                    // 最大值当成max
                    canvas.drawText(Parse.getInstance().formatAmount(
                            percent, 2, false),
                            getStrokeLeft() - getStrokeWidth() / 2
                                    - 12
                                    -
                                    paint.measureText(Parse.getInstance()
                                            .formatAmount(
                                                    percent, 2, false)),
                            chartBottom + textSize
                                    - rowHeight * i, paint);

                } else if (i == 0) {
                    canvas.drawText("0",
                            getStrokeLeft() - getStrokeWidth() / 2
                                    - 12
                                    - paint.measureText("0"),
                            chartBottom - rowHeight * i
                                    - 2, paint);
                } else {
                    canvas.drawText(Parse.getInstance().formatAmount(
                            percent, 2, false),
                            getStrokeLeft() - getStrokeWidth() / 2
                                    - 12
                                    -
                                    paint.measureText(Parse.getInstance()
                                            .formatAmount(
                                                    percent, 2, false)),
                            chartBottom + textSize / 2
                                    - rowHeight * i, paint);
                }
                percent = percent + step;
            }
        }
    }

    /**
     * Draws the crosshair lines, a dot at the selected point and four boxes: price, change
     * percent, volume and time. Horizontal positions come from selectPoint; vertical positions are
     * clamped so each box stays inside its area.
     */
    private void drawCrosshair(Canvas canvas, Paint paint) {
        if (!showCrosshair) {
            return;
        }
        // 绘制十字星效果
        paint.setStrokeWidth(DensityUtils.dpToPx(1.0f));
        paint.setColor(RaltaRelApplication.style.crosshairLineColor);
        paint.setAntiAlias(true);
        float gap = 12;
        // The horizontal line is drawn in two pieces, leaving a 12 px gap on each side of the
        // point; each inner end is clamped to the chart edge when the point is closer than 12 px.
        canvas.drawLine(
                getStrokeLeft() + getStrokeWidth(),
                crosshairY,
                crosshairX - gap >= getStrokeLeft() + getStrokeWidth() ? crosshairX - gap
                        : getStrokeLeft() + getStrokeWidth(), crosshairY, paint);
        canvas.drawLine(
                crosshairX + gap <= getWidth() - getStrokeWidth() - getStrokeRight() ? crosshairX + gap : getWidth() - getStrokeWidth() - getStrokeRight(),
                crosshairY, getWidth() - getStrokeWidth() - getStrokeRight(),
                crosshairY, paint);
        // The vertical line in the price area also breaks 12 px above and below the point, and is
        // clamped to the top and to priceBottom.
        canvas.drawLine(crosshairX, getStrokeWidth() + getStrokeTop(),
                crosshairX, crosshairY - gap >= getStrokeWidth() + getStrokeTop() ? crosshairY - gap
                        : getStrokeWidth() + getStrokeTop(), paint);
        canvas.drawLine(crosshairX, crosshairY + gap <= priceBottom ? crosshairY + gap
                        : priceBottom, crosshairX, priceBottom,
                paint);
        // In the volume area the vertical line is unbroken, from the bottom inset up to
        // chartBottom - volumeHeight.
        canvas.drawLine(crosshairX,
                getHeight() - getStrokeWidth() - getStrokeBottom(),
                crosshairX, chartBottom - volumeHeight, paint);

        // 塞进去一个圆点
        Paint paint3 = new Paint();
        paint3.setColor(RaltaRelApplication.style.crosshairPointColor);
        paint3.setAntiAlias(true);
        paint3.setAlpha(255);
        canvas.drawCircle(crosshairX, crosshairY, DensityUtils.dpToPx(3), paint3); // 小圆

        // 绘制浮窗
        float paddingY = 3;

        TextPaint paint2 = new TextPaint();
        paint2.setColor(RaltaRelApplication.style.crosshairTextColor);
        paint2.setTextSize(textSize);
        paint2.setAntiAlias(true); // 去锯齿
        paint2.setTypeface(Typeface.DEFAULT_BOLD); // 加粗

        // Vertical center of the price and percent boxes. It starts at crosshairY and is then
        // moved so the box, textSize + 6 px tall, stays between the top inset and priceBottom.
        float crosshairDrawY = 0;
        String priceN = Parse.getInstance().formatFixed(crosshairPrice,
                decimalDigits);
        String crossHairStr = Parse.getInstance().formatPrice(
                crosshairChange)
                + "%";
        if (!mirrorLabels) {
            // Example: textSize 12 gives a half-height of 9; with top inset 0 and stroke 1, a
            // crosshairY of 5 fails 5 - 9 > 1, so the box center moves down to 10.
            if (crosshairY - (textSize + paddingY * 2) / 2 <= getStrokeTop()
                    + getStrokeWidth()) {
                // 最上面挡不住, 下按
                crosshairDrawY = getStrokeTop() + getStrokeWidth() + (textSize + paddingY * 2) / 2;
            } else {
                crosshairDrawY = crosshairY;
            }
            // Checked after the top clamp, so when the price area is shorter than the box the
            // bottom clamp wins.
            if (crosshairDrawY + (textSize + paddingY * 2) / 2 >= priceBottom) {
                // 最下面挡不住
                crosshairDrawY = priceBottom - (textSize + paddingY * 2) / 2;
            }

            // Horizontal padding added to each box's text width; half of it goes on each side of
            // the text.
            float boldTextPadding3 = MyUtils.getInstance().dipToPx(
                    getContext(), 10); // 矩形框的宽度

            float priceWith = paint2.measureText(priceN);
            canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth() / 2
                            + 1, crosshairDrawY
                            - (textSize + paddingY * 2) / 2, priceWith
                            + (getStrokeLeft() + getStrokeWidth()
                            / 2) + boldTextPadding3, (textSize + paddingY * 2) / 2
                            + crosshairDrawY), 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawText(priceN, getStrokeLeft() + getStrokeWidth() / 2
                            + boldTextPadding3 / 2, crosshairDrawY + textSize / 2 - 3,
                    paint2);

            // 右侧弹框
            boolean isUp = crosshairChange > 0;
            // Only strictly positive changes get a "+"; zero and negatives keep the formatted
            // sign.
            if (isUp) {
                crossHairStr = "+" + crossHairStr;
            }
            float changeWith = paint2.measureText(crossHairStr);
            canvas.drawRoundRect(
                    new RectF(getWidth() - getStrokeRight() - getStrokeWidth()
                            / 2 - changeWith - boldTextPadding3,
                            crosshairDrawY - (textSize + paddingY * 2) / 2, getWidth()
                            - getStrokeWidth() / 2 - getStrokeRight()
                            - 1,
                            (textSize + paddingY * 2) / 2 + crosshairDrawY), 5, 5,
                    getLabelBackgroundPaint(paint));
            canvas.drawText(crossHairStr, getWidth() - getStrokeRight()
                            - getStrokeWidth() / 2 - changeWith - boldTextPadding3 / 2,
                    crosshairDrawY + textSize / 2 - 3,
                    paint2);

            // 底部成交量
            float volumePositionY = chartBottom - textSize / 2 - paddingY;
            // crosshairDrawVolumeY holds the volume box's left x: it is centered under crosshairX,
            // then clamped between the left inset and the position where the box touches the right
            // inset.
            String strokeTextVolume = Parse.getInstance().formatAmount(
                    crosshairVolume, 2, false);

            float vertVolume = paint2.measureText(strokeTextVolume);
            // Example: crosshairX 20, text width 40 and padding 20 give 20 - 30 = -10, which is
            // clamped to the left inset.
            float crosshairDrawVolumeY = crosshairX - (vertVolume +
                    boldTextPadding3) / 2;

            if (crosshairDrawVolumeY <= getStrokeLeft() + getStrokeWidth() / 2) {
                crosshairDrawVolumeY = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (crosshairDrawVolumeY >= (getWidth() - getStrokeRight()
                    - getStrokeWidth() / 2
                    - paint2.measureText(strokeTextVolume) - boldTextPadding3)) {
                crosshairDrawVolumeY = getWidth() - getStrokeRight()
                        - getStrokeWidth() / 2
                        - paint2.measureText(strokeTextVolume)
                        - boldTextPadding3;
            }
            // The box position is computed either way, but the box is drawn only when volume is
            // shown; it is drawn twice, as background and then border, with its bottom at
            // chartBottom.
            if (showVolume) {
                canvas.drawRoundRect(
                        new RectF(crosshairDrawVolumeY, volumePositionY
                                - textSize / 2 - paddingY, crosshairDrawVolumeY
                                + vertVolume + boldTextPadding3,
                                chartBottom), 5, 5, getLabelBackgroundPaint(paint));
                canvas.drawRoundRect(
                        new RectF(crosshairDrawVolumeY, volumePositionY
                                - textSize / 2 - paddingY, vertVolume
                                + crosshairDrawVolumeY + boldTextPadding3, chartBottom), 5,
                        5, getLabelBorderPaint(paint));
                canvas.drawText(strokeTextVolume, crosshairDrawVolumeY
                                + boldTextPadding3 / 2, textSize / 2 + volumePositionY,
                        paint2);
            }

            // 时间标签
            float vertTime = paint2.measureText(crosshairTime);
            // The time box uses the same centering and clamping as the volume box, with its bottom
            // at priceBottom so it sits at the foot of the price area.
            float crosshairDrawTimeY = crosshairX
                    - (vertTime + boldTextPadding3) / 2;
            float positionTimeY = priceBottom - textSize / 2 - paddingY;

            if (crosshairDrawTimeY <= getStrokeLeft() + getStrokeWidth() / 2) {
                crosshairDrawTimeY = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (crosshairDrawTimeY >= (getWidth() - getStrokeRight()
                    - getStrokeWidth() / 2 - paint2.measureText(crosshairTime) - boldTextPadding3)) {
                crosshairDrawTimeY = getWidth() - getStrokeRight()
                        - getStrokeWidth() / 2
                        - paint2.measureText(crosshairTime)
                        - boldTextPadding3;
            }

            canvas.drawRoundRect(new RectF(crosshairDrawTimeY, positionTimeY
                    - textSize / 2 - paddingY, crosshairDrawTimeY
                    + vertTime + boldTextPadding3, priceBottom), 5,
                    5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(new RectF(crosshairDrawTimeY, positionTimeY
                    - textSize / 2 - paddingY, vertTime
                    + crosshairDrawTimeY + boldTextPadding3, priceBottom), 5, 5,
                    getLabelBorderPaint(paint));
            canvas.drawText(crosshairTime, crosshairDrawTimeY + boldTextPadding3
                    / 2, positionTimeY + textSize / 2, paint2);

        } else {
            // Mirrored layout: the same vertical clamping, with the price box right-aligned
            // outside the left inset and the percent box starting at the right inset.
            if (crosshairY - (textSize + paddingY * 2) / 2 <= getStrokeTop()
                    + getStrokeWidth()) {
                // 最上面挡不住, 下按
                crosshairDrawY = getStrokeTop() + getStrokeWidth() + (textSize + paddingY * 2) / 2;
            } else {
                crosshairDrawY = crosshairY;
            }
            if (crosshairDrawY + (textSize + paddingY * 2) / 2 >= priceBottom) {
                // 最下面挡不住
                crosshairDrawY = priceBottom - (textSize + paddingY * 2) / 2;
            }

            float boldTextPadding3 = MyUtils.getInstance().dipToPx(
                    getContext(), 10); // 矩形框的宽度

            float priceWith = paint2.measureText(priceN);
            // The price box's right edge is at the left inset minus half a stroke, and it extends
            // left by the text width plus padding.
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth()
                            / 2 - priceWith - boldTextPadding3 + 1,
                            crosshairDrawY - (textSize + paddingY * 2) / 2, getStrokeLeft()
                            - getStrokeWidth() / 2,
                            (textSize + paddingY * 2) / 2 + crosshairDrawY), 5, 5,
                    getLabelBackgroundPaint(paint));
            canvas.drawText(priceN, getStrokeLeft() -
                            getStrokeWidth() / 2
                            - priceWith - boldTextPadding3
                            / 2, crosshairDrawY + textSize / 2 - 3,
                    paint2);

            // 右侧弹框
            boolean isUp = crosshairChange > 0;
            if (isUp) {
                crossHairStr = "+" + crossHairStr;
            }
            float changeWith = paint2.measureText(crossHairStr);

            // The bottom edge is 1 px higher than in the unmirrored layout.
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight(),
                            crosshairDrawY - (textSize + paddingY * 2) / 2, getWidth()
                            - getStrokeRight() + changeWith
                            + boldTextPadding3,
                            (textSize + paddingY * 2) / 2 + crosshairDrawY - 1), 5, 5,
                    getLabelBackgroundPaint(paint));
            canvas.drawText(crossHairStr, getWidth() - getStrokeRight()
                            + boldTextPadding3 / 2, crosshairDrawY + textSize / 2 - 3,
                    paint2);

            // 底部成交量
            float volumePositionY = chartBottom - textSize / 2 - paddingY;
            String strokeTextVolume = Parse.getInstance().formatAmount(
                    crosshairVolume, 2, false);

            float vertVolume = paint2.measureText(strokeTextVolume);
            float crosshairDrawVolumeY = crosshairX - (vertVolume +
                    boldTextPadding3) / 2;

            if (crosshairDrawVolumeY <= getStrokeLeft() + getStrokeWidth() / 2) {
                crosshairDrawVolumeY = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (crosshairDrawVolumeY >= (getWidth() - getStrokeRight()
                    - getStrokeWidth() / 2
                    - paint2.measureText(strokeTextVolume) - boldTextPadding3)) {
                crosshairDrawVolumeY = getWidth() - getStrokeRight()
                        - getStrokeWidth() / 2
                        - paint2.measureText(strokeTextVolume)
                        - boldTextPadding3;
            }
            if (showVolume) {
                canvas.drawRoundRect(
                        new RectF(crosshairDrawVolumeY, volumePositionY
                                - textSize / 2 - paddingY, crosshairDrawVolumeY
                                + vertVolume + boldTextPadding3,
                                chartBottom), 5, 5, getLabelBackgroundPaint(paint));
                canvas.drawRoundRect(
                        new RectF(crosshairDrawVolumeY, volumePositionY
                                - textSize / 2 - paddingY, vertVolume
                                + crosshairDrawVolumeY + boldTextPadding3, chartBottom), 5,
                        5, getLabelBorderPaint(paint));
                canvas.drawText(strokeTextVolume, crosshairDrawVolumeY
                                + boldTextPadding3 / 2, textSize / 2 + volumePositionY,
                        paint2);
            }

            // 时间标签
            float vertTime = paint2.measureText(crosshairTime);
            float crosshairDrawTimeY = crosshairX
                    - (vertTime + boldTextPadding3) / 2;
            float positionTimeY = priceBottom - textSize / 2 - paddingY;

            if (crosshairDrawTimeY <= getStrokeLeft() + getStrokeWidth() / 2) {
                crosshairDrawTimeY = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (crosshairDrawTimeY >= (getWidth() - getStrokeRight()
                    - getStrokeWidth() / 2 - paint2.measureText(crosshairTime) - boldTextPadding3)) {
                crosshairDrawTimeY = getWidth() - getStrokeRight()
                        - getStrokeWidth() / 2
                        - paint2.measureText(crosshairTime)
                        - boldTextPadding3;
            }

            canvas.drawRoundRect(new RectF(crosshairDrawTimeY, positionTimeY
                    - textSize / 2 - paddingY, crosshairDrawTimeY
                    + vertTime + boldTextPadding3, priceBottom), 5,
                    5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(new RectF(crosshairDrawTimeY, positionTimeY
                    - textSize / 2 - paddingY, vertTime
                    + crosshairDrawTimeY + boldTextPadding3, priceBottom), 5, 5,
                    getLabelBorderPaint(paint));
            canvas.drawText(crosshairTime, crosshairDrawTimeY + boldTextPadding3
                    / 2, positionTimeY + textSize / 2, paint2);

        }
    }

    /**
     * Used by themes 1, 3 and 9. The first label is left-aligned, the last right-aligned, and
     * label i in between is centered at the left inset + verticalSpacing × i, which matches
     * vertical line i drawn just before.
     */
    private void drawTimeLabels(Canvas canvas, TextPaint paint,
                                ArrayList<String> arrayList) {
        paint.setColor(RaltaRelApplication.style.textColor);
        paint.setAntiAlias(true);
        // 2 px margin keeping the edge labels off the border.
        float firefloat = 2;
        float setSpacing = 0f;
        if (spacing != 0) {
            setSpacing = priceBottom + textSize;
        } else {
            setSpacing = getHeight();
        }
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == arrayList.size() - 1) {
                canvas.drawText(
                        arrayList.get(i),
                        getWidth() - getStrokeWidth() - getStrokeRight()
                                - firefloat
                                - paint.measureText(arrayList.get(i)),
                        setSpacing, paint);
            } else if (i == 0) {
                canvas.drawText(arrayList.get(i), getStrokeLeft()
                                + getStrokeWidth() + firefloat,
                        setSpacing, paint);
            } else {
                String strokeText = arrayList.get(i);
                float temp = getStrokeWidth() + getStrokeLeft();
                canvas.drawText(strokeText, temp + verticalSpacing * i
                        - paint.measureText(arrayList.get(i)) / 2, setSpacing,
                        paint);
            }
        }
    }

    /**
     * Maps moveX to the nearest data index, fills every crosshair field from that point, notifies
     * timeListener with the index and visibility, and redraws. With null or empty data it does
     * nothing, leaving showCrosshair as it was.
     */
    private void selectPoint() {
        if (dataList != null && dataList.size() > 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Inverse of the x formula used for drawing, rounded to the nearest index (Math.rint
            // rounds halves to even). Example: left inset 10, stroke 1, pointSpacing 2 and moveX
            // 50 give (50 - 12) / 2 = 19.
            int i = (int) Math.rint((moveX - (getStrokeWidth()
                    + getStrokeLeft() + 0 + 1))
                    / pointSpacing);
            // Clamped so a touch beyond the last point or left of the first still selects an
            // existing point.
            if (i >= dataList.size() - 1) {
                i = dataList.size() - 1;
            } else if (i <= 0) {
                i = 0;
            }
            // After clamping to the list size, this hides the crosshair only when the index is
            // still greater than maxPoints.
            if (i > maxPoints) {
                showCrosshair = false;
            } else {
                TimeData data = dataList.get(i);
                showCrosshair = true;
                crosshairX = getStrokeWidth() + getStrokeLeft() + 0 + 1
                        + i * pointSpacing;
                // Same price-to-y mapping as drawPriceCurve, so the dot lands on the curve.
                crosshairY = (float) (priceBottom - (data.getClose() - minPrice)
                        * priceScale);
                crosshairPrice = (float) data.getClose();
                crosshairChange = (float) data.getChangePercent();
                crosshairVolume = (float) data.getVolume();
                // getTime() is in seconds, multiplied to milliseconds before formatting as HH:mm.
                crosshairTime = MyUtils.getInstance().formatTime("HH:mm", data.getTime() * 1000L);
                int color1 = RaltaRelApplication.style.textColor;
                int color2 = 0;
                // A change of exactly 0 takes the fall color.
                if (crosshairChange > 0) {
                    color2 = RaltaRelApplication.style.riseColor;
                } else {
                    color2 = RaltaRelApplication.style.fallColor;
                }
                int color3 = RaltaRelApplication.style.textColor;
                // 顺序：分别对应价格、涨跌、时间
                this.markerColors = new int[]{data.getColor(),
                        color2, color1};
                // Both callbacks run before the redraw: first the selected index, then visibility
                // true with the new crosshairX.
                if (timeListener != null) {
                    timeListener.onTimeDataChanged(this, dataList, i);
                    timeListener.onTimeSelected(this, showCrosshair,
                            crosshairX);
                }
                // Runs on the thread that called selectPoint, the UI thread from the touch and
                // long-press paths, so invalidate() is used rather than postInvalidate().
                invalidate();
            }
        }
    }

    /**
     * 当数据源变化时调用该方法（在线程中计算数据）
     **/
    public void setTimesList(TimeChartCache timeChartCache) {
        // The cache is processed off the UI thread; if an earlier one is still being processed,
        // tryStartUpdate fails and this cache is dropped.
        executor.execute(new TimeListCacheThread(timeChartCache));
    }

    /**
     * Test-and-set on the view's monitor, so at most one worker run proceeds at a time. A run that
     * gets true must clear isUpdating when it finishes.
     */
    private synchronized boolean tryStartUpdate() {
        if (isUpdating) {
            return false;
        }
        isUpdating = true;
        return true;
    }

    public static class LongitudesTheme {
    }

    public float gettextSize() {
        return textSize;
    }

    /**
     * Values strictly between 0 and 9 are ignored. Above 18 the text size becomes half the
     * spacing, so 24 gives textSize 12. From 9 to 18, and for 0 or below, only spacing changes; 0
     * makes onDraw set the grid's bottom inset instead.
     */
    public void setSpacing(float setSpacing) {
        if (setSpacing < 9 && setSpacing > 0) {
            return;
        } else if (setSpacing > 18) {
            spacing = setSpacing;
            textSize = setSpacing / 2;
        } else {
            spacing = setSpacing;
        }
    }

    /** 是否展示分时图成交量部分 **/
    public void setShowTradeValume(boolean setVolume) {
        // Hiding also sets volumeRowCount to 0, so onDraw gives all the height to price rows;
        // showing again does not restore volumeRowCount.
        if (setVolume) {
            showVolume = setVolume;
        } else {
            showVolume = setVolume;
            volumeRowCount = 0;
        }
    }

    /**
     * Each theme sets how many vertical lines drawTimeGrid draws and maxPoints, the point capacity
     * that fixes pointSpacing. A theme value not handled below is still stored, keeps the previous
     * counts, and draws no time axis.
     */
    public void setLongitudesTheme(int theme) {
        // 验证取值范围的合法性
        if (theme < 1 && theme > 8) {
            theme = 1;
        }
        if (theme == 1) {
            verticalLineCount = 3;
            maxPoints = 1440;
        } else if (theme == 2) {
            verticalLineCount = 2;
            maxPoints = 660;
        } else if (theme == 3) {
            verticalLineCount = 2;
            maxPoints = 1080;
        } else if (theme == 4) {
            verticalLineCount = 3;
            maxPoints = 540;
        } else if (theme == 5) {
            verticalLineCount = 2;
            maxPoints = 225;
        } else if (theme == 6) {
            verticalLineCount = 3;
            maxPoints = 375;
        } else if (theme == 7) {
            verticalLineCount = 3;
            maxPoints = 345;
        } else if (theme == 8) {
            verticalLineCount = 3;
            maxPoints = 465;
        } else if (theme == 40) {
            verticalLineCount = 3;
            maxPoints = 555;
        } else if (theme == 9) {
            verticalLineCount = 3;
            maxPoints = 1440;
        }
        // Stored without a redraw; the next onDraw picks up the new layout.
        this.layoutTheme = theme;
    }

    /**
     * Stored and redrawn at once, since every price label and box depends on it.
     */
    public void setNum(int num) {
        this.decimalDigits = num;
        invalidate();
    }

    /**
     * 在线程中计算缓存中的分时数据并刷新
     */
    class TimeListCacheThread implements Runnable {
        /**
         * Copied from the cache in the constructor, on the caller's thread, so later changes to
         * the cache object's fields do not affect this run.
         */
        private float maxPrice;
        private float minPrice;
        private List<TimeData> dataList;
        private float maxVolume;
        private float minVolume;
        private float prevClose;
        /**
         * When true, the cache's upMax and upMin are the starting bounds and the data can only
         * widen them; when false, the bounds come from the data alone.
         */
        private boolean keepRange;
        private int sessionType = 1;
        private int upColor;
        private int downColor;

        /**
         * minVolume comes only from the cache's downMin, while maxVolume is always recomputed from
         * the data in run().
         */
        public TimeListCacheThread(TimeChartCache timeChartCache) {
            dataList = timeChartCache.data;
            maxPrice = timeChartCache.upMax;
            minPrice = timeChartCache.upMin;
            minVolume = timeChartCache.downMin;
            prevClose = timeChartCache.preClose;
            keepRange = timeChartCache.highLowMode;
            sessionType = timeChartCache.tradingUnit;
            upColor = timeChartCache.upColor;
            downColor = timeChartCache.downColor;
        }

        @Override
        public void run() {
            // The whole run is skipped when another update is in progress.
            if (tryStartUpdate()) {
                long recordTime = SystemClock.elapsedRealtime();
                // TimeData.calcStats runs on the data list before the range scan, and its running
                // time is logged.
                TimeData.calcStats(dataList, sessionType, prevClose, downColor, upColor);
                Logger.log("TimeChartView2Day", "cache又来了,耗时", SystemClock.elapsedRealtime()-recordTime + "毫秒");
                if (dataList != null && dataList.size() > 0) {
                    // Example without keepRange: closes 10.2, 9.9 and 10.4 give max 10.4 and min
                    // 9.9. With keepRange and a cache range of 9.5 to 10.3, the result is 9.5 to
                    // 10.4.
                    if (!keepRange) {
                        maxPrice = (float) dataList.get(0).getClose();
                        minPrice = maxPrice;
                    }
                    // Max volume starts from the first point and, like the prices, only the first
                    // maxPoints points are scanned, matching what is drawn.
                    maxVolume = (float) dataList.get(0).getVolume();

                    for (int i = 1; i < dataList.size() && i < maxPoints; i++) {
                        maxPrice = (float) (dataList.get(i).getClose() < maxPrice ? maxPrice
                                : dataList.get(i).getClose());
                        minPrice = (float) (dataList.get(i).getClose() > minPrice ? minPrice
                                : dataList.get(i).getClose());
                        maxVolume = (float) (dataList.get(i).getVolume() < maxVolume ? maxVolume
                                : dataList.get(i).getVolume());
                    }
                } else {
                    // With null or empty data, max volume is 0 and the price bounds keep the
                    // cache's values.
                    maxVolume = 0;
                }
                // Holds the view's monitor, which onDraw also takes, so all six fields change
                // together between frames.
                synchronized (TimeChartView.this) {
                    TimeChartView.this.dataList = dataList;
                    TimeChartView.this.maxPrice = maxPrice;
                    TimeChartView.this.minPrice = minPrice;
                    TimeChartView.this.minVolume = minVolume;
                    TimeChartView.this.maxVolume = maxVolume;
                    TimeChartView.this.prevClose = prevClose;
                }

                // 显示十字星时不刷新
                if (!showCrosshair) {
                    // While the crosshair is shown no redraw is requested; the new data appears on
                    // the next invalidate, such as the one after release.
                    postInvalidate();
                }
                // Cleared only after publishing, so a new cache cannot start until this one is
                // visible to onDraw.
                isUpdating = false;
            }
        }
    }

    // 线程中执行已经计算好的数据
    class TimeListThread implements Runnable {
        /**
         * Same range scan and publishing as TimeListCacheThread, on whatever these fields hold,
         * but without TimeData.calcStats.
         */
        private List<TimeData> dataList;

        private float maxPrice;
        private float minPrice;
        private float minVolume;
        private float maxVolume;
        private float prevClose;
        private boolean keepRange;

        @Override
        public void run() {
            if (tryStartUpdate()) {
                if (dataList != null && dataList.size() > 0) {
                    if (!keepRange) {
                        maxPrice = (float) dataList.get(0).getClose();
                        minPrice = maxPrice;
                    }
                    maxVolume = (float) dataList.get(0).getVolume();
                    for (int i = 1; i < dataList.size() && i < maxPoints; i++) {
                        maxPrice = (float) (dataList.get(i).getClose() < maxPrice ? maxPrice
                                : dataList.get(i).getClose());
                        minPrice = (float) (dataList.get(i).getClose() > minPrice ? minPrice
                                : dataList.get(i).getClose());
                        maxVolume = (float) (dataList.get(i).getVolume() < maxVolume ? maxVolume
                                : dataList.get(i).getVolume());
                    }
                } else {
                    maxVolume = 0;
                }
                synchronized (TimeChartView.this) {
                    TimeChartView.this.dataList = dataList;
                    TimeChartView.this.maxPrice = maxPrice;
                    TimeChartView.this.minPrice = minPrice;
                    TimeChartView.this.minVolume = minVolume;
                    TimeChartView.this.maxVolume = maxVolume;
                    TimeChartView.this.prevClose = prevClose;
                }

                // 显示十字星时不刷新
                if (!showCrosshair) {
                    postInvalidate();
                }
                isUpdating = false;
            }
        }
    }

    /**
     * ************监听******************
     */
    public interface OnTimeListener {
        /** 当十字星切换选中的点时回调 */
        void onTimeDataChanged(View chart, List<TimeData> dataList,
                               int position);

        /**
         * 当十字星显示状态发生变化时回调
         *
         * @param chart
         * @param visible
         * @param x       十字星的X坐标
         */
        void onTimeSelected(View chart, boolean visible, float x);
    }

    /**
     * 设置十字星监听器
     */
    public void setOnTimeListener(OnTimeListener listener) {
        timeListener = listener;
    }

    /**
     * 可见性变化时通知闪烁标签
     **/
    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        // Only GONE hides the flashing label; VISIBLE and INVISIBLE both call show with true and
        // null text at (0, 0).
        super.dispatchVisibilityChanged(changedView, visibility);
        if (flashingListener != null) {
            if (visibility == View.GONE) {
                flashingListener.show(0f, 0f, null, false);
            } else {
                flashingListener.show(0f, 0f, null, true);
            }
        }
    }

    public interface OnTimeChartClickListener {
        /**
         * 分时图单击回调监听
         */
        public void onChartClick(View chart);

    }

    /**
     * When set, a tap goes to this listener and performClick is not called.
     */
    public void setOnTimeChartClickListener(OnTimeChartClickListener listener) {
        clickListener = listener;
    }

    /**
     * 设置底部是否覆盖一部分
     */
    public void setIsShowDownCover(boolean show) {
        // Read on the next onDraw; no redraw is requested here.
        showDownCover = show;
    }

    private OnTimeChartClickListener clickListener;
    /**
     * Told where the last drawn price point is and its formatted price on every draw with data,
     * and told to hide or show on visibility changes.
     */
    public OnFlashingListener flashingListener;
    /**
     * Package-private so TimeChartView$3 can call it; notified on point selection and on release.
     */
    OnTimeListener timeListener;

    public void setOnFlashingListener(OnFlashingListener listener) {
        flashingListener = listener;
    }

}
