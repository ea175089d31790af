/*
 * Lists the agreements passed in as a serialized PrtclsList under "prtcls", opens one agreement on
 * tap and confirms them all on submit. A tap fetches the detail by prtclId and starts
 * AgreementDetialAcitivity with the HTML as an extra; submit sends the comma-joined ids and
 * finishes on result "Y", otherwise shows the result. Each request shows loading, dismissed in
 * onFinish.
 */
package com.valnolor.cpb.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.customview.CListView;
import com.valnolor.cpb.transaction.comm.detail.mode.AgreementDetailRes;
import com.valnolor.cpb.transaction.stock.page.mode.ConfRiskRes;
import com.cydarex.jyh.R;

import java.util.ArrayList;
import java.util.List;

public class AgreementListActivity extends BaseActivity implements View.OnClickListener{

    private CListView listView;
    private Button submitButton;
    private AgreementAdapter adapter;
    /**
     * Starts empty so the adapter always gets a list; loadAgreements may replace it.
     */
    private List<PrtclsList.Prtcls> agreements = new ArrayList<>();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_list);
        setHomeButtonEnabled(true);
        context = this;
        // Must precede initViews, which hands this list to the adapter; replacing it later would
        // leave the adapter on the old list.
        loadAgreements();
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                Object item = parent.getItemAtPosition(position);
                PrtclsList.Prtcls prtcls = (PrtclsList.Prtcls) item;

                String prtclId = prtcls.prtclId;

                loadAgreementDetail(prtclId);


                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * 加载协议详情
     * @param prtclId
     */
    private void loadAgreementDetail(String prtclId) {
        showLoading();
        ApiRequests.getAgreementDetail(new NetworkCallback<AgreementDetailRes>(this) {
            @Override
            public void ok(AgreementDetailRes res) {
                // With null content nothing opens, and onFinish still clears the loading
                // indicator.
                String  prtclContent = res.body.prtclContent;
                if(prtclContent!=null){
                    Intent intent= new Intent(context, AgreementDetialAcitivity.class);
                    intent.putExtra("prtclContent",prtclContent);
                    startActivity(intent);
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        },prtclId);
    }

    /**
     * 加载协议的list
     */
    private void loadAgreements() {
        Bundle bundle = getIntent().getExtras();
        PrtclsList protcol = (PrtclsList)bundle.getSerializable("prtcls");
        // Only a non-null PrtclsList replaces the default empty list.
        if(protcol!=null){
            agreements= protcol.prtcls;
        }
    }

    private void initViews() {
        listView = (CListView) findViewById(R.id.list_agreement);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // Refresh and more-loading are off because the whole list comes from the intent.
        listView.setRefreshEnable(false);
        listView.setMoreEnable(false);
        adapter = new AgreementAdapter(context);
        adapter.setItems(agreements);
        listView.setAdapter(adapter);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_submit:
                String prtclIds = joinPrtclIds();/**拼接prtclIds 用逗号分开*/
                confirmAgreements(prtclIds);
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void confirmAgreements(String prtclIds) {
        showLoading();
        ApiRequests.getRiskConfirm(prtclIds, new NetworkCallback<ConfRiskRes>(AgreementListActivity.this) {
            @Override
            public void ok(ConfRiskRes res) {
                // Any result other than "Y" is shown as the message and the screen stays open.
                if (res.body.result.equals("Y")){
                    finish();
                }else{//失败
                    showMessage(res.body.result);
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

        });
    }

    /**
     * 拼接prtclIds 作为确认协议参数
     * @return
     */
    private String joinPrtclIds() {
        StringBuilder prtclIdsBuilder = new StringBuilder();
        for (int i = 0; i < agreements.size(); i++) {
            prtclIdsBuilder.append(agreements.get(i).prtclId).append(",");
        }
        // Each id gets a trailing comma, so cutting at the last comma drops only the final one:
        // ids A and B build "A,B," and return "A,B"; an empty list returns "".
        return prtclIdsBuilder.length()>1?prtclIdsBuilder.substring(0, prtclIdsBuilder.lastIndexOf(",")):"";
    }
}
