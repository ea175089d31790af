/*
 * Shows the user's notifications as a paged, time-sorted list with pull-to-refresh and
 * push-to-load-more. Each successful page is saved to MessageDao under the current member id. On a
 * network error the list falls back to those cached rows. The loading flag stops a refresh or
 * load-more from starting while a request is in flight, and the shared onFinish clears it along
 * with both refresh indicators.
 */
package com.valnolor.cpb.account.message;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.comm.BaseActivity;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.PagingList;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.base.BindingListAdapter;
import com.cydarex.jyh.common.db.MessageDao;
import com.cydarex.jyh.domain.Notification;
import com.cydarex.jyh.domain.UserNotificationsRes;
import com.cydarex.jyh.ui.binding.NotificationItemBinding;
import com.cydarex.jyh.ui.view.SuperSwipeRefreshLayout;
import com.cydarex.jyh.vm.NotificationInfo;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MyMessageActivity extends BaseActivity {
  private RecyclerView recyclerView;
  private SuperSwipeRefreshLayout refreshLayout;
  private TextView emptyView;
  private View footerView;
  private MessageAdapter adapter;
  private PagingList<Notification> pager;
  /**
   * True from loadNotifications until that request's onFinish runs.
   */
  private boolean loading;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_acco_msg);
    setHomeButtonEnabled(true);
    refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.srl_list);
    recyclerView = (RecyclerView) findViewById(R.id.rv_msg_container);
    emptyView = (TextView) findViewById(R.id.tv_no_msg);
    pager = new PagingList<>(1);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    Locale locale = getResources().getConfiguration().locale;
    // Formats message times as month-day and hour:minute in the device locale, for example 03月05日
    // 14:30; one instance is shared by every list row.
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", locale);
    adapter = new MessageAdapter(dateFormat);
    recyclerView.setAdapter(adapter);
    setupRefresh();
  }

  private void setupRefresh() {
    refreshLayout.setTargetScrollWithLayout(false);
    footerView = LayoutInflater.from(this).inflate(R.layout.common_footerview, refreshLayout, false);
    refreshLayout.setFooterView(footerView);
    refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
      @Override public void onRefresh() {
        refresh();
      }

      @Override public void onPullDistance(int progress) {

      }

      @Override public void onPullEnable(boolean canRefresh) {

      }
    });
    refreshLayout.setOnPushLoadMoreListener(
        new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
          @Override public void onLoadMore() {
            loadMore();
            // The footer spinner animation is started only if it is not already running, so
            // repeated pushes do not restart it.
            View imageView = footerView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
            AnimationDrawable backgroundAnimation = (AnimationDrawable) imageView.getBackground();
            if (!backgroundAnimation.isRunning()) {
              backgroundAnimation.start();
            }
          }

          @Override public void onPushDistance(int progress) {

          }

          @Override public void onPushEnable(boolean canPushLoad) {
            // While a push can load, the footer shows its loading view; otherwise it shows the
            // prompt view.
            if (canPushLoad) {
              footerView.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
              footerView.findViewById(R.id.ll_to_load).setVisibility(View.GONE);
            } else {
              footerView.findViewById(R.id.ll_loading).setVisibility(View.GONE);
              footerView.findViewById(R.id.ll_to_load).setVisibility(View.VISIBLE);
            }
          }
        });
  }

  private void loadMore() {
    // A load-more is refused if no pages remain or a request is running. The footer is stopped
    // either way, so the gesture does not hang.
    if (!pager.hasMore() || loading) {
      ToastUtils.showShort("已加载所有消息");
      refreshLayout.setLoadMore(false);
    } else {
      loadNotifications(pager.getCurrentPage() + 1);
    }
  }

  private void refresh() {
    if (!loading) {
      // Page -1 stands for "first page"; loadNotifications maps it to 1, so the result replaces
      // the list instead of appending.
      loadNotifications(-1);
    } else {
      refreshLayout.setRefreshing(false);
    }
  }

  @Override public void onPageResume() {
    super.onPageResume();
    // Fetches only when nothing is shown yet, so coming back to a filled list does not reload it.
    if (CollectionUtils.isEmpty(pager.getItems())) {
      refresh();
    }
  }

  private void loadNotifications(final int page) {
    loading = true;
    showLoading();
    // Example: page -1 or 0 gives validPage 1 and a full replace; page 3 stays 3 and is appended.
    final int validPage = page < 1 ? 1 : page;
    NetworkCallback<UserNotificationsRes> c =
        new NetworkCallback<UserNotificationsRes>(this) {
          @Override public void onFinish() {
            super.onFinish();
            dismissLoading();
            refreshLayout.setLoadMore(false);
            refreshLayout.setRefreshing(false);
            // Clearing the flag here covers both success and error, so the next refresh or
            // load-more is accepted.
            loading = false;
          }

          @Override public void ok(final UserNotificationsRes data) {
            final String memberId = UserSession.getMemberId();
            // The raw page is cached before removeDeletedNotifications runs on the response.
            MessageDao.saveMessages(data.body.myNotifications, memberId);

            // Records the server's total page count in the pager, which hasMore checks on the next
            // load-more.
            pager.setPageLimit(data.body.totalPages);
            data.removeDeletedNotifications();
            List<Notification> items = data.body.myNotifications;
            if (validPage == 1) {
              pager.setItems(items);
            } else {
              pager.appendPage(items, validPage, true);
            }

            List<Notification> msgList = pager.getItems();
            // Items are re-sorted after each merge, so appended pages mix in by time rather than
            // staying in page order.
            sortByTime(msgList);
            adapter.setItems(msgList);
            // The empty view follows the merged list, not only the latest page.
            if (CollectionUtils.isEmpty(msgList)) {
              emptyView.setVisibility(View.VISIBLE);
            } else {
              emptyView.setVisibility(View.GONE);
            }
          }

          @Override public void onError(Exception e) {
            super.onError(e);
            // Offline fallback: shows this member's cached rows, sorted the same way. The empty
            // view is left unchanged.
            showCachedNotifications();
          }
        };
    ApiRequests.getUserNotifications("ALL", -1, page, c);
  }

  private void showCachedNotifications() {
    final String memberId = UserSession.getMemberId();
    List<Notification> msgList = MessageDao.getMessages(memberId);
    sortByTime(msgList);
    Logger.log("msglist:", msgList);
    adapter.setItems(msgList);
  }

  // newest first; equal times are ordered by hash code
  private static void sortByTime(List<Notification> messages) {
    Collections.sort(messages, new Comparator<Notification>() {
      @Override public int compare(Notification o1, Notification o2) {
        return compareByTime(o1, o2);
      }

      public int compareByTime(Notification o1, Notification o2) {
        long create1 = o1.gmtCreate;
        long create2 = o2.gmtCreate;
        if (create1 == create2) {
          return o1.hashCode() - o2.hashCode();
        } else {
          // The larger timestamp comes first: for example, 200 against 100 returns -1, so the
          // newer message sorts ahead.
          return create1 > create2 ? -1 : 1;
        }
      }
    });
  }

  private class MessageAdapter
      extends BindingListAdapter<NotificationItemBinding, Notification> {
    private final SimpleDateFormat dateFormat;
    public MessageAdapter(SimpleDateFormat dateFormat) {
      this.dateFormat = dateFormat;
    }

    @Override public int getLayoutId() {
      return R.layout.list_item_msg;
    }

    @Override public void bindBinding(NotificationItemBinding binding) {
      // Each row binding gets one NotificationInfo with the shared formatter. onBindViewHolder
      // only swaps the notification inside it, so recycled rows reuse the object.
      binding.setInfo(new NotificationInfo(MyMessageActivity.this, dateFormat));
    }

    @Override public void onBindViewHolder(ViewHolder<NotificationItemBinding> holder, int position) {
      Notification item = getItem(position);
      holder.binding.getInfo().setNotification(item);
    }
  }
}
