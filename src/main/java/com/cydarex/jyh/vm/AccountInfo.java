/*
 * View model for the account screen. load fetches user info and copies session profile, investment
 * totals, asset info, unread count and broker display names into bindable fields. Fields keep
 * their defaults or previous values when the response lacks them. busy drives a blocking progress
 * indicator for normal loads. The loading flag is raised only for silent loads and is held for at
 * least MIN_ANIM_DURATION.
 */
package com.cydarex.jyh.vm;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.SystemClock;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.domain.account.AssetAccountInfo;
import com.valnolor.cpb.domain.account.UserInfoRes;
import com.valnolor.cpb.navigation.NavHost;
import com.cydarex.commonlib.ThreadUtils;

public class AccountInfo extends BaseViewModel {
  public ObservableField<String> avatarUrl = new ObservableField<String>();
  public ObservableField<String> nickName = new ObservableField<String>("");
  public ObservableField<String> accumInvestmentAmount = new ObservableField<String>("--");
  public ObservableField<String> accumManageFee = new ObservableField<String>("--");
  public ObservableField<AssetAccountInfo> asset = new ObservableField<AssetAccountInfo>();
  public ObservableBoolean loading = new ObservableBoolean(false);
  public ObservableBoolean loadFailed = new ObservableBoolean(false);
  public ObservableBoolean capitalAccountCreated = new ObservableBoolean(true);
  public ObservableInt unreadCount = new ObservableInt(0);
  /**
   * Default display names, replaced when the response supplies broker short names.
   */
  public ObservableField<String> jyzdName = new ObservableField<String>("好策略金银");
  public ObservableField<String> fxbtgName = new ObservableField<String>("FXBTG");
  public ObservableField<String> fxbtgLiveName = new ObservableField<String>("FXBTG");

  public AccountInfo() {
    super();
  }

  public AccountInfo(NavHost navigator) {
    super(navigator);
  }

  public void load(NavHost navigator, final boolean silent) {
    // Only a silent load sets loading, so this guard blocks calls only while a silent load is in
    // flight.
    if (loading.get()) {
      return;
    }

    if (!silent) {
      setBusy(true);
    }

    // A non-silent load leaves loading false and relies on the busy progress indicator instead.
    loading.set(silent);

    final long startTime = SystemClock.uptimeMillis();

    ApiRequests.getUserInfo(new NetworkCallback<UserInfoRes>(navigator) {
      @Override public void onFinish() {
        super.onFinish();
        long duration = SystemClock.uptimeMillis() - startTime;

        // Keeps the loading animation visible for at least 500 ms. A 200 ms request clears loading
        // 300 ms later on the main thread.
        if (duration > MIN_ANIM_DURATION) {
          loading.set(false);
        } else {
          ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override public void run() {
              loading.set(false);
            }
          }, MIN_ANIM_DURATION - duration);
        }

        if (!silent) {
          setBusy(false);
        }
      }

      @Override public void ok(UserInfoRes res) {
        UserInfoRes.Body body = res.body;
        
        UserSession.SessionPrefs session = UserSession.getSession();
        // Without a session, avatar and nickname keep their previous values.
        if (session != null) {
          session.updateFromUserInfo(res);

          avatarUrl.set(session.avatar.get());
          nickName.set(session.nickname.get());
        }

        // A missing userPlanAsset leaves the totals at "--" or their last values.
        if (body.userPlanAsset != null) {
          accumInvestmentAmount.set(body.userPlanAsset.sumInvestmentAmount);
          accumManageFee.set(body.userPlanAsset.sumManageFee);
        }

        boolean isAccountFullyBound = body.isAccountFullyBound();
        capitalAccountCreated.set(isAccountFullyBound);

        asset.set(body.assetAccountInfo);
        // Missing asset info counts as a failed load even when the request succeeded.
        loadFailed.set(body.assetAccountInfo == null);
        unreadCount.set(body.unReadCount);

        // 从综合信息中获取几个平台的名称
        String jyzdName = res.getBrokerShortName("JYZD");
        if (jyzdName != null) {
          // The qualified field is needed because the local variable shadows it.
          AccountInfo.this.jyzdName.set(jyzdName);
        }

        String fxbtgName = res.getBrokerShortName("FXBTG");
        if (fxbtgName != null) {
          AccountInfo.this.fxbtgName.set(fxbtgName);
        }

        String fxbtgLiveName = res.getBrokerShortName("FXBTGLIVE");
        if (fxbtgLiveName != null) {
          AccountInfo.this.fxbtgLiveName.set(fxbtgLiveName);
        }
      }

      @Override public void onError(Exception e) {
        super.onError(e);
        loadFailed.set(true);
      }
    });
  }

  public static final int MIN_ANIM_DURATION = 500;
}
