/*
 * Draws a two-day intraday price chart as an Android view: a price pane with a close line, a mean
 * line and a gradient fill, a volume pane of bars below it, grid lines, axis labels and a
 * long-press crosshair. Data arrives through setTimeData, setTimesList or clearTimes, each queued
 * as a task on a single worker thread that computes the price and volume extremes and posts them
 * to the handler, which stores them in the view fields and redraws. onDraw first derives the
 * layout (row spacing, pane heights, point spacing) from the view size and those fields, then runs
 * the draw helpers, which rely on the values set earlier in the same pass. Touch handling turns a
 * 200 ms press without movement into crosshair mode, where updateCrosshair maps the finger to a
 * data index and reports it to the listener. setLongitudesTheme sets the points per day and
 * doubles the count, and both the price paths and the grid split at the midpoint.
 */
package com.raltarel.quote.view;

import android.annotation.TargetApi;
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
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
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

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Extends GridChartView, whose margins (getStrokeLeft, getStrokeTop, getStrokeRight,
 * getStrokeBottom) and border width getStrokeWidth frame the coordinates computed here; the plot
 * runs from strokeLeft + strokeWidth to width - strokeRight - strokeWidth.
 */
public class TimeChartView2Day extends GridChartView {

  protected final float defaultTextSize = 9.0F;
  private final int defaultLongitudeCount = 3;
  private final int defaultLongitudeType = 1;
  private final int defaultRowCount = 4;
  private final int defaultVolumeRowCount = 2;
  private final int defaultSolidGridColor = -13354166;
  private final int defaultDashGridColor = -13354166;
  private final float defaultGridThickness = 1.0F;
  private final int defaultMaxPointCount = 1440;

  /**
   * Divisor minus one for the vertical grid: drawVerticalGrid divides the plot width by theme + 1.
   * setLongitudesTheme always leaves it at 1, so the width is halved and the one divider separates
   * the two days.
   */
  private int theme = 3;
  /**
   * Raw argument of the last setLongitudesTheme call, stored as given.
   */
  private int mLongitudeType = 1;
  /**
   * Grid rows in the price pane; together with volumeRowCount they share, equally, the height left
   * after margins and spacing.
   */
  protected int rowCount = 4;
  protected int volumeRowCount = 2;
  private int mSolidGridColor = -13354166;
  private int mDashGridColor = -13354166;
  private float gridThickness = 1.0F;
  /**
   * Total points across both days; index maxPointCount / 2 is where the second day starts, and
   * both the x spacing and the loops over the data stop at this count.
   */
  private int maxPointCount = 1440;
  private boolean showVolume = true;
  /**
   * Decimal places passed to Parse.formatFixed for every price text.
   */
  private int num = 2;

