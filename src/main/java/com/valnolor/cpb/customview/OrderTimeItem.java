/*
 * A bar-chart point that also carries its OrderTimeDistributionRes record, so the source data can
 * be read back from the bar.
 */
package com.valnolor.cpb.customview;

import com.valnolor.cpb.domain.incubator.OrderTimeDistributionRes;
import com.cydarex.wexchart.simplechart.BarChartPoint;

public class OrderTimeItem extends BarChartPoint {
    private OrderTimeDistributionRes.Body.Record record;

    public OrderTimeDistributionRes.Body.Record getRecord() {
        return record;
    }

    public void setRecord(OrderTimeDistributionRes.Body.Record record) {
        this.record = record;
    }

}
