/*
 * List adapter for agreement rows: the untyped HolderListAdapter hooks delegate to typed overloads
 * that inflate item_agreement_list, keep its name TextView in an AgreementViewHolder and fill it
 * from each item's prtclName.
 */
package com.valnolor.cpb.transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.comm.HolderListAdapter;
import com.cydarex.jyh.R;

public class AgreementAdapter  extends HolderListAdapter {
    public AgreementAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.item_agreement_list, null);
    }

    @Override
    protected Object createHolder(View converView) {
        return createViewHolder(converView);
    }

    @Override
    protected void bindView(int position, View converView, Object holder, ViewGroup parent) {
        // The cast holds because createHolder always returns an AgreementViewHolder.
        bindView(position, converView, (AgreementViewHolder) holder, parent);
    }
    protected AgreementViewHolder createViewHolder(View converView) {
        AgreementViewHolder holder = new AgreementViewHolder();
        holder.nameText= (TextView) converView.findViewById(R.id.text_pname);
        return holder;
    }

    protected void bindView(int position, View converView, AgreementViewHolder holder, ViewGroup parent) {
        // Items set on this adapter must be PrtclsList.Prtcls, or this cast throws
        // ClassCastException.
        PrtclsList.Prtcls tsActivity = (PrtclsList.Prtcls) this.getItems().get(position);
        holder.nameText.setText(TextFormatter.toStringOrEmpty(tsActivity.prtclName));
    }

}
