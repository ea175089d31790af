/*
 * Help centre menu in which each row opens MyWebView on a help page. initViews wires ten rows to
 * this activity as click listener. onClick, keyed on the view id, logs one Umeng event, puts the
 * page URL under "orderUrl" and the title under "titleL" in a Bundle, and starts MyWebView with
 * it. The first five branches pass their WebUrls value through appendBlackColorParam, and the
 * other five use it unchanged.
 */
package com.valnolor.cpb.account.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

/**
 * 帮助中心 Activity
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are held only for wiring clicks; lay_ag and lay_incu are wired by id alone,
     * without fields.
     */
    private ViewGroup introduceLayout, pigLayout, tradeLayout, fxbtgLayout, securityLayout, goldLayout, challengeLayout, instructionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_center_activity);
        setHomeButtonEnabled(true);
        initViews();
    }

    private void initViews() {

        // Each id must exist in help_center_activity or setOnClickListener throws
        // NullPointerException; a row not wired here never reaches onClick.
        introduceLayout =  (ViewGroup) findViewById(R.id.lay_jhy_introduce);
        introduceLayout.setOnClickListener(this);

        pigLayout = (ViewGroup) findViewById(R.id.lay_pig);
        pigLayout.setOnClickListener(this);

        tradeLayout = (ViewGroup) findViewById(R.id.lay_trade);
        tradeLayout.setOnClickListener(this);

        fxbtgLayout = (ViewGroup) findViewById(R.id.lay_fxbtg);
        fxbtgLayout.setOnClickListener(this);

        securityLayout = (ViewGroup) findViewById(R.id.lay_security);
        securityLayout.setOnClickListener(this);

        goldLayout = (ViewGroup) findViewById(R.id.lay_gold_regulation);
        goldLayout.setOnClickListener(this);

        challengeLayout = (ViewGroup) findViewById(R.id.lay_bft);
        challengeLayout.setOnClickListener(this);

        instructionLayout = (ViewGroup) findViewById(R.id.lay_instruction_firm);
        instructionLayout.setOnClickListener(this);

        // These two rows have cases in onClick, so removing either line silently disables its
        // page.
        findViewById(R.id.lay_ag).setOnClickListener(this);
        findViewById(R.id.lay_incu).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // There is no default branch: an unlisted id does nothing, but the trace exit below still
        // runs.
        switch (v.getId()){
            case R.id.lay_jhy_introduce:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_HELPCENTER_JYH.eventId);
                // All ten branches build the same Intent shape with the same two extra keys, so a
                // key rename has to be made in every branch.
                Intent intent0 = new Intent(this, MyWebView.class);
                Bundle bundle0 = new Bundle();
                // appendBlackColorParam wraps the URL returned by WebUrls; this and the next four
                // branches use it, the later five do not.
                String url0 = WebUrls.appendBlackColorParam(WebUrls.getAboutUrl());
                bundle0.putString("orderUrl", url0);
                bundle0.putString("titleL", "交易汇介绍");
                intent0.putExtras(bundle0);
                startActivity(intent0);
                break;
            case R.id.lay_pig:  // 存钱罐
                // Example: tapping lay_pig logs the CQG event, passes getWcfHelpUrl through
                // appendBlackColorParam into "orderUrl", sets "titleL" to "存钱罐介绍" and starts
                // MyWebView.
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_HELPCENTER_CQG.eventId);
                Intent intent = new Intent(this, MyWebView.class);
                Bundle bundle5 = new Bundle();
                String url5 = WebUrls.appendBlackColorParam(WebUrls.getWcfHelpUrl());
                bundle5.putString("orderUrl", url5);
                bundle5.putString("titleL", "存钱罐介绍");
                intent.putExtras(bundle5);
                startActivity(intent);
                break;
            case R.id.lay_trade:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_HELPCENTER_CPB.eventId);
                Intent intentb = new Intent(this, MyWebView.class);
                Bundle bundleb = new Bundle();
                String bUrl = WebUrls.appendBlackColorParam(WebUrls.getJyzdAccountHelpUrl());
                bundleb.putString("orderUrl", bUrl);
                bundleb.putString("titleL", "操盘宝账户");
                intentb.putExtras(bundleb);
                startActivity(intentb);
                break;
            case R.id.lay_fxbtg:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_HELPCENTER_FXBTGACCOUNT.eventId);
                Intent intentfxbtg = new Intent(this, MyWebView.class);
                Bundle b = new Bundle();
                String url = WebUrls.appendBlackColorParam(WebUrls.getFxbtgAccountHelpUrl());
                b.putString("orderUrl", url);
                b.putString("titleL", "FXBTG外汇账户");
                intentfxbtg.putExtras(b);
                startActivity(intentfxbtg);
                break;

            case R.id.lay_security:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_HELPCENTER_ACCOUNTSAFE.eventId);
                Intent intentc = new Intent(this, MyWebView.class);
                Bundle bundlec = new Bundle();
                String cUrl = WebUrls.appendBlackColorParam(WebUrls.getAccountSafeUrl());
                bundlec.putString("orderUrl", cUrl);
                bundlec.putString("titleL", "账户与安全");
                intentc.putExtras(bundlec);
                startActivity(intentc);
                break;

            case R.id.lay_gold_regulation:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_HELPCENTER_GOLD.eventId);
                Intent intentd = new Intent(this, MyWebView.class);
                Bundle bundled = new Bundle();
                // From here on the WebUrls value goes into the bundle as returned, without the
                // colour parameter.
                bundled.putString("orderUrl", WebUrls.getGoldInstructionUrl());
                bundled.putString("titleL", "沪金玩法");
                intentd.putExtras(bundled);
                startActivity(intentd);
                break;
            // lay_ag logs the SILVER event and opens the silver instruction page, the counterpart
            // of the gold row above.
            case R.id.lay_ag:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_HELPCENTER_SILVER.eventId);
                Intent intente = new Intent(this, MyWebView.class);
                Bundle bundlee = new Bundle();
                bundlee.putString("orderUrl", WebUrls.getSilverInstructionUrl());
                bundlee.putString("titleL", "沪银玩法");
                intente.putExtras(bundlee);
                startActivity(intente);
                break;

            case R.id.lay_bft:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_HELPCENTER_CHALLENGE.eventId);
                Intent intentf = new Intent(this, MyWebView.class);
                Bundle bundlef = new Bundle();
                bundlef.putString("orderUrl", WebUrls.getChallengeBuffettUrl());
                bundlef.putString("titleL", "挑战巴菲特活动");
                intentf.putExtras(bundlef);
                startActivity(intentf);
                break;
            case R.id.lay_incu:
                // This row pairs lay_incu with the FOREX event and getFirmOfferUrl, while
                // lay_instruction_firm below pairs with the PROJECT event and getIncubatorUrl;
                // check these pairings when editing either row.
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_HELPCENTER_FOREX.eventId);
                Intent intenth = new Intent(this, MyWebView.class);
                Bundle bundleh = new Bundle();
                bundleh.putString("orderUrl", WebUrls.getFirmOfferUrl());
                bundleh.putString("titleL", "外汇实盘玩法介绍");
                intenth.putExtras(bundleh);
                startActivity(intenth);
                break;

            case R.id.lay_instruction_firm:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_HELPCENTER_PROJECT.eventId);
                Intent intentg = new Intent(this, MyWebView.class);
                Bundle bundleg = new Bundle();
                bundleg.putString("orderUrl", WebUrls.getIncubatorUrl());
                bundleg.putString("titleL", "实盘项目说明");
                intentg.putExtras(bundleg);
                startActivity(intentg);
                break;

        }
        // Runs after every case, matching onClickEventEnter at the top of the handler.
        NBSEventTraceEngine.onClickEventExit();
    }

}
