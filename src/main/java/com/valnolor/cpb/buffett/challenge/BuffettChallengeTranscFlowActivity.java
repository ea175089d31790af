/*
 * Shows one participant's operation records for one term: a header with nickname, avatar, profit
 * ratio and a volume gauge, above a pull-to-refresh list. The term and the participant's ids come
 * from intent extras read once in onCreate. Each onResume and each refresh sends the same query,
 * with no operation id and no end date. The ok callback fills the header when ownInfo is present,
 * then replaces or extends the record list shared with the adapter according to pageIndex.
 */
package com.valnolor.cpb.buffett.challenge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.CircleImageView;
import com.valnolor.cpb.comm.ProgressBarCenter;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.domain.buffett.BuffettQryOpRecordRes;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.cydarex.jyh.R;

import java.util.ArrayList;

public class BuffettChallengeTranscFlowActivity extends BaseActivity {

    //外部系统用户帐号()
    private String extAccNo;
    //期
    private String termId;
    /**
     * Read from the "jyhUid" intent extra and sent unchanged with every query.
     */
    private String jyhUid;
    //业务码
    private String busiCode;
    //产品码
    private String productCode;

    private TextView nickNameView;
    // 头像
    private CircleImageView headImage;
    private TextView profitRatioView;
    private ProgressBarCenter volumeProgress;
    // 张数字标
    private TextView volumeView;
    private CRecyclerView recyclerView;
    // 0 reloads the list from scratch
    private int pageIndex;
    /**
     * Handed to the adapter by reference after each response.
     */
    private ArrayList<BuffettQryOpRecordRes.OpRecord> records;

    private BuffettChallengeTranscFlowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buffett_challenge_transc_flow_activity);
        setHomeButtonEnabled(true);

        // Missing extras leave these fields null, and they are still passed to the query.
        Intent intent = getIntent();
        termId = intent.getStringExtra("termId");
        jyhUid = intent.getStringExtra("jyhUid");
        extAccNo = intent.getStringExtra("extAccNo");

        busiCode = "100001";
        productCode = "100010";

        recyclerView = (CRecyclerView) findViewById(R.id.listid);
        nickNameView = (TextView) findViewById(R.id.text_nickName);
        headImage = (CircleImageView) findViewById(R.id.img_head);
        profitRatioView = (TextView) findViewById(R.id.text_profitRatio);
        volumeProgress = (ProgressBarCenter) findViewById(R.id.volume_progress);
        volumeView = (TextView) findViewById(R.id.text_volume);
        adapter = new BuffettChallengeTranscFlowAdapter(this);
        recyclerView.setAdapter(adapter);

        // Refresh resets pageIndex so the next response clears the list before the new rows are
        // shown.
        recyclerView.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageIndex = 0;
                queryOpRecords(busiCode, productCode, termId, extAccNo, jyhUid, null, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on each return to the screen, so the records are reloaded
        // every time with the loading dialog shown. finishLoading in either callback dismisses the
        // dialog.
        showLoading();
        queryOpRecords(busiCode, productCode, termId, extAccNo, jyhUid, null, null);
    }


    private void queryOpRecords(String busiCode, String productCode, String termId, String extAccNo, String jyhUid, String opId, String endDate) {
        ApiRequests.getBuffettOpRecords(new NavResponseCallback<BuffettQryOpRecordRes>(this) {
            @Override
            public void ok(BuffettQryOpRecordRes result) {
                finishLoading();
                if (result.body.ownInfo != null) {
                    BuffettQryOpRecordRes.OwnInfo ownInfoRecord = result.body.ownInfo;
                    nickNameView.setText(ownInfoRecord.nickName);
                    headImage.setCircleRadiu(-1);
                    UiHelper.loadImage(headImage, R.drawable.user_head_default, ownInfoRecord.headIcon);
                    // Negative ratios are coloured green; zero and positive ones are red.
                    if (ownInfoRecord.profitRatio < 0) {
                        profitRatioView.setTextColor(Color.GREEN);
                    } else {
                        profitRatioView.setTextColor(Color.RED);
                    }
                    profitRatioView.setText(ownInfoRecord.profitRatio + "%");

                    // Volume and limit are scaled by 10000 into ints so the progress bar keeps
                    // four decimal places. For example, limit 2.5 and volume 0.75 give max 25000
                    // and progress 7500, a bar 30% full.
                    double limit = ownInfoRecord.volumeLimit;
                    double volume = ownInfoRecord.volume;
                    volumeProgress.setText(volume + "手");
                    volumeProgress.setMax((int)(limit * 10000));
                    volumeProgress.setProgress((int)(volume * 10000));
                    // The gauge text shows the current volume, while this label shows the limit.
                    volumeView.setText(limit + "手");
                }
                // pageIndex is only ever assigned 0 here, so every successful response clears the
                // old rows and then takes the response's list as records.
                if (pageIndex == 0) {
                    if (records != null){
                        records.clear();
                    }
                }

                if (records == null || records.size() == 0) {
                    records = result.body.opRecord;
                } else {
                    for (BuffettQryOpRecordRes.OpRecord record : result.body.opRecord) {
                        records.add(record);
                    }
                }
                adapter.setRecords(records);
                recyclerView.notifyDataChanged();
            }

            @Override
            public void onError(Exception cause) {
                // On failure the header and the list keep their previous contents.
                super.onError(cause);
                finishLoading();
            }
        }, busiCode, productCode, termId, extAccNo, jyhUid, opId, endDate);
    }

    /**
     * Also stops load-more, though this screen registers only a refresh listener.
     */
    private void finishLoading() {
        dismissLoading();
        recyclerView.stopLoadMore();
        recyclerView.stopRefresh();
    }
}
