/*
 * Binds one notification list row to a NotificationInfo, showing its title, send type, send time
 * and content in four text views and making the whole row clickable. setInfo and the change
 * callbacks OR bits into mDirtyFlags and request a rebind. executeBindings snapshots and clears
 * that mask, reads only the fields whose bits are set, and writes the matching views. Each of the
 * four ObservableField<String> values is registered in its own slot, so a change to a single field
 * redraws only that field's view. The row click goes through a reusable listener to the model's
 * readDetail.
 */
package com.cydarex.jyh.ui.binding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.jyh.R;
import com.cydarex.jyh.vm.NotificationInfo;

public class NotificationItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * tv_msg_link is the one view found by id rather than by a binding tag; it sits at index 5 and
     * receives no data.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_msg_link, 5);
    }
    // views
    private final LinearLayout mboundView0;
    public final TextView tvMsgContent;
    public final TextView tvMsgLink;
    public final TextView tvMsgTime;
    public final TextView tvMsgTitle;
    public final TextView tvMsgType;
    // variables
    private NotificationInfo mInfo;
    /**
     * Bit meanings: 0x1 title, 0x2 sendType, 0x4 sendTime, 0x8 info set or changed, 0x10 content,
     * 0x20 full refresh. The -1 start sets every bit until the first pass.
     */
    private long mDirtyFlags = -1;
    // listeners
    private ReadDetailClickListener mAndroidViewViewOnCl;

    public NotificationItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Five observable slots, ids 0 to 4: the NotificationInfo plus its four fields.
        super(bindingComponent, root, 5);
        // Six views: indices 0 to 4 are found by tag, and index 5 comes from the id table.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMsgContent = (android.widget.TextView) bindings[4];
        this.tvMsgContent.setTag(null);
        // No setTag(null) here because this view was found by its id and has no binding tag to
        // clear.
        this.tvMsgLink = (android.widget.TextView) bindings[5];
        this.tvMsgTime = (android.widget.TextView) bindings[3];
        this.tvMsgTime.setTag(null);
        this.tvMsgTitle = (android.widget.TextView) bindings[1];
        this.tvMsgTitle.setTag(null);
        this.tvMsgType = (android.widget.TextView) bindings[2];
        this.tvMsgType.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x20 is part of every mask in executeBindings, so a single pass rewrites all
                // five view bindings.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 4 :
                setInfo((NotificationInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleInfo((ObservableField) object, fieldId);
            case 1 :
                return onChangeSendTypeInfo((ObservableField) object, fieldId);
            case 2 :
                return onChangeSendTimeInfo((ObservableField) object, fieldId);
            case 3 :
                return onChangeInfo((NotificationInfo) object, fieldId);
            case 4 :
                return onChangeContentInfo((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleInfo(ObservableField<String> object, int fieldId) {
        // A notification counts only with fieldId 0; any other id returns false and causes no
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSendTypeInfo(ObservableField<String> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSendTimeInfo(ObservableField<String> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeInfo(NotificationInfo object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeContentInfo(ObservableField<String> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen together under the lock, so a change that arrives during
        // the pass stays pending for the next rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoContentValue = null;
        android.databinding.ObservableField<java.lang.String> infoTitle = null;
        android.databinding.ObservableField<java.lang.String> infoSendTime = null;
        java.lang.String infoSendTypeValue = null;
        java.lang.String infoTitleValue = null;
        android.databinding.ObservableField<java.lang.String> infoSendType = null;
        NotificationItemBinding.ReadDetailClickListener infoReadDetailAndroidViewViewOnClickListenerNull = null;
        com.cydarex.jyh.vm.NotificationInfo info = mInfo;
        android.databinding.ObservableField<java.lang.String> infoContent = null;
        java.lang.String infoSendTimeValue = null;

        // 0x3f is every bit; below it, each field's mask combines its own bit with 0x8 (info) and
        // 0x20 (all).
        if ((dirtyFlags & 0x3fL) != 0) {


                // Example: a title change sets 0x1, and only this block and the title view run.
                // setInfo sets 0x8, which appears in all five masks, so every text and the
                // listener refresh.
                if ((dirtyFlags & 0x29L) != 0) {

                        if (info != null) {
                            // read info.title
                            infoTitle = info.title;
                        }
                        updateRegistration(0, infoTitle);


                        if (infoTitle != null) {
                            // read info.title.get()
                            infoTitleValue = infoTitle.get();
                        }
                }
                // The listener depends only on which info is set, so field bits are left out of
                // 0x28.
                if ((dirtyFlags & 0x28L) != 0) {

                        if (info != null) {

                            if (mAndroidViewViewOnCl == null) {
                                mAndroidViewViewOnCl = new ReadDetailClickListener();
                                mAndroidViewViewOnCl = mAndroidViewViewOnCl.setValue(info);
                            } else {
                                mAndroidViewViewOnCl = mAndroidViewViewOnCl.setValue(info);
                            }
                            infoReadDetailAndroidViewViewOnClickListenerNull = mAndroidViewViewOnCl;
                        }
                }
                if ((dirtyFlags & 0x2aL) != 0) {

                        if (info != null) {
                            // read info.sendType
                            infoSendType = info.sendType;
                        }
                        // Passing null when info is null stops observing the old row's field, so a
                        // recycled row doesn't react to its previous item.
                        updateRegistration(1, infoSendType);


                        if (infoSendType != null) {
                            // read info.sendType.get()
                            infoSendTypeValue = infoSendType.get();
                        }
                }
                if ((dirtyFlags & 0x2cL) != 0) {

                        if (info != null) {
                            // read info.sendTime
                            infoSendTime = info.sendTime;
                        }
                        // Observes sendTime in slot 2, dropping the previous field's registration.
                        updateRegistration(2, infoSendTime);


                        if (infoSendTime != null) {
                            // read info.sendTime.get()
                            infoSendTimeValue = infoSendTime.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (info != null) {
                            // read info.content
                            infoContent = info.content;
                        }
                        // Observes content in slot 4; its changes reach onChangeContentInfo.
                        updateRegistration(4, infoContent);


                        if (infoContent != null) {
                            // read info.content.get()
                            infoContentValue = infoContent.get();
                        }
                }
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // With a null info the local stays null, and the row loses its click listener.
            this.mboundView0.setOnClickListener(infoReadDetailAndroidViewViewOnClickListenerNull);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMsgContent, infoContentValue);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMsgTime, infoSendTimeValue);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMsgTitle, infoTitleValue);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMsgType, infoSendTypeValue);
        }
    }
    // Listener Stub Implementations
    public static class ReadDetailClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the row's current model; onClick forwards to readDetail between the trace engine's
         * enter and exit calls, and setValue returns null for a null model.
         */
        private com.cydarex.jyh.vm.NotificationInfo value;
        @Override
        public void onClick(android.view.View arg0) {
            NBSEventTraceEngine.onClickEventEnter(arg0, this);
this.value.readDetail(arg0); 
            NBSEventTraceEngine.onClickEventExit();}
        public ReadDetailClickListener setValue(com.cydarex.jyh.vm.NotificationInfo value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    public void setInfo(com.cydarex.jyh.vm.NotificationInfo Info) {
        // Slot 3 observes the info object itself, so its whole-object notifications set 0x8
        // through onChangeInfo.
        updateRegistration(3, Info);
        this.mInfo = Info;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that variable 4 changed, then schedules the rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.cydarex.jyh.vm.NotificationInfo getInfo() {
        return mInfo;
    }
    public static NotificationItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static NotificationItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Uses R.layout.list_item_msg, the layout that bind's tag check expects.
        return (NotificationItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.list_item_msg, root, attachToRoot, bindingComponent);
    }
    public static NotificationItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static NotificationItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.list_item_msg, null, false), bindingComponent);
    }
    public static NotificationItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static NotificationItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view that lacks the list_item_msg root tag is rejected with a RuntimeException.
        if (!"layout/list_item_msg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NotificationItemBinding(bindingComponent, view);
    }
}
