/*
 * Binds each transaction record to a list row through a CapitalTransactionInfo view model held by
 * the row's binding. bindBinding gives each binding one model, and onBindViewHolder swaps the
 * record inside it, which notifies the binding to re-read the changed properties. Tapping a row
 * whose marqueeMark is 0 sets it to 2, which the binding passes to setMarquee to scroll the
 * description text. A Runnable left in that TextView's tag later resets the mark to 0.
 */
package com.valnolor.cpb.account.accountCapital;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.accountCapital.binding.CapitalTransactionListBinding;
import com.valnolor.cpb.domain.account.CapitalTradeListRes;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.MarqueeHelper;
import com.cydarex.jyh.common.base.BindingListAdapter;
import com.cydarex.jyh.vm.BaseViewModel;

public class CapitalTransactionListAdapter extends BindingListAdapter<CapitalTransactionListBinding, CapitalTradeListRes.Record> {
    @Override
    public int getLayoutId() {
        return R.layout.item_capital_transaction;
    }

    @Override
    public void bindBinding(CapitalTransactionListBinding binding) {
        // Creates the model only once per binding, so recycled holders keep theirs and
        // onBindViewHolder can call getInfo without a null check.
        if (binding.getInfo()==null){
            binding.setInfo(new CapitalTransactionInfo());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder<CapitalTransactionListBinding> holder, int position) {
        CapitalTradeListRes.Record record = getItem(position);
        // A null item gets a fresh model with no record, so every getter falls back to its empty
        // value.
        if (record == null) {
            holder.binding.setInfo(new CapitalTransactionInfo());
            return;
        }

        holder.binding.getInfo().setRecord(record);
    }

    public static class CapitalTransactionInfo extends BaseViewModel {
        private CapitalTradeListRes.Record record;

        public int getMarqueeControl() {
            // 0 means no marquee; the binding passes this value to setMarquee as the repeat limit.
            return record == null ? 0 : record.marqueeMark;
        }

        public void setRecord(CapitalTradeListRes.Record record) {
            this.record = record;
            // property ids: record, account, amount, tradeTime, type, marqueeControl
            notifyPropertyChanged(18);
            notifyPropertyChanged(1);
            notifyPropertyChanged(2);
            notifyPropertyChanged(19);
            notifyPropertyChanged(20);
            notifyPropertyChanged(7);
        }

        public CapitalTradeListRes.Record getRecord() {
            return record;
        }

        public String getAccount() {
            // The account line shows the record's summary, and it is null rather than empty when
            // there is no record.
            return record == null ? null : record.summary;
        }

        public String getAmount() {
            return record == null ? "" : record.orderAmount;
        }

        public String getTradeTime() {
            return record==null ? "" : TextFormatter.toStringOrEmpty(DateUtils2.formatDateTime(Long.valueOf(record.createdTime)));
        }

        public String getType() {
            // Always empty, so the type view always shows no text.
            return "";
        }

        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Acts only when the mark is 0, so tapping while the text is already scrolling does
            // not restart it.
            if (record != null && record.marqueeMark == 0) {
                TextView tvOpDesc = (TextView) view.findViewById(R.id.tv_op_desc);
                final CapitalTradeListRes.Record clicked = record;
                // The Runnable captures the tapped record and always resets its mark. It notifies
                // only if this model still holds that record, since a recycled row may show
                // another record by then.
                tvOpDesc.setTag(new Runnable() {
                    @Override
                    public void run() {
                        clicked.marqueeMark = 0;
                        if (record == clicked) {
                            notifyPropertyChanged(7);
                        }
                    }
                });
                // Setting 2 notifies marqueeControl, so the binding calls setMarquee with a repeat
                // limit of 2.
                setMarqueeControl(2);
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        private void setMarqueeControl(int marqueeControl) {
            record.marqueeMark = marqueeControl;
            notifyPropertyChanged(7);
        }

        public static void setMarquee(final TextView textView, final int repeatLimit) {
            Object obj = textView.getTag();
            if (0 != repeatLimit) {
                // If the text is already a marquee, it is deselected and then reselected on a
                // post, which restarts the scroll with the new limit.
                if (textView.getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                    textView.setSelected(false);
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setMarqueeRepeatLimit(repeatLimit);
                            textView.setSelected(true);
                        }
                    });
                } else {
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setMarqueeRepeatLimit(repeatLimit);
                    textView.setSelected(true);
                }

                // A Runnable left in the tag by onClick is passed to MarqueeHelper.startMarquee,
                // and whatever that returns becomes the new tag.
                if (null != obj && obj instanceof Runnable) {
                    obj = MarqueeHelper.startMarquee(textView, (Runnable) obj);
                    textView.setTag(obj);
                }
            } else {
                // Limit 0 restores end ellipsis and clears the tag before the old tag is handed to
                // stopMarquee.
                textView.setMarqueeRepeatLimit(0);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSelected(false);
                textView.setTag(null);
                MarqueeHelper.stopMarquee(textView, obj);
            }
        }
    }
}
