/*
 * Fragment that inflates the incubator investment layout and keeps references to its logo, title,
 * name and two amount views. It also handles clicks on the switch button, routing them by view id
 * between tracing enter and exit calls.
 */
package com.valnolor.cpb.account.accountTrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.comm.BaseFragmentActivity;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.project.create.BaseFragment;

public class InvestFragment extends BaseFragment implements View.OnClickListener {
    private BaseFragmentActivity activity;
    private TextView title;
    private ImageView logo;
    private TextView nameLeft;
    private TextView amountLeft;
    private TextView amountRight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is cast once here, so it must be a BaseFragmentActivity or the cast
        // throws.
        activity = (BaseFragmentActivity) getActivity();
        // Inflated with no parent, so the root's XML layout params are not applied.
        View rootView = inflater.inflate(R.layout.incu_invest_fragment, null);

        // The fragment itself receives the switch button's clicks through onClick.
        rootView.findViewById(R.id.btn_incu_switch).setOnClickListener(this);

        logo = (ImageView) rootView.findViewById(R.id.iv_incubator_logo);
        title = (TextView) rootView.findViewById(R.id.tv_incubator_title);
        nameLeft = (TextView) rootView.findViewById(R.id.tv_incu_name_left);
        amountLeft = (TextView) rootView.findViewById(R.id.tv_incu_amount_left);
        amountRight = (TextView) rootView.findViewById(R.id.tv_incu_amount_right);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the switch so the tracing engine records each click,
        // whichever view it came from.
        NBSEventTraceEngine.onClickEventEnter(view, this);

        switch (view.getId()) {
            case R.id.btn_incu_switch:

                break;
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
