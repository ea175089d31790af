/*
 * Shows an introduction page for the simulated account challenge, plus a button that opens the
 * margin selection screen for a result. When that screen reports RESULT_OK, this screen finishes
 * as well, so the user does not return to the introduction after opening an account.
 */
package com.valnolor.cpb.buffett.accountOpen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.WealthManagementProductsWebview;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.base.BaseCompatActivity;

/**
 * 开通模拟账户
 *
 */
public class OpenSimulationIndexActivity extends BaseActivity {

    private WealthManagementProductsWebview webView;
    private LinearLayout container;

    private Button submitButton;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opensimulation_index);
        setupToolbar(true);
        context = this;
        bindViews();
        setupWebView();
    }

    private void setupWebView() {
        // The web view is built in bindViews, so bindViews must run before this.
        container.addView(webView);
        webView.loadUrl("https://static.payment.example/jyh5/html/activity/challengeBuffett.html",
                (BaseCompatActivity) this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(context, OpenSimulationCheckActivity.class);
                // Request code 10001 is matched in onActivityResult below.
                startActivityForResult(intent, 10001);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10001:
                // A cancelled or other result leaves this screen open.
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }

    }

    private void bindViews() {
        webView = new WealthManagementProductsWebview(this);
        container = (LinearLayout) findViewById(R.id.web_top);

        submitButton = (Button) findViewById(R.id.btn_submit);
    }

}
