package com.cydarex.jyh.ui.project.create;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;

/**
 * Fragment base of the project screens: the fragment is the page's NavHost while it is resumed,
 * so its requests and progress dialogs belong to it.
 */
public class BaseFragment extends Fragment implements NavHost {

    @Override
    public void onResume() {
        super.onResume();
        NavSessionManager.setCurrentHost(this);
        if (!isLazyLoad() || getUserVisibleHint()) {
            onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NavSessionManager.setHostActive(this, false);
    }

    /**
     * Called on each resume; with lazy loading only while the fragment is visible to the user.
     */
    public void onPageResume() {
    }

    public boolean isLazyLoad() {
        return true;
    }

    public boolean allowSwipeBack() {
        return true;
    }

    public void showLoading(String tag) {
        NavSessionManager.showProgressForHost(this, tag);
    }

    public void hideLoading(String tag) {
        NavSessionManager.hideProgress(this, tag);
    }

    @Override
    public void showMessage(String msg) {
        if (getActivity() instanceof NavHost) {
            ((NavHost) getActivity()).showMessage(msg);
        }
    }

    @Override
    public boolean isSessionEnabled() {
        return getActivity() instanceof NavHost && ((NavHost) getActivity()).isSessionEnabled();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }
}
