/*
 * Binds the about screen's layout to a NavigationHandler and an UpdateInfo, filling two text views
 * and attaching click listeners to five views. Setters and change callbacks only OR bits into the
 * shared mDirtyFlags mask and request a rebind. executeBindings later takes and clears that mask
 * under the lock, then refreshes only the views whose bits are set. The two
 * ObservableField<String> values read from UpdateInfo are registered as observable slots, so their
 * later changes come back through onFieldChange. Nested listener classes hold the current model
 * and forward each click to one of its methods; instances come from the static inflate and bind
 * factories.
 */
package com.cydarex.jyh.ui.binding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.jyh.vm.NavigationHandler;
import com.cydarex.jyh.vm.UpdateInfo;

public class AboutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final CoordinatorLayout mboundView0;
    private final AppBarLayout mboundView1;
    private final TextView mboundView2;
    private final LinearLayout mboundView3;
    private final TextView mboundView4;
    private final LinearLayout mboundView5;
    private final LinearLayout mboundView6;
    private final LinearLayout mboundView7;
    private final Button mboundView8;
    private NavigationHandler mNav;
    private UpdateInfo mUpdate;
    /**
     * Bit meanings: 0x1 nav set or changed, 0x2 update.appVersion changed, 0x4 update set or
     * changed, 0x8 update.versionCheckResult changed, 0x10 full refresh. Starting at -1 sets every
     * bit, so hasPendingBindings is already true before the constructor reaches invalidateAll.
     */
    private long mDirtyFlags = -1;

    public AboutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 is the count of observable slots, matching the local field ids 0 to 3 that
        // updateRegistration and onFieldChange use.
        super(bindingComponent, root, 4);
        // With no id table, the 9 entries are the tagged views at indices 0 to 8; each tag is
        // cleared once the view has been captured.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.design.widget.AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.Button) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view, even before any
        // variable has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x10 is part of every mask tested in executeBindings, so
            // any other pending bits would add nothing.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 10:
                setNav((NavigationHandler) variable);
                break;
            case 21:
                setUpdate((com.cydarex.jyh.vm.UpdateInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Listeners are created on the first bind with a non-null model and re-pointed on later
     * rebinds instead of being reallocated; the numeric suffixes follow no view order.
     */
    private LogoutClickListener mAndroidViewViewOnCl;
    private WechatClickListener mAndroidViewViewOnCl1;
    private CheckUpdateClickListener mAndroidViewViewOnCl2;
    private VersionHistoryClickListener mAndroidViewViewOnCl3;
    private ShareClickListener mAndroidViewViewOnCl4;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeNav((NavigationHandler) object, fieldId);
            case 1:
                return onChangeAppVersionUp((ObservableField) object, fieldId);
            case 2:
                return onChangeUpdate((UpdateInfo) object, fieldId);
            case 3:
                return onChangeVersionCheck((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeNav(NavigationHandler object, int fieldId) {
        // Only fieldId 0 sets the bit; any other property id returns false, so it causes no
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeAppVersionUp(ObservableField<String> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeUpdate(UpdateInfo object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeVersionCheck(ObservableField<String> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and cleared under the lock so that a change arriving while views are
        // being written sets fresh bits for the next pass instead of being erased.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appVersionUpAppVersionGet = null;
        java.lang.String versionCheckResultCheckGet = null;
        com.cydarex.jyh.vm.NavigationHandler nav = mNav;
        AboutBinding.CheckUpdateClickListener clUpdateCheckAndroidViewViewOnClickListenerNull = null;
        android.databinding.ObservableField<java.lang.String> versionCheckResult = null;
        com.cydarex.jyh.vm.UpdateInfo update = mUpdate;
        android.databinding.ObservableField<java.lang.String> appVersionUp = null;
        AboutBinding.LogoutClickListener navLogoutAndroidViewViewOnClickListenerNull = null;
        AboutBinding.WechatClickListener navToWechatPublicAccountAndroidViewViewOnClickListenerNull = null;
        AboutBinding.VersionHistoryClickListener navToVersionHistoryAndroidViewViewOnClickListenerNull = null;
        AboutBinding.ShareClickListener navToShareAndroidViewViewOnClickListenerNull = null;

        // Example: after setNav alone the mask is 0x1; 0x1 & 0x11 is nonzero, so the listeners are
        // rebuilt, while 0x1 & 0x16 is zero, so neither text view is touched.
        if ((dirtyFlags & 0x11L) != 0) {

            // If nav is null the four locals stay null, and the views below lose their click
            // listeners.
            if (nav != null) {

                if (mAndroidViewViewOnCl == null) {
                    mAndroidViewViewOnCl = new LogoutClickListener();
                    mAndroidViewViewOnCl = mAndroidViewViewOnCl.setValue(nav);
                } else {
                    mAndroidViewViewOnCl = mAndroidViewViewOnCl.setValue(nav);
                }

                if (mAndroidViewViewOnCl1 == null) {
                    mAndroidViewViewOnCl1 = new WechatClickListener();
                    mAndroidViewViewOnCl1 = mAndroidViewViewOnCl1.setValue(nav);
                } else {
                    mAndroidViewViewOnCl1 = mAndroidViewViewOnCl1.setValue(nav);
                }

                if (mAndroidViewViewOnCl3 == null) {
                    mAndroidViewViewOnCl3 = new VersionHistoryClickListener();
                    mAndroidViewViewOnCl3 = mAndroidViewViewOnCl3.setValue(nav);
                } else {
                    mAndroidViewViewOnCl3 = mAndroidViewViewOnCl3.setValue(nav);
                }

                if (mAndroidViewViewOnCl4 == null) {
                    mAndroidViewViewOnCl4 = new ShareClickListener();
                    mAndroidViewViewOnCl4 = mAndroidViewViewOnCl4.setValue(nav);
                } else {
                    mAndroidViewViewOnCl4 = mAndroidViewViewOnCl4.setValue(nav);
                }
                navLogoutAndroidViewViewOnClickListenerNull = mAndroidViewViewOnCl;
                navToWechatPublicAccountAndroidViewViewOnClickListenerNull = mAndroidViewViewOnCl1;
                navToVersionHistoryAndroidViewViewOnClickListenerNull = mAndroidViewViewOnCl3;
                navToShareAndroidViewViewOnClickListenerNull = mAndroidViewViewOnCl4;
            }
        }
        // 0x1e covers every bit except nav's, so it guards all reads that come from update.
        if ((dirtyFlags & 0x1eL) != 0) {

                // The check-update listener depends only on which UpdateInfo is set, not on its
                // fields, so the field bits 0x2 and 0x8 are left out of this mask.
                if ((dirtyFlags & 0x14L) != 0) {

                        if (update != null) {

                            if (mAndroidViewViewOnCl2 == null) {
                                mAndroidViewViewOnCl2 = new CheckUpdateClickListener();
                                mAndroidViewViewOnCl2 = mAndroidViewViewOnCl2.setValue(update);
                            } else {
                                mAndroidViewViewOnCl2 = mAndroidViewViewOnCl2.setValue(update);
                            }
                            clUpdateCheckAndroidViewViewOnClickListenerNull = mAndroidViewViewOnCl2;
                        }
                }
                // Example: an appVersion change sets 0x2; 0x2 & 0x16 is nonzero, so the text is
                // read again, but 0x2 & 0x14 is zero, so the listener is kept.
                if ((dirtyFlags & 0x16L) != 0) {

                        if (update != null) {
                            // read update.appVersion
                            appVersionUp = update.appVersion;
                        }
                        // Called even when the value is null, so observation moves from the
                        // previous field to the current one, or stops when update is null; changes
                        // to slot 1 return through onChangeAppVersionUp.
                        updateRegistration(1, appVersionUp);


                        if (appVersionUp != null) {
                            // read update.appVersion.get()
                            appVersionUpAppVersionGet = appVersionUp.get();
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (update != null) {
                            // read update.versionCheckResult
                            versionCheckResult = update.versionCheckResult;
                        }
                        // Same pattern as slot 1: the versionCheckResult field is observed in slot
                        // 3, and its changes reach onChangeVersionCheck.
                        updateRegistration(3, versionCheckResult);


                        if (versionCheckResult != null) {
                            // read update.versionCheckResult.get()
                            versionCheckResultCheckGet = versionCheckResult.get();
                        }
                }
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // Writes null text when update or its appVersion field is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, appVersionUpAppVersionGet);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // A click on this row calls update.check; it is set to null when update is null.
            this.mboundView3.setOnClickListener(clUpdateCheckAndroidViewViewOnClickListenerNull);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, versionCheckResultCheckGet);
        }
        // Version history goes to mboundView5, the WeChat account to 6, share to 7 and logout to
        // the mboundView8 button.
        if ((dirtyFlags & 0x11L) != 0) {

            this.mboundView5.setOnClickListener(navToVersionHistoryAndroidViewViewOnClickListenerNull);
            this.mboundView6.setOnClickListener(navToWechatPublicAccountAndroidViewViewOnClickListenerNull);
            this.mboundView7.setOnClickListener(navToShareAndroidViewViewOnClickListenerNull);
            this.mboundView8.setOnClickListener(navLogoutAndroidViewViewOnClickListenerNull);
        }
    }

    public void setNav(com.cydarex.jyh.vm.NavigationHandler Nav) {
        // Registering in slot 0 makes the handler's own change notifications reach onChangeNav;
        // replacing the handler moves that registration to the new object.
        updateRegistration(0, Nav);
        this.mNav = Nav;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 10 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public com.cydarex.jyh.vm.NavigationHandler getNav() {
        return mNav;
    }

    public void setUpdate(com.cydarex.jyh.vm.UpdateInfo Update) {
        // Mirrors setNav using slot 2 and bit 0x4; bit 0x4 falls in every update mask, so both
        // text views and the check listener refresh.
        updateRegistration(2, Update);
        this.mUpdate = Update;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public com.cydarex.jyh.vm.UpdateInfo getUpdate() {
        return mUpdate;
    }

    public static AboutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the library inflates activity_about and returns
        // this binding for it.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AboutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (AboutBinding)android.databinding.DataBindingUtil.inflate(inflater, com.cydarex.jyh.R.layout.activity_about, root, attachToRoot, bindingComponent);
    }

    public static AboutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AboutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // applies.
        return bind(inflater.inflate(com.cydarex.jyh.R.layout.activity_about, null, false), bindingComponent);
    }

    public static AboutBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AboutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, including one already bound with
        // its tag cleared, throws.
        if (!"layout/activity_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AboutBinding(bindingComponent, view);
    }
    /**
     * Forwards the click to UpdateInfo.check between the trace engine's enter and exit calls.
     * setValue returns null for a null model, so the cached field and the view end up with no
     * listener.
     */
    public static class CheckUpdateClickListener implements android.view.View.OnClickListener{
        private com.cydarex.jyh.vm.UpdateInfo value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
this.value.check(arg0); 
            NBSEventTraceEngine.onClickEventExit();}
        public CheckUpdateClickListener setValue(com.cydarex.jyh.vm.UpdateInfo value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Same shape as the other listeners, forwarding the click to
     * NavigationHandler.toVersionHistory.
     */
    public static class VersionHistoryClickListener implements android.view.View.OnClickListener{
        private com.cydarex.jyh.vm.NavigationHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
this.value.toVersionHistory(arg0); 
            NBSEventTraceEngine.onClickEventExit();}
        public VersionHistoryClickListener setValue(com.cydarex.jyh.vm.NavigationHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards to NavigationHandler.logout; it is attached to the button.
     */
    public static class LogoutClickListener implements android.view.View.OnClickListener{
        private com.cydarex.jyh.vm.NavigationHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
this.value.logout(arg0); 
            NBSEventTraceEngine.onClickEventExit();}
        public LogoutClickListener setValue(com.cydarex.jyh.vm.NavigationHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards to NavigationHandler.toShare.
     */
    public static class ShareClickListener implements android.view.View.OnClickListener{
        private com.cydarex.jyh.vm.NavigationHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
this.value.toShare(arg0); 
            NBSEventTraceEngine.onClickEventExit();}
        public ShareClickListener setValue(com.cydarex.jyh.vm.NavigationHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards to NavigationHandler.toWechatPublicAccount.
     */
    public static class WechatClickListener implements android.view.View.OnClickListener{
        private com.cydarex.jyh.vm.NavigationHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
this.value.toWechatPublicAccount(arg0); 
            NBSEventTraceEngine.onClickEventExit();}
        public WechatClickListener setValue(com.cydarex.jyh.vm.NavigationHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
