/*
 * Carries a response whose body lists closed orders under the field records. Each order holds
 * sixteen string fields, covering order time, prices, stock code and name, stop-loss price,
 * amounts, close type and state. Order gives value semantics: equals compares all sixteen fields
 * one by one and hashCode mixes the same sixteen, so equal orders hash alike. The layout resembles
 * AuCheckOrdersRes.Order, but the two are distinct classes and never equal each other.
 */
package com.valnolor.cpb.domain.account.tradeRecord;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 平仓订单集合对象
 */
public class HcallOrdersRes extends BaseRes {

  /**
   * Java serialization matches streams by class name as well as by this value, so sharing the
   * number with AuCheckOrdersRes does not make the two classes interchangeable.
   */
  private static final long serialVersionUID = 6808255744602970705L;

  public static class Body extends BaseRes.Body {
    private static final long serialVersionUID = 9210492032002205559L;

    /**
     * The list is named records, unlike orders in AuCheckOrdersRes, so the two bodies do not share
     * a field layout.
     */
    public ArrayList<Order> records;

  }

  /**
   * The public fields are mutable and feed hashCode. Changing one after an Order is stored in a
   * HashSet or used as a HashMap key leaves it filed under its old hash.
   */
  public static class Order implements Serializable {
    private static final long serialVersionUID = 3914195861749873806L;

    /** 报单时间 **/
    public String createTime;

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

    /** 证券代码 **/
    public String pId;

    /** 证券名称 **/
    public String stockName;

    /** 客户盈亏 **/
    public String checkOutProfitLoss;

    /** 结束交易类型，0：止盈，1：止损，2：主动平仓 **/
    public String checkOutType;

    /** 结束交易类型描述 **/
    public String checkOutTypeDesc;

    /** 止损价 **/
    public String lossCop;

    /** 结束交易日期 **/
    public String checkOutDate;

    /** 申购数量 **/
    public String applyAmount;

    /** 平仓状态 **/
    public String checkOutStateDesc;

    public String traderGains;

    @Override
    public int hashCode() {
      // Each step multiplies the running result by 31 and adds one field's hash, with 0 for null,
      // in alphabetical field order. Int overflow wraps.
      final int prime = 31;
      int result = 1;
      // applyAmount goes first, so its hash is multiplied by 31 fifteen more times before the
      // result is final.
      result = prime * result
          + ((applyAmount == null) ? 0 : applyAmount.hashCode());
      result = prime * result + ((buyPrice == null) ? 0 : buyPrice.hashCode());
      result = prime * result
          + ((checkOutDate == null) ? 0 : checkOutDate.hashCode());
      result = prime
          * result
          + ((checkOutProfitLoss == null) ? 0 : checkOutProfitLoss.hashCode());
      result = prime
          * result
          + ((checkOutStateDesc == null) ? 0 : checkOutStateDesc.hashCode());
      result = prime * result
          + ((checkOutType == null) ? 0 : checkOutType.hashCode());
      result = prime * result
          + ((checkOutTypeDesc == null) ? 0 : checkOutTypeDesc.hashCode());
      result = prime * result
          + ((createTime == null) ? 0 : createTime.hashCode());
      result = prime * result + ((lossCop == null) ? 0 : lossCop.hashCode());
      result = prime
          * result
          + ((offerorProfitLoss == null) ? 0 : offerorProfitLoss.hashCode());
      result = prime * result + ((orderId == null) ? 0 : orderId.hashCode());
      result = prime * result + ((orderNo == null) ? 0 : orderNo.hashCode());
      result = prime * result + ((pId == null) ? 0 : pId.hashCode());
      result = prime * result
          + ((sellPrice == null) ? 0 : sellPrice.hashCode());
      result = prime * result
          + ((stockName == null) ? 0 : stockName.hashCode());
      // traderGains is mixed last, so orders differing only there, as "1" versus "2", get hashes
      // exactly 1 apart.
      result = prime * result
          + ((traderGains == null) ? 0 : traderGains.hashCode());
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      // Identity, null and exact getClass checks come first, so a subclass or an
      // AuCheckOrdersRes.Order with the same values returns false.
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      // The sixteen blocks that follow each return false at the first mismatching field and treat
      // two nulls as a match, using the same order and null rule as hashCode.
      Order other = (Order) obj;
      if (applyAmount == null) {
        if (other.applyAmount != null)
          return false;
      } else if (!applyAmount.equals(other.applyAmount))
        return false;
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
      if (checkOutStateDesc == null) {
        if (other.checkOutStateDesc != null)
          return false;
      } else if (!checkOutStateDesc.equals(other.checkOutStateDesc))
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
      if (createTime == null) {
        if (other.createTime != null)
          return false;
      } else if (!createTime.equals(other.createTime))
        return false;
      if (lossCop == null) {
        if (other.lossCop != null)
          return false;
      } else if (!lossCop.equals(other.lossCop))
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
      if (stockName == null) {
        if (other.stockName != null)
          return false;
      } else if (!stockName.equals(other.stockName))
        return false;
      if (traderGains == null) {
        if (other.traderGains != null)
          return false;
      } else if (!traderGains.equals(other.traderGains))
        return false;
      // Reached only when all sixteen fields matched.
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
