package com.raltarel.quote.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.quote.RaltaRelApplication;
import com.raltarel.quote.util.MyUtils;
import com.raltarel.quote.util.Parse;
import com.cydarex.jyh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for tick rows showing time, price and volume from TickData. Price is formatted to a
 * fixed number of decimals, and volume with Parse.formatWan; a zero label shows as "--". Price and
 * volume text are coloured with the application's rise, fall or flat colour by comparing the shown
 * price with basePrice. setTicks replaces the list and base price together so the colours match
 * the new data.
 */
public class MingXiAdapter extends BaseAdapter {

    protected MyUtils utils;

    protected LayoutInflater inflater;

    protected Context context;

    protected List<TickData> ticks;

    /**
     * The order is fixed: index 0 is rise, 1 is fall and 2 is flat, and getView picks colours by
     * these indexes.
     */
    private int[] colors;

    /**
     * basePrice is the reference for the colour, and precision is the number of decimals passed to
     * formatFixed.
     */
    private double basePrice;
    private int precision;

    public MingXiAdapter(List<TickData> ticks, Context context, double basePrice, int precision) {
        this.ticks = ticks == null ? new ArrayList<TickData>() : ticks;
        this.context = context;
        inflater = LayoutInflater.from(context);
        utils = MyUtils.getInstance();
        this.basePrice = basePrice;
        this.precision = precision;
        // Colours are read from RaltaRelApplication.style only once, so a later style change does
        // not reach an existing adapter.
        colors = new int[]{
                RaltaRelApplication.style.riseColor,
                RaltaRelApplication.style.fallColor,
                RaltaRelApplication.style.flatColor
        };
    }

    @Override
    public int getCount() {
        return this.ticks != null ? this.ticks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return ticks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_mingxi, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.volumeView = (TextView) convertView.findViewById(R.id.tv_liang);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // getTimeLabel formats the timestamp as HH:mm:ss on its first call and caches it in the
        // tick.
        TickData tick = ticks.get(position);
        String timeLabel = getParser().toStr(tick.getTimeLabel());
        holder.timeView.setText(timeLabel);

        // A price label that reads as zero is shown as "--", and so is a volume label of "0".
        String priceLabel = getParser().formatFixed(tick.price, precision);
        // The test compares formatted text, so with precision 2 a price of 0.001 gives "0.00",
        // which equals the formatted zero and is shown as "--".
        boolean noPrice = priceLabel.equals(getParser().formatFixed(0, precision));
        holder.priceView.setText(noPrice ? "--" : priceLabel);

        String volumeLabel = getParser().formatWan(tick.volume);
        holder.volumeView.setText(volumeLabel.equals("0") ? "--" : volumeLabel);

        // The sign comes from the displayed price minus basePrice, rounded with "#.##", so a
        // difference like 0.004 counts as flat. A price shown as "--" counts as flat too.
        double up = noPrice ? 0 : getParser().formatWithPattern(getParser().toDouble(priceLabel) - basePrice, "#.##");
        // The volume column takes the same colour as the price, so a row reads as one direction.
        if (up < 0) {
            holder.priceView.setTextColor(colors[1]);
            holder.volumeView.setTextColor(colors[1]);
        } else if (up > 0) {
            holder.priceView.setTextColor(colors[0]);
            holder.volumeView.setTextColor(colors[0]);
        } else {
            holder.priceView.setTextColor(colors[2]);
            holder.volumeView.setTextColor(colors[2]);
        }
        return convertView;
    }

    /**
     * Updating basePrice in the same call keeps the colours in line with the new ticks; a null
     * list gives a count of 0.
     */
    public void setTicks(List<TickData> ticks, double basePrice) {
        this.ticks = ticks;
        this.basePrice = basePrice;
        notifyDataSetChanged();
    }

    protected Parse getParser() {
        return Parse.getInstance();
    }


    static class Holder {
        TextView timeView, priceView, volumeView;
    }
}
