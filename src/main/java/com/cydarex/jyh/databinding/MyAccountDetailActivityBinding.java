/*
 * Binds the my_account_detail_activity layout to typed view fields and shows or hides four
 * Weibo/WeChat views based on the boolean resources enable_weibo and enable_wechat. The static
 * inflate and bind methods lead to the constructor, which uses mapBindings to fill one array of 25
 * slots. It then copies each slot into a field, stores itself on the root view and marks every
 * binding dirty. executeBindings runs later and applies visibility. The layout has no variables
 * and no observed fields, so the only binding work is that one visibility pass.
 */
package com.cydarex.jyh.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnolor.cpb.customview.SlipButton;
import com.cydarex.jyh.R;

public class MyAccountDetailActivityBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; the highest slot here (24) is why the
     * constructor asks mapBindings for 25 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_layout, 6);
        sViewsWithIds.put(R.id.iv_me, 7);
        // Uses the platform id android.R.id.primary rather than an app id, and its view fills slot
        // 8, which becomes the primary field.
        sViewsWithIds.put(android.R.id.primary, 8);
        sViewsWithIds.put(R.id.scrollView, 9);
        sViewsWithIds.put(R.id.rl_image_head, 10);
        sViewsWithIds.put(R.id.userHead, 11);
        sViewsWithIds.put(R.id.nickname_id, 12);
        sViewsWithIds.put(R.id.nickname, 13);
        sViewsWithIds.put(R.id.lay_brand, 14);
        sViewsWithIds.put(R.id.tv_brand, 15);
        sViewsWithIds.put(R.id.iv_brand, 16);
        sViewsWithIds.put(R.id.mobileid, 17);
        sViewsWithIds.put(R.id.phoneNumber, 18);
        sViewsWithIds.put(R.id.arrowName, 19);
        sViewsWithIds.put(R.id.weibo, 20);
        sViewsWithIds.put(R.id.weixin, 21);
        sViewsWithIds.put(R.id.slb_gesture_password, 22);
        sViewsWithIds.put(R.id.relativeLayout1, 23);
        sViewsWithIds.put(R.id.tv_loginTime, 24);
    }
    // views
    public final ImageView arrowName;
    public final RelativeLayout imageLayout;
    public final ImageView ivBrand;
    public final ImageView ivMe;
    public final LinearLayout layBrand;
    /**
     * These views have no id of their own and are private because only executeBindings uses them,
     * to set their visibility.
     */
    private final FrameLayout mboundView0;
    private final android.support.design.widget.AppBarLayout mboundView1;
    private final View mboundView2;
    private final View mboundView4;
    public final LinearLayout mobileid;
    public final TextView nickname;
    public final LinearLayout nicknameId;
    public final TextView phoneNumber;
    public final LinearLayout primary;
    public final LinearLayout relativeLayout1;
    public final LinearLayout rlImageHead;
    public final ScrollView scrollView;
    public final SlipButton slbGesturePassword;
    public final TextView tvBrand;
    public final TextView tvLoginTime;
    public final ImageView userHead;
    public final TextView weibo;
    public final LinearLayout weiboid;
    public final TextView weixin;
    public final LinearLayout weixinid;

    public MyAccountDetailActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument 0 registers no observable local fields, which is why onFieldChange
        // can always return false.
        super(bindingComponent, root, 0);
        // Slots 0 to 5 are not in sViewsWithIds, yet the constructor reads them too and clears
        // their tags, so mapBindings finds them by their layout tags. Adding a view past slot 24
        // requires raising the count of 25.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.arrowName = (ImageView) bindings[19];
        this.imageLayout = (RelativeLayout) bindings[6];
        this.ivBrand = (ImageView) bindings[16];
        this.ivMe = (ImageView) bindings[7];
        this.layBrand = (LinearLayout) bindings[14];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the tag leaves the view without the layout-supplied marker once it has been
        // mapped to its slot.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.design.widget.AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        this.mobileid = (LinearLayout) bindings[17];
        this.nickname = (TextView) bindings[13];
        this.nicknameId = (LinearLayout) bindings[12];
        this.phoneNumber = (TextView) bindings[18];
        this.primary = (LinearLayout) bindings[8];
        this.relativeLayout1 = (LinearLayout) bindings[23];
        this.rlImageHead = (LinearLayout) bindings[10];
        this.scrollView = (ScrollView) bindings[9];
        this.slbGesturePassword = (SlipButton) bindings[22];
        this.tvBrand = (TextView) bindings[15];
        this.tvLoginTime = (TextView) bindings[24];
        this.userHead = (ImageView) bindings[11];
        this.weibo = (TextView) bindings[20];
        this.weiboid = (LinearLayout) bindings[3];
        this.weiboid.setTag(null);
        this.weixin = (TextView) bindings[21];
        this.weixinid = (LinearLayout) bindings[5];
        this.weixinid.setTag(null);
        // Stores this binding on the root view so later lookups from that view can return the same
        // binding object.
        setRootTag(root);
        // Without this call no rebind would be scheduled, and the visibility rules would not be
        // applied at first display.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the "all bindings" bit in the flag mapping, and it replaces the initial
                // all-ones value of mDirtyFlags.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run later rather than binding immediately, so repeated
        // invalidations merge into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings copies the flags and resets them
            // to zero.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every variableId is rejected by returning false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying the flags and zeroing them under the lock means an invalidateAll that
            // arrives during this pass sets 0x1 again and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {

            // Each flag is read through the view it controls, using that view's Resources.
            final boolean weiboidWeibo = weiboid.getResources().getBoolean(R.bool.enable_weibo);
                final boolean mboundView4Wechat = mboundView4.getResources().getBoolean(R.bool.enable_wechat);
            final boolean mboundView2Weibo = mboundView2.getResources().getBoolean(R.bool.enable_weibo);
                // Each branch records the chosen case in the local copy as one of two bits,
                // following the flag mapping. For example, enable_weibo true on weiboid sets 0x10,
                // and false sets 0x8.
                final boolean weixinidWechat = weixinid.getResources().getBoolean(R.bool.enable_wechat);if ((dirtyFlags & 0x1L) != 0) {   
                    if(weiboidWeibo) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if ((dirtyFlags & 0x1L) != 0) {   
                    if(mboundView4Wechat) {
                            dirtyFlags |= 0x4L;
                    }
                    else {
                            dirtyFlags |= 0x2L;
                    }
                }
                if ((dirtyFlags & 0x1L) != 0) {   
                    if(mboundView2Weibo) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x1L) != 0) {   
                    if(weixinidWechat) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
        }
        if ((dirtyFlags & 0x1L) != 0) {

                // true gives VISIBLE and false gives GONE, which also frees the view's layout
                // space. For example, enable_wechat false makes both mboundView4 and weixinid
                // GONE.
                this.mboundView2.setVisibility(((mboundView2.getResources().getBoolean(R.bool.enable_weibo)) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
                this.mboundView4.setVisibility(((mboundView4.getResources().getBoolean(R.bool.enable_wechat)) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
                this.weiboid.setVisibility(((weiboid.getResources().getBoolean(R.bool.enable_weibo)) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
                this.weixinid.setVisibility(((weixinid.getResources().getBoolean(R.bool.enable_wechat)) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Passes the default DataBindingComponent to the four-argument overload.
     */
    public static MyAccountDetailActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MyAccountDetailActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent and returns the binding for
        // its root, cast to this type.
        return (MyAccountDetailActivityBinding) DataBindingUtil.inflate(inflater, R.layout.my_account_detail_activity,
                root, attachToRoot, bindingComponent);
    }

    public static MyAccountDetailActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MyAccountDetailActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then passes the view to bind, which checks its
        // tag.
        return bind(inflater.inflate(R.layout.my_account_detail_activity, null, false), bindingComponent);
    }

    public static MyAccountDetailActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MyAccountDetailActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is null or belongs to another layout throws a RuntimeException here,
        // before any slots are mapped.
        if (!"layout/my_account_detail_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyAccountDetailActivityBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): all bindings
        flag 1 (0x2L): mboundView4.getResources().getBoolean(R.bool.enable_wechat) ? VISIBLE : GONE
        flag 2 (0x4L): mboundView4.getResources().getBoolean(R.bool.enable_wechat) ? VISIBLE : GONE
        flag 3 (0x8L): weiboid.getResources().getBoolean(R.bool.enable_weibo) ? VISIBLE : GONE
        flag 4 (0x10L): weiboid.getResources().getBoolean(R.bool.enable_weibo) ? VISIBLE : GONE
        flag 5 (0x20L): weixinid.getResources().getBoolean(R.bool.enable_wechat) ? VISIBLE : GONE
        flag 6 (0x40L): weixinid.getResources().getBoolean(R.bool.enable_wechat) ? VISIBLE : GONE
        flag 7 (0x80L): mboundView2.getResources().getBoolean(R.bool.enable_weibo) ? VISIBLE : GONE
        flag 8 (0x100L): mboundView2.getResources().getBoolean(R.bool.enable_weibo) ? VISIBLE : GONE
    flag mapping end*/
}
