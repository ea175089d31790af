/*
 * Binds one product list item layout to a ProductInfo model. The constructor maps the five views.
 * After that, setInfo or a change in the model's title, desc, serv or flag fields sets bits in
 * mDirtyFlags and requests a rebind. executeBindings takes and clears those bits under the lock
 * and reads only the fields whose bits are set. It re-registers listeners on those fields and
 * pushes their values into two text views and two image loaders. The static inflate and bind
 * methods create instances from the product_list_item layout.
 */
package com.cydarex.jyh.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.cpb.domain.account.PromptsRes;
import com.cydarex.jyh.R;
import com.cydarex.jyh.vm.BaseViewModel;
import com.cydarex.jyh.vm.ProductInfo;

public class ProductItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView imgProduct;
    public final ImageView imgProductLabel;
    public final TextView textProductDesc;
    public final TextView textProductTitle;
    private ProductInfo mInfo;
    /**
     * Bits: 1 title, 2 the model itself, 4 desc, 8 serv, 16 flag, 32 full refresh. The field
     * starts as all ones, so nothing counts as clean before the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;

    public ProductItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5);
        // Collects the inflated tree's views into an array indexed as the layout numbers them. The
        // same count of 5 goes to super as the number of observable listener slots.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imgProduct = (ImageView) bindings[1];
        // Once mapBindings has located the views, the layout's marker tags are no longer needed,
        // so each one is cleared.
        this.imgProduct.setTag(null);
        this.imgProductLabel = (ImageView) bindings[4];
        this.imgProductLabel.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textProductDesc = (TextView) bindings[3];
        this.textProductDesc.setTag(null);
        this.textProductTitle = (TextView) bindings[2];
        this.textProductTitle.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings writes every view even before
        // setInfo is called.
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because bit 32 alone matches every mask in
            // executeBindings (35, 38, 42, 50).
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including one set by a field change that has not been
            // bound yet.
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only this variable id belongs to the layout; returning false for any other tells the
            // caller the variable was not taken.
            case 4:
                setInfo((ProductInfo) variable);
                return true;
            default:
                return false;
        }
    }

    public void setInfo(ProductInfo Info) {
        // Moves listener slot 1 onto the new model and drops the old one, so changes to the model
        // object reach onFieldChange as id 1; passing null only unregisters.
        updateRegistration(1, Info);
        this.mInfo = Info;
        synchronized (this) {
            // Bit 2 is part of every field mask, so a new model refreshes all four fields and
            // their listeners.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public ProductInfo getInfo() {
        return this.mInfo;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 1 is the model, while 0, 2, 3 and 4 are
        // its title, desc, serv and flag fields.
        switch (localFieldId) {
            case 0:
                return onChangeTitleInfo((ObservableField) object, fieldId);
            case 1:
                return onChangeInfo((ProductInfo) object, fieldId);
            case 2:
                return onChangeDescInfo((ObservableField) object, fieldId);
            case 3:
                return onChangeServInfo((ObservableField) object, fieldId);
            case 4:
                return onChangeFlagInfo((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTitleInfo(ObservableField<String> TitleInfo, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a whole-object change, is acted on; returning true asks the
            // framework to schedule a rebind.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeInfo(ProductInfo Info, int fieldId) {
        switch (fieldId) {
            // A change to the model as a whole sets bit 2, which refreshes all four fields.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeDescInfo(ObservableField<String> DescInfo, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeServInfo(ObservableField<PromptsRes.Serv> ServInfo, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeFlagInfo(ObservableField<String> FlagInfo, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the bits in one locked step means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String textProductDescInfo = null;
        String textProductTitleInfo = null;
        ProductInfo infoInfo = this.mInfo;
        String flagInfoInfoText = null;
        PromptsRes.Serv servInfo = null;
        // 63 covers all six bits; with none set, no field is read.
        if ((63 & dirtyFlags) != 0) {
            // Example: after only the desc field changes, the flags are 4. 4 & 35 is 0, so title
            // is skipped, while 4 & 38 is 4, so desc is rebound.
            if ((dirtyFlags & 35) != 0) {
                ObservableField<String> titleInfo = null;
                if (infoInfo != null) {
                    titleInfo = infoInfo.title;
                }
                // Registration follows the model: with a new model the listener moves to its title
                // field, and with a null model it is removed and the text becomes null.
                updateRegistration(0, titleInfo);
                if (titleInfo != null) {
                    textProductTitleInfo = titleInfo.get();
                }
            }
            if ((dirtyFlags & 38) != 0) {
                ObservableField<String> descInfo = null;
                if (infoInfo != null) {
                    descInfo = infoInfo.desc;
                }
                updateRegistration(2, descInfo);
                if (descInfo != null) {
                    textProductDescInfo = descInfo.get();
                }
            }
            if ((dirtyFlags & 42) != 0) {
                ObservableField<PromptsRes.Serv> servInfo2 = null;
                if (infoInfo != null) {
                    servInfo2 = infoInfo.serv;
                }
                updateRegistration(3, servInfo2);
                if (servInfo2 != null) {
                    servInfo = servInfo2.get();
                }
            }
            if ((dirtyFlags & 50) != 0) {
                ObservableField<String> flagInfo = null;
                if (infoInfo != null) {
                    flagInfo = infoInfo.flag;
                }
                updateRegistration(4, flagInfo);
                if (flagInfo != null) {
                    flagInfoInfoText = flagInfo.get();
                }
            }
        }
        // Views are written only after all reads, each guarded by the same mask as its read, so an
        // unchanged view is not touched.
        if ((dirtyFlags & 42) != 0) {
            // A null serv value, whether from a null model or an empty field, is passed on
            // unchanged.
            com.cydarex.jyh.vm.ProductInfo.loadImage(this.imgProduct, servInfo);
        }
        if ((dirtyFlags & 50) != 0) {
            BaseViewModel.loadImage(this.imgProductLabel, flagInfoInfoText);
        }
        if ((dirtyFlags & 38) != 0) {
            TextViewBindingAdapter.setText(this.textProductDesc, textProductDescInfo);
        }
        if ((dirtyFlags & 35) != 0) {
            TextViewBindingAdapter.setText(this.textProductTitle, textProductTitleInfo);
        }
    }

    public static ProductItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProductItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ProductItemBinding) DataBindingUtil.inflate(inflater, R.layout.product_list_item, root, attachToRoot, bindingComponent);
    }

    public static ProductItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ProductItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no parent layout params, then goes through the
        // tag check in bind.
        return bind(inflater.inflate(R.layout.product_list_item, null, false), bindingComponent);
    }

    public static ProductItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ProductItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag that data binding gives this layout; any other view makes
        // bind throw.
        if ("layout/product_list_item_0".equals(view.getTag())) {
            return new ProductItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
