/*
 * Binds the security-center screen's views to a SecurityCenterInfo model and a NavigationHandler,
 * showing mobile-bind and real-name status and wiring six row click listeners. Setters and
 * observable-change callbacks only set bits in a shared dirty-flag word and request a rebind.
 * executeBindings later takes and clears that word, works out values for the bits that are set,
 * and writes only the views those bits affect. Each observable read during a pass is registered
 * under a local id, so its later changes come back through onFieldChange. Click listeners are
 * cached objects that hold the current model and forward clicks to it.
 */
package com.cydarex.jyh.ui.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.RealNameMasker;
import com.cydarex.jyh.vm.NavigationHandler;
import com.cydarex.jyh.vm.SecurityCenterInfo;

/**
 * Holds one final reference per bound view, the current model and handler, and one reusable
 * listener per clickable row.
 */
public class SecurityCenterBinding extends ViewDataBinding {

    private final android.support.design.widget.AppBarLayout appBar;
    private final android.widget.LinearLayout bindMobileLayout;
    public final android.widget.ImageView arrowName;
    private final android.widget.TextView mobileBindText;
    private final android.widget.LinearLayout verifyRealNameLayout;
    private final android.widget.TextView realNameText;
    private final android.widget.ImageView verifyArrow;
    private final android.widget.LinearLayout modifyTradePasswordLayout;
    private final android.widget.LinearLayout tradePasswordRecoveryLayout;
    private final android.widget.LinearLayout manageBankCardLayout;
    private final android.widget.LinearLayout changePayPasswordLayout;
    public final android.support.design.widget.CoordinatorLayout primary;
    /**
     * Each listener is created on first need and then reused; a rebind only swaps the object it
     * forwards to.
     */
    private BindMobileClick mBindMobileClick;
    private ManageBankCardClick mManageBankCardClick;
    private ChangePayPasswordClick mChangePayPasswordClick;
    private TradePasswordRecoveryClick mTradePasswordRecoveryClick;
    private ModifyTradePasswordClick mModifyTradePasswordClick;
    private VerifyRealNameClick mVerifyRealNameClick;
    private SecurityCenterInfo mInfo;
    private NavigationHandler mNav;

