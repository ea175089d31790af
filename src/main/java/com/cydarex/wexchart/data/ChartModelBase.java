/*
 * Keeps the list of DataObserver instances for ChartModel implementations, which notify them when
 * their data changes.
 */
package com.cydarex.wexchart.data;

import java.util.LinkedList;
import java.util.List;

public abstract class ChartModelBase implements ChartModel {
    private List<DataObserver> observers;

    public ChartModelBase() {
        observers = new LinkedList<DataObserver>();
    }

    public void addObserver(DataObserver observer) {
        observers.add(observer);
        // Each newly added observer is called once right away, so it can read the current data
        // without waiting for a change.
        observer.onDataChanged();
    }

    public void removeObserver(DataObserver observer) {
        observers.remove(observer);
    }

}