  /**
   * One worker thread runs the data loads one after another in the order submitted. Each load
   * posts its results to the UI thread, which writes them into the view fields and redraws.
   */
  ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Message what 1 always redraws; what 2 redraws only while the crosshair is hidden, so nothing
   * is requested while it is shown.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message message) {
      switch (message.what) {
        case 1:
          TimeChartView2Day.this.invalidate();
          break;
        case 2:
          if (!TimeChartView2Day.this.crosshairVisible) {
            TimeChartView2Day.this.invalidate();
          }
          break;
        default:
          break;
      }
    }
  };
  /**
   * Time labels under the price pane, drawn by drawTimeLabels; the first is left-aligned, the rest
   * centred on the divider positions.
   */
  List<String> longitudeTimes;

  private TextPaint textPaint = new TextPaint();
  /**
   * Shared by the grid, price line, volume bars, crosshair and bottom cover; each helper sets the
   * attributes it needs before drawing.
   */
  Paint sharedPaint = new Paint();
  protected Paint fillPaint = new Paint();
  /**
   * Reused for both the close line and the mean line within drawPriceLine, with a reset between
   * them.
   */
  Path pricePath = new Path();
  Path volumePath = new Path();
  /**
   * Set by the load tasks on the worker thread while they compute; a task that starts while it is
   * set returns without doing anything.
   */
  boolean isLoading = false;
  private List<TimeData> timeDataList;
  private int[] mMultipleColor;
  private float maxPrice;
  /**
   * Receives the position and formatted close of the newest point on each draw, and show or hide
   * calls on visibility changes and clearTimes.
   */
  public OnFlashingListener flashingListener;
  private float minPrice;
  private float minVolume;
  private float maxVolume;
  /**
   * Reference price for the percent labels and the symmetric range, taken from the load's
   * preClose.
   */
  private float basePrice;
  /**
   * Values of the point under the crosshair, filled in by updateCrosshair and read by
   * drawCrosshair.
   */
  private float cursorPrice;
  private float cursorPercent;
  private float cursorVolume;
  private String cursorTimeText;
  private DashPathEffect dashEffect;
  /**
   * Pixel position of the crosshair point: x on the data column, y on that point's close.
   */
  private float crosshairX;
  private float crosshairY;
  /**
   * Finger position at ACTION_DOWN; later events compare against it for the move and tap
   * thresholds and for the margin check.
   */
  private float downX;
  private float downY;
  /**
   * Latest finger position while in crosshair mode, read by updateCrosshair.
   */
  private float moveX;
  private float moveY;
  private boolean crosshairVisible;
  private boolean showVerticalGrid;
  private boolean showHorizontalGrid;
  /**
   * When true, price and volume labels go outside the plot into the left and right margins;
   * otherwise they sit inside the plot edges.
   */
  private boolean leftAxisLabels;
  private boolean showBottomCover;
  /**
   * Stroke width of each volume bar: plot width divided by maxPointCount, capped at 2 px.
   */
  private float barWidth;
  private float timeSpacing;
  /**
   * touchMoved: the finger left the 50 px box before the long press fired. longPressed: set by
   * longPressRunnable. touchReleased: ACTION_UP or ACTION_CANCEL has arrived.
   */
  private boolean touchMoved;
  private boolean longPressed;
  private boolean touchReleased;
  private Runnable longPressRunnable;
  private OnTimeListener timeListener;
  private OnTimeChartClickListener chartClickListener;
  /**
   * Text size in pixels for all labels; starts at 9 dp and is replaced by half the spacing when
   * setSpacing receives more than 18.
   */
  protected float affectedTextSize;
  /**
   * Layout values recomputed at the start of every onDraw from the view size; the draw helpers and
   * updateCrosshair read them, so they hold real values only after a first draw.
   */
  protected float rowSpacing;
  protected float priceHeight;
  protected float volumeHeight;
  protected float priceBottom;
  /**
   * Vertical gap between the price and volume panes, where the time labels are drawn; starts at
   * twice the text size.
   */
  protected float spacing;
  protected float longitudeSpacing;
  protected float chartBottom;
  /**
   * Pixels per price unit and per volume unit, mapping a value to a height within its pane.
   */
  private float priceScale;
  private float volumeScale;

  public TimeChartView2Day(Context context) {
    super(context);
    init();
  }

  public TimeChartView2Day(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TimeChartView2Day(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Shared setup for the three constructors: text size from 9 dp, a gap of two text heights, grid
   * colours from the app style, a dash of 5 px on and 5 px off, and the long-press check.
   */
  private void init() {
    this.maxPrice = 0.0F;
    this.maxVolume = 0.0F;
    this.crosshairVisible = false;
    this.affectedTextSize =
        MyUtils.getInstance().dipToPx(
            getContext(),
            9.0F);
    this.spacing = (this.affectedTextSize * 2.0F);
    this.showVerticalGrid = true;
    this.showHorizontalGrid = true;
    this.leftAxisLabels = false;
    this.mSolidGridColor = RaltaRelApplication.style.solidGridColor;
    this.mDashGridColor = RaltaRelApplication.style.dashGridColor;
    this.dashEffect = new DashPathEffect(new float[] {5.0F, 5.0F}, 0.0F);
    // Runs 200 ms after ACTION_DOWN and only marks the long press; the crosshair appears on the
    // next ACTION_MOVE, which calls updateCrosshair.
    this.longPressRunnable = new Runnable() {
      @Override
      public void run() {
        if ((!TimeChartView2Day.this.touchMoved) && (!TimeChartView2Day.this.touchReleased)) {
          TimeChartView2Day.this.longPressed = true;
        }
      }
    };
  }

  /**
   * Derives the layout from the current size and data fields, adjusts the price range, then draws
   * in a fixed order: grid, price and mean lines, price labels, volume bars, volume labels,
   * crosshair, and last the bottom cover, which paints over whatever lies beneath it.
   */
  @Override
  @TargetApi(17)
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    float height = getHeight();
    float width = getWidth();

    this.textPaint.setTextSize(this.affectedTextSize);
    this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);

    // textWidth holds the length of the formatted maximum price and priceWidth that of the maximum
    // volume; the longer one, but at least as wide as "0000.00", is measured into textSize.
    // Example: "12.35" (5) against "12345.6" (7): 5 is not above 7 and 7 is not above 7, so the
    // volume text is measured.
    int textWidth =
        Parse.getInstance().formatFixed(Float.valueOf(this.maxPrice), this.num).length();
    int priceWidth =
        Parse.getInstance().formatOneDecimal(this.maxVolume)
            .length();
    int defTextWidth = "0000.00".length();

    float textSize = 0.0F;

    if (textWidth > priceWidth) {
      if (defTextWidth > textWidth) {
        textSize = this.textPaint.measureText("0000.00");
      } else {
        textSize = this.textPaint.measureText(Parse.getInstance().formatFixed(
            Float.valueOf(
                this.maxPrice), this.num));
      }
    } else if (defTextWidth > priceWidth) {
      textSize = this.textPaint.measureText("0000.00");
    } else {
      textSize = this.textPaint.measureText(Parse.getInstance().formatOneDecimal(
          Float.valueOf(this.maxVolume)));
    }

    // With no gap between the panes, the bottom margin becomes one text height, leaving room for
    // the time labels, which are then drawn at the view bottom.
    if (this.spacing == 0.0F) {
      setStrokeBottom(this.affectedTextSize);
    }

    // Height left after borders, gap and margins, split evenly over price and volume rows.
    // Example: height 600, border 1, spacing 36 and no margins give 562 / 6 = 93.67 per row, a
    // 374.67 px price pane ending at 375.67 and a 187.33 px volume pane ending at chartBottom 599.
    this.rowSpacing =
        ((height - getStrokeWidth() * 2.0F - this.spacing - getStrokeTop() - getStrokeBottom()) / (this.rowCount + this.volumeRowCount));
    this.priceHeight = (this.rowSpacing * this.rowCount);
    this.priceBottom = (this.rowSpacing * this.rowCount + getStrokeTop() + getStrokeWidth());
    this.volumeHeight = (this.rowSpacing * this.volumeRowCount);
    this.chartBottom = (height - getStrokeBottom() - getStrokeWidth());
    // Example: width 1080, border 1, no margins and 2880 points give 1078 / 2880 = 0.37 px per
    // bar; wide views with few points are held to 2 px.
    this.barWidth =
        ((getWidth() - getStrokeWidth() * 2.0F - getStrokeLeft() - getStrokeRight()) / this.maxPointCount);

    if (this.barWidth > 2.0F) {
      this.barWidth = 2.0F;
    }

    // The 2 px taken off and the maxPointCount - 1 intervals place point 0 one pixel inside the
    // left border and the last point one pixel inside the right: (1080 - 2 - 2) / 2879 = 0.374 px.
    this.timeSpacing =
        ((getWidth() - getStrokeWidth() * 2.0F - getStrokeLeft() - getStrokeRight() - 2.0F) / (this.maxPointCount - 1));

    // keep the price range symmetric around the base price
    if ((this.maxPrice >= this.basePrice) && (this.minPrice <= this.basePrice)) {
      // Examples with base 10: max 10.5 and min 9.8 give min 9.5; all above the base, max 10.4 and
      // min 10.1, give min 9.6; all below, max 9.9 and min 9.5, give max 10.5. The fields are
      // overwritten, so updateCrosshair maps y with the same adjusted range.
      if (this.maxPrice - this.basePrice >= this.basePrice - this.minPrice) {
        this.minPrice = (this.basePrice - (this.maxPrice - this.basePrice));
      } else {
        this.maxPrice = (this.basePrice + (this.basePrice - this.minPrice));
      }
    } else if ((this.maxPrice >= this.basePrice) && (this.minPrice >= this.basePrice)) {
      this.minPrice = (this.basePrice - (this.maxPrice - this.basePrice));
    } else {
      this.maxPrice = (this.basePrice + (this.basePrice - this.minPrice));
    }

    // A flat range, such as every close equal to the base price, gives scale 0, so every point is
    // drawn on priceBottom and no division by zero occurs.
    this.priceScale = this.maxPrice > this.minPrice ? (this.priceHeight / (this.maxPrice - this.minPrice)) : 0;
    this.volumeScale = (this.volumeHeight / (this.maxVolume - this.minVolume));

    if (this.showHorizontalGrid) {
      drawHorizontalGrid(canvas, this.sharedPaint);
    }

    if (this.showVerticalGrid) {
      drawVerticalGrid(canvas, this.sharedPaint, this.textPaint);
    }

    // The reset clears the dash effect left by the grid helpers before the solid price line is
    // drawn.
    this.sharedPaint.reset();
    drawPriceLine(canvas, this.sharedPaint);
    drawPriceAxisLabels(canvas, this.textPaint, textSize);
    drawVolumeBars(canvas, this.sharedPaint);
    drawVolumeLabels(canvas, this.textPaint, textSize);
    drawCrosshair(canvas, this.sharedPaint);
    drawBottomCover(canvas, this.sharedPaint);
  }

  /**
   * Price rows are drawn from the top down, with i = rowCount landing on priceBottom; volume rows
   * from the bottom up, with j = volumeRowCount landing on the volume pane's top. Both loops start
   * at 1, so the top border line is not drawn here.
   */
  private void drawHorizontalGrid(Canvas canvas, Paint paint) {
    paint.setColor(this.mDashGridColor);
    paint.setStrokeWidth(this.gridThickness);
    paint.setAntiAlias(true);
    paint.setPathEffect(this.dashEffect);

    for (int i = 1; i <= this.rowCount; i++) {
      canvas.drawLine(
          getStrokeLeft(),
          getStrokeTop() + this.rowSpacing * i + getStrokeWidth(),
          getWidth() - getStrokeRight(),
          getStrokeTop() + this.rowSpacing * i + getStrokeWidth(),
          paint);
    }

    for (int j = 1; j <= this.volumeRowCount; j++) {
      canvas.drawLine(
          getStrokeLeft(),
          getHeight() - getStrokeWidth() - getStrokeBottom() - this.rowSpacing * j,
          getWidth() - getStrokeRight(),
          getHeight() - getStrokeWidth() - getStrokeBottom() - this.rowSpacing * j,
          paint);
    }
  }

  /**
   * Draws one dashed vertical line at longitudeSpacing from the left, in a price-pane part and a
   * volume-pane part so it skips the gap, then the time labels, which reuse the stored
   * longitudeSpacing. With theme 1, (1080 - 2 - 2) / 2 = 538 px puts the line at the midpoint,
   * where the second day begins.
   */
  private void drawVerticalGrid(Canvas canvas, Paint paint, TextPaint textPaint) {
    paint.setColor(this.mSolidGridColor);
    paint.setStrokeWidth(this.gridThickness);
    paint.setAntiAlias(true);
    paint.setPathEffect(this.dashEffect);

    int i = 1;
    this.longitudeSpacing =
        ((getWidth() - getStrokeWidth() * 2.0F - getStrokeLeft() - getStrokeRight() - 2.0F) / (this.theme + 1));

    canvas.drawLine(
        getStrokeLeft() + this.longitudeSpacing * i + getStrokeWidth(),
        getStrokeTop() + getStrokeWidth(),
        getStrokeLeft() + this.longitudeSpacing * i + getStrokeWidth(),
        getStrokeTop() + this.rowSpacing * this.rowCount + getStrokeWidth(),
        paint);
    canvas.drawLine(
        getStrokeLeft() + this.longitudeSpacing * i + getStrokeWidth(),
        getHeight() - getStrokeWidth() - getStrokeBottom(),
        getStrokeLeft() + this.longitudeSpacing * i + getStrokeWidth(),
        getHeight() - getStrokeWidth() - getStrokeBottom() - this.rowSpacing * this.volumeRowCount,
        paint);

    drawTimeLabels(canvas, textPaint, this.longitudeTimes);
  }

  /**
   * One bar per point, rising from chartBottom by volume times volumeScale at the same x as the
   * price point; zero or negative volumes are skipped, and indexes at or past maxPointCount are
   * not drawn.
   */
  private void drawVolumeBars(Canvas canvas, Paint paint) {
    if ((this.showVolume) && (this.timeDataList != null)) {
      paint.setStrokeWidth(this.barWidth);
      paint.setAntiAlias(true);

      for (int i = 0; (i < this.timeDataList.size()) && (i < this.maxPointCount); i++) {
        float vol = (float) this.timeDataList.get(i).getVolume();

        if (!(vol <= 0.0F)) {
          paint.setColor(RaltaRelApplication.style.volumeColor);
          float lineX =
              getStrokeWidth() + getStrokeLeft() + 1.0F + this.timeSpacing * i;
          canvas.drawLine(lineX, this.chartBottom, lineX, this.chartBottom - vol * this.volumeScale, paint);
        }
      }
    }
  }

  /**
   * The baseline is one text height below priceBottom, inside the pane gap, or the view bottom
   * when spacing is 0. Label i is centred on x = longitudeSpacing times i, except label 0, which
   * starts 2 px inside the left border; with three labels and theme 1 they fall at the left edge,
   * the divider and the right edge.
   */
  private void drawTimeLabels(Canvas canvas, TextPaint textPaint, List<String> labels) {
    textPaint.setColor(RaltaRelApplication.style.textColor);
    textPaint.setAntiAlias(true);

    float textHalfSpacing = 0.0F;

    if (this.spacing != 0.0F) {
      textHalfSpacing = priceBottom + this.affectedTextSize;
    } else {
      textHalfSpacing = getHeight();
    }

    if (this.longitudeTimes != null) {
      for (int i = 0; i < labels.size(); i++) {
        if (i == 0) {
          canvas.drawText(labels.get(i),
              getStrokeLeft() + getStrokeWidth() + 2.0F,
              textHalfSpacing, textPaint);
        } else {
          canvas.drawText(labels.get(i),
              getStrokeLeft() + getStrokeWidth() + this.longitudeSpacing
                  * i - textPaint.measureText(labels.get(i)) / 2.0F,
              textHalfSpacing, textPaint);
        }
      }
    }
  }

  /**
   * Visibility 8 is View.GONE; the flashing listener is told to hide then and to show for VISIBLE
   * or INVISIBLE, in both cases with no position or price.
   */
  @Override
  protected void dispatchVisibilityChanged(View changedView, int visibility) {
    super.dispatchVisibilityChanged(changedView, visibility);

    if (this.flashingListener != null) {
      if (visibility == 8) {
        this.flashingListener.show(0.0F, 0.0F, null, false);
      } else {
        this.flashingListener.show(0.0F, 0.0F, null, true);
      }
    }
  }

  /**
   * shutdown lets already queued loads finish but refuses new ones, so a fresh executor is created
   * for loads made after a later reattach.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.executor.shutdown();
    this.executor = Executors.newSingleThreadExecutor();
  }

  /**
   * Draws the close line with its gradient fill and the mean line, each split at index
   * maxPointCount / 2 - 1 so no segment joins the last point of day one to the first of day two.
   */
  private void drawPriceLine(Canvas canvas, Paint paint) {
    if (this.timeDataList == null) {
      return;
    }

    paint.setStrokeWidth(DensityUtils.dpToPx(0.5F));
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(RaltaRelApplication.style.priceLineColor);

    int size = this.timeDataList.size();

    // The gradient runs from the price pane's top to priceBottom in the style's fill colours;
    // CLAMP keeps the end colours beyond that span.
    this.fillPaint.setStyle(Paint.Style.FILL);
    this.fillPaint.setShader(new LinearGradient(0.0F, this.priceBottom - this.priceHeight,
        0.0F, this.priceBottom, RaltaRelApplication.style.fillTopColor,
        RaltaRelApplication.style.fillBottomColor, Shader.TileMode.CLAMP));

    // One point cannot form a path, so a 3 px circle marks it at the first column.
    if (size == 1) {
      float lastX = 1.0F + (getStrokeWidth() + getStrokeLeft());
      float lastY = (float) (this.priceBottom - (this.timeDataList.get(0).getClose() - this.minPrice)
          * this.priceScale);

      if (this.flashingListener != null) {
        String lastPrice =
            Parse.getInstance().formatFixed(Double.valueOf(this.timeDataList.get(0).getClose()), this.num);
        this.flashingListener.show(lastX, lastY, lastPrice, true);
      }

      canvas.drawCircle(lastX, lastY, 3.0F, paint);
    } else {
      this.pricePath.reset();

      for (int i = 0; (i < this.timeDataList.size()) && (i < this.maxPointCount); i++) {
        float y = (float) (this.priceBottom - (this.timeDataList.get(i).getClose() - this.minPrice)
            * this.priceScale);
        float x = getStrokeWidth() + getStrokeLeft() + 1.0F + this.timeSpacing * i;

        // After the mid-chart reset the path is empty again, so the second day starts with moveTo
        // instead of a line from the first day.
        if (this.pricePath.isEmpty()) {
          this.pricePath.moveTo(x, y);
        } else {
          this.pricePath.lineTo(x, y);
        }

        // the first day's line ends at the middle of the chart
        if (i == this.maxPointCount / 2 - 1) {
          // Example with 2880 points: at i = 1439 the first day's path is stroked and filled down
          // to priceBottom between this column and column 0, then cleared.
          float firstX = getStrokeWidth() + getStrokeLeft() + 1.0F + this.timeSpacing * 0.0F;

          canvas.drawPath(this.pricePath, paint);
          CanvasUtil.drawFillAndStroke(canvas, this.pricePath, paint, this.fillPaint, new PointF(x, this.priceBottom),
              new PointF(firstX, this.priceBottom));

          this.pricePath.reset();
        }

        // The newest point closes the open path: if it lies in the second day, the fill runs back
        // to column maxPointCount / 2, otherwise to column 0. This branch is reached only when the
        // list is no longer than maxPointCount, because the loop stops there.
        if (i == size - 1) {
          float endX;

          if (i >= this.maxPointCount / 2) {
            endX = getStrokeWidth() + getStrokeLeft() + 1.0F + this.timeSpacing * this.maxPointCount / 2.0F;
          } else {
            endX = getStrokeWidth() + getStrokeLeft() + 1.0F;
          }

          CanvasUtil.drawFillAndStroke(canvas, this.pricePath, paint, this.fillPaint, new PointF(x, this.priceBottom),
              new PointF(endX, this.priceBottom));

          // The listener gets the newest close, formatted with num decimals, and its pixel
          // position.
          String endPrice = Parse.getInstance().formatFixed(Double.valueOf(this.timeDataList.get(size - 1).getClose()),
              this.num);
          float endY = (float) (this.priceBottom - (this.timeDataList.get(size - 1).getClose() - this.minPrice)
              * this.priceScale);

          if (this.flashingListener != null) {
            this.flashingListener.show(x, endY, endPrice, true);
          }
        }
      }
    }

    // Mean values that are NaN are left out, so the mean line starts at the first point that has
    // one.
    paint.setColor(RaltaRelApplication.style.averageLineColor);

    if (size == 1) {
      if (!Double.isNaN(this.timeDataList.get(0).getStockMeanLine())) {
        float sx = 1.0F + (getStrokeWidth() + getStrokeLeft());
        float sy = (float) (this.priceBottom - (this.timeDataList.get(0).getStockMeanLine() - this.minPrice)
            * this.priceScale);

        canvas.drawCircle(sx, sy, 2.0F, paint);
      }
    } else {
      this.pricePath.reset();

      for (int i = 0; (i < this.timeDataList.size()) && (i < this.maxPointCount); i++) {
        if (!Double.isNaN(this.timeDataList.get(i).getStockMeanLine())) {
          float x = getStrokeWidth() + getStrokeLeft() + 1.0F + this.timeSpacing
              * i;
          float y = (float) (this.priceBottom - (this.timeDataList.get(i).getStockMeanLine() - this.minPrice)
              * this.priceScale);

          if (this.pricePath.isEmpty()) {
            this.pricePath.moveTo(x, y);
          } else {
            this.pricePath.lineTo(x, y);
          }

          if (i == this.maxPointCount / 2 - 1) {
            canvas.drawPath(this.pricePath, paint);
            this.pricePath.reset();
          }
        }

      }

      // Strokes what remains in the path: the second day's segment or, with data only in day one,
      // the whole line.
      canvas.drawPath(this.pricePath, paint);
    }
  }

  /**
   * Writes rowCount + 1 price and percent labels from maxPrice down in equal steps. Example: base
   * 10, range 9.5 to 10.5, four rows: a step of 0.25 gives prices 10.5, 10.25, 10.0, 9.75 and 9.5,
   * with percents 5.00, 2.50, 0.00, -2.50 and -5.00. With a base of 0 every percent stays 0.
   */
  private void drawPriceAxisLabels(Canvas canvas, TextPaint textPaint, float textSize) {
    textPaint.setColor(RaltaRelApplication.style.textColor);
    textPaint.setAntiAlias(true);

    float label = 0.0F;
    float fixedSpacing = 0.0F;

    if (!this.leftAxisLabels) {
      label = this.maxPrice;
      fixedSpacing = 0.0F;

      if (this.basePrice != 0.0F) {
        fixedSpacing = (label - this.basePrice) / this.basePrice * 100.0F;
      }

      float fixedSpacingy = (this.maxPrice - this.minPrice) / this.rowCount;

      for (int i = 0; i < this.rowCount + 1; i++) {
        String percent = Parse.getInstance().formatPrice(fixedSpacing) + "%";

        // Rounding can format a tiny negative as -0.00, which is shown without the sign.
        if ("-0.00%".equals(percent)) {
          percent = "0.00%";
        }

        // Indexes 0 and 1, above the base, use the rise colour, indexes 3 and up the fall colour,
        // and index 2 the plain text colour; with four rows, index 2 is the middle row at the base
        // price.
        if (i > 2) {
          textPaint.setColor(RaltaRelApplication.style.fallColor);
        } else if (i < 2) {
          textPaint.setColor(RaltaRelApplication.style.riseColor);
        } else {
          textPaint.setColor(RaltaRelApplication.style.textColor);
        }

        // The top label's baseline is one text height below the top line so it stays inside the
        // pane, the bottom one sits 2 px above the last row line, and the middle ones are offset
        // by half a text height from their row line.
        if (i == 0) {
          canvas.drawText(percent, getWidth() - getStrokeRight() - getStrokeWidth() / 2.0F -
              textPaint.measureText(percent) - 2.0F, getStrokeTop() + getStrokeWidth() + this.affectedTextSize + this.rowSpacing * i, textPaint);
          canvas.drawText(Parse.getInstance().formatFixed(Float.valueOf(this.maxPrice), this.num),
              getStrokeLeft() + getStrokeWidth() + 2.0F, getStrokeTop() + getStrokeWidth() + this.affectedTextSize, textPaint
          );
        } else if (i == this.rowCount) {
          canvas.drawText(percent, getWidth() - getStrokeRight() - getStrokeWidth() / 2.0F -
              textPaint.measureText(percent) - 2.0F, getStrokeTop() + getStrokeWidth() + this.rowSpacing * i - 2.0F, textPaint);
          canvas.drawText(Parse.getInstance().formatFixed(Float.valueOf(this.minPrice), this.num),
              getStrokeLeft() + getStrokeWidth() + 2.0F, getStrokeTop() + getStrokeWidth() + this.rowSpacing * this.rowCount - 2.0F, textPaint
          );
        } else {
          canvas.drawText(percent, getWidth() - getStrokeRight() - getStrokeWidth() / 2.0F -
              textPaint.measureText(percent) - 2.0F, getStrokeTop() + getStrokeWidth() + this.affectedTextSize / 2.0F + this.rowSpacing * i, textPaint);
          canvas.drawText(Parse.getInstance().formatFixed(Float.valueOf(label), this.num),
              getStrokeLeft() + getStrokeWidth() + 2.0F, getStrokeTop() + getStrokeWidth() + this.affectedTextSize / 2.0F + this.rowSpacing * i, textPaint
          );
        }

        label -= fixedSpacingy;

        if (this.basePrice != 0.0F) {
          fixedSpacing = (label - this.basePrice) / this.basePrice * 100.0F;
        }
      }
    } else {
      // Labels outside the plot: prices right-aligned 12 px left of the left border and percents
      // starting 12 px right of the right border, so they depend on the margins given to
      // setPriceRange for room.
      label = this.maxPrice;
      fixedSpacing = 0.0F;

      if (this.basePrice != 0.0F) {
        fixedSpacing = (label - this.basePrice) / this.basePrice * 100.0F;
      }

      float fixedSpacingy = (this.maxPrice - this.minPrice) / this.rowCount;

      for (int i = 0; i < this.rowCount + 1; i++) {
        String percent = Parse.getInstance().formatPrice(fixedSpacing) + "%";

        if ("-0.00%".equals(percent)) {
          percent = "0.00%";
        }

        if (i > 2) {
          textPaint.setColor(RaltaRelApplication.style.fallColor);
        } else if (i < 2) {
          textPaint.setColor(RaltaRelApplication.style.riseColor);
        } else {
          textPaint.setColor(RaltaRelApplication.style.textColor);
        }

        if (i == 0) {
          canvas.drawText(percent, getWidth() - getStrokeRight() + 12.0F,
              getStrokeTop() + getStrokeWidth() + this.affectedTextSize + this.rowSpacing * i, textPaint);
          canvas.drawText(Parse.getInstance().formatFixed(Float.valueOf(label), this.num),
              getStrokeLeft() - getStrokeWidth() / 2.0F - 12.0F - textPaint
                  .measureText(Parse.getInstance().formatFixed(
                      Float.valueOf(label), this.num)),
              getStrokeTop() + getStrokeWidth() + this.affectedTextSize + this.rowSpacing * i, textPaint
          );
        } else if (i == this.rowCount) {
          canvas.drawText(percent, getWidth() - getStrokeRight() + 12.0F,
              getStrokeTop() + getStrokeWidth() + this.rowSpacing * i - 2.0F, textPaint);
          canvas.drawText(Parse.getInstance().formatFixed(Float.valueOf(label), this.num),
              getStrokeLeft() - getStrokeWidth() / 2.0F - 12.0F - textPaint
                  .measureText(Parse.getInstance().formatFixed(
                      Float.valueOf(label), this.num)),
              getStrokeTop() + getStrokeWidth() + this.rowSpacing * i - 2.0F, textPaint
          );
        } else {
          canvas.drawText(percent, getWidth() - getStrokeRight() + 12.0F,
              getStrokeTop() + getStrokeWidth() + this.affectedTextSize / 2.0F + this.rowSpacing * i, textPaint);
          canvas.drawText(Parse.getInstance().formatFixed(Float.valueOf(label), this.num),
              getStrokeLeft() - getStrokeWidth() / 2.0F - 12.0F - textPaint
                  .measureText(Parse.getInstance().formatFixed(
                      Float.valueOf(label), this.num)),
              getStrokeTop() + getStrokeWidth() + this.affectedTextSize / 2.0F + this.rowSpacing * i, textPaint
          );
        }

        label -= fixedSpacingy;

        if (this.basePrice != 0.0F) {
          fixedSpacing = (label - this.basePrice) / this.basePrice * 100.0F;
        }
      }
    }
  }

  /**
   * Writes volumeRowCount + 1 labels from minVolume upward; label 0 is always the literal "0" just
   * above chartBottom, and the top one hangs one text height below the pane's top. Example:
   * volumes 0 to 2000 with two rows step by 1000, giving 0, 1000 and 2000 as formatted by
   * formatAmount.
   */
  private void drawVolumeLabels(Canvas canvas, TextPaint textPaint, float textSize) {
    if (this.showVolume) {
      textPaint.setColor(RaltaRelApplication.style.textColor);
      textPaint.setAntiAlias(true);

      if (!this.leftAxisLabels) {
        float label = this.minVolume;
        float fixedSpacing = (this.maxVolume - this.minVolume) / this.volumeRowCount;

        for (int i = 0; i < this.volumeRowCount + 1; i++) {
          if (i == this.volumeRowCount) {
            canvas.drawText(Parse.getInstance().formatAmount(Float.valueOf(label), 2, false),
                getStrokeWidth() + getStrokeLeft() + 2.0F, this.chartBottom + this.affectedTextSize - this.rowSpacing
                    * i, textPaint);
          } else if (i == 0) {
            canvas.drawText("0", getStrokeWidth() + getStrokeLeft() + 2.0F,
                this.chartBottom - this.rowSpacing * i - 2.0F, textPaint);
          } else {
            canvas.drawText(Parse.getInstance().formatAmount(Float.valueOf(label), 2, false),
                getStrokeWidth() + getStrokeLeft() + 2.0F, this.chartBottom + this.affectedTextSize / 2.0F
                    - this.rowSpacing * i, textPaint);
          }

          label += fixedSpacing;
        }
      } else {
        // Same values as above, right-aligned 12 px left of the left border.
        float label = this.minVolume;
        float fixedSpacing = (this.maxVolume - this.minVolume) / this.volumeRowCount;

        for (int i = 0; i < this.volumeRowCount + 1; i++) {
          if (i == this.volumeRowCount) {
            canvas.drawText(Parse.getInstance().formatAmount(Float.valueOf(label), 2, false),
                getStrokeLeft() - getStrokeWidth() / 2.0F - 12.0F - textPaint
                    .measureText(Parse.getInstance().formatAmount(
                        Float.valueOf(label), 2, false)), this.chartBottom + this.affectedTextSize - this.rowSpacing
                    * i, textPaint
            );
          } else if (i == 0) {
            canvas.drawText("0", getStrokeLeft() - getStrokeWidth() / 2.0F - 12.0F - textPaint
                .measureText("0"), this.chartBottom - this.rowSpacing * i - 2.0F, textPaint
            );
          } else {
            canvas.drawText(Parse.getInstance().formatAmount(Float.valueOf(label), 2, false),
                getStrokeLeft() - getStrokeWidth() / 2.0F - 12.0F - textPaint
                    .measureText(Parse.getInstance().formatAmount(Float.valueOf(label), 2, false)),
                this.chartBottom + this.affectedTextSize / 2.0F
                    - this.rowSpacing * i, textPaint
            );
          }

          label += fixedSpacing;
        }

      }
    }
  }

  /**
   * When enabled, draws a border-coloured line just above the volume pane and then a filled
   * rectangle from there to past the bottom edge. Being last in onDraw, the rectangle covers the
   * volume bars, the volume labels and any crosshair parts in that area.
   */
  public void drawBottomCover(Canvas canvas, Paint paint) {
    if (this.showBottomCover) {
      paint.reset();

      paint.setStrokeWidth(getStrokeWidth());
      paint.setColor(getStrokeColor());
      paint.setAntiAlias(true);

      //画线
      canvas.drawLine(
          getStrokeLeft(),
          getHeight() - this.volumeHeight - getStrokeWidth() - 4.0F,
          getWidth() - getStrokeRight(),
          getHeight() - this.volumeHeight - getStrokeWidth() - 4.0F,
          paint);

      paint.reset();

      paint.setColor(-1);
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
      //绘制长方形 left top right bottom
      canvas.drawRect(0.0F,
          getHeight() - this.volumeHeight - getStrokeWidth() - 3.0F,
          getWidth() - getStrokeRight(),
          getHeight() + getStrokeWidth(),
          paint);
    }
  }

  /**
   * Draws the crosshair lines with a 12 px gap around the point, a dot on it, and value labels:
   * price at the left and percent at the right, both at the point's height, plus volume and time
   * labels centred on its x. Where the gap would cross a border, a zero-length line is drawn in
   * place of that arm.
   */
  private void drawCrosshair(Canvas canvas, Paint paint) {
    if (!this.crosshairVisible) {
      return;
    }

    paint.setStrokeWidth(DensityUtils.dpToPx(1.0F));
    paint.setColor(RaltaRelApplication.style.crosshairLineColor);
    paint.setAntiAlias(true);

    if (this.crosshairX - 12 >= getStrokeLeft() + getStrokeWidth())
      canvas.drawLine(getStrokeLeft() + getStrokeWidth(), this.crosshairY, this.crosshairX - 12, this.crosshairY, paint);
    else {
      canvas.drawLine(getStrokeLeft() + getStrokeWidth(), this.crosshairY, getStrokeLeft() + getStrokeWidth(), this.crosshairY, paint);
    }

    if (this.crosshairX + 12 <= getWidth() - getStrokeWidth() - getStrokeRight())
      canvas.drawLine(12 + this.crosshairX, this.crosshairY, getWidth() - getStrokeWidth() - getStrokeRight(), this.crosshairY, paint);
    else {
      canvas.drawLine(getWidth() - getStrokeWidth() - getStrokeRight(), this.crosshairY, getWidth() - getStrokeWidth() - getStrokeRight(), this.crosshairY, paint);
    }

    if (this.crosshairY - 12 >= getStrokeWidth() + getStrokeTop())
      canvas.drawLine(this.crosshairX, getStrokeWidth() + getStrokeTop(), this.crosshairX, this.crosshairY - 12, paint);
    else {
      canvas.drawLine(this.crosshairX, getStrokeWidth() + getStrokeTop(), this.crosshairX, getStrokeWidth() + getStrokeTop(), paint);
    }

    if (this.crosshairY + 12 <= this.priceBottom) {
      canvas.drawLine(this.crosshairX, 12 + this.crosshairY, this.crosshairX, this.priceBottom, paint);
    } else {
      canvas.drawLine(this.crosshairX, this.priceBottom, this.crosshairX, this.priceBottom, paint);
    }

    // The volume pane gets its own full-height line, from the bottom margin up to the pane's top,
    // whatever the point's height.
    canvas.drawLine(this.crosshairX, getHeight() - getStrokeWidth() - getStrokeBottom(),
        this.crosshairX, this.chartBottom - this.volumeHeight, paint);

    // paintcircle and labelPaint are built anew on each draw; alpha 255 makes the dot opaque.
    Paint paintcircle = new Paint();
    paintcircle.setColor(RaltaRelApplication.style.crosshairPointColor);
    paintcircle.setAntiAlias(true);
    paintcircle.setAlpha(255);
    canvas.drawCircle(this.crosshairX, this.crosshairY, DensityUtils.dpToPx(3.0F), paintcircle);

    TextPaint labelPaint = new TextPaint();
    labelPaint.setColor(RaltaRelApplication.style.crosshairTextColor);
    labelPaint.setTextSize(this.affectedTextSize);
    labelPaint.setAntiAlias(true);
    labelPaint.setTypeface(Typeface.DEFAULT_BOLD);

    String price = Parse.getInstance().formatFixed(Float.valueOf(this.cursorPrice), this.num);
    String percent = Parse.getInstance().formatPrice(this.cursorPercent) + "%";

    if (!this.leftAxisLabels) {
      float pillar;
      // pillar is the label's vertical centre, kept so that a box of text size + 6 stays between
      // the top border and priceBottom. Example: 18 px text gives a 24 px box; with top 0, border
      // 1 and crosshairY 5, 5 - 12 is at most 1, so pillar becomes 13.
      if (this.crosshairY - (this.affectedTextSize + 6.0F) / 2.0F <= getStrokeTop() + getStrokeWidth())
        pillar = getStrokeTop() + getStrokeWidth() + (this.affectedTextSize + 6.0F) / 2.0F;
      else
        pillar = this.crosshairY;

      if (pillar + (this.affectedTextSize + 6.0F) / 2.0F >= this.priceBottom) {
        pillar = this.priceBottom - (this.affectedTextSize + 6.0F) / 2.0F;
      }

      float padding = MyUtils.getInstance().dipToPx(getContext(), 10.0F);

      float priceWidth = labelPaint.measureText(price);
      canvas.drawRoundRect(
          new RectF(1.0F + (getStrokeLeft() + getStrokeWidth() / 2.0F), pillar - (this.affectedTextSize + 6.0F) / 2.0F,
              priceWidth + (getStrokeLeft() + getStrokeWidth() / 2.0F) + padding,
              pillar + (this.affectedTextSize + 6.0F) / 2.0F),
          5.0F, 5.0F, getLabelBackgroundPaint(paint));
      canvas.drawText(price,
          getStrokeLeft() + getStrokeWidth() / 2.0F + padding / 2.0F,
          pillar + this.affectedTextSize / 2.0F - 3.0F, labelPaint);

      // A positive change gets an explicit plus sign; negatives already carry their minus.
      if (this.cursorPercent > 0.0F) {
        percent = "+" + percent;
      }
      float percentWidth = labelPaint.measureText(percent);
      canvas.drawRoundRect(
          new RectF(getWidth() - getStrokeRight() - getStrokeWidth() / 2.0F - percentWidth
              - padding, pillar - (this.affectedTextSize + 6.0F) / 2.0F,
              getWidth() - getStrokeWidth() / 2.0F - getStrokeRight() - 1.0F,
              pillar + (this.affectedTextSize + 6.0F) / 2.0F),
          5.0F, 5.0F, getLabelBackgroundPaint(paint));
      canvas.drawText(percent,
          getWidth() - getStrokeRight() - getStrokeWidth() / 2.0F - percentWidth - padding / 2.0F,
          pillar + this.affectedTextSize / 2.0F - 3.0F, labelPaint);

      String volume = Parse.getInstance().formatAmount(Float.valueOf(this.cursorVolume), 2, false);

      float volumeWidth = labelPaint.measureText(volume);
      float volumeLabelTop = this.chartBottom - this.affectedTextSize / 2.0F - 3.0F;
      // Centred under the crosshair, then kept inside the borders: flush left when it would cross
      // the left edge, flush right when it would cross the right.
      float volumeLabelLeft = this.crosshairX - (volumeWidth + padding) / 2.0F;

      if (volumeLabelLeft <= getStrokeLeft() + getStrokeWidth() / 2.0F) {
        volumeLabelLeft = getStrokeLeft() + getStrokeWidth() / 2.0F;
      } else if (volumeLabelLeft >= getWidth() - getStrokeRight() -
          getStrokeWidth() / 2.0F - volumeWidth - padding) {
        volumeLabelLeft = getWidth() - getStrokeRight() -
            getStrokeWidth() / 2.0F - volumeWidth - padding;
      }

      // Background and border are drawn as two rounded rectangles over the same bounds, with the
      // text inset by half the padding.
      if (this.showVolume) {
        canvas.drawRoundRect(
            new RectF(volumeLabelLeft, volumeLabelTop - this.affectedTextSize / 2.0F - 3.0F,
                volumeLabelLeft + volumeWidth + padding, this.chartBottom),
            5.0F, 5.0F, getLabelBackgroundPaint(paint));
        canvas.drawRoundRect(
            new RectF(volumeLabelLeft, volumeLabelTop - this.affectedTextSize / 2.0F - 3.0F,
                volumeWidth + volumeLabelLeft + padding, this.chartBottom),
            5.0F, 5.0F, getLabelBorderPaint(paint));
        canvas.drawText(volume, volumeLabelLeft + padding / 2.0F,
            volumeLabelTop + this.affectedTextSize / 2.0F, labelPaint);
      }

      float timeWidth = labelPaint.measureText(this.cursorTimeText);
      // The time box rests on priceBottom, at the foot of the price pane.
      float timeLabelTop = this.priceBottom - this.affectedTextSize / 2.0F - 3.0F;
      float timeLabelLeft = this.crosshairX - (timeWidth + padding) / 2.0F;

      if (timeLabelLeft <= getStrokeLeft() + getStrokeWidth() / 2.0F) {
        timeLabelLeft = getStrokeLeft() + getStrokeWidth() / 2.0F;
      } else if (timeLabelLeft >= getWidth() - getStrokeRight() -
          getStrokeWidth() / 2.0F - timeWidth - padding) {
        timeLabelLeft = getWidth() - getStrokeRight() -
            getStrokeWidth() / 2.0F - timeWidth - padding;
      }

      canvas.drawRoundRect(
          new RectF(timeLabelLeft, timeLabelTop - this.affectedTextSize / 2.0F - 3.0F,
              timeLabelLeft + timeWidth + padding, this.priceBottom),
          5.0F, 5.0F, getLabelBackgroundPaint(paint));
      canvas.drawRoundRect(
          new RectF(timeLabelLeft, timeLabelTop - this.affectedTextSize / 2.0F - 3.0F,
              timeWidth + timeLabelLeft + padding, this.priceBottom),
          5.0F, 5.0F, getLabelBorderPaint(paint));
      canvas.drawText(this.cursorTimeText, timeLabelLeft + padding / 2.0F,
          timeLabelTop + this.affectedTextSize / 2.0F, labelPaint);
      // Ends the inside layout; the code below places the price and percent boxes in the outer
      // margins for leftAxisLabels.
      return;
    }

    float pillar;
    if (this.crosshairY - (this.affectedTextSize + 6.0F) / 2.0F <= getStrokeTop() + getStrokeWidth())
      pillar = getStrokeTop() + getStrokeWidth() + (this.affectedTextSize + 6.0F) / 2.0F;
    else
      pillar = this.crosshairY;

    if (pillar + (this.affectedTextSize + 6.0F) / 2.0F >= this.priceBottom) {
      pillar = this.priceBottom - (this.affectedTextSize + 6.0F) / 2.0F;
    }

    float padding = MyUtils.getInstance().dipToPx(getContext(), 10.0F);

    float priceWidth = labelPaint.measureText(price);
    // The price box is right-aligned against the left border and the percent box starts at the
    // right border.
    canvas.drawRoundRect(
        new RectF(getStrokeLeft() - getStrokeWidth() / 2.0F - priceWidth - padding + 1.0F,
            pillar - (this.affectedTextSize + 6.0F) / 2.0F, getStrokeLeft() - getStrokeWidth() / 2.0F,
            pillar + (this.affectedTextSize + 6.0F) / 2.0F), 5.0F, 5.0F,
        getLabelBackgroundPaint(paint));
    canvas.drawText(price,
        getStrokeLeft() - getStrokeWidth() / 2.0F - priceWidth - padding / 2.0F,
        pillar + this.affectedTextSize / 2.0F - 3.0F, labelPaint);

    if (this.cursorPercent > 0.0F) {
      percent = "+" + percent;
    }
    float percentWidth = labelPaint.measureText(percent);
    canvas.drawRoundRect(
        new RectF(getWidth() - getStrokeRight(),
            pillar - (this.affectedTextSize + 6.0F) / 2.0F, percentWidth + (getWidth() - getStrokeRight()) + padding,
            pillar + (this.affectedTextSize + 6.0F) / 2.0F - 1.0F), 5.0F, 5.0F,
        getLabelBackgroundPaint(paint));
    canvas.drawText(percent,
        getWidth() - getStrokeRight() + padding / 2.0F,
        pillar + this.affectedTextSize / 2.0F - 3.0F, labelPaint);

    String volume = Parse.getInstance().formatAmount(Float.valueOf(this.cursorVolume), 2, false);

    float volumeWidth = labelPaint.measureText(volume);
    float volumeLabelTop = this.chartBottom - this.affectedTextSize / 2.0F - 3.0F;
    float volumeLabelLeft = this.crosshairX - (volumeWidth + padding) / 2.0F;

    if (volumeLabelLeft <= getStrokeLeft() + getStrokeWidth() / 2.0F) {
      volumeLabelLeft = getStrokeLeft() + getStrokeWidth() / 2.0F;
    } else if (volumeLabelLeft >= getWidth() - getStrokeRight() -
        getStrokeWidth() / 2.0F - volumeWidth - padding) {
      volumeLabelLeft = getWidth() - getStrokeRight() -
          getStrokeWidth() / 2.0F - volumeWidth - padding;
    }

    if (this.showVolume) {
      canvas.drawRoundRect(
          new RectF(volumeLabelLeft, volumeLabelTop - this.affectedTextSize / 2.0F - 3.0F,
              volumeLabelLeft + volumeWidth + padding, this.chartBottom), 5.0F, 5.0F,
          getLabelBackgroundPaint(paint));
      canvas.drawRoundRect(
          new RectF(volumeLabelLeft, volumeLabelTop - this.affectedTextSize / 2.0F - 3.0F,
              volumeWidth + volumeLabelLeft + padding, this.chartBottom), 5.0F, 5.0F,
          getLabelBorderPaint(paint));
      canvas.drawText(volume, volumeLabelLeft + padding / 2.0F,
          volumeLabelTop + this.affectedTextSize / 2.0F, labelPaint);
    }

    float timeWidth = labelPaint.measureText(this.cursorTimeText);
    float timeLabelTop = this.priceBottom - this.affectedTextSize / 2.0F - 3.0F;
    float timeLabelLeft = this.crosshairX - (timeWidth + padding) / 2.0F;

    if (timeLabelLeft <= getStrokeLeft() + getStrokeWidth() / 2.0F) {
      timeLabelLeft = getStrokeLeft() + getStrokeWidth() / 2.0F;
    } else if (timeLabelLeft >= getWidth() - getStrokeRight() -
        getStrokeWidth() / 2.0F - timeWidth - padding) {
      timeLabelLeft = getWidth() - getStrokeRight() -
          getStrokeWidth() / 2.0F - timeWidth - padding;
    }

    canvas.drawRoundRect(
        new RectF(timeLabelLeft, timeLabelTop - this.affectedTextSize / 2.0F - 3.0F,
            timeLabelLeft + timeWidth + padding, this.priceBottom), 5.0F, 5.0F,
        getLabelBackgroundPaint(paint));
    canvas.drawRoundRect(
        new RectF(timeLabelLeft, timeLabelTop - this.affectedTextSize / 2.0F - 3.0F,
            timeWidth + timeLabelLeft + padding, this.priceBottom), 5.0F, 5.0F,
        getLabelBorderPaint(paint));
    canvas.drawText(this.cursorTimeText, timeLabelLeft + padding / 2.0F,
        timeLabelTop + this.affectedTextSize / 2.0F, labelPaint);
  }

  /**
   * Action codes: 0 down, 1 up, 2 move, 3 cancel, 5 second pointer down. Each branch except cancel
   * first checks the down point: a press outside the left and right margins is passed to the
   * default handling for the whole gesture.
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case 0:
        this.downX = ev.getX();
        this.downY = ev.getY();

        if ((this.downX < getStrokeLeft()) || (this.downX > getWidth() - getStrokeRight())) {
          return super.onTouchEvent(ev);
        }

        this.moveX = this.downX;
        this.moveY = this.downY;
        this.touchMoved = false;
        this.touchReleased = false;
        this.longPressed = false;

        // Any pending check from an earlier press is removed before the new 200 ms one is posted.
        if (this.longPressRunnable != null) {
          removeCallbacks(this.longPressRunnable);
          postDelayed(this.longPressRunnable, 200L);
        }

        // Stops a scrolling parent from taking the gesture while a long press might still start.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
      case 2:
        if ((this.downX < getStrokeLeft()) || (this.downX > getWidth() - getStrokeRight())) {
          return super.onTouchEvent(ev);
        }

        // Leaving a 50 px box around the down point before the long press fires marks the gesture
        // as a move, so no crosshair appears for it; once the long press has fired, distance no
        // longer matters.
        if ((Math.abs(Math.abs(ev.getX()) - Math.abs(this.downX)) > 50.0F) ||
            (Math.abs(Math.abs(ev.getY()) - Math.abs(this.downY)) > 50.0F)) {
          if (!this.longPressed) {
            this.touchMoved = true;
          }

        }

        // In crosshair mode every move re-targets the crosshair to the finger.
        if ((this.longPressed) && (!this.touchMoved)) {
          this.moveX = ev.getX();
          this.moveY = ev.getY();
          updateCrosshair();
        }

        break;
      case 5:
        if ((this.downX < getStrokeLeft()) || (this.downX > getWidth() - getStrokeRight())) {
          return super.onTouchEvent(ev);
        }

        // A second finger is consumed without effect.
        return true;
      case 3:
        // Cancel hides the crosshair and reports it as deselected at its last x.
        this.touchReleased = true;
        this.crosshairVisible = false;
        this.longPressed = false;

        if (this.timeListener != null) {
          this.timeListener.onTimeSelected(this, false, this.crosshairX);
        }

        invalidate();
        return true;
      case 1:
        if ((this.downX < getStrokeLeft()) || (this.downX > getWidth() - getStrokeRight())) {
          return super.onTouchEvent(ev);
        }

        // A tap is an up with no long press, no move mark and less than 30 px of travel on each
        // axis; it goes to the chart click listener if one is set, otherwise to performClick.
        if ((!this.longPressed) && (!this.touchMoved) &&
            (Math.abs(Math.abs(ev.getX()) - Math.abs(this.downX)) < 30.0F) &&
            (Math.abs(Math.abs(ev.getY()) - Math.abs(this.downY)) < 30.0F)) {
          if (this.chartClickListener != null) {
            this.chartClickListener.onTimeChartClick(this);
          } else {
            performClick();
          }
        }

        // Every up ends crosshair mode; touchReleased keeps a long-press check still pending from
        // marking this gesture.
        this.touchReleased = true;
        this.crosshairVisible = false;
        this.longPressed = false;

        if (this.timeListener != null) {
          this.timeListener.onTimeSelected(this, false, this.crosshairX);
        }

        invalidate();
        return true;
    }

    return super.onTouchEvent(ev);
  }

  /**
   * Queues an empty load: the list becomes null and the extremes 0, so drawPriceLine and
   * drawVolumeBars draw nothing on the next pass.
   */
  public void clearTimes() {
    if (this.flashingListener != null) {
      this.flashingListener.hide();
    }
    this.executor.execute(new TimeListThread(null, 0.0F, 0.0F, 0.0F, 0.0F, true));
  }

  /**
   * maxPrice and minPrice seed the range only when isFull is true; otherwise the range is
   * recomputed from the closes. The extremes take in points up to the maxPointCount in force when
   * the task runs.
   */
  public void setTimeData(List<TimeData> timeDataList, float maxPrice, float minPrice,
                          float minVolume, float basePrice, boolean isFull) {
    Logger.log("TimeChartView2", "setTimesList",
        timeDataList != null ? Integer.valueOf(timeDataList.size()) : null);
    this.executor.execute(new TimeListThread(timeDataList, maxPrice, minPrice, minVolume, basePrice, isFull));
  }

  /**
   * Same path as setTimeData, but the values come from a cache and TimeData.calcStats runs on the
   * list first.
   */
  public void setTimesList(TimeChartCache chartcache) {
    this.executor.execute(new TimeListCacheThread(chartcache));
  }

  public float gettextSize() {
    return this.affectedTextSize;
  }

  /**
   * Turning volume off sets volumeRowCount to 0, so onDraw gives every row to the price pane.
   */
  public void setShowTradeValume(boolean showVolume) {
    this.showVolume = showVolume;
    if (!showVolume)
      this.volumeRowCount = 0;
  }

  /**
   * Values between 0 and 9, exclusive, are ignored. Above 18 the text size becomes half the gap:
   * 30 gives spacing 30 and 15 px text. From 9 to 18, or 0, only the gap changes; 0 also moves the
   * time labels to the view bottom.
   */
  public void setSpacing(float spacing) {
    if ((spacing < 9.0F) && (spacing > 0.0F))
      return;
    if (spacing > 18.0F) {
      this.spacing = spacing;
      this.affectedTextSize = (spacing / 2.0F);
    } else {
      this.spacing = spacing;
    }
  }

  /**
   * Each listed theme gives a points-per-day count, for example theme 2 gives 660, which is
   * doubled to 1320 so the second day starts at index 660. The divider value chosen per theme is
   * replaced by 1, giving the single divider.
   */
  public void setLongitudesTheme(int theme) {
    if ((theme < 1) && (theme > 8)) {
      theme = 1;
    }

    if (theme == 1) {
      this.theme = 3;
      this.maxPointCount = 1440;
    } else if (theme == 2) {
      this.theme = 2;
      this.maxPointCount = 660;
    } else if (theme == 3) {
      this.theme = 2;
      this.maxPointCount = 1080;
    } else if (theme == 4) {
      this.theme = 3;
      this.maxPointCount = 540;
    } else if (theme == 5) {
      this.theme = 2;
      this.maxPointCount = 225;
    } else if (theme == 6) {
      this.theme = 3;
      this.maxPointCount = 375;
    } else if (theme == 7) {
      this.theme = 3;
      this.maxPointCount = 345;
    } else if (theme == 8) {
      this.theme = 3;
      this.maxPointCount = 465;
    } else if (theme == 9) {
      this.theme = 3;
      this.maxPointCount = 555;
    }

    this.mLongitudeType = theme;
    // two days are shown side by side, split by a single divider
    this.maxPointCount *= 2;
    this.theme = 1;
  }

  public void setLongitudesTime(List<String> times) {
    this.longitudeTimes = times;
  }

  /**
   * Chooses the side for the axis labels and sets the left and right margins that hold them when
   * they are outside the plot.
   */
  public void setPriceRange(boolean leftAxisLabels, float strokeLeft, float strokeRight) {
    this.leftAxisLabels = leftAxisLabels;
    setStrokeLeft(strokeLeft);
    setStrokeRight(strokeRight);
    invalidate();
  }

  public void setNum(int num) {
    this.num = num;
    invalidate();
  }

  public void setOnTimeListener(OnTimeListener listener) {
    this.timeListener = listener;
  }

  /**
   * Maps moveX to the nearest data column, clamps it to the list, fills the cursor fields from
   * that point and notifies the listener. Example: left edge at 1 px and spacing 0.374, a finger
   * at x 300 gives rint(299 / 0.374) = 799. A column at or past maxPointCount, possible when the
   * list is longer than the chart, hides the crosshair.
   */
  private void updateCrosshair() {
    if ((this.timeDataList == null) || (this.timeDataList.size() <= 0)) {
      return;
    }

    // Asked again so the parent keeps off while the finger drags.
    getParent().requestDisallowInterceptTouchEvent(true);

    int index =
        (int) Math.rint((this.moveX - (getStrokeWidth() + getStrokeLeft() + 1.0F)) / this.timeSpacing);

    // Clamping to size - 1 first means dragging past the newest point keeps the crosshair on it.
    if (index >= this.timeDataList.size() - 1) {
      index = this.timeDataList.size() - 1;
    } else if (index <= 0) {
      index = 0;
    }

    if (index >= this.maxPointCount) {
      this.crosshairVisible = false;
      return;
    }

    TimeData data = this.timeDataList.get(index);
    this.crosshairVisible = true;
    this.crosshairX = (getStrokeWidth() + getStrokeLeft() + 1.0F + this.timeSpacing * index);
    this.crosshairY = ((float) (this.priceBottom - (data.getClose() - this.minPrice) * this.priceScale));
    this.cursorPrice = ((float) data.getClose());
    this.cursorPercent = ((float) data.getChangePercent());
    this.cursorVolume = ((float) data.getVolume());
    // getTime is multiplied by 1000, so it counts seconds; the label shows hours and minutes.
    this.cursorTimeText = MyUtils.getInstance().formatTime("HH:mm", data.getTime() * 1000L);

    int volumeColor = RaltaRelApplication.style.textColor;

    int percentTextColor =
        this.cursorPercent > 0.0F ? RaltaRelApplication.style.riseColor : RaltaRelApplication
            .style.fallColor;
    // mMultipleColor holds the point's colour, rise or fall by the sign of the change, and the
    // text colour.
    this.mMultipleColor =
        new int[] {data.getColor(), percentTextColor, RaltaRelApplication.style.textColor};

    // onTimeDataChanged gets the whole list and the chosen index; onTimeSelected then gets true
    // and the crosshair x.
    if (this.timeListener != null) {
      this.timeListener.onTimeDataChanged(this, this.timeDataList, index);
      this.timeListener.onTimeSelected(this, this.crosshairVisible, this.crosshairX);
    }

    invalidate();
  }

  public void setOnTimeChartClickListener(OnTimeChartClickListener listener) {
    this.chartClickListener = listener;
  }

  public void setIsShowDownCover(boolean isShowDownCover) {
    this.showBottomCover = isShowDownCover;
  }

  public void setOnFlashingListener(OnFlashingListener onFlashingListener) {
    this.flashingListener = onFlashingListener;
  }

  /**
   * Receives taps on the chart in place of performClick.
   */
  public static abstract interface OnTimeChartClickListener {
    public abstract void onTimeChartClick(View view);
  }

  /**
   * onTimeDataChanged fires on each crosshair update; onTimeSelected fires with true on each
   * update and with false when the finger lifts or the gesture is cancelled.
   */
  public static abstract interface OnTimeListener {
    public abstract void onTimeDataChanged(View view, List<TimeData> dataList, int pointIndex);

    public abstract void onTimeSelected(View view, boolean selected, float currentX);
  }

  public static class LongitudesTheme {
  }

  /**
   * Load task built from a TimeChartCache: the constructor copies the cache values on the caller's
   * thread, and run computes statistics and extremes on the worker thread.
   */
  class TimeListCacheThread implements Runnable {
    List<TimeData> mKData;
    float mMaxPrice;
    float mMinPrice;
    float mMaxVolume;
    float mMinVolume;
    float mPreClose;
    int mTradingTimes = 1;
    boolean isFull;
    private int upColor;
    private int downColor;

    public TimeListCacheThread(TimeChartCache chartCache) {
      this.mKData = chartCache.data;
      this.mMaxPrice = chartCache.upMax;
      this.mMinPrice = chartCache.upMin;
      this.mMinVolume = chartCache.downMin;
      this.mPreClose = chartCache.preClose;
      this.isFull = chartCache.highLowMode;
      this.mTradingTimes = chartCache.tradingUnit;
      this.upColor = chartCache.upColor;
      this.downColor = chartCache.downColor;
    }

    @Override
    public void run() {
      if (!TimeChartView2Day.this.isLoading) {
        TimeChartView2Day.this.isLoading = true;

        long startTime = SystemClock.elapsedRealtime();

        // calcStats runs over the list with the trading unit, previous close and colours before
        // the extremes are read.
        TimeData.calcStats(this.mKData, this.mTradingTimes, this.mPreClose, this.downColor, this.upColor);

        Logger.log("TimeChartView2Day", "cache又来了,耗时", SystemClock.elapsedRealtime() - startTime + "毫秒");

        if ((this.mKData != null) && (this.mKData.size() > 0)) {
          // In high-low mode the cache's upMax and upMin seed the range and the closes can only
          // widen it; otherwise the range starts from the first close.
          if (!this.isFull) {
            this.mMaxPrice = ((float) this.mKData.get(0).getClose());
            this.mMinPrice = this.mMaxPrice;
          }

          this.mMaxVolume = ((float) this.mKData.get(0).getVolume());

          // Scans from the second point up to maxPointCount, widening the price range and tracking
          // the largest volume. Example: closes 10, 10.2 and 9.9 give a range of 9.9 to 10.2.
          for (int i = 1; (i < this.mKData.size()) && (i < TimeChartView2Day.this.maxPointCount); i++) {
            double close = this.mKData.get(i).getClose();
            this.mMaxPrice = ((float) (close < this.mMaxPrice ? this.mMaxPrice : close));
            close = close > this.mMinPrice ? this.mMinPrice : close;
            this.mMinPrice = ((float) close);
            double vol = this.mKData.get(i).getVolume();
            this.mMaxVolume = ((float) (vol < this.mMaxVolume ? this.mMaxVolume : vol));
          }
        } else {
          this.mMaxVolume = 0.0F;
        }

        // The view fields are written in a runnable posted to the handler, whose looper belongs to
        // the thread that built the view, so they change between draws rather than during one.
        TimeChartView2Day.this.handler.post(new Runnable() {
          @Override
          public void run() {
            TimeChartView2Day.this.timeDataList = TimeListCacheThread.this.mKData;
            TimeChartView2Day.this.maxPrice = TimeListCacheThread.this.mMaxPrice;
            TimeChartView2Day.this.minPrice = TimeListCacheThread.this.mMinPrice;
            TimeChartView2Day.this.minVolume = TimeListCacheThread.this.mMinVolume;
            TimeChartView2Day.this.maxVolume = TimeListCacheThread.this.mMaxVolume;
            TimeChartView2Day.this.basePrice = TimeListCacheThread.this.mPreClose;

            // While the crosshair is shown, no redraw is requested, so the new data appears on the
            // next invalidate, such as a crosshair move or release.
            if (!TimeChartView2Day.this.crosshairVisible) {
              TimeChartView2Day.this.invalidate();
            }
          }
        });

        // Cleared right after posting, which can be before the posted runnable has run.
        TimeChartView2Day.this.isLoading = false;
      }
    }
  }

  /**
   * Load task with ready values from setTimeData or clearTimes; it computes the extremes the same
   * way as the cache task and posts them.
   */
  class TimeListThread implements Runnable {
    List<TimeData> mKData;
    float mMaxPrice;
    float mMinPrice;
    float mMaxVolume;
    float mMinVolume;
    float mPreClose;
    boolean isFull;

    public TimeListThread(List<TimeData> kData, float maxPrice, float minPrice,
                          float minVolume, float preClose, boolean isFull) {
      this.mKData = kData;
      this.mMaxPrice = maxPrice;
      this.mMinPrice = minPrice;
      this.mMinVolume = minVolume;
      this.mPreClose = preClose;
      this.isFull = isFull;
    }

    @Override
    public void run() {
      if (!TimeChartView2Day.this.isLoading) {
        TimeChartView2Day.this.isLoading = true;

        // An empty or null list skips the scan, keeping the given price range and setting the
        // largest volume to 0.
        if ((this.mKData != null) && (this.mKData.size() > 0)) {
          if (!this.isFull) {
            this.mMaxPrice = ((float) this.mKData.get(0).getClose());
            this.mMinPrice = this.mMaxPrice;
          }

          this.mMaxVolume = ((float) this.mKData.get(0).getVolume());

          for (int i = 1; (i < this.mKData.size()) && (i < TimeChartView2Day.this.maxPointCount); i++) {
            this.mMaxPrice = (float) (this.mKData.get(i).getClose() < this.mMaxPrice ? this.mMaxPrice : this.mKData
                .get(i).getClose());
            this.mMinPrice = (float) (this.mKData.get(i).getClose() > this.mMinPrice ? this.mMinPrice : this.mKData
                .get(i).getClose());
            this.mMaxVolume = (float) (this.mKData.get(i).getVolume() < this.mMaxVolume ? this.mMaxVolume : this.mKData
                .get(i).getVolume());
          }
        } else {
          this.mMaxVolume = 0.0F;
        }

        TimeChartView2Day.this.handler.post(new Runnable() {
          @Override
          public void run() {
            TimeChartView2Day.this.timeDataList = TimeListThread.this.mKData;
            TimeChartView2Day.this.maxPrice = TimeListThread.this.mMaxPrice;
            TimeChartView2Day.this.minPrice = TimeListThread.this.mMinPrice;
            TimeChartView2Day.this.minVolume = TimeListThread.this.mMinVolume;
            TimeChartView2Day.this.maxVolume = TimeListThread.this.mMaxVolume;
            TimeChartView2Day.this.basePrice = TimeListThread.this.mPreClose;

            if (!TimeChartView2Day.this.crosshairVisible) {
              TimeChartView2Day.this.invalidate();
            }
          }
        });

        TimeChartView2Day.this.isLoading = false;
      }
    }
  }
}
