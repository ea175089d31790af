package com.cydarex.wexchart.simplechart;

/**
 * One row of NameListView: the pie point it names and the box it was drawn in.
 */
public class NameListItem {
    private PiePoint piePoint;
    private float left, top, right, bottom;

    public PiePoint getPiePoint() {
        return piePoint;
    }

    public void setPiePoint(PiePoint piePoint) {
        this.piePoint = piePoint;
    }

    public void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
