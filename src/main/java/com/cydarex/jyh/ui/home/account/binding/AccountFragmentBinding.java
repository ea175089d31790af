/*
 * Binds the account screen's layout to an AccountInfo model and a NavigationHandler. Each
 * observable field of the user drives one text view, the avatar image, or one aspect of the
 * pie-chart view. Setters and observable-change callbacks only set bits in the shared mDirtyFlags
 * mask and ask for a rebind. executeBindings later snapshots and clears that mask and updates only
 * the views whose bits are set: bit 14 (0x4000) means a full refresh, and bit 9 (0x200, the user
 * object itself) makes every user-derived view re-read. Clicks go through small listener classes
 * that hold the navigation handler and forward each click to one of its methods. Instances come
 * from the static inflate and bind methods, which check the root view's tag before constructing.
 */
package com.cydarex.jyh.ui.home.account.binding;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.customview.CapitalDtbPieView;
import com.valnolor.cpb.domain.account.AssetAccountInfo;
import com.cydarex.jyh.R;
import com.cydarex.jyh.vm.AccountInfo;
import com.cydarex.jyh.vm.BaseViewModel;
import com.cydarex.jyh.vm.MessagesInfo;
import com.cydarex.jyh.vm.NavigationHandler;

/**
 * A ViewDataBinding with fourteen observable slots, ids 0 to 13. The slot id passed to
 * updateRegistration, the case in onFieldChange and the bit in mDirtyFlags always match, with bit
 * = 1 << slot: for example slot 6 (nav) is bit 0x40 and slot 13 (accumInvestmentAmount) is bit
 * 0x2000.
 */
