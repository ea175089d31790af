/*
 * Hosts the shared OpenAccountOrRealNameFragment in real-name mode. On creation it enables the
 * home button and shows the fragment with Procedure_type "Type_RealName" and no mobile argument.
 */
package com.cydarex.jyh.ui.user.idverify.realname;

import android.os.Bundle;

import com.valnolor.cpb.comm.BaseFragmentActivity;
import com.cydarex.jyh.ui.user.idverify.fragment.OpenAccountOrRealNameFragment;

public class RealNameActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeButtonEnabled(true);
        OpenAccountOrRealNameFragment fragment = new OpenAccountOrRealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Procedure_type", "Type_RealName");
        fragment.setArguments(bundle);
        showFragment(fragment);
    }
}
