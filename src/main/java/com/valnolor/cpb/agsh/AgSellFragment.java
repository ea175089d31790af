/*
 * Shows the user's silver orders in a paged, pull-to-refresh list and lets them sell an open order
 * through a confirm dialog. Entering the panel loads the first page and starts a repeating timer.
 * Each tick asks the server for the state of every listed order and patches those orders in place;
 * leaving the panel stops the timer. The fragment keeps its own orders reference next to the
 * adapter's data, and it reassigns both together on a fresh load. Loads, state patches and sells
 * all change that list and then redraw the whole adapter. Paging is keyed by the last order's pId,
 * and "0" means start over.
 */
package com.valnolor.cpb.agsh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.cpb.account.tradeRecord.SilverOrderDetailActivity;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.customview.CRecyclerViewAdapter;
import com.valnolor.cpb.domain.AgSellRes;
import com.valnolor.cpb.domain.AgTradeOrdersRes;
import com.valnolor.cpb.domain.AgTradeStateRes;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.comm.ConfirmDialog;
import com.valnolor.cpb.transaction.comm.OrderStateInfo;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.jyh.R;

import java.util.List;

/**
 * 白银出售界面
 */
public class AgSellFragment extends NavPanelFragment implements View.OnClickListener {

    private CRecyclerView orderList;
    /**
     * The rows on screen. The poller reads it for pIds, load-more reads it for its paging key, and
     * item clicks read it to find an order by adapter position. A fresh load reassigns it together
     * with the adapter's data.
     */
    private List<AgTradeOrdersRes.Order> orders;
    /**
     * Built with the fragment using interval 3000 and StatePollListener as its tick handler.
     * onEnter starts it and onLeave stops it, so polling runs only while this panel is shown.
     */
    private RepeatingTimer ticker = new RepeatingTimer(new StatePollListener(), 3000);
    private AgSellPageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.sell_gold_layout, container, false);
        orderList = (CRecyclerView) contentView.findViewById(R.id.allOrderList);
        // Pull-to-refresh always asks for pid "0", which replaces the list instead of appending to
        // it.
        orderList.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders("0");
            }
        });
        orderList.setOnLoadMoreListener(new CRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends the pId of the last row as the cursor for the next page. With
                // nothing loaded yet it falls back to "0", which behaves like a refresh.
                if (null != orders && orders.size() > 0) {
                    loadOrders(orders.get(orders.size() - 1).pId);
                } else {
                    loadOrders("0");
                }
            }
        });
        // The adapter is given the application context, so its resolveString and resolveColor
        // calls do not hold on to the activity.
        adapter = new AgSellPageAdapter(getActivity().getApplicationContext(), orderList);
        // Points orders at the adapter's data right away, so the poller and click handlers see the
        // same rows even before the first load returns.
        orders = adapter.getData();
        return contentView;
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getContext(), GAEvents.JYH_SILVER_SELL.eventId);
        // The progress shown here is dismissed by both the success and the error branch of
        // loadOrders.
        showProgress("");
        loadOrders("0");
        ticker.start();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // The running check avoids stopping a timer that onEnter never started.
        if (ticker.isRunning()) {
            ticker.stop();
        }
    }

    /**
     * Fetches up to 10 orders. With pid "0", or when the current list is empty, the result
     * replaces the list; with any other pid the result is merged onto the end of the current list.
     */
    public void loadOrders(final String pid) {
        NavResponseCallback<AgTradeOrdersRes> getOrdersCallback = new NavResponseCallback<AgTradeOrdersRes>(this) {
            @Override
            public void onError(Exception e) {
                Logger.logException(e);
                // Even on failure, both list indicators must be stopped, or the pull or load-more
                // spinner stays on screen.
                dismissProgress("");
                orderList.stopRefresh();
                orderList.stopLoadMore();
            }

            @Override
            public void ok(AgTradeOrdersRes getOrdersRes) {
                dismissProgress("");
                orderList.stopRefresh();
                orderList.stopLoadMore();
                if (adapter != null) {
                    List<AgTradeOrdersRes.Order> orders = getOrdersRes.body.orders;
                    List<AgTradeOrdersRes.Order> list = adapter.getData();
                    // Example: load-more with an empty list sends "0" anyway, but even a non-"0"
                    // pid lands here when the list is empty, so the first page is always adopted
                    // as the new list.
                    if ("0".equals(pid) || list == null || list.isEmpty()) {
                        adapter.setData(orders);
                        // Reassigns the fragment's orders at the same time as the adapter's data,
                        // so the poller and click lookups keep matching adapter positions.
                        AgSellFragment.this.orders = orders;
                        adapter.notifyDataSetChanged();
                    } else {
                        // Rows in the new page that are already present (by Order.equals) are
                        // first removed and then re-added at the end. This keeps an overlapping
                        // page from producing duplicate rows.
                        list.removeAll(orders);
                        list.addAll(orders);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // The page size is sent as the string "10".
        ApiRequests.getAgTradeOrders(getOrdersCallback, pid, String.valueOf(10));
    }

    /**
     * Applies polled states by pId. Each state record updates at most the first matching order,
     * and records whose pId is not listed are ignored. It redraws only once, after all records are
     * applied.
     */
    public void updateOrderStates(List<AgTradeStateRes.TradeState> tradeStates) {
        if(orders == null || orders.size() <= 0) {
            return;
        }
        for (int i = 0; i < tradeStates.size(); i++) {
            for (int j = 0; j < orders.size(); j++) {
                if (tradeStates.get(i).pId.equals(orders.get(j).pId)) {
                    // 状态为20的订单从列表中移除
                    if (tradeStates.get(i).orderState == 20) {
                        // A state of 20 drops the row. The break right after this makes sure the
                        // shifted indices are never read again in this inner loop.
                        orders.remove(j);
                    } else {
                        // Only the description, state, latest price and floating profit/loss are
                        // refreshed. Every other field keeps its value from the last full load.
                        orders.get(j).orderStateDesc = tradeStates.get(i).orderStateDesc;
                        orders.get(j).orderState = tradeStates.get(i).orderState;
                        orders.get(j).newPrice = tradeStates.get(i).newPrice;
                        orders.get(j).floatingProfitLoss = tradeStates.get(i).floatingProfitLoss;
                    }
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Object object = v.getTag();
        // Only sell buttons carry an Order tag, so this opens the dialog only for rows that were
        // bound with a state description.
        if (null != object && object instanceof AgTradeOrdersRes.Order) {
            showSellDialog((AgTradeOrdersRes.Order) object);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The dialog's icon and coloured wording both depend on buyType: 1 picks the look-up image and
     * red text, and any other value picks the look-down image and green text.
     */
    private void showSellDialog(final AgTradeOrdersRes.Order order) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        int direction = order.buyType;
        dialog.setMessage(buildDialogText(direction));
        dialog.setTag(direction == 1 ? R.drawable.transaction_look_up_btn : R.drawable.transaction_look_down_btn);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onOk(View v) {
                UmengAnalytics.onEvent(getContext(), GAEvents.JYH_SILVER_SELL_SELL.eventId);
                showProgress("");
                NavResponseCallback<AgSellRes> callback = new NavResponseCallback<AgSellRes>(AgSellFragment.this) {
                    @Override
                    public void ok(AgSellRes response) {
                        dismissProgress("");
                        // Reloads from "0" on success, replacing the optimistic SELLING text with
                        // whatever the server now reports.
                        loadOrders("0");
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissProgress("");
                        // Errors also trigger a full reload, so a failed sell does not leave the
                        // row stuck showing SELLING.
                        loadOrders("0");
                    }
                };
                // Sends the sell by pId, then marks the row as SELLING and redraws it at once
                // without waiting for the reply.
                ApiRequests.agSell(callback, order.pId, null, null);
                order.orderStateDesc = OrderStateInfo.GoldOrderStateInfo.SELLING.getName();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the dialog message as affirm + direction + commit and colours each segment by its
     * offsets. Example: with lengths 4, 2 and 3, the spans cover [0,4) in white, [4,6) in red or
     * green, and [6,9) in white.
     */
    private SpannableString buildDialogText(int direction) {
        String directionStr;
        if (direction == 1) {
            directionStr = getString(R.string.make_more);
        } else {
            directionStr = getString(R.string.make_empty);
        }
        String affirmText = getString(R.string.sell_affirm);
        String commitText = getString(R.string.sell_commit);
        SpannableString text = new SpannableString(affirmText + directionStr + commitText);
        text.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.page_white_bg)),
                0, affirmText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // When the direction string is empty, only the affirm span is applied and the commit text
        // keeps the dialog's default colour.
        if (!TextUtils.isEmpty(directionStr)) {
            text.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(direction == 1 ? R.color.profit_gain_red : R.color.profit_loss_green)),
                    affirmText.length(), affirmText.length() + directionStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.page_white_bg)),
                    affirmText.length() + directionStr.length(),
                    affirmText.length() + directionStr.length() + commitText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * 定时查询列表中订单的最新状态
     */
    private class StatePollListener implements RepeatingTimer.TickListener {

        @Override
        public void onTick() {
            // Skips the request entirely when no orders are listed, so an empty page never polls.
            if(orders != null && orders.size() > 0) {
                // Joins the pIds of every listed order, from index 0 up to size, into one query
                // value.
                String pIds = AgTradeOrdersRes.joinPIds(orders, 0, orders.size());
                NavResponseCallback<AgTradeStateRes> getStateCallback = new NavResponseCallback<AgTradeStateRes>(AgSellFragment.this) {
                    @Override
                    public void ok(AgTradeStateRes res) {
                        // Only the success path is handled here. A failed poll leaves the rows as
                        // they are until the next tick.
                        updateOrderStates(res.body.records);
                    }
                };
                ApiRequests.getAgTradeState(getStateCallback, pIds);
            }
        }
    }

    public class AgSellPageAdapter extends CRecyclerViewAdapter<AgTradeOrdersRes.Order> {

        public AgSellPageAdapter(Context context, CRecyclerView recyclerView) {
            super(context, recyclerView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout parameters are set by hand: full width and
            // wrap-content height.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ag_sell, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT));
            return new OrderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof OrderViewHolder)) {
                return;
            }
            final OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            // The order is null when the position lies beyond the current data.
            final AgTradeOrdersRes.Order order = getData() != null && getData().size() > position ? getData().get(position) : null;
            // Position 0 with no order shows the empty note. Any other position without an order
            // shows the container, but the check below then hides its sell button and returns.
            if (null != order || position != 0) {
                orderViewHolder.emptyNote.setVisibility(View.GONE);
                orderViewHolder.itemContainer.setVisibility(View.VISIBLE);
                // 没有状态描述的订单不填充内容
                if(order == null || order.orderStateDesc == null) {
                    orderViewHolder.sellButton.setVisibility(View.GONE);
                    orderViewHolder.sellButton.setTag(null);
                    return;
                }
                // The tag is what the fragment's onClick reads to know which order to sell.
                orderViewHolder.sellButton.setTag(order);
                orderViewHolder.orderTime.setText(DateUtils2.formatTime(order.createTime));

                // buyType 1 shows the orderMore label and 2 shows orderEmpty. Any other value
                // leaves both labels as the recycled holder last had them.
                if (order.buyType == 1) {
                    orderViewHolder.orderMore.setVisibility(View.VISIBLE);
                    orderViewHolder.orderEmpty.setVisibility(View.GONE);
                } else if (order.buyType == 2) {
                    orderViewHolder.orderMore.setVisibility(View.GONE);
                    orderViewHolder.orderEmpty.setVisibility(View.VISIBLE);
                }
                orderViewHolder.priceStart.setText(order.buyPrice);
                orderViewHolder.priceEnd.setText(order.newPrice);
                // Profit/loss is coloured by TrendColors from its value, with gray as the fallback
                // colour.
                orderViewHolder.profitLoss.setTextColor(
                        TrendColors.colorOfText(order.floatingProfitLoss, Color.GRAY));
                orderViewHolder.profitLoss.setText(formatAmount(order.floatingProfitLoss));
                // The stop-loss line is the label followed by amount plus currency unit, coloured
                // by buildProfitSpan.
                orderViewHolder.stopLossText.setText(buildProfitSpan(resolveString(R.string.stop_loss_limit), order.stopLossAmount + resolveString(R.string.currency_unit)));
                // Runs after the fields above are filled, so states 0 and 1 can overwrite the
                // prices, profit and stop-loss with the no-data text.
                applyState(orderViewHolder, order.orderState, order.orderStateDesc);
                orderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (null == orders || orders.size() == 0) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        // Reads the holder's current adapter position instead of the bound one, so
                        // a row that moved after binding still resolves to the order it now shows.
                        // NO_POSITION, while a layout is pending, is ignored.
                        int pos = orderViewHolder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        // Looks up the order in the fragment's orders list, which must line up
                        // with the adapter's positions for this lookup to pick the right row.
                        AgTradeOrdersRes.Order order = orders.get(pos);
                        if (order.orderStateDesc == null) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        // Only state 3, the one state that also shows the sell button, opens the
                        // detail screen, passing the order's pId.
                        if (order.orderState == 3) {
                            Intent intent = new Intent(AgSellFragment.this.getActivity(), SilverOrderDetailActivity.class);
                            intent.putExtra("pId",order.pId);
                            AgSellFragment.this.startActivity(intent);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                orderViewHolder.emptyNote.setVisibility(View.VISIBLE);
                orderViewHolder.itemContainer.setVisibility(View.GONE);
            }
        }

        /**
         * 按订单状态切换卖出按钮、状态文字和可用状态
         */
        private void applyState(OrderViewHolder orderViewHolder, int state, String text) {
            // Resets the shared views first because holders are recycled. Cases that do not touch
            // these views therefore inherit the reset values, not those of a previous row.
            orderViewHolder.smallArrow.setVisibility(View.VISIBLE);
            orderViewHolder.priceEnd.setVisibility(View.VISIBLE);
            orderViewHolder.orderMore.setEnabled(true);
            orderViewHolder.orderEmpty.setEnabled(true);
            switch (state) {
                // States 0 and 1 get the same treatment: no sell button, the server's text shown,
                // prices and profit replaced with the no-data string, and the direction labels
                // disabled.
                case 0:
                    orderViewHolder.sellButton.setVisibility(View.GONE);
                    orderViewHolder.progress.setVisibility(View.GONE);
                    orderViewHolder.orderState.setVisibility(View.VISIBLE);
                    orderViewHolder.orderState.setText(text);
                    orderViewHolder.priceStart.setText(resolveString(R.string.transaction_no_data));
                    orderViewHolder.smallArrow.setVisibility(View.INVISIBLE);
                    orderViewHolder.priceEnd.setVisibility(View.INVISIBLE);
                    orderViewHolder.profitLoss.setTextColor(resolveColor(R.color.text_color_333333));
                    orderViewHolder.profitLoss.setText(resolveString(R.string.transaction_no_data));
                    orderViewHolder.stopLossText.setText(resolveString(R.string.stop_loss_limit) + resolveString(R.string.transaction_no_data));
                    orderViewHolder.orderMore.setEnabled(false);
                    orderViewHolder.orderEmpty.setEnabled(false);
                    break;
                case 1:
                    orderViewHolder.sellButton.setVisibility(View.GONE);
                    orderViewHolder.progress.setVisibility(View.GONE);
                    orderViewHolder.orderState.setVisibility(View.VISIBLE);
                    orderViewHolder.orderState.setText(text);
                    orderViewHolder.priceStart.setText(resolveString(R.string.transaction_no_data));
                    orderViewHolder.smallArrow.setVisibility(View.INVISIBLE);
                    orderViewHolder.priceEnd.setVisibility(View.INVISIBLE);
                    orderViewHolder.profitLoss.setTextColor(resolveColor(R.color.text_color_333333));
                    orderViewHolder.profitLoss.setText(resolveString(R.string.transaction_no_data));
                    orderViewHolder.stopLossText.setText(resolveString(R.string.stop_loss_limit) + resolveString(R.string.transaction_no_data));
                    orderViewHolder.orderMore.setEnabled(false);
                    orderViewHolder.orderEmpty.setEnabled(false);
                    break;
                // State 2 shows the server's status text and hides only the sell button. The
                // progress bar and direction labels keep the values set above or set earlier.
                case 2:
                    orderViewHolder.sellButton.setVisibility(View.GONE);
                    orderViewHolder.orderState.setText(text);
                    orderViewHolder.orderState.setVisibility(View.VISIBLE);
                    break;
                // State 3 is the only case that shows the sell button and hides the status text.
                case 3:
                    orderViewHolder.sellButton.setVisibility(View.VISIBLE);
                    orderViewHolder.progress.setVisibility(View.GONE);
                    orderViewHolder.orderState.setVisibility(View.GONE);
                    orderViewHolder.orderMore.setEnabled(true);
                    orderViewHolder.orderEmpty.setEnabled(true);
                    break;
                // States 4 to 6 take their label from OrderStateInfo by state number instead of
                // from the server's description.
                case 4:
                case 5:
                case 6:
                    orderViewHolder.sellButton.setVisibility(View.GONE);
                    orderViewHolder.progress.setVisibility(View.GONE);
                    orderViewHolder.orderState.setVisibility(View.VISIBLE);
                    orderViewHolder.orderState.setText(OrderStateInfo.GoldOrderStateInfo.getNameByState(state));
                    orderViewHolder.profitLoss.setTextColor(resolveColor(R.color.text_color_666666));
                    orderViewHolder.orderMore.setEnabled(false);
                    orderViewHolder.orderEmpty.setEnabled(false);
                    break;
                // State 7 and any unlisted state share the same layout, showing the server's text
                // in the 666666 colour.
                case 7:
                    orderViewHolder.sellButton.setVisibility(View.GONE);
                    orderViewHolder.progress.setVisibility(View.GONE);
                    orderViewHolder.orderState.setVisibility(View.VISIBLE);
                    orderViewHolder.orderState.setText(text);
                    orderViewHolder.profitLoss.setTextColor(resolveColor(R.color.text_color_666666));
                    orderViewHolder.orderMore.setEnabled(false);
                    orderViewHolder.orderEmpty.setEnabled(false);
                    break;
                default:
                    orderViewHolder.sellButton.setVisibility(View.GONE);
                    orderViewHolder.progress.setVisibility(View.GONE);
                    orderViewHolder.orderState.setVisibility(View.VISIBLE);
                    orderViewHolder.orderState.setText(text);
                    orderViewHolder.profitLoss.setTextColor(resolveColor(R.color.text_color_666666));
                    orderViewHolder.orderMore.setEnabled(false);
                    orderViewHolder.orderEmpty.setEnabled(false);
                    break;
            }
        }

        private class OrderViewHolder extends RecyclerView.ViewHolder {
            public TextView emptyNote;
            public RelativeLayout itemContainer;
            public TextView orderTime;
            public TextView profitLoss;
            public TextView orderMore;
            public TextView orderEmpty;
            public TextView stopLossText;
            public TextView priceStart;
            public TextView priceEnd;
            public TextView sellButton;
            public TextView orderState;
            public ProgressBar progress;
            public ImageView smallArrow;

            public OrderViewHolder(View itemView) {
                super(itemView);
                emptyNote = (TextView) itemView.findViewById(R.id.empty_note);
                itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_container);
                orderTime = (TextView) itemView.findViewById(R.id.order_time);
                profitLoss = (TextView) itemView.findViewById(R.id.profit_loss);
                orderMore = (TextView) itemView.findViewById(R.id.order_more);
                orderEmpty = (TextView) itemView.findViewById(R.id.order_empty);
                stopLossText = (TextView) itemView.findViewById(R.id.tv_stop_loss);
                priceStart = (TextView) itemView.findViewById(R.id.price_start);
                priceEnd = (TextView) itemView.findViewById(R.id.price_end);
                sellButton = (TextView) itemView.findViewById(R.id.sell_btn);
                orderState = (TextView) itemView.findViewById(R.id.order_state);
                progress = (ProgressBar) itemView.findViewById(R.id.progress);
                smallArrow = (ImageView) itemView.findViewById(R.id.small_arrow);
                // Every sell button routes to the fragment's onClick, which finds the order
                // through the button's tag.
                sellButton.setOnClickListener(AgSellFragment.this);
            }
        }

        /**
         * Colours the prefix grey and the amount green. Example: a 4-char prefix and a 3-char
         * amount get spans [0,4) and [4,7). An empty or null amount gets only the prefix span.
         */
        private SpannableString buildProfitSpan(String prefix, String amount) {
            SpannableString spanText = new SpannableString(prefix + amount);
            spanText.setSpan(new ForegroundColorSpan(resolveColor(R.color.text_color_666666)),
                    0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (amount != null && amount.length() != 0) {
                spanText.setSpan(new ForegroundColorSpan(resolveColor(R.color.profit_loss_green)),
                        prefix.length(), prefix.length() + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spanText;
        }

        /**
         * Resolved through the adapter's context, which here is the application context passed in
         * onCreateView.
         */
        private String resolveString(int id) {
            return context.getResources().getString(id);
        }

        private int resolveColor(int id) {
            return context.getResources().getColor(id);
        }

        /**
         * 整数部分大号字体，小数部分小号字体
         */
        private SpannableString formatAmount(String s) {
            // 没有小数点时补上".00"
            if (!s.contains(".")) {
                s += ".00";
            }
            double val = Double.parseDouble(s);
            if(val > 0) {
            }
            SpannableString returnStr = new SpannableString(s);
            int dotPos = s.indexOf(".");
            // Everything before the dot, sign included, goes in the large span. The dot and the
            // decimals go in the small one.
            returnStr.setSpan(new AbsoluteSizeSpan(26, true), 0, dotPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            returnStr.setSpan(new AbsoluteSizeSpan(14, true), dotPos, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return returnStr;
        }
    }
}
