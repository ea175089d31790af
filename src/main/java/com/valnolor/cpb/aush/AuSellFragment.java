/*
 * Shows the user's open gold orders in a paged pull-to-refresh list, lets the user sell one after
 * a confirmation dialog, and polls order states while the panel is entered. loadOrders asks for 10
 * orders after a pId cursor, where "0" means the first page, and either replaces or extends the
 * shared orders list that the adapter renders. While entered, each timer tick sends the pIds of
 * every loaded order to the trade-state request, and updateOrderStates merges the answers into
 * that same list. Each row's sell button carries its order as a tag and routes to onClick, which
 * opens the dialog; confirming sends the sell request, marks the order as selling at once, and
 * reloads the first page whether the request succeeds or fails.
 */
package com.valnolor.cpb.aush;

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

import com.google.gson.Gson;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.cpb.account.tradeRecord.GoldOrderDetailActivity;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.customview.CRecyclerViewAdapter;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.comm.ConfirmDialog;
import com.valnolor.cpb.transaction.comm.OrderStateInfo;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.transaction.gold.order.mode.G_sell;
import com.valnolor.cpb.transaction.gold.order.mode.G_tradeOrders;
import com.valnolor.cpb.transaction.gold.order.mode.G_tradeState;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.jyh.R;

import java.util.List;

public class AuSellFragment extends NavPanelFragment implements View.OnClickListener {
    /**
     * Created once per fragment instance in the constructor, started in onEnter and stopped in
     * onLeave.
     */
    private RepeatingTimer pollTimer;
    private AuSellPageAdapter adapter;
    private CRecyclerView orderList;
    /**
     * Shared by loadOrders (replace or append), updateOrderStates (in-place edits and removals),
     * the adapter (rendering) and the row click listener (lookup by position). It stays null until
     * a first page with at least one order arrives.
     */
    private List<G_tradeOrders.Order> orders;

