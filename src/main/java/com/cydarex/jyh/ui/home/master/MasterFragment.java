/*
 * Shows a ranked list of managers on a home tab, mixing banner rows with manager rows, and reloads
 * it on pull, on load-more and on one activity result. initViews wires the list, the tap callback
 * and the refresh layout, then loads the first page itself. Both loads pass their list through
 * bindRankList. It derives a flipper frame count from the first non-banner row that has plan data
 * and gives the adapter one shared SyncSource, so rows flip from the same start time. Banner taps
 * and the menu's project item need a session with a member id and otherwise send the user to
 * login.
 */
package com.cydarex.jyh.ui.home.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.account.accountTrade.IncuProjActivity;
import com.valnolor.cpb.account.accountTrade.ManagerDetailActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.common.base.ItemCallback;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.SessionNavigator;
import com.cydarex.jyh.ui.home.HomeFragment;
import com.cydarex.jyh.ui.home.master.adapter.MasterAdapter;
import com.cydarex.jyh.ui.home.master.model.MasterRes;
import com.cydarex.jyh.ui.home.search.InvestmentSearchActivity;
import com.cydarex.jyh.ui.view.SuperSwipeRefreshLayout;
import com.cydarex.jyh.ui.view.SyncViewFlipper;

import java.util.List;

public class MasterFragment extends HomeFragment {
    /**
     * Created on the first bind and reused after that, so its start time stays fixed across
     * reloads and merges.
     */
    private SyncViewFlipper.SyncSource flipperAdapter;
    /**
     * Read live by the SyncSource, so each bind can change the frame count without replacing the
     * source.
     */
    private int flipperFrameCount;
    private RecyclerView recyclerView;
    private MasterAdapter adapter;
    private SuperSwipeRefreshLayout refreshLayout;

