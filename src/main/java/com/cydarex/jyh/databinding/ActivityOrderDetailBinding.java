/*
 * Keeps the order detail screen's views in step with one observable OrderInfo. setInfo, or a
 * change notification from that object, marks dirty bits under a lock and asks for a rebind.
 * executeBindings later takes and clears those bits, reads the OrderDetailRes.Body held by the
 * info, and writes its text fields and three visibility values to the views. The static inflate
 * and bind methods build the binding from the activity_order_detail layout, and the constructor
 * schedules the first pass by invalidating everything.
 */
package com.cydarex.jyh.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnolor.cpb.domain.incubator.OrderDetailRes;
import com.cydarex.jyh.R;
import com.cydarex.jyh.vm.OrderInfo;

public class ActivityOrderDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout activityOrderDetail;
    private final AppBarLayout mboundView1;
    private final TextView mboundView10;
    private final LinearLayout mboundView11;
    private final TextView mboundView12;
    private final TextView mboundView13;
    private final TextView mboundView14;
    private final TextView mboundView15;
    private final TextView mboundView16;
    private final TextView mboundView17;
    private final TextView mboundView18;
    private final TextView mboundView19;
    private final ScrollView mboundView2;
    private final LinearLayout mboundView20;
    private final TextView mboundView21;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    private final TextView mboundView7;
    private final TextView mboundView8;
    private final TextView mboundView9;
    /**
     * Bit 1 means the info was set or sent field id 0, bit 2 means it sent field id 12, and bit 4
     * means everything was invalidated; executeBindings rebinds every view when any of the three
     * (mask 7) is set. Starting at -1 makes hasPendingBindings true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * May be null, in which case every bound text is cleared and the detail scroll view is made
     * invisible.
     */
    private OrderInfo mInfo;

    public ActivityOrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; only slot 0, used for the info in setInfo,
        // is registered.
        super(bindingComponent, root, 1);
        // Collects the 22 views that carry binding tags in the layout into an array indexed by tag
        // number; nothing is looked up by id because both tables are null.
        Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.activityOrderDetail = (LinearLayout) bindings[0];
        // Each tag is cleared once the view is mapped, so the binding markers do not stay on the
        // views.
        this.activityOrderDetail.setTag(null);
        this.mboundView1 = (AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (ScrollView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: bit 4 alone already passes the mask-7 test in
            // executeBindings, so earlier bits need not be kept.
            this.mDirtyFlags = 4;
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
        switch (variableId) {
            // Id 4 is the only variable this layout accepts; a non-OrderInfo value here throws
            // ClassCastException. Any other id returns false so the caller knows it was not
            // handled.
            case 4:
                setInfo((OrderInfo) variable);
                return true;
            default:
                return false;
        }
    }

    public void setInfo(OrderInfo Info) {
        // Moves the change listener to the new info in local slot 0, so its later notifications
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, Info);
        this.mInfo = Info;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Announces that variable 4 changed, then schedules executeBindings instead of running it
        // now.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public OrderInfo getInfo() {
        return this.mInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only one registered, by updateRegistration in setInfo.
                return onChangeInfo((OrderInfo) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeInfo(OrderInfo Info, int fieldId) {
        // Field id 0 sets bit 1 and field id 12 sets bit 2; either way every view is rebound
        // because executeBindings tests the combined mask 7. Returning true asks the base class to
        // schedule that pass, while any other field id is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != 12) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setInfo arriving during this pass sets fresh
            // bits and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Defaults are null text and visibility 0 (VISIBLE); they reach the views only when one of
        // bits 1, 2 or 4 was set.
        CharSequence volume = null;
        CharSequence closeTime = null;
        int failureVisibility = 0;
        String commission = null;
        String orderType = null;
        int closeVisibility = 0;
        String extOrderNo = null;
        String symbolName = null;
        OrderInfo info = this.mInfo;
        String storage = null;
        String failureReason = null;
        CharSequence openTime = null;
        String taxes = null;
        String openType = null;
        String openPrice = null;
        String closeType = null;
        CharSequence stopLoss = null;
        CharSequence profit = null;
        String closePrice = null;
        int detailVisibility = 0;
        if ((dirtyFlags & 7) != 0) {
            OrderDetailRes.Body order;
            // A null info and an info whose order is null both leave order null.
            if (info != null) {
                order = info.getOrder();
            } else {
                order = null;
            }
            boolean closed;
            // Without an order every string stays null, so the text views are emptied, and closed
            // is false.
            if (order != null) {
                volume = order.formatVolume();
                closeTime = order.formatCloseTime();
                closed = order.isClosed();
                commission = order.commission;
                orderType = order.orderType;
                extOrderNo = order.extOrderNo;
                symbolName = order.symbolName;
                storage = order.storage;
                failureReason = order.failureReason;
                openTime = order.formatOpenTime();
                taxes = order.taxes;
                openType = order.openType;
                openPrice = order.openPrice;
                closeType = order.closeType;
                stopLoss = order.formatStopLoss();
                profit = order.formatProfit();
                closePrice = order.closePrice;
            } else {
                closed = false;
            }
            if ((dirtyFlags & 7) != 0) {
                if (closed) {
                    dirtyFlags |= 16 | 64;
                } else {
                    dirtyFlags |= 8 | 32;
                }
            }
            boolean orderMissing = order == null;
            if ((dirtyFlags & 7) != 0) {
                if (orderMissing) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            // Example: a closed order gives failureVisibility 8 (GONE) and closeVisibility 0
            // (VISIBLE); an open or missing order gives the reverse. A null order also makes
            // detailVisibility 4 (INVISIBLE), which hides the scroll view but keeps its space.
            failureVisibility = closed ? 8 : 0;
            closeVisibility = closed ? 0 : 8;
            detailVisibility = orderMissing ? 4 : 0;
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, commission);
            this.mboundView11.setVisibility(closeVisibility);
            TextViewBindingAdapter.setText(this.mboundView12, openPrice);
            TextViewBindingAdapter.setText(this.mboundView13, openTime);
            TextViewBindingAdapter.setText(this.mboundView14, openType);
            TextViewBindingAdapter.setText(this.mboundView15, closePrice);
            TextViewBindingAdapter.setText(this.mboundView16, closeTime);
            TextViewBindingAdapter.setText(this.mboundView17, closeType);
            TextViewBindingAdapter.setText(this.mboundView18, profit);
            TextViewBindingAdapter.setText(this.mboundView19, stopLoss);
            this.mboundView2.setVisibility(detailVisibility);
            this.mboundView20.setVisibility(failureVisibility);
            TextViewBindingAdapter.setText(this.mboundView21, failureReason);
            TextViewBindingAdapter.setText(this.mboundView3, extOrderNo);
            TextViewBindingAdapter.setText(this.mboundView4, orderType);
            TextViewBindingAdapter.setText(this.mboundView5, symbolName);
            TextViewBindingAdapter.setText(this.mboundView6, volume);
            // openTime fills both this view and mboundView13.
            TextViewBindingAdapter.setText(this.mboundView7, openTime);
            TextViewBindingAdapter.setText(this.mboundView8, storage);
            TextViewBindingAdapter.setText(this.mboundView9, taxes);
        }
    }

    public static ActivityOrderDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOrderDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding for it, attaching the
        // result to root only when attachToRoot is true.
        return (ActivityOrderDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_order_detail, root, attachToRoot, bindingComponent);
    }

    public static ActivityOrderDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOrderDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.activity_order_detail, null, false), bindingComponent);
    }

    public static ActivityOrderDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOrderDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view, including one with a
        // null tag, throws RuntimeException.
        if ("layout/activity_order_detail_0".equals(view.getTag())) {
            return new ActivityOrderDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
