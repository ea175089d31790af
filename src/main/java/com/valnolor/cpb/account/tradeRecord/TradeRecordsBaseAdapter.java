/*
 * Common base for the record-list adapters: it holds the activity, the PlaybackListener callback
 * target and a fixed view type, and each subclass supplies how to refresh and how to load more
 * records. The activity calls refresh and loadMore through this type without knowing which kind of
 * record it is showing.
 */
package com.valnolor.cpb.account.tradeRecord;

import android.support.v7.widget.RecyclerView;

import com.valnolor.cpb.comm.BaseActivity;
import com.cydarex.jyh.common.base.BaseListAdapter;
import com.cydarex.jyh.ui.view.PlaybackListener;

public abstract class TradeRecordsBaseAdapter<VH extends RecyclerView.ViewHolder, T> extends BaseListAdapter<VH, T> {
  protected BaseActivity activity;
  protected final PlaybackListener listener;
  protected final int viewType;

  public TradeRecordsBaseAdapter(BaseActivity activity, PlaybackListener listener, int viewType) {
    this.activity = activity;
    this.listener = listener;
    this.viewType = viewType;
  }

  /**
   * refresh records list
   */
  public abstract void refresh();

  /**
   * load more records
   */
  public abstract void loadMore();

  /**
   * Every row of one adapter reports the same view type, the number passed in at construction.
   */
  @Override
  public int getItemViewType(int position) {
    return viewType;
  }
}
