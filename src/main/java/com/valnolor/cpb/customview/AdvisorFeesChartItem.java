/*
 * A bar chart point that also holds one advisor-fee response record, set and read through a plain
 * getter and setter.
 */
package com.valnolor.cpb.customview;

import com.valnolor.cpb.domain.incubator.AdvisorFeesChartRes;
import com.cydarex.wexchart.simplechart.BarChartPoint;

public class AdvisorFeesChartItem extends BarChartPoint {
    private AdvisorFeesChartRes.Body.Record record;

    public AdvisorFeesChartRes.Body.Record getRecord() {
        return record;
    }

    public void setRecord(AdvisorFeesChartRes.Body.Record record) {
        this.record = record;
    }
}
