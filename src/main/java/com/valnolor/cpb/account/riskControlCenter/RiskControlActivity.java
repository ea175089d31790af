/*
 * Entry screen for the risk control center. Its one clickable row, registered in
 * initAgreementEntry, goes through a shared click listener that switches on the view id, logs an
 * analytics event and opens AgreementManagementActivity.
 */
package com.valnolor.cpb.account.riskControlCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

public class RiskControlActivity extends BaseActivity {
    private ViewGroup agreementLayout;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is shared and keyed by view id, so another row needs both a case here
            // and its own setOnClickListener call.
            switch (v.getId()) {
                case R.id.lay_agreement_management:
                    // The analytics event is sent on every tap, before the protocol screen is
                    // started.
                    UmengAnalytics.onEvent(RiskControlActivity.this, GAEvents.MYACCOUNT_MYSETUP_RISKCENTER_PROTOCOLMANAGEMENT.eventId);
                    Intent intent = new Intent(RiskControlActivity.this, AgreementManagementActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.risk_control_activity);
        setHomeButtonEnabled(true);
        initAgreementEntry();
    }

    private void initAgreementEntry() {
        agreementLayout = (ViewGroup) findViewById(R.id.lay_agreement_management);
        agreementLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
