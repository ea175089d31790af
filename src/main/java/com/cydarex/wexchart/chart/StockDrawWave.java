/*
 * Draws an intraday price chart on a render surface, with a price curve, dashed grid, time and
 * price labels, an optional volume strip, average-price curve, center reference line, border, a
 * last-price tag and a long-press crosshair. A ChartData model is attached through setAdapter, and
 * this view registers as its observer, so each data change recomputes the price extremes and
 * schedules a frame. Each frame, drawFrame runs drawChart: it draws the background, recomputes
 * layout and pixel positions from the current size and data, then draws the layers in a fixed
 * order. Touch handling and the LongPressDetector set touching and touchX, which drawCrossInfo
 * reads to place the crosshair. The flashing last-price tag is drawn separately in onDraw, where
 * an ObjectAnimator drives its alpha.
 */
package com.cydarex.wexchart.chart;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.cydarex.wexchart.R;
import com.cydarex.wexchart.data.ChartData;
import com.cydarex.wexchart.data.ChartModel;
import com.cydarex.wexchart.data.DataObserver;
import com.cydarex.wexchart.util.CanvasUtil;
import com.cydarex.wexchart.util.LongPressDetector;
import com.cydarex.wexchart.util.TextUtil;

/**
 * 分时走势绘图
 */
public class StockDrawWave extends RenderSurfaceView implements DataObserver
{
    /**
     * Inset in pixels applied to the grid, the curve's x range and the right-aligned labels;
     * computePositions declares a local margin in one branch, but the x loop after that branch
     * reads this field.
     */
    private float margin = 1.0f; // 坐标轴的外边距
    private ChartData stockData; // 数据
    /**
     * Largest and smallest entries of getValues(), set by computeExtremes and used by
     * computePositions to choose the vertical range.
     */
    private float maxPrice;
    private float minPrice;
// 光标位置
    private boolean touching = false; //是否处在touch状态
    /**
     * Last pointer x in view pixels; only used for the crosshair while touching is true, and set
     * to -1 on release.
     */
    private float touchX;  //在touch事件中的x坐标
    /**
     * When true, each time label is centered in its own column; when false, labels sit on the
     * column boundaries.
     */
    private Boolean displayTimeTextCenter = false; //时间显示方式
    private Paint crossLinePaint; //十字线画笔
    private Paint crossCirclePaint; //十字线和波形线交点原点的画笔
    private float crossTextSize;// 十字线上的数据Text文本大小
    private float crossCircleRadius; //十字线和波形线交点原点的圆半径
    private TextPaint crossTextPaint; // 十字线上的数据Text文本画笔
    private Paint crossRectPaint; //十字线上的数据矩形框画笔
    private Paint dealAmountPaint; //成交额柱体画笔
    private Paint avgCurvePaint; //均价曲线画笔
// 网格
    private Paint gridPaint; // 网格画笔
    /**
     * Column width, row height and gridBottom are recomputed from the view size on every frame by
     * layoutGrid.
     */
    private float columnWidth; // 列宽
    private float rowHeight; // 行高
    /**
     * Y of the price grid's bottom edge; the time labels are drawn in the space below it.
     */
    private float gridBottom; // 价格区域底部Y
    /**
     * Derived from the number of time labels in computeLayout, never set directly.
     */
    private int columnCount; // 列数
    private int rowCount = 6; // 行数
// 坐标轴
    private Paint axisTextPaint; // 坐标轴文本画笔
    /**
     * Gap in pixels between the grid and the time labels, counted twice in the space reserved
     * below the grid.
     */
    private float labelPadding; // 标签到坐标轴的距离(包括Y轴和X轴的)
    private float labelMargin; // 标签到网格的距离(横向数据标签到网格的距离,纵向坐标轴相关数据标签到网格的距离)
    private String[] timeLabels = new String[] { "09:30", "10:30", "11:30/13:00", "14:00", "15:00" }; //横轴时间坐标显示
    /**
     * Height of axis text, taken as |ascent + descent| of axisTextPaint.
     */
    private float textHeight; // 文本高度
// 波形线数据
    private Paint wavePaint; // 波形线画笔
    private Paint shadowPaint; // 图形底部阴影
    /**
     * Parallel to xPositions: index i holds the y pixel of the i-th value; both arrays have one
     * entry per label.
     */
    private float[] pricePositions; // 价格线坐标实际像素值
    private float[] xPositions; // 时间线坐标实际像素值
    /**
     * Only filled when the average curve is enabled and positions exist; otherwise it keeps
     * whatever an earlier pass stored.
     */
    private float[] avgPositions; // 均价线坐标实际像素值
    /**
     * Price area is the whole height, or 80% of it when the volume strip is shown;
     * volumeAreaHeight is the remaining 20% and is only updated in that case.
     */
    private float priceAreaHeight; // 价格区域高度
    private float volumeAreaHeight; // 成交量区域高度
// 纵轴显示的最高值和最低值
    private float yMax;
    private float yMin;
    /**
     * Draws the last-price tag text; its alpha follows alphaV while flashing.
     */
    private Paint noniusPaint; // 游标画笔
    private Paint redPricePaint; // 当前最新价价格提示面板
    private Boolean displayCenterLine = false; //是否显示中间横线
    private Paint centerLinePaint;
    private boolean displayShadow = false; //是否填充区域颜色(阴影)
    private boolean displayDealAmountBar = false;
    private boolean displayAvgCurve = false;
    private boolean displayFlashing = false;
    /**
     * Created on the first call to setIsDisplayFlashing(true) and then reused; it animates the
     * alphaV property between 70 and 255.
     */
    private ObjectAnimator flashAnimator;
    /**
     * Current alpha for the last-price tag, 255 when not flashing.
     */
    private int alphaV = 255;
    private Boolean displayBorder = false;
    /**
     * Sets touching on long press; see setupGestureDetector.
     */
    private LongPressDetector gestureDetector; // 长按检测器
    
