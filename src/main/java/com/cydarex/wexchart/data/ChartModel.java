/*
 * Minimal chart data contract: item count, editability, selection and observer registration.
 */
package com.cydarex.wexchart.data;

public interface ChartModel {
    int getCount();

    boolean isEditable();

    void setSelected(int selected);

    void addObserver(DataObserver observer);

    void removeObserver(DataObserver observer);
}
