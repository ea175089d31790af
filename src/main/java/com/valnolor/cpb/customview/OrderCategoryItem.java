/*
 * A pie-chart slice that also carries its OrderCategoryDistributionRes record, so the source data
 * can be read back from the slice.
 */
package com.valnolor.cpb.customview;

import com.valnolor.cpb.domain.incubator.OrderCategoryDistributionRes;
import com.cydarex.wexchart.simplechart.PiePoint;

public class OrderCategoryItem extends PiePoint {
    private OrderCategoryDistributionRes.Body.Record record;

    public OrderCategoryDistributionRes.Body.Record getRecord() {
        return record;
    }

    public void setRecord(OrderCategoryDistributionRes.Body.Record record) {
        this.record = record;
    }
}
