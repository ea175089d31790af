/*
 * Binds closed trade records (FxOrder) to rows of the item_trade_history layout, on top of the
 * CRecyclerViewAdapter base that holds the data list. onCreateItemViewHolder inflates a row and
 * caches its text views in ViewHolder; onBindItemViewHolder formats one order from the data list
 * into that row. CIncuOpInfoView also calls both methods directly to build rows inside a
 * LinearLayout, which is why the row layout params depend on the parent type.
 */
package com.valnolor.cpb.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.biz.ForeignCurrency;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.domain.buffett.FxOrder;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 交易记录适配器
 */
public class CIncuOpInfoAdapter extends CRecyclerViewAdapter<FxOrder> {

    /**
     * Formats open and close times as month-day plus 24-hour time in the device's default time
     * zone.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);

    public CIncuOpInfoAdapter(Context context, CRecyclerView crecyclerView) {
        super(context, crecyclerView);
    }

    @Override
    public void setData(List<FxOrder> records) {
        // Only delegates to the base class.
        super.setData(records);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false, so the row comes back unattached and the caller adds it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_history, parent, false);
        // A LinearLayout parent gets LinearLayout params so the row can be added to it directly as
        // a full-width, content-high child; other parents get plain params of the same size.
        if (parent instanceof LinearLayout) {
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder vGeneric, int index) {
        // Holders of any other type are left untouched.
        if (vGeneric instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) vGeneric;
            // index is a position in the data list, so getData() must hold at least index + 1
            // items.
            FxOrder fxOrder = getData().get(index);
            viewHolder.symbolNameView.setText(TextFormatter.toStringOrEmpty(ForeignCurrency.getDisplayName(fxOrder.symbol, fxOrder.symbolName)));

            // The label comes from UiHelper.applyDirectionLabel, which also receives the view.
            // Volume then copies the side view's current text colour, so the side must be bound
            // first.
            viewHolder.sideView.setText(TextFormatter.toStringOrEmpty(UiHelper.applyDirectionLabel(fxOrder.side, viewHolder.sideView)));
            viewHolder.volumeView.setText(TextFormatter.toStringOrEmpty(fxOrder.volume));
            viewHolder.volumeView.setTextColor(viewHolder.sideView.getCurrentTextColor());

            // openTime and closeTime are strings parsed to long and read by Date as milliseconds
            // since the epoch.
            viewHolder.openTimeView.setText(timeFormat.format(new Date(NumberUtils.parseLong(fxOrder.openTime))));
            viewHolder.closeTimeView.setText(timeFormat.format(new Date(NumberUtils.parseLong(fxOrder.closeTime))));

            viewHolder.openPriceView.setText(TextFormatter.toStringOrEmpty(fxOrder.openPrice));
            viewHolder.closePriceView.setText(TextFormatter.toStringOrEmpty(fxOrder.closePrice));

            // Profit colour comes from TrendColors with black as fallback; the text gets a plus
            // sign when positive and a US dollar unit.
            viewHolder.profitView.setTextColor(TrendColors.colorOfText(fxOrder.profit, Color.BLACK));
            viewHolder.profitView.setText(TextFormatter.withUsDollarUnit(TextFormatter.addPlusSignIfPositive(fxOrder.profit)));
        }
    }

    /**
     * 交易记录项
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView symbolNameView;
        private TextView openTimeView;
        private TextView closeTimeView;

        private TextView sideView;
        private TextView volumeView;
        private TextView openPriceView;

        private TextView closePriceView;
        private TextView profitView;

        /**
         * Looks up every text view of the row once, when the holder is created, so binding only
         * sets text and colours.
         */
        public ViewHolder(View view) {
            super(view);


            symbolNameView = (TextView) view.findViewById(R.id.tv_symbolName1);
            openTimeView = (TextView) view.findViewById(R.id.tv_opBeginTime1);
            closeTimeView = (TextView) view.findViewById(R.id.tv_opEndTime1);

            sideView = (TextView) view.findViewById(R.id.tv_side1);
            volumeView = (TextView) view.findViewById(R.id.tv_volume1);
            openPriceView = (TextView) view.findViewById(R.id.tv_begin_price1);

            closePriceView = (TextView) view.findViewById(R.id.tv_end_price1);
            profitView = (TextView) view.findViewById(R.id.tv_profit1);

        }

    }
}
