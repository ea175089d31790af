/*
 * Adapter that shows a list of maps as single text rows built from the item_index layout. getView
 * reuses each row through the Holder stored in its tag, then either pads the text horizontally or
 * gives it a fixed height, depending on the constructor flag. It marks the row selected when the
 * map's "isSelect" value parses as true, and shows the "title" value as HTML. setItems swaps the
 * list and redraws.
 */
package com.raltarel.quote.data;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.quote.util.MyUtils;
import com.raltarel.quote.util.Parse;
import com.cydarex.jyh.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 指数
 */
public class IndexAdapter extends BaseAdapter {

    protected MyUtils utils;

    protected LayoutInflater inflater;

    protected Context context;

    protected List<Map<String, Object>> items;

    /**
     * Keys are paired with the views passed to bindText by index, so "title" feeds the first view.
     */
    private final String[] titleKeys = new String[]{"title"};

    /**
     * True gives each row 22dp of horizontal padding; false instead makes the text full width and
     * 39dp tall.
     */
    private boolean paddedLayout;

    public IndexAdapter(List<Map<String, Object>> items, Context context, boolean paddedLayout) {
        // A null list becomes an empty list here, but setItems stores whatever it is given, so
        // getCount and getItems still check for null.
        this.items = items == null ? new ArrayList<Map<String, Object>>() : items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        utils = MyUtils.getInstance();
        this.paddedLayout = paddedLayout;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            // A row is inflated only when none is recycled, and its Holder is kept in the tag so
            // later calls skip findViewById.
            convertView = inflater.inflate(R.layout.item_index, null);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_index);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (paddedLayout) {
            // Only the last row also gets right padding; with 5 items, position 4 gets 22dp on
            // both sides and positions 0 to 3 only on the left.
            if (position == items.size() - 1) {
                holder.title.setPadding(utils.dipToPx(context, 22.0F), 0, utils.dipToPx(context, 22.0F), 0);
            } else {
                holder.title.setPadding(utils.dipToPx(context, 22.0F), 0, 0, 0);
            }
        } else {
            // Dip values go through MyUtils.dipToPx, so the 39dp height scales with screen
            // density.
            ViewGroup.LayoutParams lp = holder.title.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = utils.dipToPx(context, 39.0F);
            holder.title.setLayoutParams(lp);
        }


        // Both branches are needed because a recycled row keeps the selected state of the item it
        // showed before.
        if (getParser().toBoolean(items.get(position).get("isSelect"))) {
            holder.title.setSelected(true);
        } else {
            holder.title.setSelected(false);
        }

        bindText(titleKeys, position, holder.title);
        return convertView;
    }

    /**
     * A null list is accepted; getCount then reports 0 rows.
     */
    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The empty list returned for null is new and not stored, so adding to it does not change the
     * adapter.
     */
    public List<Map<String, Object>> getItems() {
        return this.items != null ? this.items : new ArrayList<Map<String, Object>>();
    }

    protected Parse getParser() {
        return Parse.getInstance();
    }

    /**
     * 绑定字符串数据
     */
    protected void bindText(String[] keys, int position, TextView... views) {
        // keys must hold at least as many entries as views, or keys[i] goes past the end of the
        // array.
        for (int i = 0; i < views.length; i++) {
            views[i].setText(Html.fromHtml(getParser().toStr(items.get(position).get(keys[i]))));
        }
    }

    static class Holder {
        TextView title;
    }
}
