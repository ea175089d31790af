/*
 * Carries an account-info response whose body holds profile, binding, asset and trade-product
 * data. Its checks derive binding state from raw fields: a non-empty mobile, an identity card with
 * a non-empty number, and a pay-password flag of "1". All three together make an account fully
 * bound. getBrokerShortName searches the body's trade products by account type.
 */
package com.valnolor.cpb.domain.account;

import android.text.TextUtils;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.incubator.TradeProduct;

import java.io.Serializable;
import java.util.List;

/**
 * 账号信息返回结果
 */
public class UserInfoRes extends BaseRes {

  private static final long serialVersionUID = 4444645968348158633L;

  public static class Body extends CheckResultBody {

    private static final long serialVersionUID = 6628511372307518321L;

    /** 昵称 */
    public String nickname;

    /** 头像地址 */
    public String headIconUrl;

    /** 是否绑定手机 手机号码不为空，则算绑定手机 **/
    public String mobile;

    public String jyhUid;

    public String memberId;

    /** 是否设置了支付密码 1是， 0：否 */
    public String hasSetPayPwd;

    /** 未读信息数量 */
    public int unReadCount;

    /** 身份证绑定信息 **/
    public IdentityCardBindInfo identityCardBindInfo;

    /** 银行卡绑定信息 */
    public List<BindInfo> bindInfo;

    /** 资产 **/
    public AssetAccountInfo assetAccountInfo;

    /** 交易产品集合 */
    public List<TradeProduct> tradeProducts;

    /** 计划宝 **/
    public UserPlanAsset userPlanAsset;

    /**
     * 是否设置了支付密码
     */
    public boolean isPayPwdSet() {
      return "1".equals(this.hasSetPayPwd);
    }

    /**
     * 完全绑定(绑定手机,开户,设置支付密码)
     */
    public boolean isAccountFullyBound() {
      // Checks short-circuit in the order mobile, identity card, pay password, so a missing mobile
      // returns false without evaluating the rest.
      return this.hasMobileBound() && this.hasIdentityCardBound()
          && this.isPayPwdSet();
    }

    /**
     * 是否绑定手机
     */
    public boolean hasMobileBound() {
      // Unlike SecurityCenterRes, no trim is applied here, so a mobile of " " counts as bound.
      return !TextUtils.isEmpty(this.mobile);
    }

    /**
     * 是否开户
     */
    public boolean hasIdentityCardBound() {
      return (this.identityCardBindInfo != null && !TextUtils
          .isEmpty(this.identityCardBindInfo.identityCard));
    }

    /**
     * 计划宝资产
     */
    public static class UserPlanAsset implements Serializable {

      private static final long serialVersionUID = 6261967226845328893L;

      /**
       * 计划宝总管理费用
       */
      public String sumManageFee;

      /**
       * 计划宝总投资额
       */
      public String sumInvestmentAmount;

      /**
       * 计划宝总实际收益
       */
      public String sumActualAmount;

    }

  }

  public UserInfoRes.Body body;

  public UserInfoRes.Body getBody() {
    return body;
  }

  public BaseRes.Body getBaseBody() {
    return this.getBody();
  }

  /**
   * 根据账户类型获得经纪商简称
   */
  public String getBrokerShortName(String accountType) {
    // Expects body to be set, since it is dereferenced before tradeProducts is checked. A null
    // accountType or a null product list returns null.
    if (accountType != null && this.body.tradeProducts != null) {
      for (TradeProduct tp : this.body.tradeProducts) {
        // The first product whose accountType matches wins; with no match the method returns null.
        if (TextUtils.equals(accountType, tp.accountType)) {
          return tp.brokerShortName;
        }
      }
    }

    return null;
  }
}
