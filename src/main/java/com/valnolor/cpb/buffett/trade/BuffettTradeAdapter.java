/*
 * Lists open trades in a RecyclerView for the owning fragment and lets the user cancel, close or
 * modify each one. setOrders filters the incoming list in place, keeping only status "1" and "2"
 * orders. That filter is what lets the bind and click code call methods on order.status without a
 * null check. Tapping a row toggles its modify button and its stop-loss and take-profit texts, and
 * the choice is kept in order.isSelect so a rebind restores it. The close-out button opens a
 * confirm dialog, and its OK handler calls cancelOrder or closeOrder on the fragment with the ids
 * set through the setters.
 */
package com.valnolor.cpb.buffett.trade;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ForeignCurrency;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.buffett.book.BuffettBookQuotActivity2;
import com.valnolor.cpb.domain.buffett.FxOrder;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.valnolor.cpb.transaction.comm.TwoButtonDialog;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.ListIterator;

/**
 * 交易，持仓数据
 */
public class BuffettTradeAdapter extends RecyclerView.Adapter {

    private String accountId;
    private String sessionId;

    /**
     * Receives the showProgress, cancelOrder and closeOrder calls. Its activity, taken once in the
     * constructor, is the context for resources, dialogs and started activities, so the adapter
     * must be built while the fragment is attached.
     */
    private BuffettTradeFragment fragment;
    private Context context;

    /**
     * After setOrders this is the caller's own list object, holding only orders whose status is
     * "1" or "2".
     */
    private List<FxOrder> orders;


