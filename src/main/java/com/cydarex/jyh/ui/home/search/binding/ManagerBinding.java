/*
 * Binds one ManagerAdapter.ManagerInfo to the item_search_manager layout, putting its plan short
 * name, nickname and plan success rate into three TextViews under a LinearLayout root. An instance
 * comes from inflate or bind and receives its item through setInfo or setVariable. Each change
 * sets bits in mDirtyFlags under the instance lock and requests a rebind. executeBindings then
 * takes and clears those bits and rewrites only the views whose masks they hit. Because setInfo
 * observes the item in slot 0, the item's property notifications come back through onFieldChange
 * and onChangeInfo and mark only the affected text.
 */
package com.cydarex.jyh.ui.home.search.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

public class ManagerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private com.cydarex.jyh.ui.home.search.ManagerAdapter.ManagerInfo mInfo;
    /**
     * Starting with every bit set keeps the binding pending until the first pass, and the
     * constructor narrows the value to the full-refresh bit through invalidateAll.
     */
    private long mDirtyFlags = -1l;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;

    public ManagerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed slots, matching slot 0, the only slot setInfo and
        // onFieldChange use.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Ensures the first pass writes all three views even if no item is ever set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is part of all three masks in executeBindings, so this bit alone
                // rewrites every view.
                mDirtyFlags = 0x10l;
        }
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
            // info
            case 4 :
                // The cast throws ClassCastException for a value of another type, and any other id
                // returns false so the caller learns this layout has no such variable.
                setInfo((com.cydarex.jyh.ui.home.search.ManagerAdapter.ManagerInfo) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setInfo(com.cydarex.jyh.ui.home.search.ManagerAdapter.ManagerInfo Info) {
        // Moves observation slot 0 from the previous item to this one, so the new item's later
        // property changes reach onFieldChange.
        updateRegistration(0, Info);
        this.mInfo = Info;
        synchronized(this) {
            // Bit 0x1 is in all three masks, so a new item refreshes all three views.
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.cydarex.jyh.ui.home.search.ManagerAdapter.ManagerInfo getInfo() {
        return mInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInfo((com.cydarex.jyh.ui.home.search.ManagerAdapter.ManagerInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfo(com.cydarex.jyh.ui.home.search.ManagerAdapter.ManagerInfo Info, int fieldId) {
        // Each known property id sets its own bit and returns true to ask for a rebind, while any
        // other id leaves the flags alone and returns false.
        switch (fieldId) {
            // whole object
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1l;
                }
                return true;
            }
            // planShortName
            case 14: {
                synchronized(this) {
                        mDirtyFlags |= 0x2l;
                }
                return true;
            }
            // nickname
            case 11: {
                synchronized(this) {
                        mDirtyFlags |= 0x4l;
                }
                return true;
            }
            // planSuccessRate
            case 16: {
                synchronized(this) {
                        mDirtyFlags |= 0x8l;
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
            // Reading and clearing in one locked step means a change that arrives while views are
            // being written sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence infoPlanShortName = null;
        java.lang.String infoNickname = null;
        com.cydarex.jyh.ui.home.search.ManagerAdapter.ManagerInfo info = mInfo;
        java.lang.String infoPlanSuccessRate = null;

        // Mask 0x13 joins the item, short-name and full-refresh bits. A nickname-only change
        // leaves flags at 0x4, which gives 0 against 0x13 and 0x19 but 0x4 against 0x15, so only
        // the nickname is read and only mboundView2 is written. With a null item, each selected
        // view is handed null.
        if ((dirtyFlags & 0x13l) != 0) {

                if (info != null) {
                    // read info.planShortName
                    infoPlanShortName = info.getPlanShortName();
                }
        }
        if ((dirtyFlags & 0x15l) != 0) {

                if (info != null) {
                    // read info.nickname
                    infoNickname = info.getNickname();
                }
        }
        if ((dirtyFlags & 0x19l) != 0) {

                if (info != null) {
                    // read info.planSuccessRate
                    infoPlanSuccessRate = info.getPlanSuccessRate();
                }
        }
        if ((dirtyFlags & 0x13l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, infoPlanShortName);
        }
        if ((dirtyFlags & 0x15l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, infoNickname);
        }
        if ((dirtyFlags & 0x19l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, infoPlanSuccessRate);
        }
    }
    public static ManagerBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ManagerBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ManagerBinding>inflate(inflater, com.cydarex.jyh.R.layout.item_search_manager, root, attachToRoot, bindingComponent);
    }
    public static ManagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ManagerBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then checks and binds the result through bind.
        return bind(inflater.inflate(com.cydarex.jyh.R.layout.item_search_manager, null, false), bindingComponent);
    }
    public static ManagerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ManagerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root tag names the layout the view came from, so a view from any other layout fails
        // with a RuntimeException before any binding is built.
        if (!"layout/item_search_manager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ManagerBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1l): info
        flag 1 (0x2l): info.planShortName
        flag 2 (0x4l): info.nickname
        flag 3 (0x8l): info.planSuccessRate
        flag 4 (0x10l): null
    flag mapping end*/
}