    public static MasterFragment newInstance() {
        MasterFragment fragment = new MasterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        NavSessionManager.setCurrentHost(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Unlike InvestmentFragment, super runs before the views are bound here.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.lay_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MasterAdapter(getActivity());
        adapter.setItemCallback(new ItemCallback<MasterRes.RankInfo>() {
            @Override
            public void onItemAction(int position, final MasterRes.RankInfo item) {
                // A banner tap starts the plan-creation check when the session has a non-empty
                // member id, and otherwise starts login.
                if (item.isBanner()) {
                    UmengAnalytics.onEvent(getActivity(), GAEvents.MANAERSLIST_BANNER.eventId);
                    if (UserSession.getSession() != null && !TextUtils.isEmpty(UserSession.getSession().memberId)) {
                        AccoUtils.loadCrtPlanInfo(MasterFragment.this, null);
                    } else {
                        SessionNavigator.startLogin((NavHost) MasterFragment.this);
                    }
                } else {
                    // Manager rows log a detail event and open the manager detail screen keyed by
                    // the row's jyhUid.
                    UmengAnalytics.onEvent(getActivity(), GAEvents.TRADERS_TRADERDETAIL.eventId);
                    Intent intent;
                    intent = new Intent(getActivity(), ManagerDetailActivity.class);
                    intent.putExtra("manager_id", item.jyhUid);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setTargetScrollWithLayout(false);
        // Pulling down reloads the first page, and pulling up fetches the next page through the
        // loadCase cursor.
        refreshLayout.setDefaultFooter(new SuperSwipeRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh() {
                loadMasters();
            }

            @Override
            public void onLoadMore() {
                loadMoreMasters();
            }
        });

        // This tab loads from here and from onActivityResult; onEnter() does not reload it.
        loadMasters();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 1025 reloads the list; any other result code is ignored.
            case 1025:
                loadMasters();
                break;
        }
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getActivity(), GAEvents.NAVIGATIONBAR_DEAL.eventId);
        // Stores 1 as the home tab index; InvestmentFragment stores 0.
        UserPreferences.getInstance().homeIndex.setInt(1);
        FragmentActivity act = getActivity();
        if (act != null) {
            act.setTitle(TextFormatter.joinWithImage(act, R.drawable.jyh_logo_layer, ResourceUtils.getString(act, R.string.app_name)));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_master;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_master, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_master_search) {
            UmengAnalytics.onEvent(getActivity(), GAEvents.TRADERS_SEARCH.eventId);
            Intent openIntent = new Intent(getActivity(), InvestmentSearchActivity.class);
            // The search screen is shared with the investment tab and is told by this extra to
            // search managers.
            openIntent.putExtra("intent_flag", "Manager");
            startActivity(openIntent);
        } else if (item.getItemId() == R.id.item_master_project) {

            UmengAnalytics.onEvent(getActivity(), GAEvents.TRADERS_MYPROJECT.eventId);
            // "My project" needs a session with a non-empty member id; otherwise the user is sent to
            // login.
            if (UserSession.getSession() != null && !TextUtils.isEmpty(UserSession.getSession().memberId)) {
                startActivity(new Intent(getActivity(), IncuProjActivity.class));
            } else {
                SessionNavigator.startLogin((NavHost) this);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadMasters() {
        // All-null arguments request the first page.
        ApiRequests.getMasterRank(null, null, null, new ApiCallback<MasterRes>() {
            @Override
            public void ok(MasterRes res) {
                // Binds the returned list as it is, so an empty result clears the rows and sets
                // the frame count to 0.
                bindRankList(res.body.rankInfo);
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, MasterRes res) {
                // The check-failure message is toasted and the current rows are kept; this tab has
                // no empty-data label.
                ToastUtils.showShort(checkResult.errorMsg);
                return true;

            }

            @Override
            public boolean onHeadError(Head head, MasterRes res) {
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public void onError(final Exception e) {
                // The superclass's error handling runs before the fixed failure toast.
                super.onError(e);
                ToastUtils.showShort("请求失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-refresh spinner when this request finishes, after the
                // superclass's finish handling.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void loadMoreMasters() {
        String loadCase = null;
        if (!CollectionUtils.isEmpty(adapter.getItems())) {
            // Scans backwards for the newest non-empty loadCase, as in InvestmentFragment; with
            // none found, the cursor is null.
            for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(((MasterRes.RankInfo) adapter.getItems().get(i)).loadCase)) {
                    loadCase = ((MasterRes.RankInfo) adapter.getItems().get(i)).loadCase;
                    break;
                }
            }
        }
        // The cursor goes in the second argument of this request.
        ApiRequests.getMasterRank(null, loadCase, null, new ApiCallback<MasterRes>() {
            @Override
            public void ok(MasterRes res) {
                if (res.body != null && !CollectionUtils.isEmpty(res.body.rankInfo)) {
                    // The count is taken before merging so that the scroll below fires only when
                    // rows were added.
                    int oldCount = adapter.getCount();
                    if (CollectionUtils.isEmpty(adapter.getItems())) {
                        // With no current rows the page is bound directly, and no scroll follows.
                        bindRankList(res.body.rankInfo);
                    } else {
                        // merge
                        List mergedItems = adapter.getItems();
                        // Merges into the adapter's own list and rebinds it, which also recomputes
                        // the frame count from the merged rows.
                        CollectionUtils.mergeInto(mergedItems, res.body.rankInfo);
                        bindRankList(mergedItems);
                        // Scrolls down by 50dp only in the merge branch and only when the list
                        // grew.
                        if (adapter.getCount() > oldCount) {
                            recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(50.0F));
                        }
                    }
                }
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, MasterRes res) {
                ToastUtils.showShort(checkResult.errorMsg);
                return true;
            }

            @Override
            public boolean onHeadError(Head head, MasterRes res) {
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public void onError(final Exception e) {
                super.onError(e);
                ToastUtils.showShort("请求失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the load-more footer when this request finishes.
                refreshLayout.setLoadMore(false);
            }
        });
    }

    /**
     * The frame count comes from the first row that is not a banner and has non-null planDatas.
     * For example, rows [banner, manager with 5 plans, manager with 3] give 5. A null or empty
     * list gives 0, and so does a list in which no row qualifies.
     */
    private void bindRankList(List<MasterRes.RankInfo> items) {
        final int frameCount;
        if (!CollectionUtils.isEmpty(items)) {
            int temp = 0;
            for (MasterRes.RankInfo rankInfo : items) {
                if (!rankInfo.isBanner() && (rankInfo.planDatas != null)) {
                    temp = rankInfo.planDatas.size();
                    break;
                }
            }
            frameCount = temp;
        } else {
            frameCount = 0;
        }
        flipperFrameCount = frameCount;
        // The start time is captured once, on the first bind, so later binds keep the same flip
        // timing.
        if (flipperAdapter == null) {
            final long startTime = System.currentTimeMillis();
            flipperAdapter = new SyncViewFlipper.SyncSource() {
                @Override
                public long getStartTime() {
                    return startTime;
                }

                @Override
                public int getIntervalMs() {
                    // Each frame lasts 2000 ms.
                    return 2000;
                }

                @Override
                public int getFrameCount() {
                    return flipperFrameCount;
                }
            };
        }
        // The same source is handed over on every bind, so all rows share one start time and
        // interval while the frame count follows the latest list.
        adapter.setSyncListener(flipperAdapter);
        adapter.setItems(items);
    }
}
