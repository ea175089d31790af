/*
 * Shows the signed-in user's past challenge results as a pull-to-refresh, load-more list, backed
 * by one ArrayList that the adapter also holds. Start-up and refresh request the first page, and
 * load-more requests the page after the last shown record's termId. Each ok callback reads
 * loadMode to decide whether to replace or extend the list, then rebinds the adapter and updates
 * the empty-state hint. Errors stop the loading indicators and update the hint without touching
 * the list. loadMode must be set before each request, because the callback reads it only when the
 * response arrives.
 */
package com.valnolor.cpb.buffett.challenge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.domain.buffett.BuffettQryHisProfitListRes;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.cydarex.jyh.R;

import java.util.ArrayList;

public class BuffettChallengeMyHistoryActivity extends BaseActivity {

    /**
     * Visible only while records is null or empty; updateEmptyHint switches it.
     */
    private TextView noHistoryHint;
    private BuffettChallengeMyHistoryAdapter adapter;
    /**
     * After the first response this is the same list object the adapter holds, so clear and add
     * here change what the adapter shows on the next notifyDataChanged.
     */
    private ArrayList<BuffettQryHisProfitListRes.HisProfit> records;
    // 0 reloads the list from scratch, 1 appends the next page
    private int loadMode;
    private String productCode;
    private String userId;
    private String busiCode;

    private CRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buffett_challenge_my_history_activity);
        setHomeButtonEnabled(true);
        initData();
        setListeners();
    }

    /**
     * Wires the list to the adapter, resolves the user id, then starts the first query. loadMode
     * is still its default 0 here, so that response replaces the list.
     */
    private void initData() {

        recyclerView = (CRecyclerView) findViewById(R.id.listid);
        noHistoryHint = (TextView) findViewById(R.id.no_history_hint);
        adapter = new BuffettChallengeMyHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        final UserSession.SessionPrefs sess = UserSession.getSession();
        // With no session the query is still sent, using an empty user id.
        userId = sess != null ? sess.extAccNo.get() : "";

        busiCode = "100010";
        productCode = "100001";
        queryHistory(productCode, userId, busiCode, null, null);
    }


    private void setListeners() {

        recyclerView.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting 0 before the request makes the ok callback clear the old rows, so a
                // refresh drops every page loaded earlier.
                loadMode = 0;
                queryHistory(productCode, userId, busiCode, null, null);
            }
        });

        recyclerView.setOnLoadMoreListener(new CRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging is keyed on the last record's termId: if the rows end at term T, the next
                // request passes T as startId. An empty list has no anchor, so only the load-more
                // spinner is stopped.
                if (records != null && records.size() > 0) {
                    loadMode = 1;
                    queryHistory(productCode, userId, busiCode, records.get(records.size() - 1).termId, null);
                } else {
                    recyclerView.stopLoadMore();
                }
            }
        });
    }

    private void queryHistory(String productCode, String userId, String busiCode, String startId, String lastTermId) {
        ApiRequests.getUserRecords(new NavResponseCallback<BuffettQryHisProfitListRes>(this) {
                                           @Override
                                           public void ok(BuffettQryHisProfitListRes result) {
                                               finishLoading();
                                               // In reload mode the old rows are cleared in place.
                                               // The list then counts as empty, so the next branch
                                               // takes the response's list as records.
                                               if (loadMode == 0) {
                                                   if (records != null)
                                                       records.clear();
                                               }
                                               // An empty list takes the response list directly,
                                               // which may be null. Otherwise each new record is
                                               // appended, and a null page adds nothing.
                                               if (records == null || records.size() == 0) {
                                                   records = result.body.records;
                                               } else {
                                                   if (result.body.records != null) {
                                                       for (BuffettQryHisProfitListRes.HisProfit profit : result.body.records) {
                                                           records.add(profit);
                                                       }
                                                   }
                                               }

                                               // Passing the same reference keeps the adapter and
                                               // the activity on one list before the view is told
                                               // to redraw.
                                               adapter.setRecords(records);
                                               recyclerView.notifyDataChanged();
                                               updateEmptyHint();
                                               finishLoading();
                                           }

                                           @Override
                                           public void onError(Exception cause) {
                                               // Rows already loaded stay as they were; only the
                                               // indicators stop and the hint is recomputed.
                                               super.onError(cause);
                                               finishLoading();
                                               updateEmptyHint();
                                           }
                                       },
                productCode,
                userId,
                busiCode,
                startId,
                lastTermId);
    }


    /**
     * Dismisses the loading dialog and stops both the refresh and the load-more spinners,
     * whichever one started the request.
     */
    private void finishLoading() {
        dismissLoading();
        recyclerView.stopLoadMore();
        recyclerView.stopRefresh();
    }


    private void updateEmptyHint() {
        if (records == null || records.size() == 0) {
            noHistoryHint.setVisibility(View.VISIBLE);
        } else {
            noHistoryHint.setVisibility(View.GONE);
        }
    }

}
