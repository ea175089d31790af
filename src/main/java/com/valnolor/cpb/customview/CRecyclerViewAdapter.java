package com.valnolor.cpb.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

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

    @Override
    public int getItemCount() {
        return data == null || data.isEmpty() ? 1 : data.size();
    }
}
