/*
 * Builds the rows of a list of current trade orders and turns taps on them into cancel, close,
 * modify and quote actions. While binding, order.status picks the layout. "1" (pending) hides
 * profit and labels the button 撤单, "2" (filled) shows profit and labels it 平仓, "0" fills the
 * fields with "--" in grey. Any other status collapses the row and drops its listeners. For
 * statuses "1" and "2", tapping the row toggles the modify button and the stop-loss and
 * take-profit fields with a fade, and stores the choice in order.isSelect so a later bind restores
 * it. The close button opens a TwoButtonDialog whose OK calls the fragment's closeOrder or
 * submitOrder with the accountId and sessionToken set through the setters. Those setters must run
 * before a confirmation is accepted. Every click handler looks its order up again by adapter
 * position instead of trusting the order captured at bind time.
 */
package com.valnolor.cpb.incubator.trade;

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
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ForeignCurrency;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.domain.buffett.FxOrder;
import com.valnolor.cpb.incubator.book.IncubatorBookQuotActivity2;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.valnolor.cpb.transaction.comm.TwoButtonDialog;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;

import java.util.List;

/**
 * Incubator 交易订单列表 adapter。
 *
 * <p>依 {@code side} 决定方向文字，依 {@code status} 决定按钮与价格显示；
 * isSelect 控制修改按钮 / 止损 / 止盈子块的折叠动画。</p>
 */
public class IncubatorTradeAdapter extends RecyclerView.Adapter {
    /**
     * Replaced wholesale by setOrders. Read by position in getOrder, getItemCount and the modify
     * guard.
     */
    private List<FxOrder> orders;

    /**
     * Receives the progress indicator and the closeOrder and submitOrder calls from the confirm
     * dialog.
     */
    private IncubatorTradeFragment fragment;

    private String sessionToken;

    private String accountId;

    private Context context;