    public BuffettTradeAdapter(BuffettTradeFragment fragment) {
        this.fragment = fragment;
        context = fragment.getActivity();
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /*
     * 设置交易的数据
     */
    public void setOrders(List<FxOrder> orderData) {

        // Removing through the iterator avoids a ConcurrentModificationException, but it changes
        // the caller's list, which must support remove. A null status fails both equals calls, so
        // such an order is removed as well.
        if (orderData != null) {
            ListIterator<FxOrder> it = orderData.listIterator();
            while (it.hasNext()) {
                FxOrder order = it.next();
                if (!"1".equals(order.status) && !"2".equals(order.status)) {
                    it.remove();
                }
            }
        }

        orders = orderData;
    }

    public List<FxOrder> getOrders() {
        return orders;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never starts before setOrders.
        if (orders == null) {
            return 0;
        }
        return orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own params, so the next step sets
        // full width and content height explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.buffett_trade_item_clv, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TradeViewHolder holder = new TradeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
        if (v instanceof TradeViewHolder) {

            final TradeViewHolder holder = (TradeViewHolder) v;
            // Reads the field directly; index i exists because getItemCount reports orders.size().
            final FxOrder order = orders.get(i);

            String pos = UiHelper.applyDirectionLabelOrBlank(order.side, holder.bullishBearish);
            pos += TextFormatter.toStringOrEmpty(order.volume);
            holder.bullishBearish.setText(pos);

            String temp = TextFormatter.toStringOrEmpty(order.openPrice) + ""
                    + TextFormatter.toStringOrEmpty(order.closePrice);

            holder.priceOpen.setText(TextFormatter.toStringOrEmpty(order.openPrice));
            holder.priceClose.setText(TextFormatter.toStringOrEmpty(order.closePrice));

            BigDecimal profit = NumberUtils.parseDecimal(order.profit);

            String tempAa = TextFormatter.toStringOrEmpty(order.profit);
            if (profit.signum() == 1) {
                tempAa = "" + tempAa;
            }
            holder.profitTotal.setTextColor(TrendColors.colorOfTextWithRange(
                    tempAa, R.color.red, R.color.light_green));
            holder.profitTotal.setText(tempAa);

            // Status "1" uses INVISIBLE rather than GONE, so the profit view still reserves its
            // space in the row.
            if (order.status.equals("1")) {
                holder.profitTotal.setVisibility(View.INVISIBLE);
            } else {
                holder.profitTotal.setVisibility(View.VISIBLE);
            }

            holder.stopLossText.setText("" + TextFormatter.toStringOrEmpty(order.sl));
            holder.stopProfitText.setText("" + TextFormatter.toStringOrEmpty(order.tp));

            setStatusButtonText(order.status, holder.closeOutButton);

            ForeignCurrency.loadIcon(TextFormatter.toStringOrEmpty(order.symbol),
                    TextFormatter.toStringOrEmpty(orders.get(i).iconPath),
                    holder.categoryIcon, context);
            holder.orderCategory.setText(ForeignCurrency.getDisplayName(order.symbol, order.symbolName));

            // Visibility is restored from order.isSelect on every bind, so a recycled holder never
            // shows another order's expanded state. A value of 0 collapses the row and any other
            // value expands it.
            if (order.isSelect == 0) {
                holder.modifyButton.setVisibility(View.GONE);
                holder.stopLossText.setVisibility(View.GONE);
                holder.stopProfitText.setVisibility(View.GONE);
            } else {
                holder.modifyButton.setVisibility(View.VISIBLE);
                holder.stopLossText.setVisibility(View.VISIBLE);
                holder.stopProfitText.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UmengAnalytics.onEvent(context, GAEvents.JYH_CHALLENGE_SELL_ORDER.eventId);

                    // The current visibility of modifyButton decides the direction, and bind keeps
                    // it in step with isSelect. A GONE button sets isSelect to 1 and fades the
                    // three views in; otherwise isSelect becomes 0 and they fade out.
                    if (holder.modifyButton.getVisibility() == View.GONE) {
                        order.isSelect = 1;

                        fadeIn(holder.modifyButton);
                        fadeIn(holder.stopLossText);
                        fadeIn(holder.stopProfitText);
                    } else {
                        order.isSelect = 0;
                        fadeOut(holder.modifyButton);
                        fadeOut(holder.stopLossText);
                        fadeOut(holder.stopProfitText);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.closeOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The position is read at click time because i from bind can be stale after
                    // items move. It can be -1 (NO_POSITION), in which case showConfirmDialog
                    // keeps no order.
                    int position = holder.getAdapterPosition();
                    String productName = "";
                    productName += ForeignCurrency.getDisplayName(order.symbol, order.symbolName);
                    String buyOrSell = "";
                    buyOrSell = TextFormatter.toStringOrEmpty(order.volume);
                    buyOrSell += "";
                    buyOrSell += getStatusLabel(order.status);
                    // Stays 1 unless side is exactly "BUY", in which case it becomes 0;
                    // buildStyledLabel picks the direction color from this value.
                    int isBuyOrSell = 1;

                    if(order.side.equals("BUY")){
                        isBuyOrSell = 0;
                    }
                    // Status "1" and "2" log different analytics events but open the same dialog;
                    // the dialog decides the action again from the order's status when OK is
                    // pressed.
                    if (order.status.equals("1")) {
                        UmengAnalytics.onEvent(context, GAEvents.JYH_CHALLENGE_SELL_DEL.eventId);
                        showConfirmDialog(buildStyledLabel(isBuyOrSell, productName, buyOrSell), "市场风险莫测，务请谨慎从事！", holder, position, "确定");
                    } else if (order.status.equals("2")) {
                        UmengAnalytics.onEvent(context, GAEvents.JYH_CHALLENGE_SELL_SELL.eventId);
                        showConfirmDialog(buildStyledLabel(isBuyOrSell, productName, buyOrSell), "市场风险莫测，务请谨慎从事！", holder, position, "确定");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }

            });

            holder.modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UmengAnalytics.onEvent(context, GAEvents.JYH_CHALLENGE_SELL_CHANGE.eventId);

                    // tradeType "1" opens the on-market detail activity and "2" the on-limit one,
                    // each with extOrderNo as an extra; any other value starts nothing.
                    if (order.tradeType.equals("1")) {
                        Intent i = new Intent(context, BuffettTradeOrderDetailOnMarketActivity.class);
                        i.putExtra("extOrderNo", order.extOrderNo);
                        context.startActivity(i);

                    } else if (order.tradeType.equals("2")) {
                        Intent i = new Intent(context, BuffettTradeOrderDetailOnLimitActivity.class);
                        i.putExtra("extOrderNo", order.extOrderNo);
                        context.startActivity(i);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.symbolLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Opens the quote screen for this order's symbol, passed under the "symbol"
                    // extra.
                    Intent i = new Intent(context,BuffettBookQuotActivity2.class);
                    i.putExtra("symbol",order.symbol);
                    context.startActivity(i);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * A non-static inner class that finds every row view once, at creation, so each bind reuses
     * the references.
     */
    private class TradeViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        /**
         * 产品的图片
         */
        public ImageView categoryIcon;

        /**
         * 涨或跌
         */
        public TextView bullishBearish;

        /**
         * 品种名称
         */
        public TextView orderCategory;

        /**
         * 开仓价
         */
        public TextView priceOpen;
        /**
         * 平仓价
         */
        public TextView priceClose;

        /**
         * 止损
         */
        public TextView stopLossText;

        /**
         * 止盈
         */
        public TextView stopProfitText;

        /**
         * 平仓
         */
        public Button closeOutButton;
        /**
         * 修改
         */
        public Button modifyButton;
        /**
         * 我的总盈亏
         */
        public TextView profitTotal;

        /**
         * product symbol
         */
        public LinearLayout symbolLayout;

        public TradeViewHolder(View itemView) {
            super(itemView);

            profitTotal = (TextView) itemView.findViewById(R.id.tv_profit_loss_total);
            bullishBearish = (TextView) itemView.findViewById(R.id.tv_bullish_bearish);
            closeOutButton = (Button) itemView.findViewById(R.id.btn_close_out);
            modifyButton = (Button) itemView.findViewById(R.id.btn_modify);
            stopLossText = (TextView) itemView.findViewById(R.id.tv_stop_loss);
            priceOpen = (TextView) itemView.findViewById(R.id.tv_price_open);
            priceClose = (TextView) itemView.findViewById(R.id.tv_price_close);
            stopProfitText = (TextView) itemView.findViewById(R.id.tv_stop_profit);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progresss);
            categoryIcon = (ImageView) itemView.findViewById(R.id.img_category);
            orderCategory = (TextView) itemView.findViewById(R.id.tv_order_category);
            symbolLayout = (LinearLayout) itemView.findViewById(R.id.ll_symbol);
        }

    }


    /**
     * Resolves a color resource id through the context's resources.
     */
    private int resolveColor(int id) {
        return context.getResources().getColor(id);
    }

    /**
     * Joins productName, the direction text and lots into one spannable string. The name is
     * colored page_white_bg, the direction red when direct is 0 and green otherwise, and lots
     * white again. For a 6-char name, a 2-char direction and 3-char lots, the spans cover 0–6, 6–8
     * and 8–11.
     */
    private SpannableString buildStyledLabel(int direct, String productName, String lots) {

        String buyOrSell = "";
        if (direct == 0) {
            buyOrSell = "";
        } else {
            buyOrSell = "";
        }
        SpannableString gssz = new SpannableString(productName + buyOrSell + lots);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(resolveColor(R.color.page_white_bg));
        gssz.setSpan(whiteSpan, 0, productName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With an empty direction text only the name span is set, and the rest keeps the default
        // text color.
        if (buyOrSell.length() == 0) {//容错操作
            return gssz;
        }

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(resolveColor(direct == 0 ? R.color.profit_gain_red : R.color.profit_loss_green));
        gssz.setSpan(colorSpan, productName.length(), productName.length() + buyOrSell.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan bWhiteSpan = new ForegroundColorSpan(resolveColor(R.color.page_white_bg));
        gssz.setSpan(bWhiteSpan, productName.length() + buyOrSell.length(), productName.length() + buyOrSell.length() + lots.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return gssz;
    }

    /**
     * Picks the label appended to the volume in the dialog message. Status "2", "1" and any other
     * value each take their own branch, and status must be non-null.
     */
    private String getStatusLabel(String status) {

        if (status.equals("2")) {
            return "";
        } else if (status.equals("1")) {
            return "";
        } else {
            return "";
        }
    }

    private void setStatusButtonText(String status, Button button) {

        // A switch on a String calls its hashCode, so status must be non-null, which setOrders
        // ensures. "1" and "2" get labels, "3" an empty text, and any other value a single space.
        switch (status) {
            case "1":
                button.setText("撤单");
                break;
            case "2":
                button.setText("平仓");
                break;
            case "3":
                button.setText("");
                break;
            default:
                button.setText(" ");
                return;
        }
    }


    private void showConfirmDialog(CharSequence subMesg, String tips, final TradeViewHolder holder, final int clickedPosition, String okText) {
        // The order is found again on OK, as the list may have been refreshed while the dialog was open.
        final FxOrder chosen = clickedPosition >= 0 && clickedPosition < orders.size() ? orders.get(clickedPosition) : null;
        final TwoButtonDialog twoButtonDalog = new TwoButtonDialog(context);
        twoButtonDalog.setMessage(subMesg);
        twoButtonDalog.setSubMessage(tips);
        twoButtonDalog.setOkText(okText);
        twoButtonDalog.setCancelText(FormatUtil.getString(R.string.po_buy_cancel));
        twoButtonDalog.setListener(new TwoButtonDialog.DualClickListener() {
            @Override
            public void onOk(View v) {
                // An empty list, or an order that indexOf no longer finds (including a null chosen
                // from an invalid clicked position), ends the handler without calling the
                // fragment.
                if (CollectionUtils.isEmpty(orders)) {
                    return;
                }
                int position = orders.indexOf(chosen);
                if (position < 0 || position >= orders.size()) {
                    return;
                }
                // Progress is shown before either call. Status "1" cancels by extOrderNo and
                // symbol, while "2" closes at the order's closePrice with its volume.
                fragment.showProgress("");
                if (orders.get(position).status.equals("1")) {
                    String extOrderNo = orders.get(position).extOrderNo;
                    String symbol = orders.get(position).symbol;
                    fragment.cancelOrder(accountId, extOrderNo, symbol, sessionId);
                } else if (orders.get(position).status.equals("2")) {
                    String price = orders.get(position).closePrice;
                    String volume = orders.get(position).volume;
                    String symbol = orders.get(position).symbol;
                    String extOrderNo = orders.get(position).extOrderNo;
                    fragment.closeOrder(accountId, extOrderNo, sessionId, price, volume, symbol);
                }
            }


            @Override
            public void onCancel(View v) {
            }
        });
        twoButtonDalog.show();
    }

    /**
     * The Runnable runs at once on the calling thread, here the click's UI thread. The view is set
     * VISIBLE while an alpha animation from 0 to 1 over 1000 ms plays on it.
     */
    private void fadeIn(View target) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
                a.setDuration(1000);
                target.setAnimation(a);
                a.startNow();
                target.setVisibility(View.VISIBLE);
            }
        };
        runnable.run();
    }

    /**
     * Plays a 200 ms alpha animation from 1 to 0 and sets the view GONE in the same call, without
     * waiting for the animation to end.
     */
    private void fadeOut(View target) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(200);
                target.setAnimation(a);
                a.startNow();
                target.setVisibility(View.GONE);
            }
        };
        runnable.run();
    }
}
