/*
 * Shows the settings screen: inflates a data-bound layout, hands it a navigation handler bound to
 * this activity, and sets up the toolbar, with no other state or lifecycle work.
 */
package com.cydarex.jyh.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.valnolor.cpb.comm.BaseActivity;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.binding.SettingsBinding;
import com.cydarex.jyh.vm.NavigationHandler;

public class SettingsActivity extends BaseActivity {
    private SettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        binding.setNav(new NavigationHandler(this));

        setupToolbar(true);
    }

}
