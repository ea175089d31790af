/*
 * Carries a response whose body holds one trading account's balances, identifiers and status as
 * strings, plus a pay-password link. getBody returns the typed body. getBaseBody returns the same
 * object typed as BaseRes.Body, for code that works only with the base type.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;

/**
 * 交易账户信息
 */
public class TradeAccountInfoByTypeRes extends BaseRes {

  private static final long serialVersionUID = 5039730301425395532L;

  public TradeAccountInfoByTypeRes.Body body;

  /**
   * The return type is this class's Body, which as a CheckResultBody also stands in for
   * BaseRes.Body, so callers here need no cast.
   */
  public TradeAccountInfoByTypeRes.Body getBody() {
    return this.body;
  }

  public static class Body extends CheckResultBody {

    private static final long serialVersionUID = 6281294078136505076L;

    public TradeAccountInfo accountInfo;

    /** 设置支付密码链接 */
    public String setPayPwdUrl;

    public static class TradeAccountInfo implements Serializable {

      private static final long serialVersionUID = -1910191368477133746L;

      /** 账户类型 **/
      public String accountType;

      /** 账户名称 **/
      public String accountDesc;

      /** 账户号码 **/
      public String accountNo;

      /** 账户ID */
      public String accountId;

      /** 平台唯一交易号 */
      public String jyhUid;

      /** 返利比例 **/
      public String marginRate;

      /** 七日收益率 **/
      public String sevenDaysProfit;

      /** 风险余额 **/
      public String margin;

      /** 账户余额 **/
      public String balanceAmount;

      /** 冻结余额 **/
      public String freezeAmount;

      /** 总资产 */
      public String equity;

      /** 可用风险余额 */
      public String availableMargin;

      /** 可用持仓金额、可取现金额 */
      public String availableAmount;

      /** 提取收益金额 **/
      public String withDrawalAmount;

      /** 周收益率 */
      public String weekYieldsRate;

      /** 经纪商 */
      public String brokerId;

      /** 账户状态,1：正常；2：冻结 */
      public String status;

      /**
       * 是否支持出借宝账户取号 0: 不支持，1：支持
       */
      public String extAccEnable;

      public boolean isExtAccEnabled() {
        // Only "1" enables; "0", null or anything else counts as not supported.
        return "1".equals(this.extAccEnable);
      }

    }

  }

  /**
   * Gives the same object as getBody, null included.
   */
  public BaseRes.Body getBaseBody() {
    return this.getBody();
  }

}
