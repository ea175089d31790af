/*
 * Holds one chart point: a label, BigDecimal value and percentage, and drawing state that
 * ChartRenderer writes and reads. positionPoints sets x and y, while screenY is a separate
 * coordinate that drawDataPointPath draws at, together with radius. A numeric label can be
 * rendered through DateUtils2 by formatLabel.
 */
package com.cydarex.wexchart.simplechart;

import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.NumberUtils;

import java.math.BigDecimal;

// 数据点对象，表示图表的一个坐标点
public class DataPoint {
    private String label;   // label
    private BigDecimal value; // value
    private BigDecimal percentage; // 百分比

    private float x, y;
    private float screenY;
    private int color;  // 颜色
    private float radius = 1;   // 半径
    private int index = 0;  // 下标

    public String getLabel() {
        return label;
    }

    public long getLabelId() {
        return NumberUtils.parseLong(label, -1);
    }

    /**
     * When getLabelId gives a negative number the raw label is returned; otherwise that number
     * goes to DateUtils2.formatMillis with a formatter built from formatString.
     */
    public String formatLabel(String formatString) {
        long value = getLabelId();
        if (value < 0) {
            return getLabel();
        }

        return DateUtils2.formatMillis(value, DateUtils2.getFormatter(formatString));
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal getValue() {
        return value;
    }

    public float getValueFloat() {
        return toFloat(this.value);
    }

    public float getPercentageFloat() {
        return toFloat(this.percentage);
    }

    /**
     * A null value or percentage converts to 0, so points without one plot at the value 0.
     */
    public float toFloat(BigDecimal num) {
        return num == null ? 0 : num.floatValue();
    }

    public void setPercentage(BigDecimal percentage) {
        this.percentage = percentage;
    }

    public float getScreenY() {
        return screenY;
    }

    public void setScreenY(float screenY) {
        this.screenY = screenY;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        // Replaces only the top byte: alpha 0x80 on 0xFF112233 gives 0x80112233. Alpha should be 0
        // to 255, as higher bits shift out of the int.
        this.color = (alpha << 24) | (this.color & 0x00FFFFFF);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
