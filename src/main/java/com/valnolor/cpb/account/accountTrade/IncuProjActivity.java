/*
 * Picks the title and fragment from the intent. An incubator_acco extra of 1, or no extra, shows
 * MyProjectFragment. Any other value shows InvestFragment. Either fragment goes into the container
 * returned by getFragmentContainerId.
 */
package com.valnolor.cpb.account.accountTrade;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.cpb.comm.BaseFragmentActivity;
import com.cydarex.jyh.R;

/**
 * 孵化项目
 */

public class IncuProjActivity extends BaseFragmentActivity{

    private int incubatorAccount = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        incubatorAccount = intent.getIntExtra("incubator_acco", 1);
        setHomeButtonEnabled(true);
        if (1 == incubatorAccount){
            setTitle(getString(R.string.incu_title_project));
            replaceFragment(new MyProjectFragment());
        }else{
            setTitle(getString(R.string.incu_title_invest));
            replaceFragment(new InvestFragment());

        }
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_fragment_container;
    }

}
