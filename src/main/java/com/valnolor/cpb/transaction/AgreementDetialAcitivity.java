/*
 * Shows one agreement's HTML: onCreate reads the prtclContent extra, then builds a
 * WealthManagementProductsWebview, adds it to lay_parent and loads that content into it.
 */
package com.valnolor.cpb.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.WealthManagementProductsWebview;
import com.cydarex.jyh.R;

public class AgreementDetialAcitivity extends BaseActivity {

    private LinearLayout layParent;
    private Context context;
    private WealthManagementProductsWebview productsWebview;
    private String prtclContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_detial);
        setHomeButtonEnabled(true);
        context= this;
        // Must run before initViews, which passes prtclContent to loadHtml; a missing extra leaves
        // it null.
        readPrtclContent();
        initViews();
    }

    private void readPrtclContent() {
        Intent intent=  getIntent();
        prtclContent = intent.getStringExtra("prtclContent");
    }

    private void initViews() {
        productsWebview= new WealthManagementProductsWebview(context);
        layParent= (LinearLayout) findViewById(R.id.lay_parent);
        layParent.addView(productsWebview);
        productsWebview.loadHtml(prtclContent,this);
    }
}
