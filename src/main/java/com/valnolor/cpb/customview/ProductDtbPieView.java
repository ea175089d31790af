/*
 * Shows a pie chart together with a name list for its slices, both inflated from one layout that
 * is added as this frame's child. setDataAndRender feeds the same points to both, wrapping each
 * point in a list item in input order. Touches on a slice or on a list name are forwarded through
 * stored listeners, and setOnTouchChartListener routes both to one callback.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cydarex.jyh.R;
import com.cydarex.wexchart.simplechart.NameListItem;
import com.cydarex.wexchart.simplechart.NameListView;
import com.cydarex.wexchart.simplechart.PieChart;
import com.cydarex.wexchart.simplechart.PiePoint;

import java.util.ArrayList;
import java.util.List;

public class ProductDtbPieView extends FrameLayout {

    private PieChart pieChart;
    private NameListView nameListView;

    private OnTouchPieListener pieListener;
    private OnTouchListNameListener nameListListener;

    public ProductDtbPieView(Context context) {
        super(context);

        init();
    }

    public ProductDtbPieView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ProductDtbPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProductDtbPieView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * Every constructor ends here, so the chart and list fields are set before any listener setter
     * can run. The pie's start angle is set to -45 before any data arrives.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.view_product_dtb, null);

        pieChart = (PieChart) view.findViewById(R.id.pie_chart);
        pieChart.setStartAngle(-45.0F);
        nameListView = (NameListView) view.findViewById(R.id.product_name_view);

        addView(view);
    }

    /**
     * The list items wrap the same point objects that were given to the chart, in the same order.
     * A touched name therefore reports the same point as a touch on its slice.
     */
    public void setDataAndRender(List<? extends PiePoint> data) {
        pieChart.setPieData(data);
        List<NameListItem> nameItems = new ArrayList<NameListItem>();
        for (PiePoint item: data) {
            NameListItem nameItem = new NameListItem();
            nameItem.setPiePoint(item);
            nameItems.add(nameItem);
        }
        nameListView.setDataAndRender(nameItems);
    }

    /**
     * Installs two wrappers that both call the given listener. These replace any separate pie or
     * name listener set earlier.
     */
    public void setOnTouchChartListener(final OnTouchChartListener listener) {
        this.setOnTouchPieListener(new OnTouchPieListener() {
            @Override
            public void onTouch(PiePoint point) {
                listener.onTouch(point);
            }
        });

        this.setOnTouchListNameListener(new OnTouchListNameListener() {
            @Override
            public void onTouch(PiePoint data) {
                listener.onTouch(data);
            }
        });
    }

    /**
     * The stored field is read at touch time. A later call with null therefore stops the
     * forwarding, even though the early return leaves the earlier inner listener attached to the
     * list.
     */
    public void setOnTouchListNameListener(OnTouchListNameListener listener) {
        this.nameListListener = listener;
        if (this.nameListView == null || this.nameListListener == null) {
            return;
        }
        nameListView.setOnTouchChartListener(new NameListView.ItemTouchListener() {
            @Override
            public void onItemTouched(PiePoint piePoint) {
                if (nameListListener != null) nameListListener.onTouch(piePoint);
            }
        });
    }

    /**
     * Follows the same pattern as the name list: a null listener clears the field, which silences
     * the chart listener already attached.
     */
    public void setOnTouchPieListener(OnTouchPieListener listener) {
        this.pieListener = listener;
        if (pieChart == null || this.pieListener == null) {
            return;
        }
        this.pieChart.setOnTouchChartListener(new PieChart.OnTouchChartListener() {
            @Override
            public void onTouch(PiePoint data) {
                if (pieListener != null) pieListener.onTouch(data);
            }
        });
    }

    public PieChart getPieChart() {
        return pieChart;
    }

    public NameListView getNameView() {
        return nameListView;
    }

    /**
     * Receives the touched point from either the chart or the name list once it is passed to
     * setOnTouchChartListener.
     */
    public interface OnTouchChartListener {

        void onTouch(PiePoint data);
    }

    public interface OnTouchPieListener {
        void onTouch(PiePoint data);
    }

    public interface OnTouchListNameListener {
        void onTouch(PiePoint data);
    }

}
