/*
 * Base fragment that acts as a NavHost. On resume it registers itself with NavSessionManager as
 * the current host, but only when its navigator provider points back at it. On pause it marks
 * itself inactive. It answers showMessage by starting login for itself when it is attached, its
 * activity is not finishing and a host is active.
 */
package com.cydarex.jyh.ui.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavHostProvider;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.cydarex.jyh.context.SessionNavigator;

@NBSInstrumented
public abstract class AupFragment extends Fragment implements NavHost {

    protected NavHostProvider navigator;

    @Override public void showMessage(String prompt) {

        if (isAdded()) {
            if (getActivity().isFinishing()) {
                return;
            }
            if (!NavSessionManager.hasActiveHost()) {
                return;
            }

            SessionNavigator.startLoginForFragment(this);
        }
    }

    @Override public Activity getHostActivity() {

        // Returns null once the fragment is detached, so callers must check the result before
        // using it.
        return isAdded() ? getActivity() : null;
    }

    public void setNavigator(NavHostProvider navigator) {

        this.navigator = navigator;
    }

    @Override public void onResume() {
        super.onResume();
        if (navigator != null && navigator.getNavHost() == this) {
            NavSessionManager.setCurrentHost(this);
        }
    }

    @Override public void onPause() {
        super.onPause();
        NavSessionManager.setHostActive(this, false);
    }
}
