/*
 * Serves one item list through one view-holder implementation to both RecyclerView and AdapterView
 * consumers such as ListView and Spinner. Subclasses supply onCreateViewHolder and
 * onBindViewHolder. getView reuses those two methods by keeping the holder in the row view's tag.
 * setItems, addItems and replaceItems all end in notifyDataChanged. That method notifies whichever
 * kind of observer has registered, as recorded in bit flags.
 */
package com.cydarex.jyh.common.base;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import com.cydarex.commonlib.CollectionUtils;

import java.util.List;

public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH>
        implements ListAdapter, SpinnerAdapter {

    /**
     * Held by reference, not copied, and null counts as zero items. addItems appends into this
     * same list, so a list passed to setItems or to the first addItems call is modified later.
     */
    private List<T> mItems;
    // 1: 已注册 ListView 的观察者；2: 已注册 RecyclerView 的观察者
    private int mNotifyFlags = 0;

    /**
     * Keeps AdapterView DataSetObservers apart from RecyclerView's own observable, which
     * super.registerAdapterDataObserver manages.
     */
    private final ObserverRegistry mObservers = new ObserverRegistry();

    protected ItemCallback mCallback;

    public List<T> getItems() {
        return mItems;
    }

    public void setItemCallback(ItemCallback callback) {
        mCallback = callback;
    }

    public void setItems(List<T> items) {
        mItems = items;
        notifyDataChanged();
    }

    /**
     * 只添加 list 中尚未存在的 item
     * @param list
     */
    public void replaceItems(List<T> list) {
        // Works in place on the caller's list. Items equal to ones already held are removed from
        // it, and the rest are appended. Example: held [a, b], list [b, c] leaves list as [c] and
        // held items as [a, b, c]. Duplicates inside list itself are kept.
        if (list != null) {
            if (getItems() != null) {
                list.removeAll(getItems());
            }
            addItems(list);
        }
    }

    public void addItems(List<T> items) {
        if (mItems == null) {
            // With no list yet, the given list is adopted as is, so it becomes the backing list
            // for later additions.
            mItems = items;
        } else {
            mItems.addAll(items);
        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if ((mNotifyFlags & 1) != 0) {
            mObservers.notifyChanged();
        }
        if ((mNotifyFlags & 2) != 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Set before delegating so the next notifyDataChanged also calls notifyDataSetChanged.
        // Nothing in this class clears bit 2.
        mNotifyFlags |= 2;
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mNotifyFlags |= 1;
        mObservers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.unregisterObserver(observer);
        if (mObservers.hasObservers()) {
            mNotifyFlags &= ~1;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position or a missing list yields null instead of throwing. Example:
        // position 5 with 3 items gives null.
        return position < getCount() && position >= 0 ? mItems.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // A new row gets its holder stored in its tag. A recycled convertView must therefore be a
        // row this adapter created, or the cast below fails.
        if (convertView == null) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            holder.itemView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
            assert holder != null;
        }
        // AdapterView rows are bound by the same onBindViewHolder that RecyclerView uses, so
        // subclasses write the binding code once.
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    //for listView
    @Override
    public int getItemViewType(int position) {
        // getViewTypeCount is final and returns 1, so AdapterView recycles rows without regard to
        // type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * Reads DataSetObservable's protected observer list under that list's lock. The result is
     * CollectionUtils.isEmpty of the list.
     */
    private static class ObserverRegistry extends DataSetObservable {
        public boolean hasObservers() {
            synchronized (mObservers) {
                return CollectionUtils.isEmpty(mObservers);
            }
        }
    }
}
