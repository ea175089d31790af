/*
 * Shows one of seven kinds of trade or dissent records in a single list, swapping the
 * RecyclerView's adapter when the user picks a kind from a dropdown popup. Each kind is an integer
 * from 1 to 7 that maps to its own adapter, built once in initViews, so items already loaded for a
 * kind stay in memory when the user switches away and back. Pull-to-refresh and push-to-load-more
 * go to whichever adapter matches recordsType. The adapters are given this activity as their
 * PlaybackListener, and its completion callbacks stop the spinners and show or hide the
 * empty-records message.
 */
package com.valnolor.cpb.account.tradeRecord;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.PlaybackListener;
import com.cydarex.jyh.ui.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;

/**
 * 用户中心--交易记录(包括沪金、沪银、股票、操盘宝等交易记录, 每种交易记录使用不同的adapter)
 */
public class TradeRecordsActivity extends BaseActivity implements AdapterView.OnItemClickListener, PlaybackListener {
  private static class TitleSelectAdapter extends ArrayAdapter<String> {
    public TitleSelectAdapter(Context context, int textViewResourceId, int textViewID) {
      super(context, textViewResourceId, textViewID);
    }
  }

  /**
   * Popup entries in the same order as types 1 to 7; parseRecordType must match these strings
   * exactly to turn a picked entry back into a type.
   */
  private final static ArrayList<String> recordTitles = new ArrayList<String>();

  static {
    recordTitles.add("沪金交易记录");
    recordTitles.add("沪银交易记录");
    recordTitles.add("股票交易记录");
    recordTitles.add("操盘宝交易记录");
    recordTitles.add("沪金交易异议申报记录");
    recordTitles.add("沪银交易异议申报记录");
    recordTitles.add("股票交易异议申报记录");
  }

  private TitleSelectAdapter selectAdapter;
  private PopupWindow popupWindow;
  private RecyclerView recyclerView;
  private TextView noRecordView;
  private View footerView;

  /**
   * One adapter per record kind, each passed its type number as its view type; the three dissent
   * adapters share a class and differ by the market key given to them.
   */
  private AuTradeRecordAdapter auAdapter;
  private AgTradeRecordAdapter agAdapter;
  private StockTradeRecordAdapter stockAdapter;
  private CpbTradeRecordAdapter cpbAdapter;
  private TradeDissentRecordAdapter auDissentAdapter;
  private TradeDissentRecordAdapter agDissentAdapter;
  private TradeDissentRecordAdapter stockDissentAdapter;

