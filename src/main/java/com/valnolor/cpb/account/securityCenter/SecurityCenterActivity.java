/*
 * Security center screen driven by data binding. A SecurityCenterInfo model supplies the content,
 * and a NavigationHandler together with Router.Host lets bound views start actions through Router.
 */
package com.valnolor.cpb.account.securityCenter;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;
import com.cydarex.jyh.route.Router;
import com.cydarex.jyh.ui.binding.SecurityCenterBinding;
import com.cydarex.jyh.vm.NavigationHandler;
import com.cydarex.jyh.vm.SecurityCenterInfo;

public class SecurityCenterActivity extends BaseActivity implements Router.Host {
    private SecurityCenterBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.security_center_activity);
        setHomeButtonEnabled(true);
        binding.setInfo(new SecurityCenterInfo(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume logs the page event and installs a new NavigationHandler. The info model is
        // recreated if it is missing and reloaded here only while infoGot is still false, whereas
        // onRefresh loads regardless of that flag.
        UmengAnalytics.onEvent(this, GAEvents.JYH_USERCENTER_SECURITYCENTER.eventId);
        binding.setNav(new NavigationHandler(this));
        if (binding.getInfo() == null) {
            binding.setInfo(new SecurityCenterInfo(this));
        }
        if (!binding.getInfo().infoGot.get()) {
            binding.getInfo().load();
        }
    }

    @Override
    public void startAction(int action, Bundle args) {
        Router.startAction(this, action, args);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and clearing the field release the binding's views together with the activity.
        binding.unbind();
        binding = null;
    }

    public void onRefresh() {
        binding.getInfo().load();
    }
}
