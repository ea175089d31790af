/*
 * Collects paged results in order, accepting a page only if it directly follows the current page.
 * Reports whether more pages remain under an optional page limit. setItems resets to the start
 * page with new contents, and getItems returns a copy.
 */
package com.cydarex.commonlib;

import java.util.ArrayList;
import java.util.List;

public class PagingList<T> {
    public int getCurrentPage() {
        return currentPage;
    }

    public PagingList() {
        // startPage is 0 here, because field initializers run before the constructor body even
        // though they are declared below it.
        currentPage = startPage;
    }

    public PagingList(int startPage) {
        setStartPage(startPage);
        currentPage = this.startPage;
    }

    public void appendPage(List<T> list, int page, boolean merge) {
        // Repeated or out-of-order pages are ignored. E.g. with currentPage 2, page 3 is accepted
        // while page 2 or 4 is dropped. A null list for the right page still advances currentPage.
        if (currentPage + 1 == page) {
            if (list != null) {
                if (merge) {
                    // merge replaces existing equal items with the incoming instances instead of
                    // adding duplicates.
                    CollectionUtils.mergeInto(items, list);
                } else {
                    items.addAll(list);
                }
            }
            currentPage = page;
        }
    }

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        currentPage = startPage;
    }

    public void setPageLimit(int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        pageLimit = n;
    }

    public boolean hasMore() {
        // With the default limit of Integer.MAX_VALUE, this stays true until setPageLimit lowers
        // the limit.
        return currentPage < pageLimit;
    }

    /**
     * Does not move currentPage; the new value takes effect at the next setItems.
     */
    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    private int currentPage;
    private int pageLimit = Integer.MAX_VALUE;
    private int startPage = 0;
    private List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return new ArrayList<>(items);
    }
}
