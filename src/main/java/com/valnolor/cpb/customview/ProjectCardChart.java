/*
 * Draws a ProjectCardChartData either as a polyline over a vertically graded filled area or, for
 * RAISING projects, as one rounded rectangle whose gradient depth shows how many of the expected
 * points exist. setDataAndRender stores the data, widens maxNum to cover every point, sizes the
 * xPoints and yPoints buffers to the point count and requests a redraw; onDraw then picks the
 * drawing by status. Colours come from the PolylineChart styleable at construction, and scaleValue
 * maps values to screen pixels for both drawings.
 */
package com.valnolor.cpb.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cydarex.commonlib.DensityUtils;
import com.cydarex.jyh.R;

public class ProjectCardChart extends View {

    private int gradientStartColor = 0xff4c9bff,
            gradientEndColor = 0x00000000,
            lineColor = 0xff4c9bff;
    /**
     * Screen coordinates filled by drawLineChart; setDataAndRender reallocates them so their
     * length equals the current point count.
     */
    float[] xPoints;
    float[] yPoints;

    private Paint linePaint, areaPaint, clearPaint;
    private Path linePath;

    private ProjectCardChartData data;

    public ProjectCardChart(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ProjectCardChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ProjectCardChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.PolylineChart, defStyle, 0);

        // Styleable entries are read by index: 0 for the line, 1 for the gradient top, 2 for the
        // gradient bottom, which defaults to 0, a fully transparent colour.
        lineColor = a.getColor(
                0,
                0xffa4cdfa);

        gradientEndColor = a.getColor(
          2,
          0);
        gradientStartColor = a.getColor(
          1,
          0xffa4cdfa);

        // The TypedArray goes back to the shared pool and must not be read after this.
        a.recycle();

        // prepare componets
        linePaint = new Paint();
        linePaint.setAntiAlias(true);