    public SecurityCenterBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of local observable slots, matching ids 0 to 5 handled in
        // onFieldChange.
        super(bindingComponent, root, 6);
        // Collects the 12 views of the layout by binding index; index 0 is the root
        // CoordinatorLayout, and each view's tag is cleared once it is taken.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.arrowName = (android.widget.ImageView) bindings[4];
        this.arrowName.setTag(null);
        this.appBar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.appBar.setTag(null);
        this.manageBankCardLayout = (android.widget.LinearLayout) bindings[10];
        this.manageBankCardLayout.setTag(null);
        this.changePayPasswordLayout = (android.widget.LinearLayout) bindings[11];
        this.changePayPasswordLayout.setTag(null);
        this.bindMobileLayout = (android.widget.LinearLayout) bindings[2];
        this.bindMobileLayout.setTag(null);
        this.mobileBindText = (android.widget.TextView) bindings[3];
        this.mobileBindText.setTag(null);
        this.verifyRealNameLayout = (android.widget.LinearLayout) bindings[5];
        this.verifyRealNameLayout.setTag(null);
        this.realNameText = (android.widget.TextView) bindings[6];
        this.realNameText.setTag(null);
        this.verifyArrow = (android.widget.ImageView) bindings[7];
        this.verifyArrow.setTag(null);
        this.modifyTradePasswordLayout = (android.widget.LinearLayout) bindings[8];
        this.modifyTradePasswordLayout.setTag(null);
        this.tradePasswordRecoveryLayout = (android.widget.LinearLayout) bindings[9];
        this.tradePasswordRecoveryLayout.setTag(null);
        this.primary = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.primary.setTag(null);
        // setRootTag links the root view to this binding; invalidateAll then schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 stands for a full rebind; every mask tested in executeBindings includes
                // it, so one pass with it set refreshes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 4 and 10 are the variable ids for info and nav; any other id returns false, telling
        // the caller the variable does not belong to this layout.
        switch (variableId) {
            case 4 :
                setInfo((SecurityCenterInfo) variable);
                return true;
            case 10 :
                setNav((NavigationHandler) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setInfo(SecurityCenterInfo Info) {
        // Moves change tracking from the old model to the new one under local id 3, then sets bit
        // 0x8 so every info-dependent view is recomputed. A null model is accepted; the status
        // texts then fall back to their false-value forms.
        updateRegistration(3, Info);
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public SecurityCenterInfo getInfo() {
        return mInfo;
    }
    public void setNav(NavigationHandler Nav) {
        // Local id 4 and bit 0x10 drive only the bank-card and pay-password listeners (mask 0x50).
        updateRegistration(4, Nav);
        this.mNav = Nav;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public NavigationHandler getNav() {
        return mNav;
    }

    public static SecurityCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SecurityCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates the layout through DataBindingUtil, which returns this binding type for the
        // layout.
        return (SecurityCenterBinding)DataBindingUtil.inflate(inflater, com.cydarex.jyh.R.layout.security_center_activity, root, attachToRoot, bindingComponent);
    }
    public static SecurityCenterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SecurityCenterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the root through bind.
        return bind(inflater.inflate(com.cydarex.jyh.R.layout.security_center_activity, null, false), bindingComponent);
    }
    public static SecurityCenterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SecurityCenterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, so a binding is never built
        // over the wrong view tree.
        if (!"layout/security_center_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SecurityCenterBinding(bindingComponent, view);
    }
    /**
     * No extra view ids and no included layouts: every bound view is found by its binding index
     * alone.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Starts with every bit set; the constructor replaces this with 0x40 through invalidateAll.
     * Bits 0x1 to 0x20 mark changes of local ids 0 to 5, and bits above 0x40 are scratch flags set
     * only on the local copy inside executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from a registered observable, keyed by the local id given to
        // updateRegistration, to the handler that sets its matching dirty bit; returning true asks
        // the library to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeRealNameInfo((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeMobileBindIn((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeInfoGotInfo((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeInfo((SecurityCenterInfo) object, fieldId);
            case 4 :
                return onChangeNav((NavigationHandler) object, fieldId);
            case 5 :
                return onChangeRealNameVeri((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRealNameInfo(android.databinding.ObservableField<java.lang.String> RealNameInfo, int fieldId) {
        // Only fieldId 0, the whole-value change of the observable, sets the real-name bit 0x1.
        // That bit is in mask 0x69 alone, so only the real-name text is redone.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeMobileBindIn(android.databinding.ObservableBoolean MobileBindIn, int fieldId) {
        // A mobileBind change sets 0x2, which feeds masks 0x4a and 0x4e: the bound/unbound text
        // plus the bind-mobile arrow and click.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeInfoGotInfo(android.databinding.ObservableBoolean InfoGotInfo, int fieldId) {
        // An infoGot change sets 0x4, part of masks 0x4c, 0x4e and 0x6c: text visibility, the
        // bind-mobile row and the verify row.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeInfo(SecurityCenterInfo Info, int fieldId) {
        // Fires when info itself reports a whole-object change and sets the same bit 0x8 as
        // setInfo.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeNav(NavigationHandler Nav, int fieldId) {
        // A whole-object change on the handler sets 0x10, which only rewires the two navigation
        // listeners.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeRealNameVeri(android.databinding.ObservableBoolean RealNameVeri, int fieldId) {
        // A realNameVerified change sets 0x20, part of masks 0x69 and 0x6c: the real-name text and
        // the verify row.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the dirty bits under the lock, so a change arriving mid-pass sets fresh
        // bits and brings another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean infoMobileBind = null;
        BindMobileClick bindMobileClick = null;
        ManageBankCardClick manageBankCardClick = null;
        ChangePayPasswordClick changePayPasswordClick = null;
        boolean verifyRealNameClickable = false;
        // Reading mInfo and mNav once into locals keeps the whole pass on one model even if a
        // setter runs meanwhile.
        SecurityCenterInfo info = mInfo;
        int verifyArrowVisibility = 0;
        NavigationHandler nav = mNav;
        boolean mobileBound = false;
        boolean infoGot = false;
        TradePasswordRecoveryClick tradePasswordRecoveryClick = null;
        int infoVisibility = 0;
        ModifyTradePasswordClick modifyTradePasswordClick = null;
        String mobileBindString = null;
        VerifyRealNameClick verifyRealNameClick = null;
        ObservableBoolean infoRealNameVerified = null;
        boolean realNameVerified = false;

        // 0x6f covers every info-related bit (0x1, 0x2, 0x4, 0x8, 0x20, 0x40); with only 0x10 set,
        // the whole info branch is skipped.
        if ((dirtyFlags & 0x6fL) != 0) {
            // Mobile row text. Example: info with mobileBind false gives mobileBound false and the
            // bind_non string; a null info or null mobileBind also reads as false.
            if ((dirtyFlags & 0x4aL) != 0) {
                if (info != null) {
                    // read info.mobileBind
                    infoMobileBind = info.mobileBind;
                }
                // Points local id 1 at the current observable, dropping the one tracked before.
                updateRegistration(1, infoMobileBind);
                if (infoMobileBind != null) {
                    // read info.mobileBind.get()
                    mobileBound = infoMobileBind.get();
                }
                if ((dirtyFlags & 0x4aL) != 0) {
                    if (mobileBound) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                mobileBindString = mobileBound ? mobileBindText.getResources().getString(R.string.bind_yes) : mobileBindText.getResources().getString(R.string.bind_non);
            }
            // The bind-mobile listener is prepared when its row is rebound (mask 0x4e) and info is
            // non-null; with null info it stays null and the row gets no listener.
            if ((dirtyFlags & 0x4eL) != 0 && info != null) {
                if (mBindMobileClick == null) {
                    mBindMobileClick = new BindMobileClick();
                }
                bindMobileClick = mBindMobileClick.withInfo(info);
            }
            // infoGot gates three outputs, so it is read once under their union mask 0x6e and each
            // output's scratch bit is then set under its own mask.
            if ((dirtyFlags & 0x6eL) != 0) {
                ObservableBoolean infoInfoGot = null;
                if (info != null) {
                    // read info.infoGot
                    infoInfoGot = info.infoGot;
                }
                updateRegistration(2, infoInfoGot);
                if (infoInfoGot != null) {
                    // read info.infoGot.get()
                    infoGot = infoInfoGot.get();
                }
                // 0x1000 is set only when infoGot is true under mask 0x6c; it later decides
                // whether realNameVerified must be read for the verify row.
                if ((dirtyFlags & 0x6cL) != 0) {
                    if (infoGot) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // 0x10000 likewise enables the mobileBind check for the bind-mobile row.
                if ((dirtyFlags & 0x4eL) != 0) {
                    if (infoGot) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x4cL) != 0) {
                    if (infoGot) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // Status texts are VISIBLE (0) once infoGot is true and INVISIBLE (4) before, so
                // the rows keep their size while data loads.
                if ((dirtyFlags & 0x4cL) != 0) {
                        // read infoGot ? 0 : 4
                        infoVisibility = infoGot ? 0 : 4;
                }
            }
            // Both trade-password listeners depend only on info, so they share mask 0x48 (info bit
            // or full rebind).
            if ((dirtyFlags & 0x48L) != 0 && info != null) {
                if (mTradePasswordRecoveryClick == null) {
                    mTradePasswordRecoveryClick = new TradePasswordRecoveryClick();
                }
                tradePasswordRecoveryClick = mTradePasswordRecoveryClick.withInfo(info);
                if (mModifyTradePasswordClick == null) {
                    mModifyTradePasswordClick = new ModifyTradePasswordClick();
                }
                modifyTradePasswordClick = mModifyTradePasswordClick.withInfo(info);
            }
            // Example: realNameVerified true sets scratch bit 0x400, which later selects the
            // masked name; false sets 0x200 and the realname_no string is used instead.
            if ((dirtyFlags & 0x69L) != 0) {
                if (info != null) {
                    // read info.realNameVerified
                    infoRealNameVerified = info.realNameVerified;
                }
                // Local id 5 now watches the current realNameVerified observable.
                updateRegistration(5, infoRealNameVerified);
                if (infoRealNameVerified != null) {
                    // read info.realNameVerified.get()
                    realNameVerified = infoRealNameVerified.get();
                }
                if ((dirtyFlags & 0x69L) != 0) {
                    if (realNameVerified) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // The verify listener uses the same mask 0x6c as the row's clickable flag, so the two
            // change together.
            if ((dirtyFlags & 0x6cL) != 0 && info != null) {
                if (mVerifyRealNameClick == null) {
                    mVerifyRealNameClick = new VerifyRealNameClick();
                }
                verifyRealNameClick = mVerifyRealNameClick.withInfo(info);
            }
        }
        // Navigation listeners need only nav; with a null nav both rows get a null listener.
        if ((dirtyFlags & 0x50L) != 0 && nav != null) {
            if (mManageBankCardClick == null) {
                mManageBankCardClick = new ManageBankCardClick();
            }
            manageBankCardClick = mManageBankCardClick.withNav(nav);
            if (mChangePayPasswordClick == null) {
                mChangePayPasswordClick = new ChangePayPasswordClick();
            }
            changePayPasswordClick = mChangePayPasswordClick.withNav(nav);
        }
        boolean showBindMobile;
        // Runs only when infoGot was true for the bind row. mobileBind is read again because a
        // change of infoGot alone (0x4) is outside mask 0x4a, so the first read was skipped;
        // showBindMobile is true while no mobile is bound.
        if ((dirtyFlags & 0x10000L) != 0) {
            if (info != null) {
                // read info.mobileBind
                infoMobileBind = info.mobileBind;
            }
            updateRegistration(1, infoMobileBind);
            if (infoMobileBind != null) {
                // read info.mobileBind.get()
                mobileBound = infoMobileBind.get();
            }
            if ((dirtyFlags & 0x4aL) != 0) {
                if (mobileBound) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            showBindMobile = !mobileBound;
        } else {
            showBindMobile = false;
        }
        boolean canVerifyRealName;
        // Same pattern for the verify row: realNameVerified is read again since 0x4 is outside
        // mask 0x69, and the row is actionable only while the name is not yet verified.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (info != null) {
                // read info.realNameVerified
                infoRealNameVerified = info.realNameVerified;
            }
            updateRegistration(5, infoRealNameVerified);
            if (infoRealNameVerified != null) {
                // read info.realNameVerified.get()
                realNameVerified = infoRealNameVerified.get();
            }
            if ((dirtyFlags & 0x69L) != 0) {
                if (realNameVerified) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            canVerifyRealName = !realNameVerified;
        } else {
            canVerifyRealName = false;
        }
        if ((dirtyFlags & 0x6cL) != 0) {
            // Without loaded info the verify row is not actionable. Example: infoGot false gives
            // canVerifyRealName false, an INVISIBLE arrow and a non-clickable row.
            if (!infoGot) {
                canVerifyRealName = false;
            }
            if ((dirtyFlags & 0x6cL) != 0) {
                if (canVerifyRealName) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            verifyArrowVisibility = canVerifyRealName ? 0 : 4;
            verifyRealNameClickable = canVerifyRealName;
        }
        int arrowNameVisibility;
        if ((dirtyFlags & 0x4eL) != 0) {
            // Example: infoGot true and mobileBound false give showBindMobile true, a VISIBLE
            // arrow and a clickable row; once bound, the arrow hides and clicks are disabled.
            if (!infoGot) {
                showBindMobile = false;
            }
            if ((dirtyFlags & 0x4eL) != 0) {
                if (showBindMobile) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            arrowNameVisibility = showBindMobile ? 0 : 4;
        } else {
            showBindMobile = false;
            arrowNameVisibility = 0;
        }
        String realNameString;
        // 0x400 is set only when realNameVerified was read as true, so the name observable is
        // registered under local id 0 only on passes where the real name is shown.
        if ((dirtyFlags & 0x400L) != 0) {
            ObservableField<String> infoRealName = null;
            if (info != null) {
                // read info.realName
                infoRealName = info.realName;
            }
            updateRegistration(0, infoRealName);
            // a verified real name is shown masked
            realNameString = RealNameMasker.mask(infoRealName != null ? infoRealName.get() : null);
        } else {
            realNameString = null;
        }
        // An unverified account replaces the value with the realname_no string; outside mask 0x69
        // the text is not written below.
        if ((dirtyFlags & 0x69L) != 0) {
            if (!realNameVerified) {
                realNameString = realNameText.getResources().getString(R.string.realname_no);
            }
        } else {
            realNameString = null;
        }
        // Each view is written only when a bit its value depends on is set, using the values
        // prepared above.
        if ((dirtyFlags & 0x4eL) != 0) {
            this.arrowName.setVisibility(arrowNameVisibility);
            // setOnClick sets the listener and the clickable flag together, so a row with a bound
            // mobile ignores taps even when a listener is attached.
            ViewBindingAdapter.setOnClick(this.bindMobileLayout, bindMobileClick, showBindMobile);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // setOnClickListener with a non-null listener also makes the view clickable.
            this.manageBankCardLayout.setOnClickListener(manageBankCardClick);
            this.changePayPasswordLayout.setOnClickListener(changePayPasswordClick);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            TextViewBindingAdapter.setText(this.mobileBindText, mobileBindString);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            // Both status texts share infoVisibility, so they appear together once infoGot turns
            // true.
            this.mobileBindText.setVisibility(infoVisibility);
            this.realNameText.setVisibility(infoVisibility);
        }
        if ((dirtyFlags & 0x6cL) != 0) {
            // Listener, clickable flag and arrow of the verify row all follow canVerifyRealName.
            ViewBindingAdapter.setOnClick(this.verifyRealNameLayout, verifyRealNameClick, verifyRealNameClickable);
            this.verifyArrow.setVisibility(verifyArrowVisibility);
        }
        if ((dirtyFlags & 0x69L) != 0) {
            // Shows the masked name or the realname_no string as chosen above.
            TextViewBindingAdapter.setText(this.realNameText, realNameString);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.modifyTradePasswordLayout.setOnClickListener(modifyTradePasswordClick);
            this.tradePasswordRecoveryLayout.setOnClickListener(tradePasswordRecoveryClick);
        }
    }
    // Listener Stub Implementations
    public static class ManageBankCardClick implements android.view.View.OnClickListener{
        /**
         * The handler clicks are sent to; each withNav call during a rebind replaces it.
         */
        private NavigationHandler value;
        /**
         * Stores the handler and returns this, or null for a null handler, so the view gets no
         * listener rather than one holding null.
         */
        public com.cydarex.jyh.ui.binding.SecurityCenterBinding.ManageBankCardClick withNav(NavigationHandler v) {
            value = v;
            return v == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the handler, between the trace engine's enter and exit hooks.
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
            this.value.toManageBankCard(arg0); 
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    public static class ChangePayPasswordClick implements android.view.View.OnClickListener{
        private NavigationHandler value;
        /**
         * Same contract as ManageBankCardClick.withNav: null in, null out.
         */
        public com.cydarex.jyh.ui.binding.SecurityCenterBinding.ChangePayPasswordClick withNav(NavigationHandler v) {
            value = v;
            return v == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
            // Sends the click to the handler's pay-password action.
            this.value.toChangePayPassword(arg0); 
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    public static class VerifyRealNameClick implements android.view.View.OnClickListener{
        private SecurityCenterInfo value;
        /**
         * Holds the model whose verifyRealName action runs on click; returns null for a null
         * model.
         */
        public com.cydarex.jyh.ui.binding.SecurityCenterBinding.VerifyRealNameClick withInfo(SecurityCenterInfo v) {
            value = v;
            return v == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
            // Reached only through a clickable verify row, which needs loaded info and an
            // unverified name.
            this.value.verifyRealName(arg0); 
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    public static class BindMobileClick implements android.view.View.OnClickListener{
        private SecurityCenterInfo value;
        /**
         * Holds the model whose bindMobile action runs on click; returns null for a null model.
         */
        public com.cydarex.jyh.ui.binding.SecurityCenterBinding.BindMobileClick withInfo(SecurityCenterInfo v) {
            value = v;
            return v == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
            // Reached only while the row is clickable, that is, with info loaded and no mobile
            // bound.
            this.value.bindMobile(arg0); 
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    public static class TradePasswordRecoveryClick implements android.view.View.OnClickListener{
        private SecurityCenterInfo value;
        /**
         * Holds the model for the trade-password recovery action; returns null for a null model.
         */
        public com.cydarex.jyh.ui.binding.SecurityCenterBinding.TradePasswordRecoveryClick withInfo(SecurityCenterInfo v) {
            value = v;
            return v == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
            // Forwards to the model, between the trace engine's enter and exit hooks.
            this.value.toTradePasswordRecovery(arg0); 
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    public static class ModifyTradePasswordClick implements android.view.View.OnClickListener{
        private SecurityCenterInfo value;
        /**
         * Holds the model for the modify-trade-password action; returns null for a null model.
         */
        public com.cydarex.jyh.ui.binding.SecurityCenterBinding.ModifyTradePasswordClick withInfo(SecurityCenterInfo v) {
            value = v;
            return v == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
            // Forwards to the model, between the trace engine's enter and exit hooks.
            this.value.toModifyTradePassword(arg0); 
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