    // 背景图
    private Drawable backgroundDrawable = getResources().getDrawable(R.drawable.gold_background);
    private int spareCounter = 0;
    /* 保留2位小数 */
    private int precision = 2;
    // 摘牌模式
    private boolean delisted;

    /**
     * The four-argument super constructor needs API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StockDrawWave( final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes )
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The detector is set up before attributes are read so that it exists whenever a touch
        // arrives.
        setupGestureDetector(context);
        readAttributes(attrs, defStyleAttr);
    }

    public StockDrawWave( final Context context, final AttributeSet attrs, final int defStyleAttr )
    {
        super(context, attrs, defStyleAttr);
        setupGestureDetector(context);
        readAttributes(attrs, defStyleAttr);
    }

    public StockDrawWave( final Context context, final AttributeSet attrs )
    {
        super(context, attrs);
        setupGestureDetector(context);
        readAttributes(attrs, 0);
    }

    public StockDrawWave( final Context context )
    {
        // Delegates with no attribute set, so the values come from the defaults passed in
        // applyAttributes.
        this(context, null);
        setupGestureDetector(context);
        readAttributes(null, 0);
    }

    private void setupGestureDetector( final Context context )
    {
        // A long press turns on crosshair mode and renders a frame; releasing the press is
        // reported as a click. The handler and 300L are passed straight to the detector.
        gestureDetector = new LongPressDetector(context, new LongPressDetector.PressListener()
        {
            @Override
            public void onLongPress2( final MotionEvent e )
            {
                touching = true;
                scheduleRender();
            }

            @Override
            public void onPressUp()
            {
                performClick();
            }
        }, handler, 300L);
    }

    private void readAttributes( final AttributeSet attrs, final int defStyle )
    {
        // The TypedArray is recycled right after applyAttributes, so no attribute may be read from
        // it later.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StockDrawWaveView, defStyle, 0);
        applyAttributes(a);
        a.recycle();
    }

    private void applyAttributes( final TypedArray a )
    {
        // color
        final int defaultWhiteColor = getResources().getColor(R.color.default_text_white_color);
        final int defaultTextColor = getResources().getColor(R.color.default_text_color);
        final int cross_line_color = a.getColor(R.styleable.StockDrawWaveView_color_cross_line, defaultTextColor);
        final int cross_circle_color = a.getColor(R.styleable.StockDrawWaveView_color_cross_circle, 0xffffffff);
        final int cross_rec_color = a.getColor(R.styleable.StockDrawWaveView_color_cross_rec, 0xff0000ff);
        final int cross_text_color = a.getColor(R.styleable.StockDrawWaveView_color_cross_text, defaultWhiteColor);
        final int wave_color = a.getColor(R.styleable.StockDrawWaveView_color_wave, 0xff00a0e8);
        final int nonius_color = a.getColor(R.styleable.StockDrawWaveView_color_nonius_text, defaultWhiteColor);
        final int grid_color = a.getColor(R.styleable.StockDrawWaveView_color_grid_line, 0xff2e3438);
        final int axis_color = a.getColor(R.styleable.StockDrawWaveView_color_axis_coordinate, 0xff999999);
        // 盘内动画
        displayFlashing = a.getBoolean(R.styleable.StockDrawWaveView_blink_animation_enable, false);
        // Called here so the animator exists and is started when the flashing attribute is set.
        setIsDisplayFlashing(displayFlashing);
        // dealamount
        displayDealAmountBar = a.getBoolean(R.styleable.StockDrawWaveView_display_bar, false);
        // border
        displayBorder = a.getBoolean(R.styleable.StockDrawWaveView_display_border, false);
        // 均价线
        displayAvgCurve = a.getBoolean(R.styleable.StockDrawWaveView_display_avgcurve, false);
        // display center line
        displayCenterLine = a.getBoolean(R.styleable.StockDrawWaveView_display_line_ycenter, false);
        // 是否填充阴影
        displayShadow = a.getBoolean(R.styleable.StockDrawWaveView_display_shadow, false);
        // 标签
        final String time_axis_texts = a.getString(R.styleable.StockDrawWaveView_time_axis_texts);
        if( !TextUtils.isEmpty(time_axis_texts) )
        {
            // A comma list such as "09:30,11:30,15:00" replaces the default labels only when it
            // splits into at least two entries; a single entry is ignored.
            final String[] strings = time_axis_texts.split(",");
            if( strings != null && strings.length > 1 )
            {
                // These labels can still be replaced on each frame by the model's units in
                // computeLayout.
                timeLabels = strings;
            }
        }
//      小数点后面保留的位数
        precision = a.getInt(R.styleable.StockDrawWaveView_fraction_precision, 2);
        // 标签是否居中
        displayTimeTextCenter = a.getBoolean(R.styleable.StockDrawWaveView_display_time_text_center, false);
        // 十字绘制
        crossLinePaint = new Paint();
        // Paint fields are created once here and reused on every frame; the drawing code only
        // changes alpha and text alignment on them.
        crossLinePaint.setColor(cross_line_color);
        crossLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.dp1));
        crossCirclePaint = new Paint();
        crossCirclePaint.setColor(cross_circle_color);
        crossCirclePaint.setStrokeWidth(getResources().getDimension(R.dimen.dp1));
        crossCirclePaint.setAntiAlias(true);
        crossCircleRadius = getResources().getDimension(R.dimen.dp3);
        crossTextPaint = new TextPaint();
        crossTextPaint.setAntiAlias(true);
        crossTextPaint.setColor(cross_text_color);
        crossTextSize = getResources().getDimension(R.dimen.sp10);
        crossTextPaint.setTextSize(crossTextSize);
        crossRectPaint = new Paint();
        crossRectPaint.setColor(cross_rec_color);
        crossRectPaint.setAntiAlias(true);
        // 网格设置
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Style.STROKE);
        gridPaint.setColor(grid_color);
        // Dashes of 5 pixels on, 5 off for every grid and border line.
        final PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
        gridPaint.setPathEffect(effects);
        axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTextSize(getResources().getDimension(R.dimen.sp10));
        axisTextPaint.setColor(axis_color);
        labelPadding = getResources().getDimension(R.dimen.dp3);
        labelMargin = getResources().getDimension(R.dimen.dp3);
        // ascent() is negative and descent() positive, so the absolute sum gives the glyph height
        // above the baseline used for label spacing.
        textHeight = Math.abs(axisTextPaint.ascent() + axisTextPaint.descent());
        // 波形线
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Style.STROKE);
        wavePaint.setColor(wave_color);
        wavePaint.setStrokeWidth(getResources().getDimension(R.dimen.dp1));
        // 底部阴影
        shadowPaint = new Paint();
        shadowPaint.setStyle(Style.FILL);
        shadowPaint.setColor(getResources().getColor(R.color.default_line_shadow_color));
        shadowPaint.setStrokeWidth(0);
        // nonius position
        noniusPaint = new Paint();
        noniusPaint.setAntiAlias(true);
        noniusPaint.setColor(nonius_color);
        noniusPaint.setStrokeWidth(2);
        noniusPaint.setTextSize(getResources().getDimension(R.dimen.sp10));
        redPricePaint = new Paint();
        redPricePaint.setColor(getResources().getColor(R.color.red_price_new));
        // 中间线
        centerLinePaint = new Paint();
        centerLinePaint.setAntiAlias(true);
        centerLinePaint.setColor(cross_line_color);
        centerLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.dp1));
        // The center line uses a sparser dash, 5 pixels on and 10 off.
        final PathEffect effects2 = new DashPathEffect(new float[] { 5, 10 }, 0);
        centerLinePaint.setPathEffect(effects2);
        // 成交额绘制
        dealAmountPaint = new Paint();
        dealAmountPaint.setStrokeWidth(3);
        dealAmountPaint.setColor(0xff00ff00);
        // 均价线
        avgCurvePaint = new Paint();
        avgCurvePaint.setStrokeWidth(getResources().getDimension(R.dimen.dp1));
        avgCurvePaint.setColor(0xffffff00);
    }

    @Override
    public void surfaceCreated( final SurfaceHolder holder )
    {
        super.surfaceCreated(holder);
    }

    /**
     * Layout depends on width and height, which are only read while drawing, so a size change
     * needs a new frame.
     */
    @Override
    public void surfaceChanged( final SurfaceHolder holder, final int format, final int width, final int height )
    {
        super.surfaceChanged(holder, format, width, height);
        scheduleRender();
    }

