/*
 * A line-chart point that also carries the IncomeOfOrderChartRes record it stands for, so the
 * source data can be read back from the point.
 */
package com.valnolor.cpb.customview;

import com.valnolor.cpb.domain.incubator.IncomeOfOrderChartRes;
import com.cydarex.wexchart.simplechart.LineChartPoint;

public class IncomeOfOrderItem extends LineChartPoint{

    private IncomeOfOrderChartRes.Body.Record record;

    public IncomeOfOrderChartRes.Body.Record getRecord() {
        return record;
    }

    public void setRecord(IncomeOfOrderChartRes.Body.Record record) {
        this.record = record;
    }

}
