/*
 * Adapts the base adapter to data-binding layouts. Every holder wraps a binding inflated from the
 * single layout id that the subclass returns. Each new binding goes through bindBinding before its
 * holder is created.
 */
package com.cydarex.jyh.common.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BindingListAdapter<B extends ViewDataBinding, T> extends BaseListAdapter<BindingListAdapter.ViewHolder<B>, T> {

    @Override
    public ViewHolder<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored. attachToParent is false because the RecyclerView or AdapterView
        // adds the row itself.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getLayoutId(), parent, false);
        bindBinding(binding);
        return new ViewHolder<>(binding);
    }

    public abstract void bindBinding(B binding);

    public abstract int getLayoutId();

    public static class ViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public final B binding;

        public ViewHolder(B pBinding) {
            super(pBinding.getRoot());
            binding = pBinding;
        }
    }
}
