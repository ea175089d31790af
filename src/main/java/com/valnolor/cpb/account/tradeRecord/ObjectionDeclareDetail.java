/*
 * Displays one objection declaration passed in the intent as a serializable "Dissents" extra. Its
 * side chooses the title and the point label, and bindDissent fills the order number, price and
 * reason, plus the reply when one exists.
 */
package com.valnolor.cpb.account.tradeRecord;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.account.tradeRecord.ObjectionDeclare;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.jyh.R;

/**
 * 异议声明信息
 */
public class ObjectionDeclareDetail extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.objection_declare_detail);
        setHomeButtonEnabled(true);
        showDetail();
    }

    private void showDetail() {
        ObjectionDeclare.Dissents dissent = (ObjectionDeclare.Dissents) getIntent().getExtras().getSerializable("Dissents");
        assert dissent != null;
        // A type of "2" selects the sell texts; any other value, including "1", selects the buy
        // texts. type must be non-null, or equals throws.
        setTitle(dissent.type.equals("2") ? R.string.sell_price_objection: R.string.buy_price_objection);
        int id = dissent.type.equals("2") ? R.string.objection_type_sell: R.string.objection_type_buy;
        TextView objectionToPoint = (TextView) findViewById(R.id.objection_to_point);
        objectionToPoint.setText(id);
        bindDissent(dissent);
    }

    private void bindDissent(ObjectionDeclare.Dissents dissent) {
        ((TextView) findViewById(R.id.order_no)).setText(TextFormatter.toStringOrEmpty(dissent.orderId));
        ((TextView) findViewById(R.id.price)).setText(TextFormatter.toStringOrEmpty(dissent.price));
        ((TextView) findViewById(R.id.reason)).setText(TextFormatter.toStringOrEmpty(dissent.reason));
        // A reply counts as present only when replyTime is set and is not "0", and comment is
        // non-null. For example, replyTime "0" with a comment still hides the reply.
        boolean noComment = dissent.replyTime == null || "0".equals(dissent.replyTime) || dissent.comment == null;
        TextView replyTime = (TextView) findViewById(R.id.replyTime);
        if (!noComment) {
            // replyTime is parsed as a long, so non-numeric text throws NumberFormatException
            // before anything is shown.
            replyTime.setText(DateUtils2.formatDateTime(Long.valueOf(dissent.replyTime)));
        }
        replyTime.setVisibility(noComment ? View.GONE : View.VISIBLE);
        TextView comment = (TextView) findViewById(R.id.comment);
        // The comment view is always visible. Without a reply it keeps its layout text; with a
        // reply it shows the comment left-aligned.
        comment.setVisibility(View.VISIBLE);
        if (!noComment) {
            comment.setText(TextFormatter.toStringOrEmpty(dissent.comment));
            comment.setGravity(Gravity.LEFT);
        }
    }
}
