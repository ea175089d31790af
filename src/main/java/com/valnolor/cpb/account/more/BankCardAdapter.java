/*
 * Fills the rows of a bank card list from BankCardListRes.BankCard items by extending the
 * holder-based list adapter. createView inflates item_bankcard, and createHolder looks up that
 * row's subviews once into a BankCardHolder. bindView then writes each card's bank name, account
 * number, background, card kind and logo into those cached views.
 */
package com.valnolor.cpb.account.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.HolderListAdapter;
import com.valnolor.cpb.domain.account.BankCardListRes;
import com.cydarex.jyh.R;

/**
 * BankCardAdapter- 银行卡listview的适配器
 * 
 */
public class BankCardAdapter extends HolderListAdapter<BankCardListRes.BankCard, BankCardHolder> {

	public BankCardAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindView(int position, View v,
			BankCardHolder holder, ViewGroup parent) {
		
		// getItem's result is cast to BankCard, so every item given to this adapter must be of
		// that type.
		BankCardListRes.BankCard bankCard = (BankCardListRes.BankCard)getItem(position);
		
		holder.bankNameView.setText(TextFormatter.toStringOrEmpty(bankCard.bankName));
		holder.cardNumView.setText(TextFormatter.toStringOrEmpty(bankCard.bankAccountNo));
		
		// 设置背景色		
		switch (bankCard.bgColor) {			
		// bgColor selects one of four background drawables, so "1" gives bankbackground1 and "4"
		// gives bankbackground4. Any other value sets nothing, and the layout keeps the background
		// it already had.
		case "1":
			holder.layout.setBackgroundResource(R.drawable.bankbackground1);		
			break;
		case "2":		
			holder.layout.setBackgroundResource(R.drawable.bankbackground2);
			break;
		case "3":		
			holder.layout.setBackgroundResource(R.drawable.bankbackground3);
			break;
		case "4":		
			holder.layout.setBackgroundResource(R.drawable.bankbackground4);
			break;
		}
		
		//设置卡的类型
		if (bankCard.isSafeCard.equals("Y")) {
			// Only an exact "Y" in isSafeCard labels the card 安全卡 (safe card). Every other value,
			// including "y", shows 提现卡 (withdrawal card).
			holder.cardTypeView.setText("安全卡");		
		}
		else {		
			holder.cardTypeView.setText("提现卡");		
		}
        //加载logo
        String logoString = TextFormatter.toStringOrEmpty(bankCard.logo);
        // The logo string, after passing through TextFormatter.toStringOrEmpty, is loaded into
        // cardTitleView together with the user_head_default drawable.
        UiHelper.loadImage(holder.cardTitleView, R.drawable.user_head_default, logoString);
    }

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(R.layout.item_bankcard, null);
	}

	@Override
	protected BankCardHolder createHolder(View v) {
		BankCardHolder holder = new BankCardHolder();
		holder.bgView = (ImageView)(v.findViewById(R.id.img_bg));

		holder.cardTitleView=(ImageView)(v.findViewById(R.id.img_card_title));

		holder.layout = (RelativeLayout)(v.findViewById(R.id.lay_bank));

		holder.bankNameView = (TextView)(v.findViewById(R.id.text_bank_name));

		holder.cardNumView = (TextView)(v.findViewById(R.id.text_card_num));

		holder.cardTypeView = (TextView)(v.findViewById(R.id.text_card_type));
		return holder;
	}
	
}
