/*
 * Keeps the item_capital_transaction row in step with a CapitalTransactionInfo. setInfo registers
 * the model in observer slot 0, and onChangeInfo turns each property id it reports into a dirty
 * bit. executeBindings then reads only the getters behind set bits and writes the matching views.
 * The bits are 0x1 info replaced, 0x2 account, 0x4 marqueeControl, 0x8 tradeTime, 0x10 amount,
 * 0x20 type and 0x40 rebind everything.
 */
package com.valnolor.cpb.account.accountCapital.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.account.accountCapital.CapitalTransactionListAdapter.CapitalTransactionInfo;
import com.cydarex.jyh.R;

public class CapitalTransactionListBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;

	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = null;
	}

	private final LinearLayout mboundView0;

	private final LinearLayout mboundView1;

	private final TextView mboundView3;

	private final TextView mboundView5;

	public final TextView textMoney;

	public final TextView tvOpDesc;

	private InfoClickListener mInfoClickListener;

	private CapitalTransactionInfo mInfo;

	private long mDirtyFlags = -1L;

	public CapitalTransactionListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		// Reserves one observed-object slot, which setInfo fills at index 0.
		super(bindingComponent, root, 1);

		// Maps the six views of the layout by index, so arrObject[2] is the description text and
		// arrObject[4] the amount.
		final Object[] arrObject = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

		this.mboundView0 = (LinearLayout) arrObject[0];
		// Clears the binding tag left on each mapped view once it has been found.
		this.mboundView0.setTag(null);

		this.mboundView1 = (LinearLayout) arrObject[1];
		this.mboundView1.setTag(null);

		this.mboundView3 = (TextView) arrObject[3];
		this.mboundView3.setTag(null);

		this.mboundView5 = (TextView) arrObject[5];
		this.mboundView5.setTag(null);

		this.textMoney = (TextView) arrObject[4];
		this.textMoney.setTag(null);

		this.tvOpDesc = (TextView) arrObject[2];
		this.tvOpDesc.setTag(null);

		setRootTag(root);

		// Flags everything dirty so the first binding pass fills every view.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Replaces rather than ORs the flags; 0x40 alone passes every mask in executeBindings.
			mDirtyFlags = 0x40L;
		}

		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}

			return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// 4 is the info variable id; any other id is refused by returning false.
		switch (variableId) {

			// info
			case 4:

				setInfo((CapitalTransactionInfo) variable);
				return true;

			default:
				return false;
		}

	}

	public void setInfo(CapitalTransactionInfo info) {

		// Moves observation to the new model, so changes from a model the row no longer shows are
		// not received.
		updateRegistration(0, info);

		this.mInfo = info;

		synchronized (this) {
			// Bit 0x1 is part of every mask, so a new model refreshes all views.
			mDirtyFlags |= 0x1L;
		}

		notifyPropertyChanged(4);

		super.requestRebind();

	}

	public CapitalTransactionInfo getInfo() {

		return mInfo;

	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
		switch (localFieldId) {

			case 0:

				return onChangeInfo((CapitalTransactionInfo) obj, fieldId);

		}

		return false;

	}

	private boolean onChangeInfo(CapitalTransactionInfo info, int fieldId) {
		switch (fieldId) {

			// Property id 0 means all properties changed, so it is treated like a model
			// replacement.
			case 0: {

				synchronized (this) {
					this.mDirtyFlags |= 0x1L;
				}

				return true;

			}

			// account
			case 1: {

				synchronized (this) {
					this.mDirtyFlags |= 0x2L;
				}

				return true;

			}

			// marqueeControl
			case 7: {

				synchronized (this) {
					this.mDirtyFlags |= 0x4L;
				}

				return true;

			}

			// tradeTime
			case 19: {

				synchronized (this) {
					this.mDirtyFlags |= 0x8L;
				}

				return true;

			}

			// amount
			case 2: {

				synchronized (this) {
					this.mDirtyFlags |= 0x10L;
				}

				return true;

			}

			// type
			case 20: {

				synchronized (this) {
					this.mDirtyFlags |= 0x20L;
				}

				return true;

			}

		}

		return false;

	}

	@Override
	protected void executeBindings() {

		// The flags are copied and cleared under the lock, so a change that arrives during this
		// pass is kept for the next pass.
		long dirtyFlags = 0l;
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;

			this.mDirtyFlags = 0l;

		}

		String strTradeTime = null;
		InfoClickListener mInfoAndroidViewViewOnClickListener = null;
		final CapitalTransactionInfo info = this.mInfo;
		String strAccount = null;
		String strType = null;
		int controlMarquee = 0;
		String strAmount = null;

		if ((dirtyFlags & 0x7fL) != 0) {

			// Example: 0x49 is 0x40, 0x8 and 0x1, so the trade time is re-read after a full
			// rebind, a tradeTime change or a new model.
			if ((dirtyFlags & 0x49L) != 0) {

				if (info != null) {
					// read info.tradeTime
					strTradeTime = info.getTradeTime();
				}
			}
			if ((dirtyFlags & 0x43L) != 0) {

				if (info != null) {
					// read info.account
					strAccount = info.getAccount();
				}
			}
			if ((dirtyFlags & 0x61L) != 0) {

				if (info != null) {
					// read info.type
					strType = info.getType();
				}
			}
			if ((dirtyFlags & 0x45L) != 0) {

				if (info != null) {
					// read info.marqueeControl
					controlMarquee = info.getMarqueeControl();
				}
			}
			if ((dirtyFlags & 0x51L) != 0) {

				if (info != null) {
					// read info.amount
					strAmount = info.getAmount();
				}
			}
			// The click listener object is reused across models; withInfo only points it at the
			// current model.
			if ((dirtyFlags & 0x41L) != 0) {

				if (info != null) {
					// read info.onClick

					if (mInfoClickListener == null) {
						mInfoClickListener = new InfoClickListener();
						mInfoAndroidViewViewOnClickListener = mInfoClickListener;
					} else {
						mInfoAndroidViewViewOnClickListener = mInfoClickListener;
					}

					mInfoAndroidViewViewOnClickListener = mInfoAndroidViewViewOnClickListener.withInfo(info);
				}
			}
		}

		// With a null model the listener stays null, so clicks on the row are cleared.
		if ((dirtyFlags & 0x41L) != 0) {

			this.mboundView1.setOnClickListener(mInfoAndroidViewViewOnClickListener);
		}
		if ((dirtyFlags & 0x49L) != 0) {

			android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, strTradeTime);
		}
		if ((dirtyFlags & 0x61L) != 0) {

			android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, strType);
		}
		if ((dirtyFlags & 0x51L) != 0) {

			android.databinding.adapters.TextViewBindingAdapter.setText(this.textMoney, strAmount);
		}
		if ((dirtyFlags & 0x43L) != 0) {

			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOpDesc, strAccount);
		}
		// The marquee state reaches tvOpDesc only through setMarquee, whose repeat limit comes
		// from marqueeControl.
		if ((dirtyFlags & 0x45L) != 0) {

			CapitalTransactionInfo.setMarquee(this.tvOpDesc, controlMarquee);
		}
	}

	// Listener Stub Implementations

	public static class InfoClickListener implements android.view.View.OnClickListener {

		private CapitalTransactionInfo info;

		public InfoClickListener withInfo(CapitalTransactionInfo info) {

			this.info = info;

			if (info == null) {
				// A null model gives back no listener, so the row ends up with no click handler.
				return null;
			}

			return this;

		}

		@Override
		public void onClick(View arg0) {
			NBSEventTraceEngine.onClickEventEnter(arg0, this);
			// Forwards to the model that the last withInfo call set.
			this.info.onClick(arg0);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	public static CapitalTransactionListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

		return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());

	}

	public static CapitalTransactionListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
																											android.databinding.DataBindingComponent bindingComponent) {

		return (CapitalTransactionListBinding) android.databinding.DataBindingUtil.inflate(inflater,
						R.layout.item_capital_transaction, root, attachToRoot, bindingComponent);

	}

	public static CapitalTransactionListBinding inflate(LayoutInflater inflater) {

		return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());

	}

	public static CapitalTransactionListBinding inflate(LayoutInflater inflater,
																											 android.databinding.DataBindingComponent bindingComponent) {

		// Inflates without a parent and then binds the root view with the supplied component.
		return bind(inflater.inflate(R.layout.item_capital_transaction, null, false), bindingComponent);

	}

	public static CapitalTransactionListBinding bind(View view) {

		return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());

	}

	public static CapitalTransactionListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {

		// The root view must carry this layout's binding tag; any other view causes a
		// RuntimeException before a binding is built.
		if (!"layout/item_capital_transaction_0".equals(view.getTag())) {

			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());

		}

		return new CapitalTransactionListBinding(bindingComponent, view);

	}
}
