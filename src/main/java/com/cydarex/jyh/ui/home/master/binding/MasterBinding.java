/*
 * Holds direct references to the views of the item_master row, so the adapter can set them without
 * looking them up. The constructor maps the inflated tree into seven slots: slot 0 is the root
 * layout and slots 1 to 6 come from the id table in the static block. It then tags the root and
 * marks everything dirty. Dirty state is kept in mDirtyFlags under the object's lock:
 * invalidateAll and changes to the info set bits, and executeBindings takes and clears them. The
 * static inflate and bind methods create instances, and bind rejects any view whose tag does not
 * match.
 */
package com.cydarex.jyh.ui.home.master.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.SyncViewFlipper;

public class MasterBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slot indexes in the array that mapBindings returns. The casts in the
     * constructor depend on these exact indexes.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lin_data, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_jyhuild, 3);
        sViewsWithIds.put(R.id.tv_mngr_signature, 4);
        sViewsWithIds.put(R.id.viewFlipper, 5);
        sViewsWithIds.put(R.id.iv_banner, 6);
    }
    // views
    public final ImageView ivBanner;
    public final LinearLayout linData;
    private final LinearLayout mboundView0;
    public final TextView tvJyhuild;
    public final TextView tvMngrSignature;
    public final TextView tvTitle;
    public final SyncViewFlipper viewFlipper;

    /**
     * Starts at -1 so every bit is set until invalidateAll assigns 0x2 in the constructor.
     */
    private long mDirtyFlags = -1;

    public MasterBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument, 1, is the number of observed fields. onFieldChange handles only local
        // field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivBanner = (ImageView) bindings[6];
        this.linData = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvJyhuild = (TextView) bindings[3];
        this.tvMngrSignature = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[2];
        this.viewFlipper = (SyncViewFlipper) bindings[5];
        // setRootTag stores this binding on the root view once the root's own tag has been
        // cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags is done under this object's lock.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still due. executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 4 is reported as handled. Any other id returns false so the caller
            // knows it was not taken.
            switch(variableId) {
                case 4 : {
                        variableSet= true;
                    break;
                }
            default:
                variableSet = false;
                break;
            }
        return variableSet;
        }

    public void setInfo(com.cydarex.jyh.ui.home.master.adapter.MasterAdapter.MasterInfo Info) {
    }
    public  com.cydarex.jyh.ui.home.master.adapter.MasterAdapter.MasterInfo getInfo() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the info view model. Other ids are ignored and return false.
                return onChangeInfo((com.cydarex.jyh.ui.home.master.adapter.MasterAdapter.MasterInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfo(com.cydarex.jyh.ui.home.master.adapter.MasterAdapter.MasterInfo Info, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the info as changed by setting bit 0x1, and returns true so a
            // rebind is requested.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
            // The flags are copied and cleared under the lock, so any change flagged after this
            // point triggers a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static MasterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MasterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MasterBinding)DataBindingUtil.inflate(inflater, R.layout.item_master, root, attachToRoot, bindingComponent);
    }
    public static MasterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MasterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so layout params from the root element are not applied.
        return bind(inflater.inflate(R.layout.item_master, null, false), bindingComponent);
    }
    public static MasterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MasterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from item_master, including one with a null tag.
        if (!"layout/item_master_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MasterBinding(bindingComponent, view);
    }
}
