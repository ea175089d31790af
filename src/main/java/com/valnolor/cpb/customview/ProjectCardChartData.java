/*
 * Holds what ProjectCardChart needs to draw one project: its status, the expected total point
 * count maxNum, optional y-axis bounds and the equity points. The two-argument constructor builds
 * it from chart response records and the project record. The fluctuation getters turn the y-axis
 * bounds into ratios relative to the extreme prices, computed on first call and then cached.
 */
package com.valnolor.cpb.customview;

import com.valnolor.cpb.domain.incubator.IncuPlanChartRes;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.NumberUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 图表的数据结构
 */
public class ProjectCardChartData implements Serializable{
  private static final long serialVersionUID = 2516393821608260932L;
  private int timeState;
  private String status;                                    // 项目状态
  private int maxNum;                                       // 规定时间内的最大数据点数
  private long endTime;                                     // 项目结束时间
  private float yAxisMaxFluctuate = 0, yAxisMinFluctuate = 0; // Y轴最大 最小浮动
  private float yAxisMax = 0, yAxisMin = 0;                   // Y轴最大、最小值

  private List<Point> pointArr;                             // 数据点数组

  public int getTimeState() {
    return timeState;
  }

  public void setTimeState(int timeState) {
    this.timeState = timeState;
  }

  public float getYAxisMaxFluctuate() {
    // A positive value is cached and returned as is, so changing yAxisMax after the first call has
    // no effect.
    if (yAxisMaxFluctuate > 0) {
      return yAxisMaxFluctuate;
    }
    if (!CollectionUtils.isEmpty(pointArr) && yAxisMax > 0) {
      float maxPrice = pointArr.get(0).price.floatValue();
      for (int i = 1, len = pointArr.size(); i < len; i++) {
        maxPrice = maxPrice >= pointArr.get(i).price.floatValue() ? maxPrice : pointArr.get(i).price.floatValue();
      }
      // Ratio that makes drawLineChart's yMax equal yAxisMax, e.g. yAxisMax 1.2 over a top price
      // of 1.0 gives 0.2 and yMax 1.0 * 1.2 = 1.2.
      yAxisMaxFluctuate = yAxisMax / maxPrice - 1;
    }
    // A bound at or below the top price, or no bound or points, falls back to 0.2, which is then
    // cached too.
    yAxisMaxFluctuate = yAxisMaxFluctuate > 0 ? yAxisMaxFluctuate : 0.2f;
    return yAxisMaxFluctuate;
  }

  public float getYAxisMinFluctuate() {
    if (yAxisMinFluctuate > 0) {
      return yAxisMinFluctuate;
    }
    if (!CollectionUtils.isEmpty(pointArr) && yAxisMin > 0) {
      float minPrice = pointArr.get(0).price.floatValue();
      for (int i = 1, len = pointArr.size(); i < len; i++) {
        minPrice = minPrice <= pointArr.get(i).price.floatValue() ? minPrice : pointArr.get(i).price.floatValue();
      }
      // Mirrors the max case so yMin becomes yAxisMin, e.g. yAxisMin 0.8 under a lowest price of
      // 1.0 gives 0.2; drawLineChart still lowers any positive yMin to 0.
      yAxisMinFluctuate = 1 - yAxisMin / minPrice;
    }
    yAxisMinFluctuate = yAxisMinFluctuate > 0 ? yAxisMinFluctuate : 0.2f;
    return yAxisMinFluctuate;
  }

  /**
   * 构造函数
   */
  public ProjectCardChartData() {
  }

  public ProjectCardChartData(List<IncuPlanChartRes.Record> records, ProjectRecord record) {
    // With fewer than two records every field keeps its default, so getPointCount is 0 and the
    // chart draws nothing.
    if (null == record || CollectionUtils.isEmpty(records) || records.size() <= 1) {
      return;
    }
    // Axis bounds and end time come from the first record only.
    setYAxisMax(records.get(0).max_y_axis);
    setYAxisMin(records.get(0).min_y_axis);
    setStatus(record.planStatus);
    setEndTime(records.get(0).term_end_date);
    // When the first and last landing_time are equal the rate is unknown, and the records are
    // taken as the whole term.
    long duration = records.get(records.size() - 1).landing_time - records.get(0).landing_time;
    // Extrapolates the observed point rate to the whole term, e.g. 5 records spanning landing
    // times 0 to 100 with term_end_date 400 give 400 * 5 / 100 = 20 expected points; the product
    // is computed in long before the int cast.
    setMaxNum(duration == 0 ? records.size() : (int) ((records.get(0).term_end_date -
      records.get(0).landing_time) * records.size() / duration));
    pointArr = new ArrayList<Point>();
    for (IncuPlanChartRes.Record item : records) {
      // Each point keeps its landing_time and the equity string parsed by
      // NumberUtils.parseDecimal.
      pointArr.add(new Point(item.landing_time, NumberUtils.parseDecimal(item.equity)));
    }
  }

  public void setYAxisMax(float max) {
    yAxisMax = max;
  }

  public void setYAxisMin(float min) {
    yAxisMin = min;
  }

  public void clearPoints() {
    if (!CollectionUtils.isEmpty(pointArr)) {
      // Clears in place rather than replacing the list, so anyone holding getPointArr() sees it
      // emptied.
      pointArr.clear();
    }
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public int getMaxNum() {
    return maxNum;
  }

  public void setMaxNum(int maxNum) {
    this.maxNum = maxNum;
  }

  public long getEndTime() {
    return endTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public int getPointCount() {
    // Null and empty lists both count as 0.
    return CollectionUtils.isEmpty(pointArr) ? 0 : pointArr.size();
  }

  public List<Point> getPointArr() {
    return pointArr;
  }

  public void setPointArr(List<Point> pointArr) {
    this.pointArr = pointArr;
  }

  @Override public String toString() {
    return "ProjectCardChartData{" +
      "status='" + status + '\'' +
      ", timeState=" + timeState +
      ", maxNum=" + maxNum +
      ", endTime=" + endTime +
      ", yAxisMaxFluctuate=" + yAxisMaxFluctuate +
      ", yAxisMinFluctuate=" + yAxisMinFluctuate +
      ", yAxisMax=" + yAxisMax +
      ", yAxisMin=" + yAxisMin +
      ", pointArr=" + pointArr +
      '}';
  }

  /**
   * 图表上的数据点
   */
  public static class Point implements java.io.Serializable {
    private static final long serialVersionUID = -1612460050323228199L;
    public long time;
    public BigDecimal price;

    /**
     * 构造函数
     */
    public Point(long time, BigDecimal price) {
      this.time = time;
      this.price = price;
    }

    @Override public String toString() {
      return "Point{" +
        "time=" + time +
        ", price=" + price +
        '}';
    }
  }
}
