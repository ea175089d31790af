/*
 * Runs a keyword search over managers and plans and shows the two result groups in separate lists,
 * with shortcut icons that open screening screens. A submitted query comes back to this activity
 * as an ACTION_SEARCH intent. onNewIntent passes that query to search, which clears both adapters,
 * sets their highlight keyword and sends the request. Every callback path then ends in
 * updateResultVisibility, which picks the result lists or the empty-result panel from the
 * adapters' current items. Clearing the query text brings the default panel back.
 */
package com.cydarex.jyh.ui.home.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.ui.home.screening.InvestmentScreeningActivity;
import com.cydarex.jyh.ui.home.screening.MasterScreeningActivity;
import com.cydarex.jyh.ui.home.search.model.FirmSearchRes;

import java.util.List;

public class InvestmentSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, View.OnClickListener {
    /**
     * Assigned only in onCreateOptionsMenu, so code that reads it, such as onNewIntent, must run
     * after the options menu has been built.
     */
    private SearchView searchView;
    private RecyclerView managerList;
    private RecyclerView projectList;
    private ManagerAdapter managerAdapter;
    private ProjectAdapter projectAdapter;

    /**
     * These panels are toggled together: updateResultVisibility shows exactly one of
     * searchPopLayout and notDataLayout and hides parentLayout, while an emptied query shows only
     * parentLayout.
     */
    private ViewGroup notDataLayout;
    private ViewGroup searchPopLayout;
    private ViewGroup managerListLayout;
    private ViewGroup projectListLayout;
    private ViewGroup parentLayout;
    /**
     * Read from the launching intent's "intent_flag" extra and used only to pick which section is
     * shown.
     */
    private String intentFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invesment_search);
        setHomeButtonEnabled(true);
        initViews();
        showListFromIntent();
    }

    private void showListFromIntent() {
        // Calling equals on the literal sends a missing extra (null) to the else branch, so any
        // value other than "Investment" shows the manager section.
        intentFlag = getIntent().getStringExtra("intent_flag");
        if ("Investment".equals(intentFlag)) {
            findViewById(R.id.lin_invesment).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lin_mananger).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the views and attaches the adapters once; search, updateResultVisibility and
     * onQueryTextChange use these fields.
     */
    private void initViews() {
        managerList = (RecyclerView) findViewById(R.id.rcy_manager);
        projectList = (RecyclerView) findViewById(R.id.rcy_project_name);

        // Each adapter gets the activity as its context so that its row clicks can start detail
        // activities.
        managerAdapter = new ManagerAdapter(this);
        projectAdapter = new ProjectAdapter(this);
        managerList.setLayoutManager(new LinearLayoutManager(this));
        projectList.setLayoutManager(new LinearLayoutManager(this));
        managerList.setAdapter(managerAdapter);
        projectList.setAdapter(projectAdapter);
        // All seven shortcut icons share this activity as their listener, and onClick tells them
        // apart by view id.
        findViewById(R.id.iv_raise).setOnClickListener(this);
        findViewById(R.id.iv_runing).setOnClickListener(this);
        findViewById(R.id.iv_end).setOnClickListener(this);
        findViewById(R.id.iv_success_rate).setOnClickListener(this);
        findViewById(R.id.iv_profit_rate).setOnClickListener(this);
        findViewById(R.id.iv_loss_rate).setOnClickListener(this);
        findViewById(R.id.iv_cumulative_amount).setOnClickListener(this);

        notDataLayout = (ViewGroup) findViewById(R.id.lin_not_data);
        searchPopLayout = (ViewGroup) findViewById(R.id.lin_search_pop);
        managerListLayout = (ViewGroup) findViewById(R.id.lin_list_manager);
        projectListLayout = (ViewGroup) findViewById(R.id.lin_list_project);
        parentLayout = (ViewGroup) findViewById(R.id.fl_parent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_search_investment, menu);

        // The SearchView is the action view of the menu item, so it exists only after this
        // inflate.
        searchView = (SearchView) menu.findItem(R.id.menu_investment_search_view).getActionView();
        setupSearchView(searchView);
        return true;
    }

    private void setupSearchView(final SearchView searchView) {

        // Clearing the magnifier icon's drawable removes the search glyph shown beside the query
        // field.
        final ImageView targetImageView = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        targetImageView.setImageDrawable(null);

        // With searchable info attached, a submit that the listener does not consume is sent as an
        // ACTION_SEARCH intent.
        searchView.setSearchableInfo(getSearchableInfo());
        searchView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Routes this key to onQueryTextSubmit with the current query as a string.
                // Returning false leaves the key event to the default handling.
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    // 进行搜索操作的事件
                    onQueryTextSubmit(TextFormatter.toStringOrEmpty(searchView.getQuery().toString()));
                }
                return false;
            }
        });
        searchView.setFocusable(true);
        searchView.setSubmitButtonEnabled(true);
        searchView.setIconified(false);   // 直接显示出SearchView

        searchView.setOnQueryTextListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only search intents are handled. The query is written back into the field with submit
        // set to false, so this does not fire a second search.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(query, false);
            search(query);
        }
    }

    /**
     * Clearing both adapters first means a failed or empty response leaves them with no items, so
     * updateResultVisibility shows the no-data panel instead of old results. The keyword is set
     * before results arrive, so rows bound later highlight it.
     */
    private void search(String query) {
        managerAdapter.setItems(null);
        projectAdapter.setItems(null);

        projectAdapter.setKeyword(query);
        managerAdapter.setKeyword(query);

        ApiRequests.searchPlans(query, null, new ApiCallback<FirmSearchRes>() {
            @Override
            public void ok(FirmSearchRes pojo) {
                // If body or searchResult is missing, the adapters keep the null set above and the
                // empty panel is shown. For example, a body without searchResult leaves both
                // adapters empty.
                if (pojo.body != null && pojo.body.searchResult != null) {
                    List<FirmSearchRes.Manager> mList = pojo.body.searchResult.managers;
                    List<FirmSearchRes.Plan> sList = pojo.body.searchResult.plans;
                    managerAdapter.setItems(mList);
                    projectAdapter.setItems(sList);
                }
                updateResultVisibility();
            }

            // Each failure path shows its message and then refreshes visibility. With the adapters
            // already cleared, this selects the no-data panel.
            @Override
            public boolean onHeadError(Head head, FirmSearchRes pojo) {
                ToastUtils.showShort(head.msg);
                updateResultVisibility();
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, FirmSearchRes pojo) {
                ToastUtils.showShort(checkResult.errorMsg);
                updateResultVisibility();
                return true;
            }

            @Override
            public void onError(Exception reason) {
                ToastUtils.showShort("请求失败");
                updateResultVisibility();
                super.onError(reason);
            }
        });

    }

    /**
     * 显示搜索结果/提示/结果为空
     */
    private void updateResultVisibility() {
        // The default panel is always hidden here. For example, two managers and no plans leave
        // searchPopLayout and managerListLayout visible, with projectListLayout and notDataLayout
        // gone.
        parentLayout.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(managerAdapter.getItems()) && CollectionUtils.isEmpty(projectAdapter.getItems())) {
            searchPopLayout.setVisibility(View.GONE);
            notDataLayout.setVisibility(View.VISIBLE);
        } else {
            notDataLayout.setVisibility(View.GONE);
            searchPopLayout.setVisibility(View.VISIBLE);
            if (!CollectionUtils.isEmpty(managerAdapter.getItems())) {
                managerListLayout.setVisibility(View.VISIBLE);
            } else {
                managerListLayout.setVisibility(View.GONE);
            }
            if (!CollectionUtils.isEmpty(projectAdapter.getItems())) {
                projectListLayout.setVisibility(View.VISIBLE);
            } else {
                projectListLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isSearchRequestHandled() {
        return false;
    }

    /**
     * Returning false leaves the submit to the SearchView, which sends the search intent that
     * onNewIntent handles.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only an emptied query changes the panels: it hides both result panels and restores the
        // default one. Other text changes do nothing until a submit.
        if (TextUtils.isEmpty(newText)) {
            searchPopLayout.setVisibility(View.GONE);
            notDataLayout.setVisibility(View.GONE);
            parentLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the switch, so each case must break
        // rather than return to reach onClickEventExit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The first three icons log an analytics event and open the plan screening screen with
            // a queryType value and a title. The last four do the same for the manager screening
            // screen but pass a sortCase code instead.
            case R.id.iv_raise:
                UmengAnalytics.onEvent(this, GAEvents.MYINVESTMENT_RAISE.eventId);
                Intent intent = new Intent(this, InvestmentScreeningActivity.class);
                intent.putExtra("queryType", "typeRaise");
                intent.putExtra("intentTitle", getString(R.string.to_raise_product));
                startActivity(intent);
                break;
            case R.id.iv_runing:
                UmengAnalytics.onEvent(this, GAEvents.MYINVESTMENT_RUN.eventId);
                Intent intent1 = new Intent(this, InvestmentScreeningActivity.class);
                intent1.putExtra("queryType", "typeRunning");
                intent1.putExtra("intentTitle", getString(R.string.running_product));
                startActivity(intent1);
                break;
            case R.id.iv_end:
                UmengAnalytics.onEvent(this, GAEvents.MYINVESTMENT_END.eventId);
                Intent intent2 = new Intent(this, InvestmentScreeningActivity.class);
                intent2.putExtra("queryType", "typeOver");
                intent2.putExtra("intentTitle", getString(R.string.over_product));
                startActivity(intent2);
                break;
            case R.id.iv_success_rate:
                UmengAnalytics.onEvent(this, GAEvents.MANAERSLIST_SCREEN_PROJECTSUCCESSRATIO.eventId);
                Intent intent3 = new Intent(this, MasterScreeningActivity.class);
                intent3.putExtra("sortCase", "SR");
                intent3.putExtra("intentTitle", getString(R.string.incu_success_rate));
                startActivity(intent3);
                break;
            case R.id.iv_profit_rate:
                UmengAnalytics.onEvent(this, GAEvents.MANAERSLIST_SCREEN_PROJECTMAXRATIO.eventId);
                Intent intent4 = new Intent(this, MasterScreeningActivity.class);
                intent4.putExtra("sortCase", "MAXP");
                intent4.putExtra("intentTitle", getString(R.string.incu_top_profit_rate));
                startActivity(intent4);
                break;
            case R.id.iv_loss_rate:
                UmengAnalytics.onEvent(this, GAEvents.MANAERSLIST_SCREEN_PROJECTMINRATIO.eventId);
                Intent intent5 = new Intent(this, MasterScreeningActivity.class);
                intent5.putExtra("sortCase", "MINP");
                intent5.putExtra("intentTitle", getString(R.string.incu_top_loss_rate));
                startActivity(intent5);
                break;
            case R.id.iv_cumulative_amount:
                UmengAnalytics.onEvent(this, GAEvents.MANAERSLIST_SCREEN_PROJECTAMOUNT.eventId);
                Intent intent6 = new Intent(this, MasterScreeningActivity.class);
                intent6.putExtra("sortCase", "AIA");
                intent6.putExtra("intentTitle", getString(R.string.accum_manage_amount));
                startActivity(intent6);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
