/*
 * Holds direct references to the login fragment's views and sets the visibility of the two image
 * buttons ibWeibo and ibWeixin from boolean resources. It has no bound variables, so passes come
 * only from invalidateAll, which the constructor calls. executeBindings then reads
 * R.bool.enable_weibo and R.bool.enable_wechat and shows or removes each button. The other views
 * are found by id and exposed as public fields for the fragment to wire up.
 */
package com.cydarex.jyh.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.CustomInputText;

public class FragmentLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the bindings array; slots 3 to 11 come from here, while
     * slots 0 to 2 come from binding tags on the root and the two buttons.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final AutoCompleteTextView actMobile;
    public final Button btnLogin;
    public final Button btnRegister;
    public final Button btnResetpassword;
    public final ImageButton ibMobileClear;
    public final ImageButton ibWeibo;
    public final ImageButton ibWeixin;
    public final ImageView ivClose;
    public final LinearLayout linInput;
    public final LinearLayout linInput1;
    public final RelativeLayout llParentRoot;
    public final CustomInputText passowrdInputText;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.lin_input, 3);
        sViewsWithIds.put(R.id.iv_close, 4);
        sViewsWithIds.put(R.id.lin_input1, 5);
        sViewsWithIds.put(R.id.act_mobile, 6);
        sViewsWithIds.put(R.id.ib_mobile_clear, 7);
        sViewsWithIds.put(R.id.passowrdInputText, 8);
        sViewsWithIds.put(R.id.btn_login, 9);
        sViewsWithIds.put(R.id.btn_register, 10);
        sViewsWithIds.put(R.id.btn_resetpassword, 11);
    }

    public FragmentLoginBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // 12 slots: the three tagged views plus the nine mapped by id.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.actMobile = (AutoCompleteTextView) bindings[6];
        this.btnLogin = (Button) bindings[9];
        this.btnRegister = (Button) bindings[10];
        this.btnResetpassword = (Button) bindings[11];
        this.ibMobileClear = (ImageButton) bindings[7];
        this.ibWeibo = (ImageButton) bindings[2];
        // Only the three tagged views have their binding tags cleared; views found by id are left
        // as they are.
        this.ibWeibo.setTag(null);
        this.ibWeixin = (ImageButton) bindings[1];
        this.ibWeixin.setTag(null);
        this.ivClose = (ImageView) bindings[4];
        this.linInput = (LinearLayout) bindings[3];
        this.linInput1 = (LinearLayout) bindings[5];
        this.llParentRoot = (RelativeLayout) bindings[0];
        this.llParentRoot.setTag(null);
        this.passowrdInputText = (CustomInputText) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only dirty bit the visibility step below tests.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int wechatVisibility = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            // Resources are read at bind time, so the values follow the resource qualifiers of the
            // current configuration.
            boolean androidXmlBoolEnableWeibo = this.ibWeibo.getResources().getBoolean(R.bool.enable_weibo);
            boolean androidXmlBoolEnableWechat = this.ibWeixin.getResources().getBoolean(R.bool.enable_wechat);
            long j = (dirtyFlags & 1) != 0 ? androidXmlBoolEnableWeibo ? 4 | dirtyFlags : 2 | dirtyFlags : dirtyFlags;
            if ((j & 1) == 0) {
                dirtyFlags = j;
            } else if (androidXmlBoolEnableWechat) {
                dirtyFlags = 16 | j;
            } else {
                dirtyFlags = 8 | j;
            }
        }
        if ((dirtyFlags & 1) != 0) {
            // VISIBLE (0) when R.bool.enable_weibo is true, GONE (8) otherwise; the resource is
            // read again here instead of reusing the local above.
            this.ibWeibo.setVisibility(this.ibWeibo.getResources().getBoolean(R.bool.enable_weibo) ? 0 : 8);
            // wechatVisibility is never changed from 0, so ibWeixin is VISIBLE when
            // R.bool.enable_wechat is true and GONE (8) when false.
            this.ibWeixin.setVisibility(!this.ibWeixin.getResources().getBoolean(R.bool.enable_wechat) ? 8 : wechatVisibility);
        }
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentLoginBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_login, root, attachToRoot, bindingComponent);
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_login, null, false), bindingComponent);
    }

    public static FragmentLoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this layout's tag, including a null tag, throws RuntimeException.
        if ("layout/fragment_login_0".equals(view.getTag())) {
            return new FragmentLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
