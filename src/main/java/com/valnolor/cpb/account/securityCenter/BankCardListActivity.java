/*
 * Lists the user's bank cards and lets the user delete one. Cards load on create, and tapping a
 * card opens a DeleteBankDialog titled with the bank name and the last four digits of the account
 * number. The card id goes into the dialog, and this activity is registered as its delete
 * listener, so the confirmation comes back through onConfirm. onConfirm sends the delete request
 * and, on success, reloads the list so the screen matches the server.
 */
package com.valnolor.cpb.account.securityCenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.network.ServiceException;
import com.valnolor.cpb.account.more.BankCardAdapter;
import com.valnolor.cpb.account.more.DeleteBankDialog;
import com.valnolor.cpb.account.more.DeleteBankDialog.DeleteConfirmListener;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.customview.CListView;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.domain.account.BankCardListRes;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;

import java.util.ArrayList;

public class BankCardListActivity extends BaseActivity implements DeleteConfirmListener {
    private BankCardAdapter cardAdapter;
    private CListView cardList;
    /**
     * Holds the activity itself, used wherever a Context is needed inside the anonymous callbacks.
     */
    private Context context;
    private TextView emptyView;
    private DeleteBankDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_list_activity);
        setHomeButtonEnabled(true);
        context = this;
        initViews();
        loadBankCards(true);
    }

    /**
     * showProgress is captured by the callback so the spinner is only dismissed when this call
     * showed it; both current callers pass true.
     */
    private void loadBankCards(final boolean showProgress) {
        if (showProgress) {
            showLoading();
        }
        ApiRequests.getBankCardList(new NetworkCallback<BankCardListRes>(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                if (showProgress) {
                    dismissLoading();
                }
            }

            @Override
            public void ok(BankCardListRes data) {
                // A missing body is treated the same as an empty card list.
                ArrayList<BankCardListRes.BankCard> bankCardList = data.body == null ? null : data.body.bankcard;
                if (CollectionUtils.isEmpty(bankCardList)) {
                    // When the list is empty, the adapter is cleared and the empty view is shown.
                    cardAdapter.setItems(new ArrayList<BankCardListRes.BankCard>());
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // The empty view must be hidden explicitly because an earlier empty result may
                // have left it visible.
                emptyView.setVisibility(View.GONE);
                cardAdapter.setItems(bankCardList);
            }
        });
    }

    private void initViews() {
        cardList = (CListView) findViewById(R.id.list_bankcard);
        emptyView = (TextView) findViewById(R.id.tv_no_bankcard);
        cardList.setMoreEnable(false);
        cardList.setRefreshEnable(false);
        cardAdapter = new BankCardAdapter(this.context);
        cardList.setAdapter(cardAdapter);
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankCardListRes.BankCard bankCard = (BankCardListRes.BankCard) parent.getItemAtPosition(position);
                String bankCardId = bankCard.cardId;
                String bankAccountNo = bankCard.bankAccountNo;
                // Keeps the last four characters; for "6222001234" this gives "1234", which goes
                // into the dialog title.
                String finalAccountNo = bankAccountNo.substring(bankAccountNo.length() - 4, bankAccountNo.length());
                String dialogTitle = bankCard.bankName + " (尾号" + finalAccountNo + ")";
                // Any dialog still open is dismissed before the field is replaced, so only one
                // delete dialog is shown and no visible dialog loses its reference.
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                deleteDialog = new DeleteBankDialog(context, dialogTitle, "删除安全卡", bankCardId);
                deleteDialog.setOnDeleteListener(BankCardListActivity.this);
                deleteDialog.show();
            }
        });
    }

    @Override
    public void onConfirm(String bankCardId) {
        // The spinner is shown before the request and dismissed in onFinish.
        showLoading();
        UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_SECURITYCENTER_BANKCARDMANAGEMENT_DELETEBANKCARD
                .eventId);
        ApiRequests.delBankCard(new NetworkCallback<EmptyRes>(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void ok(EmptyRes data) {
                Toast.makeText(context, "删除银行卡成功", Toast.LENGTH_SHORT).show();
                // Reloading rather than removing the item locally keeps the list in step with the
                // server.
                loadBankCards(true);
            }

            @Override
            public void onError(Exception e) {
                // Only a ServiceException flagged hasUserNotify carries a message meant for the
                // user; any other exception type gets the generic failure toast.
                if (!(e instanceof ServiceException) || !((ServiceException) e).hasUserNotify) {
                    ToastUtils.showShort("删除银行卡失败");
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }
        }, bankCardId);
    }
}
