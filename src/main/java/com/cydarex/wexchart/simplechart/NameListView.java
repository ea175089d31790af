/*
 * Draws a vertical legend of one coloured dot and one name per item, both taken from each item's
 * PiePoint. setDataAndRender stores the list and requests a redraw, and onDraw lays the items out
 * by distributionStyle. The FIXED layout also records each item's touch bounds, which onTouchEvent
 * tests through findItemAt to report the touched PiePoint to the registered ItemTouchListener. The
 * EVEN layout records no bounds, so hit testing then uses whatever bounds the items already hold.
 */
package com.cydarex.wexchart.simplechart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Legend view that draws one coloured dot and name per NameListItem and reports touched items.
 */
public class NameListView extends View {
    private Paint fillPaint;
    private Paint paint = new Paint();
    private Path path = new Path();

    private DistributionStyle distributionStyle;
    private ItemTouchListener touchListener;

    private List<NameListItem> items;

    private float itemSpacing, textMargin;
    private int dotRadius;
    private int textSize;

    private TextPaint textPaint;

    public NameListView(Context context) {
        super(context);
        initPaints();
    }

    public NameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public NameListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NameListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    /**
     * Shared by all constructors: selects the FIXED layout and converts the dp sizes to whole
     * pixels with dpToPx.
     */
    private void initPaints() {
        distributionStyle = DistributionStyle.FIXED;

        itemSpacing = dpToPx(15);
        textMargin = dpToPx(10);
        dotRadius = dpToPx(2);
        textSize = dpToPx(10);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }


    /**
     * Keeps the given list itself; with null, onDraw draws nothing and findItemAt finds nothing.
     */
    public void setDataAndRender(List<NameListItem> items) {
        this.items = items;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items != null) {
            // FIXED and any other value take the fixed layout.
            switch (distributionStyle) {
                case EVEN:
                    drawEvenLayout(canvas);
                    break;
                case FIXED:
                default:
                    drawFixedLayout(canvas);
                    break;
            }

        }
    }

    private void drawEvenLayout(Canvas canvas) {
        // Splits the height into size + 1 equal steps and puts item i on step i + 1. Example:
        // height 300 and 2 items give steps of 100, so the dots sit at y 100 and 200.
        float rowHeight = (1.0f * getHeight()) / (items.size() + 1);
        float x;
        float textHeight = Math.abs(textPaint.ascent() + textPaint.descent());
        for (int i = 0, size = items.size(); i < size; i++) {
            x = dotRadius;
            fillPaint.setColor(items.get(i).getPiePoint().getColor());
            canvas.drawCircle(x, rowHeight * (i + 1), dotRadius, fillPaint);
            x = 2 * dotRadius + textMargin;
            // Lowering the baseline by half the text height centres the text on the dot.
            canvas.drawText(items.get(i).getPiePoint().getName(), x, (i + 1) * rowHeight + textHeight / 2, textPaint);
        }
    }


    private void drawFixedLayout(Canvas canvas) {
        float textHeight = Math.abs(textPaint.ascent() + textPaint.descent());
        // Space left after the text rows and the gaps between them, halved below to centre the
        // block vertically. Example: height 200, 3 rows of height 20 and spacing 30 leave 200 - 60
        // - 60 = 80, so the block starts 40 down.
        float totalSpacing = 1.0f * getHeight() - items.size() * textHeight;
        totalSpacing = totalSpacing - (items.size() == 0 ? 0 : items.size() - 1) * itemSpacing;
        float topSpacing = totalSpacing / 2;
        // The top gap is at least itemSpacing; when the items do not fit, the list starts there
        // and runs past the bottom.
        topSpacing = topSpacing < itemSpacing ? itemSpacing : topSpacing;
        float x, y;
        NameListItem item;
        for (int i = 0, size = items.size(); i < size; i++) {
            item = items.get(i);
            x = dotRadius;
            // In the example above, item 0 has its dot centre at 40 + 10 = 50 and its baseline at
            // 60; each later item moves down by 50.
            y = topSpacing + textHeight / 2 + (itemSpacing + textHeight) * i;
            fillPaint.setColor(item.getPiePoint().getColor());
            canvas.drawCircle(x, y, dotRadius, fillPaint);
            x = 2 * dotRadius + textMargin;
            y = topSpacing + textHeight + (itemSpacing + textHeight) * i;
            canvas.drawText(item.getPiePoint().getName(), x, y, textPaint);
            // Touch bounds run from the dot's centre x to the end of the name, and from one text
            // height above the baseline down to the baseline.
            item.setBounds(dotRadius, y - textHeight, x + textPaint.measureText(item.getPiePoint().getName()), y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and every move report the item under the finger, so dragging reports each item
        // crossed, and the same item again on every move inside it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                NameListItem item = findItemAt(event.getX(), event.getY());
                if (item != null && touchListener != null) {
                    touchListener.onItemTouched(item.getPiePoint());
                }
                break;
        }
        // Returns true for every event, including ignored actions, so the view keeps receiving the
        // rest of the gesture.
        return true;
    }


    /**
     * Returns the first item in list order whose bounds contain the point.
     */
    private NameListItem findItemAt(float x, float y) {
        if (items == null) {
            return null;
        }
        for (int i = 0, size = items.size(); i < size; i++) {
            NameListItem item = items.get(i);
            if (ChartRenderer.isInside(x, y, item.getLeft(), item.getTop(), item.getRight(), item.getBottom())) {
                return item;
            }
        }
        return null;
    }

    public int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds half up by adding 0.5 before truncating: 2dp at density 1.75 gives 3.5 + 0.5 = 4.
        return (int) (dp * scale + 0.5f);
    }


    public void setOnTouchChartListener(ItemTouchListener listener) {
        this.touchListener = listener;
    }


    public interface ItemTouchListener {
        void onItemTouched(PiePoint point);
    }

    public enum DistributionStyle {
        EVEN, FIXED
    }

}
