/*
 * Generic BaseAdapter over a list of T that caches a holder of type H in each row view's tag.
 * Subclasses create the row view, build its holder once and bind an item into it. setItems swaps
 * the list and refreshes the attached view, and a null list counts as empty.
 */
package com.valnolor.cpb.comm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class HolderListAdapter<T, H> extends BaseAdapter {
    protected List<T> items;
    protected Context context;


    public HolderListAdapter(Context context){
    	this.context = context;
    }
    
    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // A null list gives null; otherwise position must be within the list.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
	@SuppressWarnings("unchecked")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	H h = null;
    	if(convertView == null) {
    		convertView = createView();
    		h = createHolder(convertView);
    		convertView.setTag(h);
    	} else {
    		h = (H)convertView.getTag();
    	}
    	bindView(position, convertView, h, parent);
    	return convertView;
    }
	    
	public void setItems(List<T> items){
		this.items = items;
		this.notifyDataSetChanged();
	}

	public List<T> getItems(){
		return this.items;
	}
	
    protected abstract View createView();

    protected abstract void bindView(int position, View view, H itemInfo, ViewGroup parent);
    
    protected abstract H createHolder(View view);
}
