/*
 * Collects a disputed price and a reason for one order's objection and submits them, closing the
 * screen when the server accepts. initViews must run first because it reads the order number,
 * order type and objection type from the "Dissents" extra, and submitObjection sends these. ok
 * checks that both fields are filled before submitting. Validation and failure messages go through
 * one reused dialog, which a Handler closes three seconds after the latest message.
 */
package com.valnolor.cpb.account.tradeRecord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.network.ServiceException;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.MaxLengthWatcher;
import com.valnolor.cpb.domain.account.tradeRecord.AddObjectionRes;
import com.valnolor.cpb.domain.account.tradeRecord.ObjectionDeclare;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.valnolor.cpb.transaction.comm.TwoButtonDialog;
import com.cydarex.jyh.R;

/**
 * 用户中心--异议申报--编写异议申报
 */

public class WriteObjectionDeclare extends BaseActivity {
  private EditText priceInput;
  private EditText reasonInput;
  private MaxLengthWatcher reasonWatcher;

  private String orderNo;
  private String dissentType;
  private String orderType;
  private String interfaceType;

  private TwoButtonDialog loadingDialog;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.write_objection_declare);
    setupToolbar(true);
    initViews();
  }

  private void initViews() {
    ObjectionDeclare.Dissents dissent = (ObjectionDeclare.Dissents) getIntent().getExtras().getSerializable("Dissents");
    interfaceType = getIntent().getExtras().getString("interfaceType");

    assert dissent != null;
    orderNo = dissent.orderNo;
    orderType = dissent.orderType;
    dissentType = dissent.type;
    // A type of "2" selects the sell-price title; any other value selects the buy-price title.
    setTitle(dissentType.equals("2") ? R.string.sell_price_objection : R.string.buy_price_objection);

    priceInput = (EditText) findViewById(R.id.edit_price);
    reasonInput = (EditText) findViewById(R.id.edit_reason);
    reasonWatcher = new MaxLengthWatcher(reasonInput);
    reasonInput.addTextChangedListener(reasonWatcher);
  }

  private void submitObjection() {
    this.showLoading();
    ApiRequests.addDissent(
        this.orderNo,
        this.orderType,
        this.dissentType,
        this.priceInput.getText().toString(),
        this.reasonInput.getText().toString(),
        this.interfaceType,
        new NetworkCallback<AddObjectionRes>(this) {
          @Override
          public void ok(AddObjectionRes body) {
            WriteObjectionDeclare.this.dismissLoading();
            if ("Y".equalsIgnoreCase(body.body.result)) {
              WriteObjectionDeclare.this.finish();
            } else {
              showMessage(R.string.objection_add_fail);
            }
          }

          @Override
          public void onError(Exception ex) {
                WriteObjectionDeclare.this.dismissLoading();
                if (ex instanceof ServiceException){
                  WriteObjectionDeclare.this.showAlert(null, ex.getMessage());
                }
              }
            }
    );
  }

  /**
   * Price is checked before reason, so only one message shows even when both fields are empty;
   * whitespace-only input passes.
   */
  public void ok(View b) {
    if("".equals(priceInput.getText().toString())) {
      this.showMessage(R.string.objection_price_empty);
    } else if("".equals(reasonInput.getText().toString())) {
      this.showMessage(R.string.objection_reason_empty);
    } else {
      this.submitObjection();
    }
  }

  /**
   * The dialog is created on first use and reused. Clearing pending message 0 before posting a new
   * one restarts the 3000 ms countdown, so a repeated message stays up for the full three seconds.
   */
  private void showMessage(int messageResId) {
    if(loadingDialog == null) {
      loadingDialog = new TwoButtonDialog(this);
    }
    loadingDialog.setMessageText(FormatUtil.getString(messageResId));
    loadingDialog.show();
    messageHandler.removeMessages(0);
    messageHandler.sendEmptyMessageDelayed(0, 3 * 1000L);
  }

  /**
   * Closes the message dialog when the delayed message arrives, if it is still showing.
   */
  private final Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if(loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    }
  };
}
