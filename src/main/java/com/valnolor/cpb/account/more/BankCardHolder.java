/*
 * Holds the subviews of one bank card row; BankCardAdapter.createHolder fills these fields and
 * bindView writes to them.
 */
package com.valnolor.cpb.account.more;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 银行卡列表项的view cache
 * 
 */
class BankCardHolder {
	
    public RelativeLayout layout;
    
    public ImageView bgView, cardTitleView;
    public TextView bankNameView, cardNumView, cardTypeView;
    
}
