/*
 * Binds each past challenge result to a row showing real income, profit ratio, volume, margin
 * amount and date range. The activity hands in its record list through setRecords, and
 * getItemCount and onBindViewHolder both read that list, so rows change only after the activity
 * asks for a redraw. The sign of the income picks the text colour and whether a leading plus is
 * added. Optional fields are shown as empty text rather than with a unit attached.
 */
package com.valnolor.cpb.buffett.challenge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.domain.buffett.BuffettQryHisProfitListRes;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;

import java.util.List;

public class BuffettChallengeMyHistoryAdapter extends RecyclerView.Adapter{

    /**
     * Set through setRecords; it stays null until the activity passes a list.
     */
    private List<BuffettQryHisProfitListRes.HisProfit> records;
    private Context context;

    public BuffettChallengeMyHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null root, which drops its root layout params, so the next
        // statement sets full width and content height explicitly.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.buffett_challenge_my_history_item, null);

        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View closeOutBtn = view.findViewById(R.id.btn_close_out);
        // History rows hide the close-out button in the item layout.
        closeOutBtn.setVisibility(View.GONE);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HistoryViewHolder) {

            HistoryViewHolder historyHolder = (HistoryViewHolder) holder;

            // The income text is parsed with 0 as the fallback. For example, "12.5" is shown as
            // "+12.5" in red, and "-3" stays "-3" in light green. Zero, or anything parsed as
            // zero, keeps its text and uses the page background colour.
            if (NumberUtils.parseDouble(getRecords().get(position).realIncome, 0) > 0) {
                historyHolder.realIncomeView.setTextColor(context.getResources().getColor(R.color.red));
                historyHolder.realIncomeView.setText("+" + TextFormatter.toStringOrEmpty(getRecords().get(position).realIncome));
            } else if (NumberUtils.parseDouble(getRecords().get(position).realIncome, 0) < 0) {
                historyHolder.realIncomeView.setTextColor(context.getResources().getColor(R.color.light_green));
                historyHolder.realIncomeView.setText(TextFormatter.toStringOrEmpty(getRecords().get(position).realIncome));
            } else {
                historyHolder.realIncomeView.setTextColor(context.getResources().getColor(R.color.page_white_bg));
                historyHolder.realIncomeView.setText(TextFormatter.toStringOrEmpty(getRecords().get(position).realIncome));
            }

            // The ratio is shown with a percent sign appended, so "8.2" becomes "8.2%".
            if (NumberUtils.parseDouble(getRecords().get(position).profitRatio, 0) > 0) {
                historyHolder.profitRateView.setText(TextFormatter.toStringOrEmpty(getRecords().get(position).profitRatio) + "%");
            } else {
                historyHolder.profitRateView.setText(TextFormatter.toStringOrEmpty(getRecords().get(position).profitRatio) + "%");
            }

            historyHolder.volumeView.setText(TextFormatter.toStringOrEmpty(getRecords().get(position).volume));

            // An empty margin amount is shown as empty text; any other value gets a unit suffix.
            if (TextFormatter.toStringOrEmpty(getRecords().get(position).marginAmount).equals("")) {
                historyHolder.prepaymentView.setText(TextFormatter.toStringOrEmpty(getRecords().get(position).marginAmount));
            } else {
                historyHolder.prepaymentView.setText(TextFormatter.toStringOrEmpty(getRecords().get(position).marginAmount) + "元");
            }

            // The range is built only when beginDate is non-empty, as begin, a separator
            // character, then end. Without a begin date the field is set to empty, so a recycled
            // row shows no old range.
            if (!TextFormatter.toStringOrEmpty(getRecords().get(position).beginDate).equals("")) {
                historyHolder.dateRangeView.setText(TextFormatter.toStringOrEmpty(getRecords().get(position).beginDate) + "至" + TextFormatter.toStringOrEmpty(getRecords().get(position).endDate));
            } else {
                historyHolder.dateRangeView.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before setRecords.
        return records == null ? 0 : records.size();
    }

    /**
     * Keeps the caller's list reference, so changes the caller makes later appear after the next
     * redraw.
     */
    public void setRecords(List<BuffettQryHisProfitListRes.HisProfit> records){
        this.records = records;
    }

    public List<BuffettQryHisProfitListRes.HisProfit> getRecords() {
        return records;
    }
    /**
     * Looks up the row's five text views by id once per inflated row, so binding does not search
     * the view hierarchy again.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView profitRateView;
        public TextView realIncomeView;
        public TextView volumeView;
        public TextView prepaymentView;
        public TextView dateRangeView;



        public HistoryViewHolder(View view) {
            super(view);

            profitRateView = (TextView) view.findViewById(R.id.profitRate);
            realIncomeView = (TextView) view.findViewById(R.id.realImcome);
            volumeView = (TextView) view.findViewById(R.id.volume);
            prepaymentView = (TextView) view.findViewById(R.id.tv_prepayment);
            dateRangeView = (TextView) view.findViewById(R.id.begin_end_Date);
        }
    }
}
