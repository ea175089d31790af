/*
 * Starts the account-opening flow by enabling the home button and showing a fresh
 * OCVerificationMobileFragment as its first screen.
 */
package com.cydarex.jyh.ui.user.idverify.openaccount;

import android.os.Bundle;

import com.valnolor.cpb.comm.BaseFragmentActivity;
import com.cydarex.jyh.ui.user.idverify.openaccount.fragment.OCVerificationMobileFragment;

/**
 * 开通存管 Activity
 */
public class OpenAccountActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle bundle) {
        // The base onCreate must run before the fragment is shown.
        super.onCreate(bundle);
        setHomeButtonEnabled(true);

        OCVerificationMobileFragment f = new OCVerificationMobileFragment();
        showFragment(f);
    }
}
