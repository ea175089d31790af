package com.cydarex.jyh.ui.project;

import android.os.Bundle;

import com.valnolor.cpb.comm.BaseActivity;
import com.cydarex.jyh.R;

/**
 * 使用MT4：说明如何用实盘账户登录 MT4 交易终端。
 */
public class MT4Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt4);
        setHomeButtonEnabled(true);
    }
}
