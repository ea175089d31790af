/*
 * Binds each operation record of a challenge term to a timeline row showing symbol, direction,
 * operation type, time, volume, price and profit. The activity supplies its list through
 * setRecords, and the row count follows that list. The first row gets a different dot drawable
 * from the others. Empty volume and profit fields are set to empty text, so recycled rows do not
 * keep values from an earlier record.
 */
package com.valnolor.cpb.buffett.challenge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.biz.ForeignCurrency;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.domain.buffett.BuffettQryOpRecordRes;
import com.cydarex.jyh.R;

import java.util.List;

public class BuffettChallengeTranscFlowAdapter extends RecyclerView.Adapter{

    private List<BuffettQryOpRecordRes.OpRecord> records;
    private Context context;

    public BuffettChallengeTranscFlowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root drops the row's layout params, so full width and content height are set on
        // the view afterwards.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.buffett_challenge_transc_flow_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        OpRecordViewHolder holder = new OpRecordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OpRecordViewHolder) {
            OpRecordViewHolder recordViewHolder = (OpRecordViewHolder) holder;
            BuffettQryOpRecordRes.OpRecord record = getRecords().get(position);
            // The name is built by ForeignCurrency from the symbol code, with null turned into
            // empty text, together with the record's symbol name.
            recordViewHolder.symbolView.setText(ForeignCurrency.getDisplayName(
                    TextFormatter.toStringOrEmpty(record.symbol),
                    record.symbolName));
            // The direction helper gets the view as well as the side value, and the text it
            // returns is what is shown.
            recordViewHolder.sideView.setText(UiHelper.applyDirectionLabelOrBlank(
                    record.side, recordViewHolder.sideView));
            // Concatenating with an empty string turns opType into its text form, whatever its
            // type.
            recordViewHolder.positionsView.setText(""+ record.opType);
            recordViewHolder.opTimeView.setText(TextFormatter.toStringOrEmpty(record.opTime));

            // A null or empty volume clears the field; any other value gets a unit suffix.
            if (record.volume != null && !record.volume.equals("")) {
                recordViewHolder.volumeView.setText(TextFormatter.toStringOrEmpty(record.volume) + "手");
            } else {
                recordViewHolder.volumeView.setText("");
            }
            recordViewHolder.priceView.setText(TextFormatter.toStringOrEmpty(record.price));

            if (!TextUtils.isEmpty(record.profit)) {
                // TrendColors picks the text colour from the profit string itself.
                recordViewHolder.profitView.setTextColor(TrendColors.colorOfText(record.profit, -1));
                recordViewHolder.profitView.setText(record.profit);
            } else {
                recordViewHolder.profitView.setText("");
            }
            // Only position 0 uses the point drawable, and every later row uses point_blue, so the
            // marker stays on whichever record is first.
            if (position == 0) {
                recordViewHolder.pointView.setBackgroundResource(R.drawable.point);
            } else {
                recordViewHolder.pointView.setBackgroundResource(R.drawable.point_blue);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list has been set.
        return records == null ? 0 : records.size();
    }


    /**
     * Stores the caller's list itself, so the caller's later clear and add calls appear at the
     * next redraw.
     */
    public void setRecords(List<BuffettQryOpRecordRes.OpRecord> records){
        this.records = records;
    }

    public List<BuffettQryOpRecordRes.OpRecord> getRecords() {
        return records;
    }

    /**
     * Holds the row's dot image and its seven text views, found by id once when the row is
     * inflated.
     */
    class OpRecordViewHolder extends RecyclerView.ViewHolder {

        public ImageView pointView;
        public TextView symbolView;
        public TextView opTimeView;
        public TextView positionsView;
        public TextView sideView;
        public TextView priceView;
        public TextView volumeView;
        public TextView profitView;

        public OpRecordViewHolder(View view) {
            super(view);

            pointView = (ImageView) view.findViewById(R.id.point_id);
            symbolView = (TextView) view.findViewById(R.id.symbol);
            opTimeView = (TextView) view.findViewById(R.id.opTime);
            positionsView = (TextView) view.findViewById(R.id.positions);
            sideView = (TextView) view.findViewById(R.id.side);
            priceView = (TextView) view.findViewById(R.id.opPrice);
            volumeView = (TextView) view.findViewById(R.id.volume);
            profitView = (TextView) view.findViewById(R.id.tv_profit_value);
        }
    }
}