public class AccountFragmentBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no included layouts, so mapBindings resolves every view from this layout alone.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array indices for views found by id rather than by a binding tag.
     * Only v_login_hover is listed, at index 16, the last of the 17 slots the constructor asks
     * mapBindings to fill.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_login_hover, 16);
    }
    // views
    public final com.valnolor.cpb.customview.CapitalDtbPieView cpvCapitalAccount;
    /**
     * The layout's root, at binding index 0.
     */
    private final android.support.v4.widget.NestedScrollView scrollView;
    private final android.widget.LinearLayout settingsLayout;
    private final android.widget.LinearLayout cpbLayout;
    private final android.widget.TextView jyzdNameText;
    private final android.widget.LinearLayout fxbtgSimulateLayout;
    private final android.widget.TextView fxbtgNameText;
    private final android.widget.LinearLayout fxbtgFirmLayout;
    private final android.widget.TextView fxbtgLiveNameText;
    private final android.widget.ImageView avatarImage;
    private final android.widget.TextView nickNameText;
    private final android.widget.LinearLayout piggyBankLayout;
    private final android.widget.LinearLayout incubatorLayout;
    private final android.widget.LinearLayout incubatorEntryLayout;
    private final android.widget.TextView accumInvestmentText;
    private final android.widget.TextView accumManageFeeText;
    /**
     * Found through sViewsWithIds rather than a binding tag, so the constructor does not clear its
     * tag. No binding expression in executeBindings touches it.
     */
    public final android.view.View vLoginHover;
    // variables
    private NavigationHandler mNav;
    /**
     * Current model object. Its inner observable fields are read and registered in
     * executeBindings, not in setUser.
     */
    private AccountInfo mUser;
    // one bit per entry of the flag mapping below
    private long mDirtyFlags = -1L;
    // listeners
    private AccountFragmentBinding.SettingsClickListener mSettingsClickListener;
    /**
     * Each listener object is created on the first pass that has a non-null nav and is reused on
     * later passes. setNavigation only swaps the handler it calls.
     */
    private AccountFragmentBinding.CpbClickListener mCpbClickListener;
    private AccountFragmentBinding.FxbtgSimulateClickListener mFxbtgSimulateClickListener;
    private AccountFragmentBinding.PiggyBankClickListener mPiggyBankClickListener;
    private AccountFragmentBinding.IncubatorProjectClickListener mIncubatorProjectClickListener;
    private AccountFragmentBinding.FxbtgFirmClickListener mFxbtgFirmClickListener;

    /**
     * The third superclass argument is the number of observable slots. mapBindings fills a
     * 17-element array: indices 0 to 15 come from the layout's binding tags and index 16 from
     * sViewsWithIds. The casts below depend on that index order.
     */
    public AccountFragmentBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 14);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.cpvCapitalAccount = (com.valnolor.cpb.customview.CapitalDtbPieView) bindings[5];
        // Clears the binding tag that mapBindings used to find this view. Every tagged view below
        // gets the same treatment.
        this.cpvCapitalAccount.setTag(null);
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.settingsLayout = (android.widget.LinearLayout) bindings[1];
        this.settingsLayout.setTag(null);
        this.cpbLayout = (android.widget.LinearLayout) bindings[10];
        this.cpbLayout.setTag(null);
        this.jyzdNameText = (android.widget.TextView) bindings[11];
        this.jyzdNameText.setTag(null);
        this.fxbtgSimulateLayout = (android.widget.LinearLayout) bindings[12];
        this.fxbtgSimulateLayout.setTag(null);
        this.fxbtgNameText = (android.widget.TextView) bindings[13];
        this.fxbtgNameText.setTag(null);
        this.fxbtgFirmLayout = (android.widget.LinearLayout) bindings[14];
        this.fxbtgFirmLayout.setTag(null);
        this.fxbtgLiveNameText = (android.widget.TextView) bindings[15];
        this.fxbtgLiveNameText.setTag(null);
        this.avatarImage = (android.widget.ImageView) bindings[2];
        this.avatarImage.setTag(null);
        this.nickNameText = (android.widget.TextView) bindings[3];
        this.nickNameText.setTag(null);
        this.piggyBankLayout = (android.widget.LinearLayout) bindings[4];
        this.piggyBankLayout.setTag(null);
        this.incubatorLayout = (android.widget.LinearLayout) bindings[6];
        this.incubatorLayout.setTag(null);
        this.incubatorEntryLayout = (android.widget.LinearLayout) bindings[7];
        this.incubatorEntryLayout.setTag(null);
        this.accumInvestmentText = (android.widget.TextView) bindings[8];
        this.accumInvestmentText.setTag(null);
        this.accumManageFeeText = (android.widget.TextView) bindings[9];
        this.accumManageFeeText.setTag(null);
        this.vLoginHover = (android.view.View) bindings[16];
        // Attaches this binding to the root view, so the binding can be found again from the root.
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings pass writes every view even
        // before nav or user is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        // Called outside the lock; the rebind itself reads the mask again under the lock.
        requestRebind();
    }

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
            case 9 :
                // msg is accepted but not bound
                break;
            case 10 :
                setNav((NavigationHandler) variable);
                break;
            case 22 :
                setUser((AccountInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMsg(MessagesInfo Msg) {
    }
    public MessagesInfo getMsg() {
        return null;
    }
    /**
     * Registers the handler itself as observable slot 6, so a later whole-object change on it sets
     * the same 0x40 bit this setter sets. The property-change notice uses id 10, the same id
     * setVariable routes here.
     */
    public void setNav(NavigationHandler Nav) {
        updateRegistration(6, Nav);
        this.mNav = Nav;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public NavigationHandler getNav() {
        return mNav;
    }
    /**
     * Only the user object is registered here, as slot 9. Setting bit 0x200 makes every user block
     * in the next executeBindings re-read its field and move that field's registration to the new
     * user. The property-change notice uses id 22, the same id setVariable routes here.
     */
    public void setUser(AccountInfo User) {
        updateRegistration(9, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public AccountInfo getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeJyzdNameUser((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeMsg((MessagesInfo) object, fieldId);
            case 2 :
                return onChangeAvatarUrlUse((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeLoadingUser((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeLoadFailedUs((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeCapitalAccou((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeNav((NavigationHandler) object, fieldId);
            case 7 :
                return onChangeAccumManageF((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeFxbtgLiveNam((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeUser((AccountInfo) object, fieldId);
            case 10 :
                return onChangeAssetUser((android.databinding.ObservableField<AssetAccountInfo>) object, fieldId);
            case 11 :
                return onChangeFxbtgNameUse((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeNickNameUser((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeAccumInvestm((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole observable, sets bit 0x1; any other property id is
     * ignored and returns false. ObservableField.set reports fieldId 0, so user.jyzdName.set("x")
     * marks this bit and the next pass rewrites jyzdNameText. Each onChange handler below follows
     * the same rule with its own bit.
     */
    private boolean onChangeJyzdNameUser(android.databinding.ObservableField<java.lang.String> JyzdNameUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeMsg(MessagesInfo Msg, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAvatarUrlUse(android.databinding.ObservableField<java.lang.String> AvatarUrlUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoadingUser(android.databinding.ObservableBoolean LoadingUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoadFailedUs(android.databinding.ObservableBoolean LoadFailedUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCapitalAccou(android.databinding.ObservableBoolean CapitalAccountCreated, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * A whole-object change on the handler sets the same bit as setNav, so the click listeners are
     * rebuilt from the current mNav.
     */
    private boolean onChangeNav(NavigationHandler Nav, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAccumManageF(android.databinding.ObservableField<java.lang.String> AccumManageFee, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFxbtgLiveNam(android.databinding.ObservableField<java.lang.String> FxbtgLiveName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x200, a bit contained in every user mask in executeBindings. A whole-object change on
     * the user therefore re-reads and re-registers all of its fields at once.
     */
    private boolean onChangeUser(AccountInfo User, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAssetUser(android.databinding.ObservableField<AssetAccountInfo> AssetUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFxbtgNameUse(android.databinding.ObservableField<java.lang.String> FxbtgNameUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeNickNameUser(android.databinding.ObservableField<java.lang.String> NickNameUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAccumInvestm(android.databinding.ObservableField<java.lang.String> AccumInvestmentAmount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String jyzdNameUser = null;
        android.databinding.ObservableField<java.lang.String> jyzdNameUser1 = null;
        java.lang.String avatarUrlUser = null;
        android.databinding.ObservableField<java.lang.String> avatarUrlUser1 = null;
        boolean loadingUser = false;
        android.databinding.ObservableBoolean loadingUser1 = null;
        boolean loadFailedUser = false;
        android.databinding.ObservableBoolean loadFailedUser1 = null;
        boolean capitalAccountCreated = false;
        android.databinding.ObservableBoolean capitalAccountCreated1 = null;
        // mNav and mUser are read once into locals, so the whole pass uses one pair even if a
        // setter runs meanwhile; that setter's own bit brings another pass.
        NavigationHandler nav = mNav;
        AccountInfo user = mUser;
        java.lang.String fxbtgLiveName = null;
        android.databinding.ObservableField<java.lang.String> fxbtgLiveName1 = null;
        com.valnolor.cpb.domain.account.AssetAccountInfo assetUser = null;
        android.databinding.ObservableField<com.valnolor.cpb.domain.account.AssetAccountInfo> assetUser1 = null;
        java.lang.String accumManageFee = null;
        android.databinding.ObservableField<java.lang.String> accumManageFee1 = null;
        java.lang.String accumInvestmentAmount = null;
        android.databinding.ObservableField<java.lang.String> accumInvestmentAmount1 = null;
        java.lang.String nickNameUser = null;
        android.databinding.ObservableField<java.lang.String> nickNameUser1 = null;
        java.lang.String fxbtgNameUser = null;
        android.databinding.ObservableField<java.lang.String> fxbtgNameUser1 = null;
        AccountFragmentBinding.SettingsClickListener settingsClickListener = null;
        AccountFragmentBinding.CpbClickListener cpbClickListener = null;
        AccountFragmentBinding.FxbtgSimulateClickListener fxbtgSimulateClickListener = null;
        AccountFragmentBinding.PiggyBankClickListener piggyBankClickListener = null;
        AccountFragmentBinding.IncubatorProjectClickListener incubatorProjectClickListener = null;
        AccountFragmentBinding.FxbtgFirmClickListener fxbtgFirmClickListener = null;

        // 0x7fbd covers every bit except msg (0x2) and nav (0x40). User-derived values are
        // computed only when one of the covered bits is set; otherwise the locals keep their null
        // or false defaults.
        if ((dirtyFlags & 0x7fbdL) != 0) {

            // Each user block fires on its own field bit, the user bit 0x200 or the full-refresh
            // bit 0x4000. For example, setUser alone leaves 0x200 set, 0x200 & 0x4201 is non-zero,
            // and jyzdName is read from the new user.
            if ((dirtyFlags & 0x4201L) != 0) {
                    if (user != null) {
                        // read user.jyzdName
                        jyzdNameUser1 = user.jyzdName;
                    }
                    // Registration runs even when the field reference is null. A null user or
                    // field replaces slot 0's previous observable with nothing, so fields of an
                    // earlier user stop triggering rebinds, and the text falls back to null.
                    updateRegistration(0, jyzdNameUser1);
                    if (jyzdNameUser1 != null) {
                        // read user.jyzdName.get()
                        jyzdNameUser = jyzdNameUser1.get();
                    }
            }
            if ((dirtyFlags & 0x4204L) != 0) {
                    if (user != null) {
                        // read user.avatarUrl
                        avatarUrlUser1 = user.avatarUrl;
                    }
                    updateRegistration(2, avatarUrlUser1);
                    if (avatarUrlUser1 != null) {
                        // read user.avatarUrl.get()
                        avatarUrlUser = avatarUrlUser1.get();
                    }
            }
            // With no user or no loading field, loadingUser stays false, and false is what
            // bindLoading receives.
            if ((dirtyFlags & 0x4208L) != 0) {
                    if (user != null) {
                        // read user.loading
                        loadingUser1 = user.loading;
                    }
                    updateRegistration(3, loadingUser1);
                    if (loadingUser1 != null) {
                        // read user.loading.get()
                        loadingUser = loadingUser1.get();
                    }
            }
            if ((dirtyFlags & 0x4210L) != 0) {
                    if (user != null) {
                        // read user.loadFailed
                        loadFailedUser1 = user.loadFailed;
                    }
                    updateRegistration(4, loadFailedUser1);
                    if (loadFailedUser1 != null) {
                        // read user.loadFailed.get()
                        loadFailedUser = loadFailedUser1.get();
                    }
            }
            // As with loading, a missing user or field leaves capitalAccountCreated false for
            // bindAccountCreated.
            if ((dirtyFlags & 0x4220L) != 0) {
                    if (user != null) {
                        // read user.capitalAccountCreated
                        capitalAccountCreated1 = user.capitalAccountCreated;
                    }
                    updateRegistration(5, capitalAccountCreated1);
                    if (capitalAccountCreated1 != null) {
                        // read user.capitalAccountCreated.get()
                        capitalAccountCreated = capitalAccountCreated1.get();
                    }
            }
            if ((dirtyFlags & 0x4280L) != 0) {
                    if (user != null) {
                        // read user.accumManageFee
                        accumManageFee1 = user.accumManageFee;
                    }
                    updateRegistration(7, accumManageFee1);
                    if (accumManageFee1 != null) {
                        // read user.accumManageFee.get()
                        accumManageFee = accumManageFee1.get();
                    }
            }
            if ((dirtyFlags & 0x4300L) != 0) {
                    if (user != null) {
                        // read user.fxbtgLiveName
                        fxbtgLiveName1 = user.fxbtgLiveName;
                    }
                    updateRegistration(8, fxbtgLiveName1);
                    if (fxbtgLiveName1 != null) {
                        // read user.fxbtgLiveName.get()
                        fxbtgLiveName = fxbtgLiveName1.get();
                    }
            }
            // The AssetAccountInfo is passed unchanged to the pie view. It is null when the user
            // or its asset field is absent.
            if ((dirtyFlags & 0x4600L) != 0) {
                    if (user != null) {
                        // read user.asset
                        assetUser1 = user.asset;
                    }
                    updateRegistration(10, assetUser1);
                    if (assetUser1 != null) {
                        // read user.asset.get()
                        assetUser = assetUser1.get();
                    }
            }
            if ((dirtyFlags & 0x4a00L) != 0) {
                    if (user != null) {
                        // read user.fxbtgName
                        fxbtgNameUser1 = user.fxbtgName;
                    }
                    updateRegistration(11, fxbtgNameUser1);
                    if (fxbtgNameUser1 != null) {
                        // read user.fxbtgName.get()
                        fxbtgNameUser = fxbtgNameUser1.get();
                    }
            }
            if ((dirtyFlags & 0x5200L) != 0) {
                    if (user != null) {
                        // read user.nickName
                        nickNameUser1 = user.nickName;
                    }
                    updateRegistration(12, nickNameUser1);
                    if (nickNameUser1 != null) {
                        // read user.nickName.get()
                        nickNameUser = nickNameUser1.get();
                    }
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                    if (user != null) {
                        // read user.accumInvestmentAmount
                        accumInvestmentAmount1 = user.accumInvestmentAmount;
                    }
                    updateRegistration(13, accumInvestmentAmount1);
                    if (accumInvestmentAmount1 != null) {
                        // read user.accumInvestmentAmount.get()
                        accumInvestmentAmount = accumInvestmentAmount1.get();
                    }
            }
        }
        // 0x4040 means nav changed or a full refresh. With a null nav nothing is built here, and
        // all six listener locals stay null.
        if ((dirtyFlags & 0x4040L) != 0) {

                if (nav != null) {
                    // read nav::toSettings
                    mSettingsClickListener = (mSettingsClickListener == null) ? new SettingsClickListener() : mSettingsClickListener;
                    settingsClickListener = mSettingsClickListener.setNavigation(nav);
                    // read nav::toCpb
                    mCpbClickListener = (mCpbClickListener == null) ? new CpbClickListener() : mCpbClickListener;
                    cpbClickListener = mCpbClickListener.setNavigation(nav);
                    // read nav::toFxbtgSimulate
                    mFxbtgSimulateClickListener = (mFxbtgSimulateClickListener == null) ? new FxbtgSimulateClickListener() : mFxbtgSimulateClickListener;
                    fxbtgSimulateClickListener = mFxbtgSimulateClickListener.setNavigation(nav);
                    // read nav::toPiggyBank
                    mPiggyBankClickListener = (mPiggyBankClickListener == null) ? new PiggyBankClickListener() : mPiggyBankClickListener;
                    piggyBankClickListener = mPiggyBankClickListener.setNavigation(nav);
                    // read nav::toIncubatorProject
                    mIncubatorProjectClickListener = (mIncubatorProjectClickListener == null) ? new IncubatorProjectClickListener() : mIncubatorProjectClickListener;
                    incubatorProjectClickListener = mIncubatorProjectClickListener.setNavigation(nav);
                    // read nav::toFxtbgFirm
                    mFxbtgFirmClickListener = (mFxbtgFirmClickListener == null) ? new FxbtgFirmClickListener() : mFxbtgFirmClickListener;
                    fxbtgFirmClickListener = mFxbtgFirmClickListener.setNavigation(nav);
                }
        }
        // Same mask as the block above but without the nav check, so when nav is null every click
        // target gets setOnClickListener(null) and loses its previous listener.
        if ((dirtyFlags & 0x4040L) != 0) {

            // The pie view and the piggy-bank row share one listener, and incubatorLayout and
            // incubatorEntryLayout share another. Changing one of these listeners' behaviour
            // changes both views.
            this.cpvCapitalAccount.setOnClickListener(piggyBankClickListener);
            this.settingsLayout.setOnClickListener(settingsClickListener);
            this.cpbLayout.setOnClickListener(cpbClickListener);
            this.fxbtgSimulateLayout.setOnClickListener(fxbtgSimulateClickListener);
            this.fxbtgFirmLayout.setOnClickListener(fxbtgFirmClickListener);
            this.piggyBankLayout.setOnClickListener(piggyBankClickListener);
            this.incubatorLayout.setOnClickListener(incubatorProjectClickListener);
            this.incubatorEntryLayout.setOnClickListener(incubatorProjectClickListener);
        }
        // Each of the four pie-view calls runs only for its own bit, the user bit or a full
        // refresh. A change to loading alone (0x8) calls bindLoading and leaves the other three
        // untouched.
        if ((dirtyFlags & 0x4220L) != 0) {

            CapitalDtbPieView.bindAccountCreated(this.cpvCapitalAccount, capitalAccountCreated);
        }
        if ((dirtyFlags & 0x4600L) != 0) {

            CapitalDtbPieView.bindAccountInfo(this.cpvCapitalAccount, assetUser);
        }
        if ((dirtyFlags & 0x4210L) != 0) {

            CapitalDtbPieView.bindLoadFailed(this.cpvCapitalAccount, loadFailedUser);
        }
        if ((dirtyFlags & 0x4208L) != 0) {

            CapitalDtbPieView.bindLoading(this.cpvCapitalAccount, loadingUser);
        }
        if ((dirtyFlags & 0x4201L) != 0) {

            // Each text view is written only when its own field bit, the user bit or the
            // full-refresh bit is set. The value may be null when the user or field is absent.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.jyzdNameText, jyzdNameUser);
        }
        if ((dirtyFlags & 0x4a00L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.fxbtgNameText, fxbtgNameUser);
        }
        if ((dirtyFlags & 0x4300L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.fxbtgLiveNameText, fxbtgLiveName);
        }
        if ((dirtyFlags & 0x4204L) != 0) {

            // Passes the avatar URL, which may be null, and the user_head_default drawable
            // resolved from this view's resources to BaseViewModel.loadImage.
            BaseViewModel.loadImage(this.avatarImage, avatarUrlUser, getDrawableFromResource(this.avatarImage, R.drawable.user_head_default));
        }
        if ((dirtyFlags & 0x5200L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickNameText, nickNameUser);
        }
        if ((dirtyFlags & 0x6200L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.accumInvestmentText, accumInvestmentAmount);
        }
        if ((dirtyFlags & 0x4280L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.accumManageFeeText, accumManageFee);
        }
    }
    /**
     * Uses the default binding component. DataBindingUtil.inflate builds the fragment_account
     * layout and returns its binding, cast to this class.
     */
    public static AccountFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AccountFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (AccountFragmentBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_account, root, attachToRoot, bindingComponent);
    }
    public static AccountFragmentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the layout without a parent or attachment, then binds the resulting root view.
     */
    public static AccountFragmentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_account, null, false), bindingComponent);
    }
    /**
     * Binds an already inflated view using the default binding component.
     */
    public static AccountFragmentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not this layout's root binding tag by throwing a
     * RuntimeException that includes the tag found. A matching view gets a new binding object,
     * whose constructor schedules a full refresh.
     */
    public static AccountFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_account_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AccountFragmentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): user.jyzdName
        flag 1 (0x2L): msg
        flag 2 (0x4L): user.avatarUrl
        flag 3 (0x8L): user.loading
        flag 4 (0x10L): user.loadFailed
        flag 5 (0x20L): user.capitalAccountCreated
        flag 6 (0x40L): nav
        flag 7 (0x80L): user.accumManageFee
        flag 8 (0x100L): user.fxbtgLiveName
        flag 9 (0x200L): user
        flag 10 (0x400L): user.asset
        flag 11 (0x800L): user.fxbtgName
        flag 12 (0x1000L): user.nickName
        flag 13 (0x2000L): user.accumInvestmentAmount
        flag 14 (0x4000L): invalidate all
    flag mapping end*/
    public static class SettingsClickListener implements android.view.View.OnClickListener{
        /**
         * Handler that clicks are forwarded to. setNavigation sets it, and the binding never
         * resets it to null.
         */
        private NavigationHandler navigation;
        /**
         * Returns this for a non-null handler and null otherwise, so the result can go straight to
         * setOnClickListener. The same contract holds for setNavigation in each listener class
         * below.
         */
        public SettingsClickListener setNavigation(NavigationHandler navigation) {
            this.navigation = navigation;
            return navigation == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);   this.navigation.toSettings(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    public static class CpbClickListener implements android.view.View.OnClickListener{
        private NavigationHandler navigation;
        public CpbClickListener setNavigation(NavigationHandler navigation) {
            this.navigation = navigation;
            return navigation == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);   this.navigation.toCpb(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    public static class FxbtgSimulateClickListener implements android.view.View.OnClickListener{
        private NavigationHandler navigation;
        public FxbtgSimulateClickListener setNavigation(NavigationHandler navigation) {
            this.navigation = navigation;
            return navigation == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);   this.navigation.toFxbtgSimulate(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    public static class FxbtgFirmClickListener implements android.view.View.OnClickListener{
        private NavigationHandler navigation;
        public FxbtgFirmClickListener setNavigation(NavigationHandler navigation) {
            this.navigation = navigation;
            return navigation == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);   this.navigation.toFxtbgFirm(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    public static class PiggyBankClickListener implements android.view.View.OnClickListener{
        private NavigationHandler navigation;
        public PiggyBankClickListener setNavigation(NavigationHandler navigation) {
            this.navigation = navigation;
            return navigation == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);   this.navigation.toPiggyBank(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    public static class IncubatorProjectClickListener implements android.view.View.OnClickListener{
        private NavigationHandler navigation;
        public IncubatorProjectClickListener setNavigation(NavigationHandler navigation) {
            this.navigation = navigation;
            return navigation == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);   this.navigation.toIncubatorProject(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