    public AuSellFragment() {
        pollTimer = new RepeatingTimer(new TradeRefreshListener(), 3000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_au_sell, container, false);
        orderList = (CRecyclerView) rootView.findViewById(R.id.allOrderList);
        // Pull-to-refresh always restarts from the first page, cursor "0".
        orderList.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.debug("AusellFragment", "onrefresh");
                loadOrders("0");
            }
        });
        orderList.setOnLoadMoreListener(new CRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The cursor for the next page is the pId of the last loaded order. For example,
                // with orders ending in pId "88" this calls loadOrders("88"). With nothing loaded
                // it falls back to the first page, so the append branch in loadOrders never sees a
                // null list.
                if (orders != null && orders.size() > 0) {
                    loadOrders(orders.get(orders.size() - 1).pId);
                } else {
                    loadOrders("0");
                }
            }
        });
        // The adapter gets the application context and no data here. Rows appear only after
        // loadOrders calls setData.
        adapter = new AuSellPageAdapter(getActivity().getApplicationContext(), orderList);
        return rootView;
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Stopping is guarded so that leaving twice, or leaving before entering, only stops a
        // running timer.
        if (pollTimer.isRunning()) {
            pollTimer.stop();
        }
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getContext(), GAEvents.JYH_GOLD_SELL.eventId);
        // The key "RefreshOrders" must match the one dismissProgress uses in both the success and
        // the error branch of loadOrders, or the indicator would stay up.
        showProgress("RefreshOrders");
        loadOrders("0");
        // The timer starts before the first page arrives. Ticks before then return early because
        // orders is still null or empty.
        pollTimer.start();
    }

    /**
     * A pageId of "0" replaces the list, and any other pageId appends to it. The page size is
     * fixed at 10.
     */
    public void loadOrders(final String pageId) {
        ApiRequests.getGoldTradeOrders(getActivity(), pageId, 10, new NetworkCallback<G_tradeOrders>(this) {
            @Override
            public void ok(G_tradeOrders tradeOrders) {
                List<G_tradeOrders.Order> os = tradeOrders.body.orders;
                if (pageId.equals("0")) {
                    // An empty or null first page leaves the previous orders and adapter data as
                    // they were.
                    if (os != null && os.size() > 0) {
                        orders = os;
                        adapter.setData(orders);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (os != null && os.size() > 0) {
                        orders.addAll(os);
                        adapter.setData(orders);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The progress, refresh and load-more indicators are all stopped after every
                // response, whichever gesture started it.
                AuSellFragment.this.dismissProgress("RefreshOrders");
                orderList.stopRefresh();
                orderList.stopLoadMore();
            }

            @Override
            public void onError(Exception e) {
                Logger.error(e);
                AuSellFragment.this.dismissProgress("RefreshOrders");
                orderList.stopRefresh();
                orderList.stopLoadMore();
            }

            @Override
            public boolean isSilentOnError() {
                // Marks the callback as silent on error. The failure is only logged below.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The event is logged on every click, before the tag is checked.
        UmengAnalytics.onEvent(getActivity().getApplicationContext(), GAEvents.JYH_GOLD_SELL_SELL.eventId);
        Object tag = view.getTag();
        // Only a bound sell button carries an Order tag. Rows without a state description get a
        // null tag in onBindViewHolder, so their clicks open nothing.
        if (tag != null && tag instanceof G_tradeOrders.Order) {
            showSellDialog((G_tradeOrders.Order) tag);
        }
    }

    private void showSellDialog(final G_tradeOrders.Order order) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());

        // A buyType of 1 selects the up drawable and the make_more text. Any other value selects
        // the down drawable and the make_empty text.
        final int orderType = order.buyType;
        confirmDialog.setMessage(buildDialogMessage(orderType));

        int orderTypeDrawableId = orderType == 1 ? R.drawable.transaction_look_up_btn : R.drawable.transaction_look_down_btn;
        confirmDialog.setTag(orderTypeDrawableId);

        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onOk(View view) {
                showProgress("");
                String pId = order.pId;
                // Success and failure both dismiss the progress and reload the first page, so the
                // list ends up showing what the server reports.
                ApiRequests.sellGold(pId, new NavResponseCallback<G_sell>(AuSellFragment.this) {
                    @Override
                    public void ok(G_sell G_sell) {
                        AuSellFragment.this.dismissProgress("");
                        loadOrders("0");
                    }

                    @Override
                    public void onError(Exception e) {
                        AuSellFragment.this.dismissProgress("");
                        loadOrders("0");
                    }
                });
                // This runs right after the request is sent, before any response, so the row shows
                // the selling text at once. Only orderStateDesc is changed here, not orderState.
                // The reload that follows either callback replaces this object.
                order.orderStateDesc = OrderStateInfo.GoldOrderStateInfo.SELLING.getName();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Concatenates pre + type + post and colors each part by character ranges. For example, with
     * lengths 4, 2 and 3 the spans cover [0,4), [4,6) and [6,9). Only the middle span depends on
     * the order type: profit_gain_red for type 1, profit_loss_green for anything else.
     */
    private SpannableString buildDialogMessage(int orderType) {
        String orderTypeText = "";

        if (orderType == 1) {
            orderTypeText = getString(R.string.make_more);
        } else {
            orderTypeText = getString(R.string.make_empty);
        }
        String pre = getString(R.string.sell_affirm);
        String post = getString(R.string.sell_commit);
        SpannableString ss = new SpannableString(pre + orderTypeText + post);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.page_white_bg)), 0, pre.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The type and tail spans are skipped when the type text is empty, because their ranges
        // would then be wrong.
        if (!TextUtils.isEmpty(orderTypeText)) {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(orderType == 1 ? R.color.profit_gain_red : R.color.profit_loss_green)), pre.length(), pre.length() + orderTypeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.page_white_bg)), pre.length() + orderTypeText.length(), pre.length() + orderTypeText.length() + post.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Renders one order per row. It reads getData() for binding, but the fragment's orders list
     * when a row is clicked.
     */
    public class AuSellPageAdapter extends CRecyclerViewAdapter<G_tradeOrders.Order> {
        public AuSellPageAdapter(Context context, CRecyclerView cRecyclerView) {
            super(context, cRecyclerView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated with a null parent, so full-width, wrap-height layout params
            // are set here explicitly.
            View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sell_list_gold_item, null);
            holderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new OrderViewHolder(holderView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof OrderViewHolder) {

                OrderViewHolder h = (OrderViewHolder) holder;
                // A position past the end of the data yields null. At position 0 this shows the
                // empty note in place of the row content.
                G_tradeOrders.Order order = getData().size() > position ? getData().get(position) : null;
                if (order == null && position == 0) {
                    h.emptyNote.setVisibility(View.VISIBLE);
                    h.itemContainer.setVisibility(View.GONE);
                } else {
                    h.emptyNote.setVisibility(View.GONE);
                    h.itemContainer.setVisibility(View.VISIBLE);
                    // An order with no orderStateDesc is shown but not bound, and it gets no click
                    // listener and no sell button.
                    if (order == null || order.orderStateDesc == null) {
                        h.sellButton.setVisibility(View.GONE);
                        h.sellButton.setTag(null);
                        return;
                    }

                    h.sellButton.setTag(order);
                    // createTime is parsed with Long.valueOf, so a non-numeric string throws
                    // NumberFormatException.
                    h.orderTime.setText(DateUtils2.formatTime(Long.valueOf(order.createTime)));
                    // A buyType other than 1 or 2 leaves both buttons with whatever visibility the
                    // recycled holder had.
                    if (order.buyType == 1) {
                        h.moreButton.setVisibility(View.VISIBLE);
                        h.emptyButton.setVisibility(View.GONE);
                    } else if (order.buyType == 2) {
                        h.moreButton.setVisibility(View.GONE);
                        h.emptyButton.setVisibility(View.VISIBLE);
                    }

                    h.startPrice.setText(order.buyPrice);
                    h.endPrice.setText(order.newPrice);
                    // The color comes from TrendColors using the amount string, with gray passed
                    // as the fallback.
                    h.profitLoss.setTextColor(TrendColors.colorOfText(order.floatingProfitLoss, Color.GRAY));
                    h.profitLoss.setText(formatAmount(order.floatingProfitLoss));

                    // Renders as the stop-loss label in gray, followed by the amount plus the
                    // currency unit in green.
                    h.stopLossText.setText(buildColoredPair(resolveString(R.string.stop_loss_limit),
                            order.stopLossAmount + resolveString(R.string.currency_unit)));

                    // Called after the generic binding, so per-state rules override the texts,
                    // visibility and enabled flags set above.
                    updateStateViews(h, order.orderState, order.orderStateDesc);


                    // The order is looked up by the holder's current adapter position at click
                    // time, not captured when bound, so it reflects any later polling edits. Only
                    // an order in state 3 opens the detail screen, keyed by its pId.
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orders == null || orders.size() == 0) return;
                            int pos = holder.getAdapterPosition();
                            // NO_POSITION is returned while the row is being removed or its layout
                            // is pending.
                            if (pos == RecyclerView.NO_POSITION) return;
                            G_tradeOrders.Order order = orders.get(pos);
                            if (order.orderStateDesc == null) return;
                            if (order.orderState == 3) {
                                Intent intent = new Intent(AuSellFragment.this.getActivity(), GoldOrderDetailActivity.class);
                                intent.putExtra("pId", order.pId);
                                AuSellFragment.this.startActivity(intent);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Appends ".00" when there is no dot, then sizes the text from the dot's index. For
         * example, "12" becomes "12.00" with the dot at index 2: "12" is set at 26dp and ".00" at
         * 14dp. A null or non-numeric amount throws.
         */
        private SpannableString formatAmount(String amountStr) {
            if (!amountStr.contains(".")) {
                amountStr = amountStr + ".00";
            }
            if (Double.parseDouble(amountStr) > 0) {
            }
            SpannableString sp = new SpannableString(amountStr);
            int index = amountStr.indexOf(".");
            sp.setSpan(new AbsoluteSizeSpan(26, true), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(14, true), index, amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sp;
        }

        private void updateStateViews(OrderViewHolder viewHolder, int orderState, String orderStateDesc) {
            // These defaults are reset on every bind because holders are recycled, and the cases
            // below only change part of them.
            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.endPrice.setVisibility(View.VISIBLE);
            viewHolder.moreButton.setEnabled(true);
            viewHolder.emptyButton.setEnabled(true);
            switch (orderState) {
                // States 0 and 1 show no-data placeholders for price, profit and stop loss, hide
                // the arrow and end price, and disable both direction buttons.
                case 0:
                case 1:
                    viewHolder.sellButton.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.stateText.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setText(orderStateDesc);
                    viewHolder.startPrice.setText(resolveString(R.string.transaction_no_data));
                    viewHolder.arrow.setVisibility(View.INVISIBLE);
                    viewHolder.endPrice.setVisibility(View.INVISIBLE);

                    viewHolder.profitLoss.setTextColor(resolveColor(R.color.text_color_333333));
                    viewHolder.profitLoss.setText(resolveString(R.string.transaction_no_data));
                    viewHolder.stopLossText.setText(resolveString(R.string.stop_loss_limit)
                            + resolveString(R.string.transaction_no_data));

                    viewHolder.moreButton.setEnabled(false);
                    viewHolder.emptyButton.setEnabled(false);
                    break;
                // State 2 leaves the progress bar visibility and the enabled flags as they were
                // before this call.
                case 2:
                    viewHolder.sellButton.setVisibility(View.GONE);
                    viewHolder.stateText.setText(orderStateDesc);
                    viewHolder.stateText.setVisibility(View.VISIBLE);
                    break;
                // State 3 is the only state that shows the sell button, and it matches the only
                // state that opens details on row click.
                case 3:
                    viewHolder.sellButton.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.stateText.setVisibility(View.GONE);
                    viewHolder.moreButton.setEnabled(true);
                    viewHolder.emptyButton.setEnabled(true);
                    break;
                // States 4 to 6 take their text from GoldOrderStateInfo by state number, not from
                // the server description.
                case 4:
                case 5:
                case 6:
                    viewHolder.sellButton.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.stateText.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setText(OrderStateInfo.GoldOrderStateInfo.getNameByState(orderState));
                    viewHolder.profitLoss.setTextColor(resolveColor(R.color.text_color_666666));
                    viewHolder.moreButton.setEnabled(false);
                    viewHolder.emptyButton.setEnabled(false);
                    break;
                case 7:
                    viewHolder.sellButton.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.stateText.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setText(orderStateDesc);
                    viewHolder.profitLoss.setTextColor(resolveColor(R.color.text_color_666666));
                    viewHolder.moreButton.setEnabled(false);
                    viewHolder.emptyButton.setEnabled(false);
                    break;
                // Unknown states are shown the same way as state 7.
                default:
                    viewHolder.sellButton.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.stateText.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setText(orderStateDesc);
                    viewHolder.profitLoss.setTextColor(resolveColor(R.color.text_color_666666));
                    viewHolder.moreButton.setEnabled(false);
                    viewHolder.emptyButton.setEnabled(false);
            }
        }

        /**
         * Every holder routes its sell button click to the fragment's onClick, which reads the
         * order from the button's tag.
         */
        private class OrderViewHolder extends RecyclerView.ViewHolder {
            public TextView emptyButton;
            public TextView endPrice;
            public RelativeLayout itemContainer;
            public TextView moreButton;
            public TextView orderTime;
            public ProgressBar progressBar;
            public TextView profitLoss;
            public TextView emptyNote;
            public TextView sellButton;
            public TextView startPrice;
            public TextView stateText;
            public TextView stopLossText;
            public ImageView arrow;

            public OrderViewHolder(View itemView) {
                super(itemView);
                emptyNote = (TextView) itemView.findViewById(R.id.empty_note);
                itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_container);
                orderTime = (TextView) itemView.findViewById(R.id.order_time);
                profitLoss = (TextView) itemView.findViewById(R.id.profit_loss);
                moreButton = (TextView) itemView.findViewById(R.id.order_more);
                emptyButton = (TextView) itemView.findViewById(R.id.order_empty);
                stopLossText = (TextView) itemView.findViewById(R.id.tv_stop_loss);
                startPrice = (TextView) itemView.findViewById(R.id.price_start);
                endPrice = (TextView) itemView.findViewById(R.id.price_end);
                sellButton = (TextView) itemView.findViewById(R.id.sell_btn);
                stateText = (TextView) itemView.findViewById(R.id.order_state);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
                arrow = (ImageView) itemView.findViewById(R.id.small_arrow);
                sellButton.setOnClickListener(AuSellFragment.this);
            }
        }

        private String resolveString(int resId) {
            return context.getResources().getString(resId);
        }

        private int resolveColor(int resId) {
            return context.getResources().getColor(resId);
        }

        /**
         * The head text is always gray. The data is colored green only when it is non-empty, so an
         * empty string adds no zero-length span.
         */
        private SpannableString buildColoredPair(String head, String data) {
            SpannableString string = new SpannableString(head + data);
            string.setSpan(new ForegroundColorSpan(resolveColor(R.color.text_color_666666)),
                    0, head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (data != null && data.length() != 0) {
                string.setSpan(new ForegroundColorSpan(resolveColor(R.color.profit_loss_green)),
                        head.length(), head.length() + data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return string;
        }
    }

    /**
     * Applies the polled states to the loaded orders; an order in state 20 leaves the list. Each
     * untyped record is read as an order.
     */
    private void updateOrderStates(List<Object> records) {
        // With no loaded orders there is nothing to match, so polled records are ignored.
        if (orders == null || orders.size() <= 0) {
            return;
        }
        // The records arrive untyped. Each is converted to a JSON tree and read back as an Order,
        // and fields missing from the record keep their default values.
        Gson gson = new Gson();
        for (Object record : records) {
            G_tradeOrders.Order state = gson.fromJson(gson.toJsonTree(record), G_tradeOrders.Order.class);
            for (int j = 0; j < orders.size(); j++) {
                // Orders are matched by pId. The loop stops at the first match, so the index shift
                // caused by remove(j) does not affect the rest of this record's pass.
                if (state.pId.equals(orders.get(j).pId)) {
                    // An order in state 20 is dropped from the list instead of being updated.
                    if (state.orderState == 20) {
                        orders.remove(j);
                    } else {
                        // Only the state description, state, current price and floating
                        // profit/loss are copied. Every other field keeps its loaded value.
                        orders.get(j).orderStateDesc = state.orderStateDesc;
                        orders.get(j).orderState = state.orderState;
                        orders.get(j).newPrice = state.newPrice;
                        orders.get(j).floatingProfitLoss = state.floatingProfitLoss;
                    }
                    break;
                }
            }
        }
        // The adapter is refreshed once, after all records have been merged.
        adapter.notifyDataSetChanged();
    }

    private class TradeRefreshListener implements RepeatingTimer.TickListener {

        @Override
        public void onTick() {
            // A tick with no loaded orders sends no request.
            if (orders == null || orders.size() <= 0) return;
            // The id string covers every loaded order, from index 0 up to the list size, so each
            // tick's request grows as more pages are loaded.
            String ids = G_tradeOrders.joinPIds(orders, 0, orders.size());
            ApiRequests.getTradeState(new NavResponseCallback<G_tradeState>(AuSellFragment.this) {
                @Override
                public void ok(G_tradeState G_tradeState) {
                    updateOrderStates(G_tradeState.body.records);
                }

                @Override
                public void onError(Exception e) {
                    Logger.error(e);
                }
            }, ids);
        }
    }
}