  /**
   * The kind currently shown, 1 to 7; updated only by selectRecordType once a matching adapter
   * exists.
   */
  private int recordsType = 4;// 默认显示操盘宝交易记录
  private ImageButton switchButton;
  private SuperSwipeRefreshLayout refreshLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.transaction_records);
    setupToolbar(true);
    initViews();
  }

  private void initViews() {
    noRecordView = (TextView) findViewById(R.id.no_record);
    refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.srl_list);
    recyclerView = (RecyclerView) findViewById(R.id.rv_list);

    switchButton = (ImageButton) findViewById(R.id.ib_list_switch);
    // Toggles the dropdown: a tap while it is showing closes it, otherwise a fresh popup is built
    // and shown.
    switchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(popupWindow != null && popupWindow.isShowing()) {
          popupWindow.dismiss();
        } else {
          showTypePopup();
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    });

    auAdapter = new AuTradeRecordAdapter(this, this, 1);
    agAdapter = new AgTradeRecordAdapter(this, this, 2);
    stockAdapter = new StockTradeRecordAdapter(this, this, 3);
    cpbAdapter = new CpbTradeRecordAdapter(this, this, 4);
    auDissentAdapter = new TradeDissentRecordAdapter(this, this, "au",5);
    agDissentAdapter = new TradeDissentRecordAdapter(this, this, "ag",6);
    stockDissentAdapter = new TradeDissentRecordAdapter(this, this, "stock",7);

    // The title adapter is filled here once and refilled each time the popup opens.
    if(selectAdapter == null) {
      selectAdapter = new TitleSelectAdapter(this, R.layout.transaction_records_select_item, R.id.selectitem);
      selectAdapter.clear();
      selectAdapter.addAll(recordTitles);
    }


    // An intent extra of 0 or less, or a missing extra (read as -1), keeps the default of 4. A
    // positive value outside 1 to 7 has no adapter, so selectRecordType makes no change and no
    // list adapter is set.
    int records = getIntent().getIntExtra("RECORDS", -1);
    this.recordsType = records > 0 ? records : this.recordsType;
    selectRecordType(this.recordsType);

    initRefreshLayout();
  }

  private void initRefreshLayout() {
    refreshLayout.setTargetScrollWithLayout(false);

    // Inflated against the refresh layout for its layout params but not attached; setFooterView
    // adds it.
    footerView = LayoutInflater.from(this).inflate(R.layout.common_footerview, refreshLayout, false);
    refreshLayout.setFooterView(footerView);

    refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
      @Override
      public void onRefresh() {
        refreshRecords(getRecordsType());
      }

      @Override
      public void onPullDistance(int progress) {
      }

      @Override
      public void onPullEnable(boolean b) {
      }
    });

    refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

      @Override
      public void onLoadMore() {
        // Starts the footer spinner animation after asking the adapter for the next page;
        // onLoadMoreComplete stops it again.
        UmengAnalytics.onEvent(TradeRecordsActivity.this,GAEvents.JYH_USERCENTER_JYZDACCOUNTRECORDS_MORE.eventId);
        loadMoreRecords(getRecordsType());
        // The footer image's background must be an AnimationDrawable for this cast to succeed.
        AnimationDrawable animation = (AnimationDrawable) footerView
            .findViewById(R.id.iv_normal_refresh_footer_chrysanthemum)
            .getBackground();
        if(!animation.isRunning()) {
          animation.start();
        }
      }

      @Override
      public void onPushDistance(int progress) {

      }

      @Override
      public void onPushEnable(boolean b) {
        // Switches the footer between its loading row and its pull-to-load row as the push gesture
        // crosses the trigger point.
        if(b) {
          footerView.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
          footerView.findViewById(R.id.ll_to_load).setVisibility(View.GONE);
        } else {
          footerView.findViewById(R.id.ll_loading).setVisibility(View.GONE);
          footerView.findViewById(R.id.ll_to_load).setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * A type with no adapter, such as 0, is ignored here and in loadMoreRecords.
   */
  private void refreshRecords(int type) {
    TradeRecordsBaseAdapter adapter = getAdapterByType(type);
    if(adapter != null) {
      adapter.refresh();
    }
  }

  private void loadMoreRecords(int type) {
    TradeRecordsBaseAdapter adapter = getAdapterByType(type);
    if(adapter != null) {
      adapter.loadMore();
    }
  }

  private void showTypePopup() {
    // A new popup is created on each open; the click listener dismisses the latest one by
    // reference.
    popupWindow = new PopupWindow(this);
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // Half the screen width; the same value is used as the x offset in showAsDropDown, shifting
    // the popup right by its own width.
    popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 2);

    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
        .inflate(R.layout.popdialog_layout, null);

    ListView listView = (ListView) linearLayout.findViewById(R.id.listview);
    listView.setOnItemClickListener(this);
    listView.setAdapter(selectAdapter);
    selectAdapter.clear();
    selectAdapter.addAll(recordTitles);
    listView.setAdapter(selectAdapter);

    // Giving the popup a background together with setOutsideTouchable lets a touch outside close
    // it.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setOutsideTouchable(true);
    popupWindow.setContentView(linearLayout);
    popupWindow.setAnimationStyle(R.style.popupAnimation);
    popupWindow.showAsDropDown(switchButton, popupWindow.getWidth(), 0);
  }

  /**
   * Types outside 1 to 7 leave the title unchanged.
   */
  private void updateTitle(int recordsType) {
    switch (recordsType) {
      case 1:
        setTitle("沪金交易记录");
        break;
      case 2:
        setTitle("沪银交易记录");
        break;
      case 3:
        setTitle("股票交易记录");
        break;
      case 4:
        setTitle("操盘宝交易记录");
        break;
      case 5:
        setTitle("沪金交易异议申报记录");
        break;
      case 6:
        setTitle("沪银交易异议申报记录");
        break;
      case 7:
        setTitle("股票交易异议申报记录");
        break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    // Picking the kind already shown only closes the popup and does not reload or rebind anything.
    int type = this.parseRecordType(selectAdapter.getItem(position));
    if(recordsType != type) {
      selectRecordType(type);
    }
    popupWindow.dismiss();
    NBSEventTraceEngine.onItemClickExit();
  }

  /**
   * Unknown titles give 0, which getAdapterByType maps to null, so such a pick is ignored.
   */
  private int parseRecordType(String title) {
    switch(title) {
      case "沪金交易记录":
        return 1;
      case "沪银交易记录":
        return 2;
      case "股票交易记录":
        return 3;
      case "操盘宝交易记录":
        return 4;
      case "沪金交易异议申报记录":
        return 5;
      case "沪银交易异议申报记录":
        return 6;
      case "股票交易异议申报记录":
        return 7;
      default:
        return 0;
    }
  }

  /**
   * Binds the adapter for the type and fetches data only when that adapter has no items yet, so a
   * kind seen before shows its cached rows without a network refresh.
   */
  private void selectRecordType(int type) {
    TradeRecordsBaseAdapter adapter = getAdapterByType(type);
    if(adapter != null) {
      recordsType = type;
      updateTitle(recordsType);
      recyclerView.setAdapter(adapter);
      // The empty message stays hidden until a refresh or load-more completes and updateEmptyView
      // re-checks the items.
      noRecordView.setVisibility(View.GONE);
      if(CollectionUtils.isEmpty(adapter.getItems())) {
        adapter.refresh();
      }
    }
  }

  /**
   * Besides the lookup, types 1 to 4 log an analytics event on every call, including the calls
   * from refresh, load-more and the empty-view check. Types 5 to 7 log nothing, and any other
   * value returns null.
   */
  private TradeRecordsBaseAdapter getAdapterByType(int type) {
    TradeRecordsBaseAdapter adapter = null;
    switch(type) {
      case 1:
        UmengAnalytics.onEvent(this, GAEvents.JYH_USERCENTER_JYZD_GOLDRECORDS.eventId);
        adapter = auAdapter;
        break;
      case 2:
        UmengAnalytics.onEvent(this, GAEvents.JYH_USERCENTER_JYZD_SILVERRECORDS.eventId);
        adapter = agAdapter;
        break;
      case 3:
        UmengAnalytics.onEvent(this, GAEvents.JYH_USERCENTER_JYZD_STOCKRECORDS.eventId);
        adapter = stockAdapter;
        break;
      case 4:
        UmengAnalytics.onEvent(this, GAEvents.JYH_USERCENTER_JYZDACCOUNTRECORDS_TRANSACTIONRECORDS.eventId);
        adapter = cpbAdapter;
        break;
      case 5:
        adapter = auDissentAdapter;
        break;
      case 6:
        adapter = agDissentAdapter;
        break;
      case 7:
        adapter = stockDissentAdapter;
        break;
    }
    return adapter;
  }

  @Override
  public void onRefreshComplete() {
    refreshLayout.setRefreshing(false);
    updateEmptyView();
  }

  @Override
  public void onLoadMoreComplete() {
    refreshLayout.setLoadMore(false);
    // Stops the same footer animation that onLoadMore started, if it is still running.
    AnimationDrawable animation = (AnimationDrawable) footerView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum)
        .getBackground();
    if(animation.isRunning()) {
      animation.stop();
    }
    updateEmptyView();
  }

  /**
   * Uses the current recordsType, so after a switch it reflects the newly shown kind.
   */
  private void updateEmptyView() {
    TradeRecordsBaseAdapter adapter = getAdapterByType(recordsType);
    if(adapter != null) {
      if(CollectionUtils.isEmpty(adapter.getItems())) {
        noRecordView.setVisibility(View.VISIBLE);
      } else {
        noRecordView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Read by the refresh and load-more listeners at gesture time, so they act on the kind shown at
   * that moment.
   */
  public int getRecordsType() {
    return recordsType;
  }
}
