package com.valnolor.cpb.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * CRecyclerView 的适配器，构造时即挂到列表上。列表为空时仍有一行（位置 0），子类在该行显示空提示。
 */
public abstract class CRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    private List<T> data;

    public CRecyclerViewAdapter(Context context, CRecyclerView recyclerView) {
        this(context, new ArrayList<T>(), recyclerView);
    }

    public CRecyclerViewAdapter(Context context, List<T> data, CRecyclerView recyclerView) {
        this.context = context;
        this.data = data;
        recyclerView.setAdapter(this);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    /**
     * 未改写 onCreateViewHolder/onBindViewHolder 的子类在这两个方法中创建、绑定数据行；空行不绑定。
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (data != null && position < data.size()) {
            onBindItemViewHolder(holder, position);
        }
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return data == null || data.isEmpty() ? 1 : data.size();
    }
}
