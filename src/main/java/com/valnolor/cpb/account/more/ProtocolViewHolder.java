package com.valnolor.cpb.account.more;

import android.widget.TextView;

/**
 * 协议列表项的view cache
 */
class ProtocolViewHolder {

    public TextView nameView, versionTimeView;

}
