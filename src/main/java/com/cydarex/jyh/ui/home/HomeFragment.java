/*
 * Abstract base for the home tab fragments: subclasses supply only a layout id, which is inflated
 * as the fragment view, while this class answers the NavHost calls. It reports sessions as
 * disabled, gives its activity only while attached, marks itself inactive with NavSessionManager
 * on pause, and leaves onLeave and showMessage empty.
 */
package com.cydarex.jyh.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;

@NBSInstrumented
public abstract class HomeFragment extends Fragment implements NavHost {

    @Override
    public boolean isSessionEnabled() {
        return false;
    }

    @Override
    public Activity getHostActivity() {
        // Returns the result of getActivity() only while isAdded() is true, otherwise null.
        return isAdded()? getActivity(): null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        NavSessionManager.setHostActive(this, false);
    }

    protected abstract int getLayoutId();

    @Override
    public void onLeave() {
    }

    @Override
    public void showMessage(String message) {
    }
}
