/*
 * Serializable bundle pairing a project record with its chart data and an X/Y position.
 */
package com.valnolor.cpb.customview;

import com.valnolor.cpb.domain.incubator.ProjectRecord;

import java.io.Serializable;

public class ProjectCardData implements Serializable{
  private static final long serialVersionUID = -303874283624806916L;
  private ProjectRecord planRecord;
  private ProjectCardChartData chartDataSet;
  /**
   * Both positions stay -1 until a setter assigns one.
   */
  private int positionX = -1;
  private int positionY = -1;

  public ProjectRecord getPlanRecord() {
    return planRecord;
  }

  public void setPlanRecord(ProjectRecord planRecord) {
    this.planRecord = planRecord;
  }

  public int getPositionX() {
    return positionX;
  }

  public void setPositionX(int positionX) {
    this.positionX = positionX;
  }

  public int getPositionY() {
    return positionY;
  }

  public void setPositionY(int positionY) {
    this.positionY = positionY;
  }

  public void setChartDataSet(ProjectCardChartData chartDataSet) {
    this.chartDataSet = chartDataSet;
  }
}
