/*
 * Shows one ProjectAdapter.ProjectInfo in the item_search_project_name layout, writing its plan
 * name, plan status and plan time into three TextViews inside a LinearLayout root. inflate and
 * bind create the instance, and setInfo or setVariable supplies the item and starts observing it.
 * Replacing the item or changing one of its properties only sets bits in mDirtyFlags and schedules
 * a rebind. executeBindings later uses those bits to decide which getters to call and which views
 * to write. Every method that reads or writes mDirtyFlags does so inside synchronized(this).
 */
package com.cydarex.jyh.ui.home.search.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

public class ProjectBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private com.cydarex.jyh.ui.home.search.ProjectAdapter.ProjectInfo mInfo;
    private long mDirtyFlags = -1l;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;

    public ProjectBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The four mapped views come back root first, at indices 0 to 3, which the casts below
        // depend on.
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
        // invalidateAll replaces the all-ones start value with 0x10, the bit that selects every
        // view in executeBindings.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
                // Only id 4 is accepted, and returning false for other ids tells the caller the
                // value was not used. A value that is not a ProjectInfo fails the cast.
                setInfo((com.cydarex.jyh.ui.home.search.ProjectAdapter.ProjectInfo) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setInfo(com.cydarex.jyh.ui.home.search.ProjectAdapter.ProjectInfo Info) {
        // Re-registers slot 0 onto the new item so notifications from it are routed back through
        // onFieldChange.
        updateRegistration(0, Info);
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        // Notifies observers of this binding itself, separately from the rebind requested next.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.cydarex.jyh.ui.home.search.ProjectAdapter.ProjectInfo getInfo() {
        return mInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInfo((com.cydarex.jyh.ui.home.search.ProjectAdapter.ProjectInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfo(com.cydarex.jyh.ui.home.search.ProjectAdapter.ProjectInfo Info, int fieldId) {
        // Maps each observed property to one bit: 0x2 for the name, 0x4 for the status and 0x8 for
        // the time. A whole-object change uses 0x1, which refreshes all three.
        switch (fieldId) {
            // whole object
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1l;
                }
                return true;
            }
            // planName
            case 13: {
                synchronized(this) {
                        mDirtyFlags |= 0x2l;
                }
                return true;
            }
            // planStatus
            case 15: {
                synchronized(this) {
                        mDirtyFlags |= 0x4l;
                }
                return true;
            }
            // planTime
            case 17: {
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
            // The snapshot and the reset happen together, so bits set during the pass survive for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence infoPlanName = null;
        com.cydarex.jyh.ui.home.search.ProjectAdapter.ProjectInfo info = mInfo;
        java.lang.String infoPlanStatus = null;
        java.lang.String infoPlanTime = null;

        // Each mask is the property's own bit plus 0x1 and 0x10. For a new item, flags of 0x1
        // match all three masks, so every getter is read and every view is rewritten.
        if ((dirtyFlags & 0x13l) != 0) {

                // A null item leaves the local null, and that null is what the view receives.
                if (info != null) {
                    // read info.planName
                    infoPlanName = info.getPlanName();
                }
        }
        if ((dirtyFlags & 0x15l) != 0) {

                if (info != null) {
                    // read info.planStatus
                    infoPlanStatus = info.getPlanStatus();
                }
        }
        // A planTime change leaves flags at 0x8, which matches only 0x19, so only getPlanTime is
        // called and only mboundView3 changes.
        if ((dirtyFlags & 0x19l) != 0) {

                if (info != null) {
                    // read info.planTime
                    infoPlanTime = info.getPlanTime();
                }
        }
        if ((dirtyFlags & 0x13l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, infoPlanName);
        }
        if ((dirtyFlags & 0x15l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, infoPlanStatus);
        }
        if ((dirtyFlags & 0x19l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, infoPlanTime);
        }
    }
    public static ProjectBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ProjectBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ProjectBinding>inflate(inflater, com.cydarex.jyh.R.layout.item_search_project_name, root, attachToRoot, bindingComponent);
    }
    public static ProjectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ProjectBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, and passes the new root to bind for the tag check.
        return bind(inflater.inflate(com.cydarex.jyh.R.layout.item_search_project_name, null, false), bindingComponent);
    }
    public static ProjectBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ProjectBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag does not name this layout, throwing before the constructor
        // maps any views.
        if (!"layout/item_search_project_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProjectBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1l): info
        flag 1 (0x2l): info.planName
        flag 2 (0x4l): info.planStatus
        flag 3 (0x8l): info.planTime
        flag 4 (0x10l): null
    flag mapping end*/
}