        linePath = new Path();

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);

        setDataAndRender(null);
    }

    private void setData(ProjectCardChartData data) {

    }

    /**
     * 设置数据并渲染 <br>
     * 1 图表类型<br>
     * "RAISING": 募集中<br>
     * "PRC": 运行中<br>
     * "DEPOSITING": 待入金<br>
     * "SETTELING": 清算中<br>
     * "END": 已结束<br>
     * "FAIL": 项目失败<br>
     * 2 X轴最大刻度<br>
     * 3 X点个数<br>
     * 4 Y轴最大浮动<br>
     * 5 Y轴最小浮动<br>
     * 6 Point(X, Y) 数据结构
     */
    public void setDataAndRender(ProjectCardChartData data) {
        // Null only drops the reference without a redraw; clear() also invalidates.
        this.data = data;

        if (this.data != null) {
            // Keeps maxNum at least the point count so the x spacing in drawLineChart fits every
            // point, e.g. 10 points with maxNum 6 become maxNum 10 and the last point lands on the
            // right edge.
            if(this.data.getMaxNum() < this.data.getPointCount()) {
                this.data.setMaxNum(this.data.getPointCount());
            }
            xPoints = new float[this.data.getPointCount()];
            yPoints = new float[this.data.getPointCount()];
            // 刷新界面显示
            invalidate();
        }
    }

    /**
     * 清除 chart 的数据
     */
    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fewer than two points leaves nothing to join, and maxNum below two would make the maxNum
        // - 1 divisor in drawLineChart zero or negative.
        if(data == null || TextUtils.isEmpty(data.getStatus()) || data.getPointCount() < 2
                || data.getMaxNum() < 2) {
            return;
        }
        // 判断项目状态
        switch (data.getStatus()) {
            case "PRC":
            case "DEPOSITING":
            case "SETTELING":
            case "END":
            case "FAIL":
                drawLineChart(canvas);
                break;
            case "RAISING":
                drawGradient(canvas);
                break;
            default:
                drawLineChart(canvas);
        }
    }

    private void drawGradient(Canvas canvas) {
        // 绘制渐变
        int width = getWidth();
        int height = getHeight();
        // With the min arguments at zero this equals pointCount * height / maxNum, e.g. 4 of 10
        // points on a 200 px view give 80 px: the start colour fades to white by 80 px and CLAMP
        // keeps white below.
        float gradientHieght = scaleValue(data.getMaxNum() - data.getPointCount(), data.getMaxNum(), 0, height, 0);

        // Borrows linePaint with a shader; drawLineChart resets the shader to null before drawing
        // lines.
        linePaint.setShader(new LinearGradient(0, 0, 0, gradientHieght, gradientStartColor,
          Color.WHITE, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height),
          DensityUtils.dpToPx(5f),
          DensityUtils.dpToPx(5f),
          linePaint);
    }

    /**
     * 绘制折线图
     */
    private void drawLineChart(Canvas canvas) {

        int width = getWidth();
        int height = getHeight();

        float[] yArr = new float[data.getPointCount()];

        for (int i = 0, len = yArr.length; i<len; i++) {
            yArr[i] = data.getPointArr().get(i).price.floatValue();
        }

        // Slots are spread over maxNum rather than the point count, so a partly elapsed term fills
        // the width proportionally, e.g. width 300, no left padding and maxNum 11 give 30 px per
        // point.
        float perXPadding = (1f * (width - getPaddingLeft()) / (data.getMaxNum() -1));
        // The data range is widened by the fluctuation ratios from ProjectCardChartData, e.g.
        // prices 1.0 to 1.5 with ratios 0.2 give 1.8 and 0.8.
        float yMax = maxOf(yArr) * (1 + data.getYAxisMaxFluctuate());
        float yMin = minOf(yArr) * (1 - data.getYAxisMinFluctuate());
        // The clamps turn that example into an axis of 0 to 2 and keep yMax - yMin at least 2, so
        // scaleValue never divides by zero.
        yMax = yMax < 2 ? 2 : yMax;
        yMin = yMin > 0 ? 0 : yMin;

        // 转换数值到屏幕 x, y 坐标
        for (int i=0; i<data.getPointCount(); i++) {
            xPoints[i] = i * perXPadding + getPaddingLeft();
            // yMax maps to 0 at the top and yMin to height, so value 1 on a 0 to 2 axis with
            // height 200 lands at y 100.
            yPoints[i] = scaleValue(
                    yArr[i],
                    yMax,
                    yMin,
                    height,
                    0);
        }

        // 绘制 区域图
        areaPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), gradientStartColor, gradientEndColor,
          Shader.TileMode.CLAMP));
        // rewind clears the previous path while keeping its storage, so repeated draws reuse one
        // Path.
        linePath.rewind();
        linePath.moveTo(xPoints[0], yPoints[0]) ;
        if(xPoints.length != 1) {
            for (int i = 1, len = xPoints.length; i < len; i++) {
                linePath.lineTo(xPoints[i], yPoints[i]);
            }
            // Drops from the last point to the bottom edge and back along the bottom to the first
            // point, so the closed shape fills the area under the line.
            linePath.lineTo(xPoints[xPoints.length-1], height);
        }
        linePath.lineTo(xPoints[0], height);
        linePath.close();
        canvas.drawPath(linePath, areaPaint);

        // 绘制 线条
        linePaint.setShader(null);
        linePaint.setColor(lineColor);
        // Stroke width is in pixels, not dp.
        linePaint.setStrokeWidth(3);
        if(xPoints.length == 1) {
            canvas.drawPoint(xPoints[0], yPoints[0], linePaint);
        }
        else {
            // Segments are drawn between consecutive points rather than stroking linePath, which
            // also holds the bottom edges.
            for (int i = 0; i < xPoints.length - 1; i++) {
                canvas.drawLine(xPoints[i], yPoints[i], xPoints[i + 1], yPoints[i + 1], linePaint);
            }
        }
    }

    // ---- algorithms ----

    /**
     * 进行数值的缩放，值越大结果越小(屏幕 y 轴向下)<br>
     * @param value 要进行缩放的值
     * @param maxValue 缩放前值范围的最大值
     * @param minValue 缩放前值范围的最小值
     * @param maxVirtualValue 缩放后值范围的最大值
     * @param minVirtualValue 缩放后值范围的最小值
     * @return 缩放后的值，则 minValue <= value <= maxValue，映射成为 minVirtualValue <= value <= maxVirtualValue
     */
    private float scaleValue(float value, float maxValue, float minValue, float maxVirtualValue, float minVirtualValue) {
        // Callers must keep maxValue different from minValue; both callers do, with maxNum of at
        // least 2 against 0 and a clamped y range of at least 2.
        return (maxValue - value) * (maxVirtualValue - minVirtualValue) / (maxValue - minValue) + minVirtualValue;
    }

    /**
     * Returns -1 for a null or empty array; drawLineChart only passes arrays of at least two
     * values.
     */
    private float maxOf(float[] array) {
        if (null != array && array.length > 0) {

            float max = array[0];
            for (int i=1, len=array.length; i<len; i++) {
                max = max >= array[i] ? max : array[i];
            }

            return max;
        }

        return -1;
    }

    private float minOf(float[] array) {
        if (null != array && array.length > 0) {

            float min = array[0];
            for (int i=1, len=array.length; i<len; i++) {
                min = min <= array[i] ? min : array[i];
            }

            return min;
        }

        return -1;
    }
}
