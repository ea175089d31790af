/*
 * Shows the about screen from a data-bound layout. onCreate gives the layout a navigation handler
 * and an update model built from the app name string and a fixed version name, and onResume asks
 * that model to check again each time the screen comes back to the foreground.
 */
package com.cydarex.jyh.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.user.login.UpdateDialogHelper;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.binding.AboutBinding;
import com.cydarex.jyh.vm.NavigationHandler;
import com.cydarex.jyh.vm.UpdateInfo;

public class AboutActivity extends BaseActivity {
    private AboutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        binding.setNav(new NavigationHandler(this));
        String appName = getResources().getString(R.string.app_name);
        String versionName = "1.4.2";
        binding.setUpdate(new UpdateInfo(appName, versionName, new UpdateDialogHelper(this)));

        setupToolbar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getUpdate returns the model set in onCreate, so it is already bound here.
        binding.getUpdate().check(this, false);
    }

}
