/*
 * Base for chart data objects. It holds per-item arrays (labels, units, values, positions and
 * colors) plus a min/max range, a precision and a selection index in protected fields that
 * subclasses fill. Plain getters expose these fields, and observer handling comes from
 * ChartModelBase.
 */
package com.cydarex.wexchart.data;

/**
 * 数据对象的基类，完成通用的get方法，默认值
 */
public abstract class ChartData extends ChartModelBase {

    protected int selected;
    protected String[] labels;
    protected String[] units;
    protected float[] values;
    protected float min;
    protected float max;
    protected float[] positions;
    protected int[] colors;
    protected int precision;

    @Override
    public int getCount() {
        // With the default getLabels, the count is labels.length, so labels must be set before
        // this is called; a null array throws NullPointerException.
        return getLabels().length;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    /**
     * The argument is ignored here, so getSelected returns whatever value a subclass assigns to
     * selected.
     */
    @Override
    public void setSelected(int selected) {
    }

    public int getSelected() {
        return selected;
    }

    public String[] getLabels() {
        return labels;
    }

    public String[] getUnits() {
        return units;
    }

    public float[] getValues() {
        return values;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float[] getPositions() {
        return positions;
    }

    public int[] getColors() {
        return colors;
    }

    public int getPrecision() {
        return precision;
    }
}
