/*
 * Binds the activity_settings layout to a NavigationHandler, so that each of six rows in the
 * layout gets a click listener that passes the tap to one navigation method of that handler.
 * setNav, or a change notice from the observed handler, sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings then takes and clears those bits under the lock and reattaches the
 * listeners. The listener objects are created once, kept in fields and pointed at the current
 * handler on each pass. The static inflate and bind methods build the binding from an inflater or
 * from a view that is already inflated.
 */
package com.cydarex.jyh.ui.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.jyh.vm.NavigationHandler;

public class SettingsBinding extends ViewDataBinding {

    /**
     * Both tables are null, so mapBindings finds views only by their binding tags: there are no
     * included layouts and no lookups by view id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    /**
     * The root (index 0) and the app bar (index 1) only have their binding tag cleared.
     * executeBindings never touches them.
     */
    private final android.support.design.widget.AppBarLayout mboundView1;
    /**
     * These are the rows at indexes 2 to 7, and executeBindings gives each one a click listener: 2
     * account detail, 3 security center, 4 risk control center, 5 help center, 6 customer service,
     * 7 about.
     */
    private final android.widget.LinearLayout mboundView2;
    private final android.widget.LinearLayout mboundView3;
    private final android.widget.LinearLayout mboundView4;
    private final android.widget.LinearLayout mboundView5;
    private final android.widget.LinearLayout mboundView6;
    private final android.widget.LinearLayout mboundView7;
    // variables
    private NavigationHandler mNav;
    /**
     * Cached listener instances are created on the first pass that has a non-null nav and are
     * reused after that. Each pass calls withNav to point them at the current handler.
     */
    private com.cydarex.jyh.ui.binding.SettingsBinding.ContactServiceClickListener mContactServiceClickListener;
    private com.cydarex.jyh.ui.binding.SettingsBinding.AboutClickListener mAboutClickListener;
    private com.cydarex.jyh.ui.binding.SettingsBinding.RiskControlClickListener mRiskControlClickListener;
    private com.cydarex.jyh.ui.binding.SettingsBinding.AccountDetailClickListener mAccountDetailClickListener;
    private com.cydarex.jyh.ui.binding.SettingsBinding.HelpCenterClickListener mHelpCenterClickListener;
    private com.cydarex.jyh.ui.binding.SettingsBinding.SecurityCenterClickListener mSecurityCenterClickListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The super call declares one observed field, the nav handler, at local id 0. mapBindings
     * fills an 8-slot array by index, and each bound view's tag is cleared before setRootTag marks
     * the root. mDirtyFlags starts with all bits set, and invalidateAll then replaces that with
     * 0x2 and schedules the first binding pass.
     */
    public SettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.design.widget.AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * This assigns 0x2 instead of OR-ing it in. Because executeBindings tests the mask 0x3, bit
     * 0x2 causes the same full rebind as the nav bit: 0x2 & 0x3 = 0x2, which is non-zero, so all
     * six listeners are set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is still set, meaning executeBindings has not yet consumed
     * a setNav, a change notice or an invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // nav
            case 10 :
                setNav((NavigationHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * updateRegistration(0, Nav) points the observer for local field 0 at the new handler, so its
     * later change notices reach onFieldChange. Bit 0x1 marks nav dirty, notifyPropertyChanged(10)
     * reports the change to observers of this binding, and requestRebind schedules
     * executeBindings. A null handler is accepted and leaves all six rows without click listeners.
     */
    public void setNav(NavigationHandler Nav) {
        updateRegistration(0, Nav);
        this.mNav = Nav;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public NavigationHandler getNav() {
        return mNav;
    }

    /**
     * Dispatches by local field id. 0 is the only registered field, so any other id reports no
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNav((NavigationHandler) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notice (fieldId 0) marks nav dirty. A change to a single property
     * returns false and causes no rebind, since the listeners depend only on the handler
     * reference.
     */
    private boolean onChangeNav(NavigationHandler Nav, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears mDirtyFlags inside the lock and then works only on the copy, so a setNav
     * that arrives during a pass sets fresh bits for the next pass instead of being lost. mNav is
     * read once into a local so all six listeners get the same handler.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.cydarex.jyh.ui.binding.SettingsBinding.ContactServiceClickListener navContactCustomerServiceAndroidViewViewOnClickListener = null;
        com.cydarex.jyh.ui.binding.SettingsBinding.AboutClickListener navToAboutAndroidViewViewOnClickListener = null;
        NavigationHandler nav = mNav;
        com.cydarex.jyh.ui.binding.SettingsBinding.RiskControlClickListener navToRiskControlCenterAndroidViewViewOnClickListener = null;
        com.cydarex.jyh.ui.binding.SettingsBinding.AccountDetailClickListener navToAccountDetailAndroidViewViewOnClickListener = null;
        com.cydarex.jyh.ui.binding.SettingsBinding.HelpCenterClickListener navToHelpCenterAndroidViewViewOnClickListener = null;
        com.cydarex.jyh.ui.binding.SettingsBinding.SecurityCenterClickListener navToSecurityCenterAndroidViewViewOnClickListener = null;

        // Either bit, 0x1 for nav or 0x2 for invalidate-all, causes the listeners to be rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {

                // With nav null every listener local stays null, so the calls below clear the
                // rows' click handling instead of keeping listeners bound to an earlier handler.
                if (nav != null) {
                    // read nav::toContactCustomerService
                    if (mContactServiceClickListener == null) {
                        mContactServiceClickListener = new ContactServiceClickListener();
                    }
                    navContactCustomerServiceAndroidViewViewOnClickListener = mContactServiceClickListener.withNav(nav);
                    // read nav::toAbout
                    if (mAboutClickListener == null) {
                        mAboutClickListener = new AboutClickListener();
                    }
                    navToAboutAndroidViewViewOnClickListener = mAboutClickListener.withNav(nav);
                    // read nav::toRiskControlCenter
                    if (mRiskControlClickListener == null) {
                        mRiskControlClickListener = new RiskControlClickListener();
                    }
                    navToRiskControlCenterAndroidViewViewOnClickListener = mRiskControlClickListener.withNav(nav);
                    // read nav::toAccountDetail
                    if (mAccountDetailClickListener == null) {
                        mAccountDetailClickListener = new AccountDetailClickListener();
                    }
                    navToAccountDetailAndroidViewViewOnClickListener = mAccountDetailClickListener.withNav(nav);
                    // read nav::toHelpCenter
                    if (mHelpCenterClickListener == null) {
                        mHelpCenterClickListener = new HelpCenterClickListener();
                    }
                    navToHelpCenterAndroidViewViewOnClickListener = mHelpCenterClickListener.withNav(nav);
                    // read nav::toSecurityCenter
                    if (mSecurityCenterClickListener == null) {
                        mSecurityCenterClickListener = new SecurityCenterClickListener();
                    }
                    navToSecurityCenterAndroidViewViewOnClickListener = mSecurityCenterClickListener.withNav(nav);
                }
        }
        // Uses the same mask as above and applies the listeners computed there, which may all be
        // null, to the six rows.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView2.setOnClickListener(navToAccountDetailAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(navToSecurityCenterAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(navToRiskControlCenterAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(navToHelpCenterAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(navContactCustomerServiceAndroidViewViewOnClickListener);
            this.mboundView7.setOnClickListener(navToAboutAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ContactServiceClickListener implements android.view.View.OnClickListener{
        /**
         * The handler the click is passed to, set only through withNav.
         */
        private NavigationHandler nav;
        /**
         * Points this cached instance at nav and returns it, or returns null when nav is null so
         * the view gets no listener at all.
         */
        public com.cydarex.jyh.ui.binding.SettingsBinding.ContactServiceClickListener withNav(NavigationHandler nav) {
            this.nav = nav;
            return this.nav == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                // Trace enter and exit calls surround the navigation call for each click.
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
            nav.toContactCustomerService(arg0);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    /**
     * Follows the same pattern as ContactServiceClickListener but calls toAbout.
     */
    public static class AboutClickListener implements android.view.View.OnClickListener{
        private NavigationHandler nav;
        public com.cydarex.jyh.ui.binding.SettingsBinding.AboutClickListener withNav(NavigationHandler nav) {
            this.nav = nav;
            return this.nav == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
            nav.toAbout(arg0);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    /**
     * Follows the same pattern but calls toRiskControlCenter.
     */
    public static class RiskControlClickListener implements android.view.View.OnClickListener{
        private NavigationHandler nav;
        public com.cydarex.jyh.ui.binding.SettingsBinding.RiskControlClickListener withNav(NavigationHandler nav) {
            this.nav = nav;
            return this.nav == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
            nav.toRiskControlCenter(arg0);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    /**
     * Follows the same pattern but calls toAccountDetail.
     */
    public static class AccountDetailClickListener implements android.view.View.OnClickListener{
        private NavigationHandler nav;
        public com.cydarex.jyh.ui.binding.SettingsBinding.AccountDetailClickListener withNav(NavigationHandler nav) {
            this.nav = nav;
            return this.nav == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
            nav.toAccountDetail(arg0);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    /**
     * Follows the same pattern but calls toHelpCenter.
     */
    public static class HelpCenterClickListener implements android.view.View.OnClickListener{
        private NavigationHandler nav;
        public com.cydarex.jyh.ui.binding.SettingsBinding.HelpCenterClickListener withNav(NavigationHandler nav) {
            this.nav = nav;
            return this.nav == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
            nav.toHelpCenter(arg0);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    /**
     * Follows the same pattern but calls toSecurityCenter.
     */
    public static class SecurityCenterClickListener implements android.view.View.OnClickListener{
        private NavigationHandler nav;
        public com.cydarex.jyh.ui.binding.SettingsBinding.SecurityCenterClickListener withNav(NavigationHandler nav) {
            this.nav = nav;
            return this.nav == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
            nav.toSecurityCenter(arg0);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    /**
     * Inflates with the default binding component, and the four-argument overload does the work.
     */
    public static SettingsBinding inflate(LayoutInflater inflater,
            android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil.inflate returns the binding registered for activity_settings, which is cast
     * here to this class.
     */
    public static SettingsBinding inflate(LayoutInflater inflater,
            android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (SettingsBinding)android.databinding.DataBindingUtil.inflate(inflater, com.cydarex.jyh.R.layout.activity_settings, root, attachToRoot, bindingComponent);
    }
    public static SettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then checks and binds the new root through
     * bind.
     */
    public static SettingsBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.cydarex.jyh.R.layout.activity_settings, null, false), bindingComponent);
    }
    /**
     * Binds with the default binding component.
     */
    public static SettingsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SettingsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_settings_0. A view from another layout, or
        // one with no tag, throws a RuntimeException that names the tag it found.
        if (!"layout/activity_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): nav
        flag 1 (0x2L): null
    flag mapping end*/
}
