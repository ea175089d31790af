/*
 * Carries a response whose body is a list of closed orders, each a serializable record of string
 * fields for prices, profit and loss, close type and close time. Order defines value equality over
 * all twelve of its fields, and hashCode mixes the same twelve, so orders with identical fields
 * compare equal and hash alike. A null field matches only a null field.
 */
package com.valnolor.cpb.domain.account.tradeRecord;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 平仓订单集合对象
 */
public class AuCheckOrdersRes extends BaseRes {

  private static final long serialVersionUID = 6808255744602970705L;

  public static class Body extends BaseRes.Body {
    private static final long serialVersionUID = 9210492032002205559L;

    public ArrayList<Order> orders;

  }

  /**
   * The public fields are mutable and feed hashCode. Changing one after an Order is stored in a
   * HashSet or used as a HashMap key leaves it filed under its old hash.
   */
  public static class Order implements Serializable {
    private static final long serialVersionUID = 3914195861749873806L;

    /** 订单编号 **/
    public String orderNo;

    /** 交易商订单编号 **/
    public String orderId;

    /** 买入价 **/
    public String buyPrice;

    /** 卖出价 **/
    public String sellPrice;

    /** 交易商盈亏 **/
    public String offerorProfitLoss;

    public String pId;

    /** 客户盈亏 **/
    public String checkOutProfitLoss;

    /** 结束交易类型，0：止盈，1：止损，2：主动平仓 **/
    public String checkOutType;

    /** 结束交易类型描述 **/
    public String checkOutTypeDesc;

    /** 多空方向 **/
    public String dealType;

    /** 结束交易日期 **/
    public String checkOutDate;

    /** 结束交易时间 **/
    public String checkOutTime;

    @Override
    public int hashCode() {
      // Each step multiplies the running result by 31 and adds one field's hash, with 0 for null,
      // in alphabetical field order. Int overflow wraps.
      final int prime = 31;
      // Starting at 1 rather than 0 means leading null fields still change the result through the
      // multiplications.
      int result = 1;
      // buyPrice goes first, so its hash is multiplied by 31 eleven more times before the result
      // is final.
      result = prime * result + ((buyPrice == null) ? 0 : buyPrice.hashCode());
      result = prime * result
          + ((checkOutDate == null) ? 0 : checkOutDate.hashCode());
      result = prime
          * result
          + ((checkOutProfitLoss == null) ? 0 : checkOutProfitLoss.hashCode());
      result = prime * result
          + ((checkOutTime == null) ? 0 : checkOutTime.hashCode());
      result = prime * result
          + ((checkOutType == null) ? 0 : checkOutType.hashCode());
      result = prime * result
          + ((checkOutTypeDesc == null) ? 0 : checkOutTypeDesc.hashCode());
      result = prime * result + ((dealType == null) ? 0 : dealType.hashCode());
      result = prime
          * result
          + ((offerorProfitLoss == null) ? 0 : offerorProfitLoss.hashCode());
      result = prime * result + ((orderId == null) ? 0 : orderId.hashCode());
      result = prime * result + ((orderNo == null) ? 0 : orderNo.hashCode());
      result = prime * result + ((pId == null) ? 0 : pId.hashCode());
      // sellPrice is mixed last, with no multiplication after it. Orders differing only in
      // sellPrice "1" (hash 49) versus "2" (hash 50) therefore get hashes exactly 1 apart.
      result = prime * result
          + ((sellPrice == null) ? 0 : sellPrice.hashCode());
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      // The identity shortcut comes first, then the null and exact-class checks, so a subclass
      // instance never equals an Order even with the same fields.
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      // Each block below compares one field under the same null rule as hashCode, which keeps
      // equal orders hash-equal. Adding a field means adding it to both methods.
      Order other = (Order) obj;
      if (buyPrice == null) {
        if (other.buyPrice != null)
          return false;
      } else if (!buyPrice.equals(other.buyPrice))
        return false;
      if (checkOutDate == null) {
        if (other.checkOutDate != null)
          return false;
      } else if (!checkOutDate.equals(other.checkOutDate))
        return false;
      if (checkOutProfitLoss == null) {
        if (other.checkOutProfitLoss != null)
          return false;
      } else if (!checkOutProfitLoss.equals(other.checkOutProfitLoss))
        return false;
      if (checkOutTime == null) {
        if (other.checkOutTime != null)
          return false;
      } else if (!checkOutTime.equals(other.checkOutTime))
        return false;
      if (checkOutType == null) {
        if (other.checkOutType != null)
          return false;
      } else if (!checkOutType.equals(other.checkOutType))
        return false;
      if (checkOutTypeDesc == null) {
        if (other.checkOutTypeDesc != null)
          return false;
      } else if (!checkOutTypeDesc.equals(other.checkOutTypeDesc))
        return false;
      if (dealType == null) {
        if (other.dealType != null)
          return false;
      } else if (!dealType.equals(other.dealType))
        return false;
      if (offerorProfitLoss == null) {
        if (other.offerorProfitLoss != null)
          return false;
      } else if (!offerorProfitLoss.equals(other.offerorProfitLoss))
        return false;
      if (orderId == null) {
        if (other.orderId != null)
          return false;
      } else if (!orderId.equals(other.orderId))
        return false;
      if (orderNo == null) {
        if (other.orderNo != null)
          return false;
      } else if (!orderNo.equals(other.orderNo))
        return false;
      if (pId == null) {
        if (other.pId != null)
          return false;
      } else if (!pId.equals(other.pId))
        return false;
      if (sellPrice == null) {
        if (other.sellPrice != null)
          return false;
      } else if (!sellPrice.equals(other.sellPrice))
        return false;
      // Reached only when all twelve fields matched.
      return true;
    }

  }

  public Body body;

  @Override
  public BaseRes.Body getBody() {
    // Null until body is assigned.
    return body;
  }

}