    @Override
    public void surfaceDestroyed( final SurfaceHolder holder )
    {
        super.surfaceDestroyed(holder);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Restarts the animation that onDetachedFromWindow cancelled, but only if flashing is
        // still enabled.
        if( displayFlashing && flashAnimator != null && !flashAnimator.isStarted() )
        {
            flashAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Cancels before super so the animator stops calling setAlphaV on a detached view.
        if( flashAnimator != null )
        {
            flashAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sets the digit count passed to every TextUtil.formatFloat call for price text.
     */
    public void setmPrecision( final int d )
    {
        precision = d;
    }

    /**
     * 设置ChartData
     */
    public void setAdapter( final ChartModel model )
    {
        // Detaches from the old model first so it no longer triggers renders for this view.
        if( stockData != null )
        {
            stockData.removeObserver(this);
        }
        stockData = null;
        // A model that is not a ChartData leaves stockData null, and drawChart then draws only the
        // background.
        if( model instanceof ChartData )
        {
            stockData = (ChartData)model;
            // Extremes are computed before observing, so the first frame already has a valid
            // range.
            computeExtremes();
            model.addObserver(this);
        }
    }
    
    /**
     * Called by the model on change: refreshes the extremes, then asks for a new frame where
     * layout and positions are rebuilt.
     */
    @Override
    public void onDataChanged()
    {
        computeExtremes();
        scheduleRender();
    }
    
    /**
     * 绘制一帧
     */
    @Override
    protected void drawFrame( final Canvas canvas )
    {
        // In the layout editor only the surface is shown, without chart drawing.
        if(!isInEditMode())
        {
            drawChart(canvas);
        }
    }

    /**
     * 计算坐标轴上各种坐标的布局
     * */
    private void computeLayout()
    {
        /* 拿到横轴数据中时间的序列值, 用于坐标轴布局 */
        if( stockData.getUnits() != null && stockData.getUnits().length > 1 )
        {
            // Model units override the labels only when there are at least two of them.
            timeLabels = stockData.getUnits();
        }

        // With 5 labels, centered mode gives 5 columns with one label in each; edge mode gives 4
        // columns with labels on the 5 boundaries.
        columnCount = displayTimeTextCenter ? timeLabels.length : timeLabels.length - 1;

        // Order matters: the grid uses priceAreaHeight from layoutVolumeArea, and positions use
        // gridBottom from layoutGrid.
        layoutVolumeArea();
        layoutGrid();
        computePositions();
    }

    /**
     * Splits the height only when bars are enabled and the model has entries in getColors(); for a
     * 500-pixel view that is 400 for prices and 100 for volume.
     */
    private void layoutVolumeArea()
    {
        if( displayDealAmountBar && stockData.getColors() != null && stockData.getColors().length > 0 )
        {
            priceAreaHeight = getHeight() * .8f;
            volumeAreaHeight = getHeight() - priceAreaHeight;
        }
        else
        {
            priceAreaHeight = getHeight();
        }
    }

    private void layoutGrid()
    {
        // Uses the full width, not the width minus the margin, so column boundaries do not line up
        // exactly with the curve's x range.
        columnWidth = (float)getWidth() / columnCount;
        // Reserves one text height plus two paddings under the grid for the time labels.
        gridBottom = priceAreaHeight - textHeight - 2 * labelPadding;
        // The grid always has 6 rows; the min price label is drawn at rowCount * rowHeight, which
        // equals gridBottom.
        rowHeight = gridBottom / rowCount;
    }
    
    /**
     * Linear scan for the largest and smallest values, e.g. [10, 12, 9] gives maxPrice 12 and
     * minPrice 9. On empty data the previous extremes are kept.
     */
    private void computeExtremes()
    {
        // Both labels and values must be non-empty, so values[0] exists.
        if( !isDataEmpty(stockData) )
        {
            float max = stockData.getValues()[0];
            float min = stockData.getValues()[0];

            for( int i = 1, size = stockData.getValues().length; i < size; i++ )
            {
                max = max >= stockData.getValues()[i] ? max : stockData.getValues()[i];
                min = min <= stockData.getValues()[i] ? min : stockData.getValues()[i];
            }
            maxPrice = max;
            minPrice = min;
        }
    }

    /**
     * 计算波形线的各个点位置,最高点最低点对应的Y坐标
     */
    private void computePositions()
    {
        // Point i is at margin + i * xFraction, where xFraction splits the width minus both
        // margins into getSelected() steps; e.g. width 402 with 240 steps gives about 1.67 pixels
        // per point.
        if( !isDataEmpty(stockData) )
        {
            // 数据点X坐标
            final float xFraction = ( 1.0f * getWidth() - 2 * margin ) / stockData.getSelected();

            // Under these local names, max holds the model's getMax() reference value, min holds
            // the data maximum and ceilMin holds the data minimum.
            final float max = stockData.getMax();
            final float min = maxPrice;
            final float ceilMin = minPrice;
            final float gridBottom = this.gridBottom;

            // Locals shadow the yMax and yMin fields until they are stored below.
            float yMax = 0;
            float yMin = 0;
            // 判断中间线是否存在
            if( displayCenterLine )
            {
                // The spread is the larger distance from the reference to either extreme; e.g.
                // reference 10, high 11 and low 9.5 give 1.
                float ydelta = Math.max(Math.abs(min - max), Math.abs(ceilMin - max)); // 差值
                // If the data equals the reference everywhere, the spread becomes reference + 1,
                // so a flat series at 10 gets a spread of 11.
                ydelta = ydelta > 0 ? ydelta : max + 1;
                // Headroom is 10% of the spread; in the example 0.1, giving a top of 11.1 and a
                // bottom of 9.4.
                final float ydeltaPercent = (float)0.1 * ydelta;

                // The top is the data maximum plus headroom when it is above the reference,
                // otherwise the reference plus headroom.
                if( min - max > 0 )
                {
                    yMax = min + ydeltaPercent;
                }
                else
                {
                    yMax = max + ydeltaPercent;
                }
                // The bottom is the data minimum minus headroom when it is below the reference,
                // otherwise the reference minus headroom.
                if( ceilMin - max < 0 )
                {
                    yMin = ceilMin - ydeltaPercent;
                }
                else
                {
                    yMin = max - ydeltaPercent;
                }
            }
            else
            {
                // 没有中间线的情况
                float margin;

                // Without the center line the range pads both ends by 20% of the data span, e.g.
                // high 12 and low 10 give 12.4 to 9.6.
                if( min - ceilMin > 0 )
                {
                    margin = (float)0.2 * ( min - ceilMin ); // 20 % 差值
                }
                else
                {
                    // A flat series pads by 20% of its value instead, so a flat 10 gives 12 to 8.
                    margin = (float)0.2 * min;
                }
                yMax = min + margin;
                yMin = ceilMin - margin;
            }

            // 记录纵轴的最高最低值
            this.yMax = yMax;
            // Stored for drawLabels and drawCenterLine, which map values with the same range.
            this.yMin = yMin;

            // 计算各点坐标
            if( stockData.getLabels().length == stockData.getValues().length )
            {
                // Positions are rebuilt only when labels and values have the same length;
                // otherwise the arrays from the last matching pass are kept.
                final int size = stockData.getLabels().length;

                // New arrays are made every frame, so their length always matches the current
                // label count.
                xPositions = new float[size];
                pricePositions = new float[size];

                for( int i = 0; i < size; i++ )
                {
                    // Here margin is the 1-pixel field, since the local margin only exists in the
                    // else branch above.
                    xPositions[i] = margin + i * xFraction;
                    // 曲线上的点(x,y坐标)
                    pricePositions[i] = mapValue(stockData.getValues()[i], yMax, yMin, gridBottom, 0);
                }

                // The average array is read with the same indexes as values, so it must have at
                // least as many entries as labels.
                if( displayAvgCurve && stockData.getPositions() != null && stockData.getPositions().length > 0 )
                {
                    avgPositions = new float[size];
                    for( int i = 0; i < size; i++ )
                    {
                        // Uses the same vertical mapping as prices, so both curves share one
                        // scale.
                        avgPositions[i] = mapValue(stockData.getPositions()[i], yMax, yMin, gridBottom, 0);
                    }
                }
            }
        }
    }

    /**
     * 绘图方法
     */
    private void drawChart( final Canvas canvas )
    {
        // 绘制背景
        backgroundDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // The background is drawn even with no data, so an empty model still clears the surface.
        backgroundDrawable.draw(canvas);
        if (isDataEmpty(stockData))
        {
            return;
        }

        // Layout is rebuilt each frame, so size changes and model changes take effect without any
        // extra setup call.
        computeLayout();

        // Layers are painted back to front: grid first, then the curve and labels over it, and the
        // crosshair last so nothing covers it.
        drawVerticalGrid(canvas);
        drawHorizontalGrid(canvas);
        drawPriceCurve(canvas);
        drawLabels(canvas);
        // The border reuses the dashed grid paint.
        if(displayBorder)
        {
            drawBorder(canvas);
        }

        // In delisted mode the last-price tag, center line, volume bars and average curve are all
        // skipped; the curve, grid, labels and crosshair are still drawn.
        if(!delisted) //非摘牌模式
        {
            // 当显示动画的时候，隐藏小游标的绘制
            if(!displayFlashing)
            {
                // While flashing, the tag is drawn by onDraw with animated alpha instead of here.
                drawLastPrice(canvas);
            }

            if( displayCenterLine )
            {
                drawCenterLine(canvas);
            }
            if( displayDealAmountBar )
            {
                drawDealAmountBars(canvas);
            }
            if( displayAvgCurve )
            {
                drawAvgCurve(canvas);
            }
        }
        // Runs even when not touching, so the cross listener is told about the latest point on
        // every frame.
        drawCrossInfo(canvas);
    }
    /**
     * 绘制中间基准线及其数值
     */
    private void drawCenterLine( final Canvas canvas )
    {
        // The reference value is mapped with the same range as the curve, so the line lines up
        // with prices equal to it.
        final float y = mapValue(stockData.getMax(), yMax, yMin, gridBottom, 0);
        // The label shows the reference value at the right edge, vertically centered on the line
        // by adding half the text height.
        final String centerText = TextUtil.formatFloat(precision, stockData.getMax());
        final float textLength = axisTextPaint.measureText(centerText);
        canvas.drawText(centerText, getWidth() - margin - textLength, margin + y + textHeight / (float)2.0, axisTextPaint);
        // The line stops at width minus the label width so it does not run through the text.
        canvas.drawLine(0, y, getWidth() - textLength, y, centerLinePaint);
    }
    /**
     * 垂直网格
     */
    private void drawVerticalGrid(final Canvas canvas)
    {
        // Only the inner column lines are drawn, 1 to columnCount-1; the outer edges come from the
        // border, if it is enabled.
        for(int i = 1; i < columnCount; i++)
        {
            final float x = margin + i * columnWidth;

            canvas.drawLine(x, 0, x, gridBottom, gridPaint);
            // Inner column lines are drawn through the volume strip too, when it is shown.
            if( displayDealAmountBar && stockData.getColors() != null && stockData.getColors().length > 0 )
            {
                canvas.drawLine(x, priceAreaHeight, x, getHeight(), gridPaint);
            }
        }
    }

    /**
     * 绘制水平网格线
     */
    private void drawHorizontalGrid( final Canvas canvas )
    {
        // Only the 5 inner horizontal lines; the top and bottom edges belong to the border.
        for( int i = 1; i < rowCount; i++ )
        {
            // Rows are offset by margin, so the lines sit 1 pixel below the exact multiples of
            // rowHeight.
            canvas.drawLine(margin, margin + i * rowHeight, getWidth() - margin, margin + i * rowHeight, gridPaint);
        }
    }

    /**
     * 绘制图框
     */
    private void drawBorder( final Canvas canvas )
    {
        // The main frame encloses the price grid from margin to gridBottom; a second frame
        // encloses the volume strip under it.
        final float leftX = margin;
        final float rightX = getWidth() - margin;
        final float top = margin;
        final float bottom = gridBottom;
        final float volumnTop = priceAreaHeight;
        final float volumnBottom = getHeight();
        // 绘制主表格图框
        canvas.drawLine(leftX, top, leftX, bottom, gridPaint);
        canvas.drawLine(rightX, top, rightX, bottom, gridPaint);
        canvas.drawLine(leftX, top, rightX, top, gridPaint);
        canvas.drawLine(leftX, bottom, rightX, bottom, gridPaint);
        // 绘制成交量图框
        if( displayDealAmountBar && stockData.getColors() != null && stockData.getColors().length > 0 )
        {
            // The volume frame is drawn under the same condition used to split the height, so it
            // matches the strip.
            canvas.drawLine(leftX, volumnTop, leftX, volumnBottom, gridPaint);
            canvas.drawLine(rightX, volumnTop, rightX, volumnBottom, gridPaint);
            canvas.drawLine(leftX, volumnTop, rightX, volumnTop, gridPaint);
            canvas.drawLine(leftX, volumnBottom, rightX, volumnBottom, gridPaint);
        }
    }

    /**
     * 绘制坐标标签
     */
    private void drawLabels( final Canvas canvas )
    {
        // Each label's baseline is just below the grid, and its x depends on the centering mode.
        for( int i = 0, size = timeLabels.length; i < size; i++ )
        {
            final float timeWidth = axisTextPaint.measureText(timeLabels[i]);
            float x = 0;
            if( displayTimeTextCenter )
            {
                // Centered mode: in a 100-pixel column, a 40-pixel label starts 30 pixels into its
                // column.
                x = margin + i * columnWidth + ( columnWidth - timeWidth ) / 2.0f;
            }
            else
            {
                // Edge mode aligns the first label's left edge to the start, the last label's
                // right edge to the end, and centers the rest on their boundaries, so none is cut
                // off.
                if( i == 0 )
                {
                    x = margin + i * columnWidth - 0;
                }
                else if( i == size - 1 )
                {
                    x = margin + i * columnWidth - timeWidth;
                }
                else
                {
                    x = margin + i * columnWidth - timeWidth / 2;
                }
            }
            // The baseline is one text height plus one padding below gridBottom, inside the space
            // reserved by layoutGrid.
            final float y = gridBottom + textHeight + labelPadding;
            canvas.drawText(timeLabels[i], x, y, axisTextPaint);
        }

        // The top and bottom of the displayed range, right-aligned inside the grid at its top and
        // bottom.
        final String maxLabel = TextUtil.formatFloat(precision, yMax);
        final float maxLabelWidth = axisTextPaint.measureText(maxLabel);
        canvas.drawText(maxLabel, getWidth() - margin - maxLabelWidth, margin + textHeight + labelMargin, axisTextPaint);

        final String minLabel = TextUtil.formatFloat(precision, yMin);
        final float minLabelWidth = axisTextPaint.measureText(minLabel);
        // The baseline is labelMargin above the grid bottom.
        canvas.drawText(minLabel, getWidth() - margin - minLabelWidth, rowCount * rowHeight - margin - labelMargin, axisTextPaint);
    }

    /**
     * 绘制波形
     */
    private void drawPriceCurve( final Canvas canvas )
    {
        // 拿到上面计算出来的价格线各个点的坐标
        if( xPositions == null || xPositions.length <= 0 || pricePositions == null || pricePositions.length <= 0 || pricePositions.length > xPositions.length )
        {
            // Also returns when there are more prices than x positions, so the loop below never
            // reads past xPositions.
            return;
        }

        final Path path = new Path();

        // The path joins every point in order from the first, with straight segments.
        path.moveTo(xPositions[0], pricePositions[0]);

        for( int i = 1, size = xPositions.length; i < size; i++ )
        {
            path.lineTo(xPositions[i], pricePositions[i]);
        }

        if( displayShadow )
        {
            // Passes the points at gridBottom under the last and first x, so the fill area is
            // bounded below by the grid bottom.
            CanvasUtil.drawFillAndStroke(canvas, path, wavePaint, shadowPaint, new PointF(
                            xPositions[xPositions.length - 1], gridBottom),new PointF(xPositions[0], gridBottom)
            );
        }
        else
        {
            CanvasUtil.drawPath(canvas, path, wavePaint);
        }
    }

    /**
     * 绘制均值曲线
     */
    private void drawAvgCurve( final Canvas canvas )
    {
        // 拿到计算出来的均价线各个点的坐标
        if( avgPositions == null || avgPositions.length <= 0 )
        {
            return;
        }

        // Joins consecutive points with separate line segments; a single point draws nothing.
        for( int i = 0, size = avgPositions.length; i < size - 1; i++ )
        {
            // Reads xPositions with the same index, so the average array must not be longer than
            // xPositions.
            canvas.drawLine(xPositions[i], avgPositions[i], xPositions[i + 1], avgPositions[i + 1], avgCurvePaint);
        }
    }

    /**
     * 绘制游标位置的详细信息
     * 默认绘制数据为index为集合最后一个点的数据
     * 如手指 touch 的情况，则绘制该点数据
     */
    private void drawCrossInfo( final Canvas canvas )
    {
        if( isDataEmpty(stockData) )
        {
            return;
        }

        // 拿到计算出来的各个点的坐标
        if( xPositions == null || xPositions.length <= 0 || pricePositions == null || pricePositions.length <= 0 || pricePositions.length > xPositions.length )
        {
            // The position check matches drawPriceCurve, so the indexes used below are within both
            // arrays.
            return;
        }

        // Passed to the listener as the reference value.
        final float max = stockData.getMax();
        // Defaults to the first point but is always set in one of the two branches below.
        int dataIndex = 0;
        String label = "";
        float price = 0;
        int color = 0;
        float middleAvg = 0;

        // While touching, the point nearest the finger is used; otherwise the last point.
        if( touching )
        {
            // 最接近触摸点的点
            dataIndex = findNearestIndex(xPositions, touchX);

            // 该点的坐标
            final float x = xPositions[dataIndex];
            // The crosshair snaps to the data point rather than following the finger's y.
            final float y = pricePositions[dataIndex];
            // 绘制中心的十字线
            canvas.drawLine(0, y, getWidth() - margin, y, crossLinePaint);
            canvas.drawLine(x, 0, x, getHeight(), crossLinePaint);

            // The dot marks where the crosshair meets the curve.
            canvas.drawCircle(x, y, crossCircleRadius, crossCirclePaint);
            // 绘制中心十字上的数据文字
            price = stockData.getValues()[dataIndex];
            label = stockData.getLabels()[dataIndex];
            
            // The price box sits at the right edge, vertically centered on the crosshair.
            final String priceString = TextUtil.formatFloat(precision, price);

            final float priceWidth = crossTextPaint.measureText(priceString);
            final float textHeight = Math.abs(crossTextPaint.ascent() + crossTextPaint.descent());
            // Read from resources on each call; it is the box padding on every side.
            final float dp3 = getResources().getDimension(R.dimen.dp3);

            // The box extends from left - dp3 to left + priceWidth + dp3, which equals the view
            // width, so it touches the right edge.
            final float left = getWidth() - priceWidth - dp3;
            // top is half a text height below the crosshair line; the box spans from one text
            // height plus padding above it to padding below it.
            final float top = y + (float)0.5 * textHeight;
            final float leftC = left - dp3;
            final float right = top + dp3;
            canvas.drawRect(leftC, top - textHeight - dp3, left + priceWidth + dp3, right, crossRectPaint);
            crossTextPaint.setTextAlign(Align.LEFT);
            // The text starts 10% of its width inside the box and sits 0.3 text heights above the
            // box bottom.
            canvas.drawText(priceString, (float)0.1 * priceWidth + leftC, right - (float)0.3 * textHeight, crossTextPaint);
        }
        else
        {
            // Without touch, the last point is reported, so listeners show the latest price.
            dataIndex = stockData.getLabels().length - 1;
            price = stockData.getValues()[dataIndex]; // 价格
            label = stockData.getLabels()[dataIndex]; // 标签
        }

        // The value from getColors() at the same index is reported only when the volume strip is
        // active.
        if( displayDealAmountBar && stockData.getColors() != null && stockData.getColors().length > 0 )
        {
            color = stockData.getColors()[dataIndex];
        }
        else
        {
            // -1 tells the listener there is no volume value; middleAvg uses -1 in the same way.
            color = -1;
        }

        if( displayAvgCurve && stockData.getPositions() != null && stockData.getPositions().length > 0 )
        {
            middleAvg = stockData.getPositions()[dataIndex];
        }
        else
        {
            middleAvg = -1;
        }

        // The arguments are, in order: label, price, reference, the getColors() entry and the
        // average.
        if( crossListener != null )
        {
            crossListener.onCross(label, price, max, color, middleAvg);
        }
    }

    /**
     * 绘制成交额
     */
    private void drawDealAmountBars( final Canvas canvas )
    {
        // The volume strip needs data and getColors() entries; each entry becomes one vertical
        // bar.
        if( isDataEmpty(stockData) || stockData.getColors() == null || stockData.getColors().length <= 0 )
        {
            return;
        }

        // One x and y pair per entry in getColors(); entry i uses xPositions[i], so it must not
        // have more entries than there are labels.
        final float[][] points = new float[stockData.getColors().length][2];
        for( int i = 0, size = points.length; i < size; i++ )
        {
            final float x = xPositions[i];
            final float data = stockData.getColors()[i];
            final float precision = stockData.getPrecision();
            final float dataBottom = getHeight();
            final float dataTop = dataBottom - volumeAreaHeight;
            // Maps stockData.getPrecision() to the top of the strip and 0 to the bottom. With
            // height 500, strip 100, getPrecision() 1000 and entry 250, y is 475, so the bar is 25
            // pixels tall.
            final float y = mapValue(data, precision, 0, dataBottom, dataTop);
            points[i][0] = x;
            points[i][1] = y;
        }

        final float dataBottom = getHeight();

        // Each bar runs from its mapped y down to the view bottom.
        for( int i = 0, size = points.length; i < size; i++ )
        {
            canvas.drawLine(points[i][0], points[i][1], points[i][0], dataBottom, dealAmountPaint);
        }
    }

    /**
     * 查找给定坐标的数值在x坐标中最邻近的那一个点的下标
     */
    private int findNearestIndex( final float[] xPositions, final float x )
    {
        // Linear scan over all positions for the smallest distance to x.
        final float[] offsets = new float[xPositions.length];
        float minOffset = Float.MAX_VALUE;
        int minIndex = 0;

        // With xPositions 1, 2.67, 4.33 and x 3.6, the distances 2.6, 0.93, 0.73 give index 2.
        int i = 0;
        for( final int size = offsets.length; i < size; i++ )
        {
            offsets[i] = Math.abs(xPositions[i] - x); //求出差值的绝对值
            // The strict comparison keeps the first index on a tie; an empty array returns 0.
            if( minOffset > offsets[i] ) // 找到最小差值
            {
                minOffset = offsets[i];
                minIndex = i;
            }
        }
        return minIndex;
    }

    /**
     * 绘制目前最新的价格标志
     */
    private void drawLastPrice( final Canvas canvas )
    {
        // Draws the tag at the curve's last point; it reads fields set in drawChart, so it does
        // nothing until a frame has computed positions.
        if( xPositions != null && pricePositions != null && stockData != null )
        {
            // Alpha comes from the animator while flashing, and stays 255 otherwise.
            redPricePaint.setAlpha(getAlphaV());
            noniusPaint.setAlpha(getAlphaV());

            // Uses the last entry of each array, which is the latest point.
            final float x = xPositions[xPositions.length - 1];
            final float priceY = pricePositions[pricePositions.length - 1];
            final float nonius_padding = getResources().getDimension(R.dimen.dp3);

            // The tag text is the model's getMin() value formatted with the current precision.
            final String min = TextUtil.formatFloat(precision, stockData.getMin());

            final float minLabelWidth = noniusPaint.measureText(min);
            final float textHeight = Math.abs(noniusPaint.ascent() + noniusPaint.descent());

            float left = 0;
            // The tag goes right of the point when it fits within the view width; e.g. width 400,
            // x 399, label 40, padding 3 needs 445, so it moves flush right with left at 357.
            if( x + minLabelWidth + 2 * nonius_padding <= getWidth() )
            {
                left = x + nonius_padding;
            }
            else
            {
                left = getWidth() - minLabelWidth - nonius_padding;
            }

            // Vertically centers the text on the point, with half the text height below the line.
            final float bottom = priceY + (float)0.5 * textHeight;
            final float leftKeep = left;
            // The red box pads the text by nonius_padding on all four sides.
            canvas.drawRect(leftKeep - nonius_padding, bottom - textHeight - nonius_padding, left + minLabelWidth + nonius_padding, nonius_padding + bottom,
                            redPricePaint);
            canvas.drawText(min, left, bottom, noniusPaint);
        }
        else
        {
            // Without data, only a transparent color is drawn.
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    /**
     * 在View上绘制闪动的最新价标志
     */
    @Override
    protected void onDraw( final Canvas canvas )
    {
        // onDraw is the View draw path, separate from the surface frame. Invalidations from
        // setAlphaV land here, so only the tag is redrawn with the new alpha.
        if( !isDelisted() )
        {
            // Failures are caught and printed, so a drawing error during animation does not stop
            // it.
            try
            {
                drawLastPrice(canvas);
            }
            catch( final Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 禁止父控件拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent( final MotionEvent event )
    {
        // Applied to every event, so a scrolling parent never takes over a gesture that starts on
        // the chart.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /**
     * TouchEvent
     */
    @Override
    public boolean onTouchEvent( final MotionEvent event )
    {
        // Tracks x on every event, so the crosshair uses the current finger position as soon as a
        // long press sets touching.
        switch( event.getAction() )
        {
        // Down only records x; crosshair mode starts from the detector's long-press callback.
        case MotionEvent.ACTION_DOWN:
            touchX = event.getX();
            break;
        // Moves re-render only in crosshair mode, so plain drags cause no frames.
        case MotionEvent.ACTION_MOVE:
            touchX = event.getX();
            if( touching )
            {
                touchX = event.getX();
                scheduleRender();
            }
            break;
        // Release leaves crosshair mode and renders again, so the cross is removed and the
        // listener gets the last point.
        case MotionEvent.ACTION_UP:
            if( touching )
            {
                // -1 is the "no touch" marker.
                touchX = -1;
                touching = false;
                scheduleRender();
            }
            break;
        default:
            break;
        }
        // The detector gets every event, and its result decides whether the event is consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnTouchCrossListener( final OnTouchCrossListener listener )
    {
        crossListener = listener;
    }

    /**
     * Public and may be null; drawCrossInfo checks for null before each call.
     */
    public OnTouchCrossListener crossListener;

    /**
     * onCross receives label, price, reference, volume entry or -1, and average or -1, as varargs
     * objects.
     */
    public static interface OnTouchCrossListener
    {
        public void onCross( final Object... objects );
    }

    /**
     * 把数值线性映射为坐标: value1 映射到 to, value2 映射到 value3
     *
     * @param data
     *            要映射的数值
     * @param value1
     *            映射到 to 的数值
     * @param value2
     *            映射到 value3 的数值
     * @param value3
     *            value2 对应的坐标
     * @param to
     *            value1 对应的坐标
     * @return data 对应的坐标
     */
    private float mapValue( final float data, final float value1, final float value2, final float value3, final float to )
    {
        // Linear map with value1 to to and value2 to value3; with range 12.4 to 9.6, bottom 280
        // and top 0, a price of 11 gives (12.4 - 11) * 280 / 2.8 = 140.
        return ( value1 - data ) * ( value3 - to ) / ( value1 - value2 ) + to;
    }

    /**
     * Empty means a null model, or null or empty labels or values; every draw path checks this
     * before indexing.
     */
    private boolean isDataEmpty( final ChartData stockFenshiData2 )
    {
        return stockFenshiData2 == null || stockFenshiData2.getLabels() == null || stockFenshiData2.getLabels().length <= 0 || stockFenshiData2.getValues() == null
               || stockFenshiData2.getValues().length <= 0;
    }

    @TargetApi(11)
    public void setIsDisplayFlashing( final boolean isDisplayFlashing )
    {
        displayFlashing = isDisplayFlashing;

        // Turning off cancels the animation and restores full alpha, but only if an animator was
        // created.
        if( !isDisplayFlashing )
        {
            if( flashAnimator != null )
            {
                flashAnimator.cancel();
                alphaV = 255;
            }
        }
        else
        {
            // The animator is built only once; later calls just start it again.
            if(flashAnimator == null)
            {
                // Enables onDraw, which is where the flashing tag is painted.
                setWillNotDraw(false);
                // The property name "alphaV" binds to setAlphaV and getAlphaV, so those methods
                // must keep their names.
                flashAnimator = ObjectAnimator.ofInt(this, "alphaV", 70, 255);
                flashAnimator.setDuration(1200);
                flashAnimator.setRepeatCount(ValueAnimator.INFINITE);
                flashAnimator.setRepeatMode(ValueAnimator.REVERSE);
                flashAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                scheduleRender();
            }
            // Each cycle fades from 70 to 255 over 1200 ms and back, repeating until cancelled.
            flashAnimator.start();
        }

        scheduleRender();
    }

    /**
     * Called by the animator on each step; invalidate triggers onDraw to repaint the tag.
     */
    public void setAlphaV( final int alphaV )
    {
        this.alphaV = alphaV;
        invalidate();
    }

    public int getAlphaV()
    {
        return alphaV;
    }

    /**
     * Each display toggle stores its flag and schedules a frame, because drawChart reads the flags
     * every frame.
     */
    public void setIsDisplayShadow( final boolean isDisplayShadow )
    {
        displayShadow = isDisplayShadow;
        scheduleRender();
    }

    public boolean getIsDisplayShadow()
    {
        return displayShadow;
    }

    public boolean getIsDisplayFlashing()
    {
        return displayFlashing;
    }

    public void setIsDisplayDealAmountBar( final boolean isDisplayDealAmountBar )
    {
        displayDealAmountBar = isDisplayDealAmountBar;
        scheduleRender();
    }

    public boolean getIsDisplayDealAmountBar()
    {
        return displayDealAmountBar;
    }

    /* 摘牌模式: 不显示最新价标志、中间线、成交额和均价线 */
    public void setDelistMode( final boolean delisted )
    {
        // No frame is scheduled here; the mode is applied the next time drawChart or onDraw runs.
        this.delisted = delisted;
    }

    public boolean isDelisted()
    {
        return delisted;
    }

    public boolean getIsDisplayAvgCurve()
    {
        return displayAvgCurve;
    }

    public void setIsDisplayAvgCurve( final boolean isDisplayAvgCurve )
    {
        this.displayAvgCurve = isDisplayAvgCurve;
        scheduleRender();
    }

    public Boolean getIsDisplayBorder()
    {
        return displayBorder;
    }

    public void setIsDisplayBorder( final Boolean isDisplayBorder )
    {
        this.displayBorder = isDisplayBorder;
        scheduleRender();
    }

    public Boolean getIsDisplayCenterLine()
    {
        return displayCenterLine;
    }

    public void setIsDisplayCenterLine( final Boolean displayCenterLine )
    {
        this.displayCenterLine = displayCenterLine;
        scheduleRender();
    }
}
