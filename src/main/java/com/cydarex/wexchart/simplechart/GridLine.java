package com.cydarex.wexchart.simplechart;

/**
 * A grid line of a chart, from (startX, startY) to (stopX, stopY).
 */
public class GridLine {
    private float startX, startY, stopX, stopY;

    public void set(float startX, float startY, float stopX, float stopY) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getStopX() {
        return stopX;
    }

    public float getStopY() {
        return stopY;
    }
}
