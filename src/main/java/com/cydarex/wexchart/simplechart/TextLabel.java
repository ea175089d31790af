package com.cydarex.wexchart.simplechart;

/**
 * A chart text: the value it stands for, its text and its box. x is the left edge and y the
 * baseline (the bottom edge of the box).
 */
public class TextLabel {
    private float value;
    private String text = "";
    private float left, top, right, bottom;

    public void set(float value, String text) {
        this.value = value;
        this.text = text;
    }

    public void set(String text, float x, float y) {
        this.text = text;
        setBounds(x, y, x, y);
    }

    public void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setTextAndBounds(String text, float left, float top, float right, float bottom) {
        this.text = text;
        setBounds(left, top, right, bottom);
    }

    public float getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public float getX() {
        return left;
    }

    public float getY() {
        return bottom;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return bottom - top;
    }
}
