package com.cydarex.jyh.ui.home.account;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.customview.CapitalDtbPieView;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.SessionNavigator;
import com.cydarex.jyh.ui.home.HomeFragment;
import com.cydarex.jyh.ui.home.account.binding.AccountFragmentBinding;
import com.cydarex.jyh.vm.AccountInfo;
import com.cydarex.jyh.vm.NavigationHandler;

/**
 * The account tab. Without a session it covers its content with a login overlay. The message icon
 * reflects the unread count.
 */
public class AccountFragment extends HomeFragment implements View.OnClickListener, CapitalDtbPieView.OnLoadListener{

    public static AccountFragment newInstance() {
        AccountFragment accountFragment = new AccountFragment();
        Bundle args = new Bundle();
        // Passes an empty argument bundle.
        accountFragment.setArguments(args);
        return accountFragment;
    }

    private AccountFragmentBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        NavSessionManager.setCurrentHost(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not handled here. Without a session, the
        // message item opens login instead of the message list.
        switch (item.getItemId()){
            case R.id.item_account_msg:
                UmengAnalytics.onEvent(getContext(), GAEvents.MYACCOUNT_MESSAGE.eventId);
                if(UserSession.getSession()!=null) {
                    binding.getNav().toMyMessages(item.getActionView());
                } else {
                    SessionNavigator.startLogin((NavHost) this);
                }
                break;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through data binding, so the base class's getLayoutId inflation is not used
        // here.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account, container, false);
        binding.setNav(new NavigationHandler(getActivity(), this));
        binding.setUser(new AccountInfo(this));
        binding.cpvCapitalAccount.setOnLoadListener(this);
        return binding.getRoot();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This callback is removed again in onStop(). Keep the two calls paired so it is never
        // registered twice.
        binding.getUser().unreadCount.addOnPropertyChangedCallback(unreadCountListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.getUser().unreadCount.removeOnPropertyChangedCallback(unreadCountListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clears the menu first so that repeated menu creation does not duplicate the items.
            menu.clear();
        }
        inflater.inflate(R.menu.menu_account, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem msgItem = menu.findItem(R.id.item_account_msg);
        if (msgItem != null) {
            // Rerun whenever unreadCountListener invalidates the menu. A count above 0 shows the
            // unread icon.
            msgItem.setIcon(binding.getUser().unreadCount.get() > 0 ? R.drawable.icon_message_unread : R.drawable.icon_message);
        }
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getActivity(), GAEvents.NAVIGATIONBAR_MY.eventId);
        // Index 3 is the value HomeActivity maps to the rb_me tab.
        UserPreferences.getInstance().homeIndex.setInt(3);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.my_account);
            if(UserSession.getSession()== null) {
                // A fresh AccountInfo replaces the data shown before logout. The overlay then
                // takes taps and starts login.
                binding.setUser(new AccountInfo(this));
                binding.vLoginHover.setVisibility(View.VISIBLE);
                binding.vLoginHover.setOnClickListener(this);
                if(!skipLoginPrompt) SessionNavigator.startLogin((NavHost) this);
            } else {
                binding.vLoginHover.setVisibility(View.GONE);
                binding.vLoginHover.setOnClickListener(null);
                binding.getUser().load(this, false);
            }
            // Cleared on every entry, so a cancelled login suppresses the automatic prompt only
            // once.
            skipLoginPrompt = false;
        }
    }

    private boolean skipLoginPrompt = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1025:  // a cancelled request suppresses the next automatic login prompt
                if(resultCode==Activity.RESULT_CANCELED) {
                    skipLoginPrompt = true;
                } else {
                    skipLoginPrompt = false;
                }
                break;
        }
    }

    @Override
    public void onLoad() {
        // Reloads with the flag set to true, unlike the false that onEnter passes.
        binding.getUser().load(this, true);
    }

    private final android.databinding.Observable.OnPropertyChangedCallback unreadCountListener = new android.databinding.Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            AccountFragment.this.getActivity().invalidateOptionsMenu();
        }
    };

    @Override
    public boolean isSessionEnabled() {
        // Overrides the base default of false, depending on whether a session exists.
        return UserSession.getSession()!=null;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.v_login_hover:
                SessionNavigator.startLogin((NavHost) this);
                break;
        }
        // Closes the trace opened above. It must be reached on every path through this method.
        NBSEventTraceEngine.onClickEventExit();
    }
}
