package com.valnolor.cpb.incubator.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.cydarex.jyh.R;

/**
 * 外汇操盘的历史栏目：进入实盘账户的历史订单
 */
public class IncubatorHistoryFragment extends NavPanelFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.incubator_history_fragment, container, false);
        view.findViewById(R.id.tv_history_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.SessionPrefs prefs = UserSession.getSession();
                Intent intent = new Intent(getActivity(), IncubatorHistoryRecordActivity.class);
                intent.putExtra("extAccNo", prefs != null ? prefs.tradeAccountId.get() : "");
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onEnter() {
    }
}
