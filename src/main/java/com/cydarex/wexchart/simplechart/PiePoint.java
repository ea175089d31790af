/*
 * A pie slice with its own float value, float percentage and color next to the inherited DataPoint
 * fields, plus angles, inner and outer radii and gradient colors. The float setters overload the
 * BigDecimal ones rather than replacing them, so getValue and getPercentageFloat still read the
 * inherited BigDecimal fields while getValue2 and getPercentage read the float ones.
 */
package com.cydarex.wexchart.simplechart;

import java.util.Arrays;

public class PiePoint extends DataPoint {
    private String name;
    private float value;
    private float percentage;
    private int color2 = 0;
    private float angle = 0;    // 扇形角度
    private float startAngle = 0;   // 起始角度

    private float innerRadius, outerRadius;
    private int[] gradientColors;

    public int[] getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getValue2() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    /**
     * getColor and setColor use color2, so DataPoint.setAlpha, which writes the inherited color
     * field, leaves what this getColor returns unchanged.
     */
    @Override
    public int getColor() {
        return color2;
    }

    @Override
    public void setColor(int color) {
        this.color2 = color;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = innerRadius;
    }

    public float getOuterRadius() {
        return outerRadius;
    }

    public void setOuterRadius(float outerRadius) {
        this.outerRadius = outerRadius;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a missing gradient array rather than throwing.
        return "PiePoint{" +
                "name='" + name + '\'' +
                ", value=" + value +
                ", percentage=" + percentage +
                ", color=" + color2 +
                ", angle=" + angle +
                ", startAngle=" + startAngle +
                ", innerR=" + innerRadius +
                ", outerR=" + outerRadius +
                ", gradientColorArr=" + Arrays.toString(gradientColors) +
                '}';
    }
}
