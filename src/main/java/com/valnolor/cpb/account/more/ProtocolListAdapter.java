/*
 * Lists protocols from GetProList.Protocols items. createView inflates item_prolist, createHolder
 * caches its name and version-time text views, and bindView fills them for each position.
 */
package com.valnolor.cpb.account.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.cpb.comm.HolderListAdapter;
import com.valnolor.cpb.domain.account.GetProList;
import com.cydarex.jyh.R;

/**
 * 所有的银行协议的adapter
 */

public class ProtocolListAdapter extends HolderListAdapter<GetProList.Protocols, ProtocolViewHolder> {

    public ProtocolListAdapter(Context context) {
        super(context);
    }


    @Override
    protected void bindView(int position, View v, ProtocolViewHolder holder, ViewGroup parent) {
        // getItem's result is cast, so every item must be a GetProList.Protocols.
        GetProList.Protocols protocols = (GetProList.Protocols) getItem(position);
        holder.nameView.setText(protocols.protName);
        // Version and sign time share one text view, joined by five spaces: protVersion "1.2" and
        // signTime "T" show as "1.2     T".
        holder.versionTimeView.setText(protocols.protVersion +"     "+protocols.signTime);
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.item_prolist, null);
    }

    @Override
    protected ProtocolViewHolder createHolder(View v) {
        ProtocolViewHolder holder = new ProtocolViewHolder();
        holder.nameView = (TextView)(v.findViewById(R.id.text_proname));
        holder.versionTimeView = (TextView)(v.findViewById(R.id.tv_verson_time));

        return holder;
    }
}