    public IncubatorTradeAdapter(IncubatorTradeFragment fragment) {
        this.fragment = fragment;
        // getActivity is captured once, so the adapter must be built while the fragment is
        // attached. This context later starts activities, loads icons, resolves colours and logs
        // analytics events.
        context = fragment.getActivity();
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setOrders(List<FxOrder> orders) {
        this.orders = orders;
        // Unlike a partial update, this redraws every row, so expanded or collapsed state survives
        // only through each order's isSelect.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        FxOrder fxOrder = getOrder(position);
        // The id is the hash of extOrderNo, and a position outside the list gives -1. Two orders
        // with the same extOrderNo share an id.
        return fxOrder == null ? -1 : fxOrder.extOrderNo.hashCode();
    }

    public List<FxOrder> getOrders() {
        return orders;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mConvertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.incubator_trade_item_clv, null);
        // A null parent drops the root's XML layout params, so full width and wrapped height are
        // set by hand here.
        mConvertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        IncubatorTradeViewHolder CloseOutViewHolder2 = new IncubatorTradeViewHolder(mConvertView);
        return CloseOutViewHolder2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 多空标志、数量、币种、开仓价格、平仓价格、盈亏、止损、止盈
        if (viewHolder instanceof IncubatorTradeViewHolder) {
            final IncubatorTradeViewHolder holder = (IncubatorTradeViewHolder) viewHolder;
            final FxOrder order = getOrder(position);
            // getOrder returns null for a position outside the list, and binding stops there.
            if (order == null) return;


            String bullishBearish = UiHelper.applyDirectionLabelOrBlank(order.side, holder.bullishBearish);
            bullishBearish += TextFormatter.toStringOrEmpty(order.volume);
            holder.bullishBearish.setText(bullishBearish);// 多空 + 手数

            final String symbol = TextFormatter.toStringOrEmpty(order.symbol);
            String imgUrl = TextFormatter.toStringOrEmpty(getOrders().get(position).iconPath);
            ForeignCurrency.loadIcon(symbol, imgUrl, holder.categoryIcon, context);//图片赋值
            holder.categoryText.setText(ForeignCurrency.getDisplayName(order.symbol, order.symbolName));//币种标签
            // The click looks the order up again by adapter position, so after inserts or removals
            // it opens the quote screen for the order now in that row. A holder with no position
            // gives -1 and the tap does nothing.
            holder.categoryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    final int i = viewHolder.getAdapterPosition();
                    final FxOrder order = getOrder(i);
                    if (order == null) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    Intent intent = new Intent(context, IncubatorBookQuotActivity2.class);
                    intent.putExtra("symbol", order.symbol);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            // This runs before the status branches, so even the collapsed statuses get their
            // button label and enabled state.
            setButtonState(order.status, holder.closeOutButton);//按钮状态
            // 按状态区分显示 --> start
            if ("1".equals(order.status)) {// 委托
                holder.profitLossTotal.setVisibility(View.INVISIBLE);// 委托状态下不显示盈亏

            } else if ("2".equals(order.status)) {// 已成交
                holder.profitLossTotal.setVisibility(View.VISIBLE);

            } else {
                // Only "0" gets the "--" placeholders and grey profit. Because the method returns
                // below, these values are not overwritten by the price code that follows.
                if ("0".equals(order.status)) {// 异常
                    holder.profitLossTotal.setVisibility(View.VISIBLE);
                    holder.priceOpen.setText("--");//开仓价格  //异常状态下
                    holder.priceClose.setText("--");//平仓价格 //异常状态下
                    holder.profitLossTotal.setTextColor(0xFF666666);//灰色
                    holder.profitLossTotal.setText("--");//盈亏
                }
                // 其他状态：收起子块并移除点击事件
                holder.modifyButton.setVisibility(View.GONE);
                holder.stopLoss.setVisibility(View.GONE);
                holder.stopProfit.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                holder.closeOutButton.setOnClickListener(null);
                holder.modifyButton.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
                return;
            }  // 按状态区分显示 --> end

            holder.priceOpen.setText(TextFormatter.toStringOrEmpty(order.openPrice));//开仓价格
            holder.priceClose.setText(TextFormatter.toStringOrEmpty(order.closePrice));//平仓价格
            String profit = TextFormatter.toStringOrEmpty(order.profit);//盈亏
            if (NumberUtils.parseDecimal(order.profit).signum() == 1) {//大于 0
                profit = "" + profit;
            }
            // The colour is chosen from the profit text through TrendColors with red and light
            // green as the two choices.
            holder.profitLossTotal.setTextColor(TrendColors.colorOfTextWithRange(profit, R.color.red, R.color.light_green));// 盈亏颜色
            holder.profitLossTotal.setText(profit);//盈亏

            holder.stopLoss.setText("" + TextFormatter.toStringOrEmpty(order.sl));//止损
            holder.stopProfit.setText("" + TextFormatter.toStringOrEmpty(order.tp));//止盈

            //修改按钮、止损、止盈可折叠
            if (order.isSelect == 0) {
                holder.modifyButton.setVisibility(View.GONE);//修改
                holder.stopLoss.setVisibility(View.GONE);//止损
                holder.stopProfit.setVisibility(View.GONE);//止盈
            } else {
                holder.modifyButton.setVisibility(View.VISIBLE);//修改
                holder.stopLoss.setVisibility(View.VISIBLE);//止损
                holder.stopProfit.setVisibility(View.VISIBLE);//止盈
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UmengAnalytics.onEvent(context, GAEvents.JYH_FOREX_SELL_ORDER.eventId);
                    final int i = viewHolder.getAdapterPosition();


                    final FxOrder order = getOrder(i);
                    if (order == null) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    // The handler toggles on the modify button's current visibility, then records
                    // the result. Example: when it is GONE, isSelect becomes 1 and the three views
                    // fade in over 1000 ms. When it is shown, isSelect becomes 0 and they fade out
                    // over 200 ms.
                    if (holder.modifyButton.getVisibility() == View.GONE) {
                        order.isSelect = 1;
                        fadeIn(holder.modifyButton);
                        fadeIn(holder.stopLoss);
                        fadeIn(holder.stopProfit);
                    } else {
                        order.isSelect = 0;
                        fadeOut(holder.modifyButton);
                        fadeOut(holder.stopLoss);
                        fadeOut(holder.stopProfit);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.closeOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Re-reading the position makes a tap on a row that moved after binding act on
                    // the order it now holds.
                    final int i = viewHolder.getAdapterPosition();


                    final FxOrder order = getOrder(i);
                    if (order == null) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    //撤单/平仓
                    String spec = "" + ForeignCurrency.getDisplayName(order.symbol, order.symbolName);//币种标签
                    String volume = TextFormatter.toStringOrEmpty(order.volume) + "" + getStatusLabel(order.status);// 手数
                    // Any side other than "BUY" or "SELL" ends the click without a dialog.
                    int interval = 0;//方向：0 为 BUY，1 为 SELL
                    if ("BUY".equals(order.side)) interval = 0;
                    else if ("SELL".equals(order.side)) interval = 1;
                    else {//防止数据异常
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    // Pending and filled orders get the same confirmation text and differ only in
                    // the analytics event. Any other status opens no dialog.
                    if ("1".equals(order.status)) {//委托
                        UmengAnalytics.onEvent(context, GAEvents.JYH_FOREX_SELL_DEL.eventId);
                        showConfirmDialog(buildAmountText(interval, spec, volume), "市场风险莫测，务请谨慎从事！", holder, order, "确定");
                    } else if ("2".equals(order.status)) {//已成交
                        UmengAnalytics.onEvent(context, GAEvents.JYH_FOREX_SELL_SELL.eventId);
                        showConfirmDialog(buildAmountText(interval, spec, volume), "市场风险莫测，务请谨慎从事！", holder, order, "确定");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.modifyButton.setOnClickListener(new View.OnClickListener() {//修改
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UmengAnalytics.onEvent(context, GAEvents.JYH_FOREX_SELL_CHANGE.eventId);
                    final int i = viewHolder.getAdapterPosition();


                    // Also rejects an empty or null list and a position of -1 before getOrder
                    // runs. Orders with no side are skipped after it.
                    if (CollectionUtils.isEmpty(orders)||i<0||i>= orders.size()) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    final FxOrder order = getOrder(i);
                    if (order == null || order.side == null) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    // tradeType "1" opens the market-order detail screen and "2" the limit-order
                    // screen, each with extOrderNo. Any other value starts nothing.
                    if (order.tradeType.equals("1")) {//市价
                        final Intent intent = new Intent(context, IncubatorTradeOrderDetailOnMarketActivity.class);//市价参数
                        intent.putExtra("extOrderNo", order.extOrderNo);//市价参数
                        context.startActivity(intent);
                    } else if (order.tradeType.equals("2")) {
                        final Intent intent = new Intent(context, IncubatorTradeOrderDetailOnLimitActivity.class);//限价参数
                        intent.putExtra("extOrderNo", order.extOrderNo);//限价参数
                        context.startActivity(intent);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    private FxOrder getOrder(int i) {
        // Returns null for any index below 0, such as the -1 of a holder with no adapter position,
        // or at or past getItemCount. That includes every index while orders is null, since the
        // count is then 0.
        return i >= getItemCount() || i < 0 ? null : orders.get(i);
    }

    private int resolveColor(int colorResId) {
        return context.getResources().getColor(colorResId);
    }

    /**
     * Builds the dialog message by joining spec, operation and volume, and colours the spec part
     * with page_white_bg.
     */
    private SpannableString buildAmountText(int interval, String spec, String volume) {
        String operation = interval == 0 ? "" : "";
        SpannableString amountText = new SpannableString(spec + operation + volume);

        // The span covers indices 0 to spec.length() exclusive. Example: a 7-character label
        // colours indices 0 to 6. The EXCLUSIVE_EXCLUSIVE flag keeps text inserted at either edge
        // from taking the colour.
        amountText.setSpan(new ForegroundColorSpan(resolveColor(R.color.page_white_bg)), 0, spec.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//固定默认色值
        if (operation.length() != 0) {
            amountText.setSpan(new ForegroundColorSpan(resolveColor(interval == 0 ? R.color.profit_gain_red : R.color.profit_loss_green)), spec.length(), spec.length() + operation.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//动态控制：方向指向性颜色值
            amountText.setSpan(new ForegroundColorSpan(resolveColor(R.color.page_white_bg)), spec.length() + operation.length(), spec.length() + operation.length() + volume.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//固定默认色值
        }
        return amountText;
    }

    /**
     * 对View添加淡出动画
     */
    private void fadeOut(final View view) {
        // The runnable runs at once on the caller's thread. The alpha goes from 1 to 0 over 200
        // ms, and the view is set GONE in the same call.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AlphaAnimation ani = new AlphaAnimation(1.0f, 0.0f);
                ani.setDuration(200);
                view.setAnimation(ani);
                ani.startNow();
                view.setVisibility(View.GONE);
            }
        };
        runnable.run();
    }

    /**
     * 对View添加淡入动画
     */
    private void fadeIn(final View view) {
        // Runs immediately like fadeOut. The alpha goes from 0 to 1 over 1000 ms, and the view is
        // set VISIBLE in the same call.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AlphaAnimation ani = new AlphaAnimation(0.0f, 1.0f);
                ani.setDuration(1000);
                view.setAnimation(ani);
                ani.startNow();
                view.setVisibility(View.VISIBLE);
            }
        };
        runnable.run();
    }

    private void showConfirmDialog(CharSequence amountText, String confirmSummary, final IncubatorTradeViewHolder holder, final FxOrder order, String confirmText) {
        TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.setMessage(amountText);
        dialog.setSubMessage(confirmSummary);
        dialog.setOkText(confirmText);
        dialog.setCancelText(FormatUtil.getString(R.string.po_buy_cancel));
        // On OK, the progress indicator is shown first, then the status picks the request. "1"
        // sends closeOrder with extOrderNo as the ticket, and "2" sends submitOrder with the
        // order's closePrice. Cancel only dismisses the dialog.
        dialog.setListener(new TwoButtonDialog.DualClickListener() {
            @Override
            public void onOk(View view) {
                if (fragment != null) {
                    fragment.showProgress("");
                    if (order != null && order.status != null) {
                        if (order.status.equals("1")) {//委托
                            String tickets = order.extOrderNo;//委托
                            String symbol = order.symbol;//币种
                            fragment.closeOrder(accountId, tickets, sessionToken);
                        } else if (order.status.equals("2")) {//已成交
                            String closePrice = order.closePrice;//平仓价格
                            String volume = order.volume;//手数
                            String symbol = order.symbol;//币种
                            String tickets = order.extOrderNo;//成交
                            fragment.submitOrder(accountId, tickets, sessionToken, closePrice);
                        }
                    }
                }


            }

            @Override
            public void onCancel(View view) {
            }
        });
        dialog.show();
    }

    private String getStatusLabel(String statusText) {
        return statusText.equals("2") ? "" : (statusText.equals("1") ? "" : "");
    }

    /**
     * Enabled text buttons exist only for "1" (撤单) and "2" (平仓). "3" and "0" are disabled with no
     * text, and other values get a single space as text.
     */
    private void setButtonState(String status, Button buttonState) {
        switch (status) {
            case "1":
                buttonState.setEnabled(true);//可点击
                buttonState.setText("撤单");//可执行取消
                break;
            case "2":
                buttonState.setEnabled(true);//可点击
                buttonState.setText("平仓");//可执行平仓
                break;
            case "3":
                buttonState.setEnabled(false);//不可点击
                buttonState.setText("");//不需要文字说明
                break;
            case "0":
                buttonState.setEnabled(false);//不可点击
                buttonState.setText("");
                break;
            default://order.status 的异常直接落到这里
                buttonState.setText(" ");
                break;
        }
    }


    /**
     * An inner class that looks up each row view once per holder, so binding only sets values and
     * listeners.
     */
    private class IncubatorTradeViewHolder extends RecyclerView.ViewHolder {
        public TextView profitLossTotal;// 成交盈亏总计
        public TextView bullishBearish;//多空标志

        public Button closeOutButton;//平仓按钮
        public Button modifyButton;//修改按钮

        public TextView stopLoss;//止损
        public TextView priceOpen;// 开仓价格
        public TextView priceClose;// 平仓价格
        public TextView stopProfit;//止盈
        public TextView categoryText; //币种标签

        public ImageView categoryIcon;//图标

        public IncubatorTradeViewHolder(View itemView) {
            super(itemView);
            profitLossTotal = (TextView) itemView.findViewById(R.id.tv_profit_loss_total);
            // 标题：多空，数量
            bullishBearish = (TextView) itemView.findViewById(R.id.tv_bullish_bearish);

            closeOutButton = (Button) itemView.findViewById(R.id.btn_close_out);
            modifyButton = (Button) itemView.findViewById(R.id.btn_modify);


            stopLoss = (TextView) itemView.findViewById(R.id.tv_stop_loss);// 止损
            priceOpen = (TextView) itemView.findViewById(R.id.tv_price_open);// 开仓价格
            priceClose = (TextView) itemView.findViewById(R.id.tv_price_close);// 平仓价格
            stopProfit = (TextView) itemView.findViewById(R.id.tv_stop_profit);// 止盈

            //icon, text
            categoryIcon = (ImageView) itemView.findViewById(R.id.img_category);// image
            categoryText = (TextView) itemView.findViewById(R.id.tv_order_category);// name
        }
    }
}
