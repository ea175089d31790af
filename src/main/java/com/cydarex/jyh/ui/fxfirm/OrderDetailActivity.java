/*
 * Shows one order's details. onCreate binds a fresh OrderInfo to the activity_order_detail layout
 * and reads the order number from the "extOrderNo" intent extra. loadData then asks that OrderInfo
 * to load it.
 */
package com.cydarex.jyh.ui.fxfirm;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.valnolor.cpb.comm.BaseActivity;
import com.cydarex.jyh.R;
import com.cydarex.jyh.databinding.ActivityOrderDetailBinding;
import com.cydarex.jyh.vm.OrderInfo;

public class OrderDetailActivity extends BaseActivity {
    OrderInfo info;
    String orderNo;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOrderDetailBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_order_detail);

        info = new OrderInfo(this);
        binding.setInfo(info);

        this.setAutoLoad(true);
        this.orderNo = this.getIntent().getStringExtra("extOrderNo");
    }

    @Override
    public void loadData() {
        super.loadData();
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string. With no order
        // number to load, the activity closes itself.
        if (!TextUtils.isEmpty(this.orderNo)) {
            info.load(true, orderNo, "100010");
        } else {
            finish();
        }

    }
}
