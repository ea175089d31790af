/*
 * A bar-chart point that also carries its IncomePerTermChartRes record, so the source data can be
 * read back from the bar.
 */
package com.valnolor.cpb.customview;

import com.valnolor.cpb.domain.incubator.IncomePerTermChartRes;
import com.cydarex.wexchart.simplechart.BarChartPoint;

public class IncomePerTermItem extends BarChartPoint {
    private IncomePerTermChartRes.Body.Record record;

    public IncomePerTermChartRes.Body.Record getRecord() {
        return record;
    }

    public void setRecord(IncomePerTermChartRes.Body.Record record) {
        this.record = record;
    }

}
