/*
 * Callback that a chart model calls on registration and when its data changes.
 */
package com.cydarex.wexchart.data;

public interface DataObserver {
    void onDataChanged();
}
