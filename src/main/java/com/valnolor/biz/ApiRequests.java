/*
 * Builds the app's server requests as independent static calls that keep no state of their own.
 * Most methods follow one path: take the map returned by NetworkClient.commonParams(), put an
 * operationType from a RequestInfo constant plus the call's own fields, post the map to
 * NetworkClient.getBaseUrl() through postForType naming the response class, and pass the caller's
 * Callback to execute. Some methods check their arguments first and throw IllegalArgumentException
 * before anything is posted, so the callback is then never reached. Password and identity fields
 * pass through CryptoUtils with a salt the caller supplies. sendRawRequest bypasses the common map
 * and the base URL, and getInterfaceType reads the current product type from UserSession.
 */
package com.valnolor.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valnolor.comm.network.NetworkClient;
import com.valnolor.comm.network.NetworkClient.Callback;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.comm.statistics.UncaughtLogger;
import com.valnolor.comm.statistics.UploadLogRes;
import com.valnolor.cpb.domain.AgCheckTradeOrdersRes;
import com.valnolor.cpb.domain.AgCreateRes;
import com.valnolor.cpb.domain.AgHqRes;
import com.valnolor.cpb.domain.AgOrderDetailsRes;
import com.valnolor.cpb.domain.AgSellRes;
import com.valnolor.cpb.domain.AgTradeOrdersRes;
import com.valnolor.cpb.domain.AgTradeStateRes;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.domain.WcpSchemasRes;
import com.valnolor.cpb.domain.account.AddRealNameVerifyInfoRes;
import com.valnolor.cpb.domain.account.AvilableWithdrawRes;
import com.valnolor.cpb.domain.account.BankCardListRes;
import com.valnolor.cpb.domain.account.BindMobileRes;
import com.valnolor.cpb.domain.account.BindThirdPartyRes;
import com.valnolor.cpb.domain.account.CapitalDetailsRes;
import com.valnolor.cpb.domain.account.CapitalTradeListRes;
import com.valnolor.cpb.domain.account.CheckPayPwd;
import com.valnolor.cpb.domain.account.DepositPromptRes;
import com.valnolor.cpb.domain.account.GetIsJnGamerRes;
import com.valnolor.cpb.domain.account.GetIsVaildAccoutRes;
import com.valnolor.cpb.domain.account.GetProList;
import com.valnolor.cpb.domain.account.ModifyPwd;
import com.valnolor.cpb.domain.account.MyMessageRes;
import com.valnolor.cpb.domain.account.NickNameMyAccountRes;
import com.valnolor.cpb.domain.account.OpenAccountRes;
import com.valnolor.cpb.domain.account.PromptsRes;
import com.valnolor.cpb.domain.account.SecurityCenterRes;
import com.valnolor.cpb.domain.account.SvpToCpbTransferRes;
import com.valnolor.cpb.domain.account.TradeAccountInfoByTypeRes;
import com.valnolor.cpb.domain.account.TradeAccountInfoRes;
import com.valnolor.cpb.domain.account.URLPathResponse;
import com.valnolor.cpb.domain.account.UploadImg;
import com.valnolor.cpb.domain.account.UserInfoRes;
import com.valnolor.cpb.domain.account.tradeRecord.AddObjectionRes;
import com.valnolor.cpb.domain.account.tradeRecord.AuCheckOrdersRes;
import com.valnolor.cpb.domain.account.tradeRecord.HcallOrdersRes;
import com.valnolor.cpb.domain.account.tradeRecord.ObjectionDeclare;
import com.valnolor.cpb.domain.account.tradeRecord.TradeDetail;
import com.valnolor.cpb.domain.buffett.BuffettOrder;
import com.valnolor.cpb.domain.buffett.BuffettQryHisProfitListRes;
import com.valnolor.cpb.domain.buffett.BuffettQryOpRecordRes;
import com.valnolor.cpb.domain.buffett.BuffettQryRanksRes;
import com.valnolor.cpb.domain.buffett.CancelOrderRes;
import com.valnolor.cpb.domain.buffett.CloseOrderRes;
import com.valnolor.cpb.domain.buffett.CrtFxMarOrderRes;
import com.valnolor.cpb.domain.buffett.CrtFxResOrderRes;
import com.valnolor.cpb.domain.buffett.GetProtocolRes;
import com.valnolor.cpb.domain.buffett.GetRuleListRes;
import com.valnolor.cpb.domain.buffett.JoinGameRes;
import com.valnolor.cpb.domain.buffett.ModifyOrderRes;
import com.valnolor.cpb.domain.buffett.QryAccInfoRes;
import com.valnolor.cpb.domain.buffett.QryHisOrderDetailRes;
import com.valnolor.cpb.domain.buffett.QryHisOrderRes;
import com.valnolor.cpb.domain.buffett.QryPosOrderDetailRes;
import com.valnolor.cpb.domain.buffett.QrySymbolRes;
import com.valnolor.cpb.domain.buffett.QrySymbolsRes;
import com.valnolor.cpb.domain.buffett.QueryFxPosOrdersRes;
import com.valnolor.cpb.domain.incubator.AdvisorFeesChartRes;
import com.valnolor.cpb.domain.incubator.AnalysisManagerRes;
import com.valnolor.cpb.domain.incubator.AnalysisPlanRes;
import com.valnolor.cpb.domain.incubator.CreateFirmAccountRes;
import com.valnolor.cpb.domain.incubator.CreateFirmRes;
import com.valnolor.cpb.domain.incubator.IncomeOfOrderChartRes;
import com.valnolor.cpb.domain.incubator.IncomePerTermChartRes;
import com.valnolor.cpb.domain.incubator.IncuCheckAccoRes;
import com.valnolor.cpb.domain.incubator.IncuGetCrtPlanInfoRes;
import com.valnolor.cpb.domain.incubator.IncuPlanChartRes;
import com.valnolor.cpb.domain.incubator.IncuPrjClosedRes;
import com.valnolor.cpb.domain.incubator.IncuPrjUnclosedRes;
import com.valnolor.cpb.domain.incubator.IncuQryExchangeRateRes;
import com.valnolor.cpb.domain.incubator.IncuQryPrjDetailRes;
import com.valnolor.cpb.domain.incubator.IncuResetPwdRes;
import com.valnolor.cpb.domain.incubator.IncubatorCrtPlanReq;
import com.valnolor.cpb.domain.incubator.InverstorsInfoRes;
import com.valnolor.cpb.domain.incubator.MyPlanRes;
import com.valnolor.cpb.domain.incubator.OrderCategoryDistributionRes;
import com.valnolor.cpb.domain.incubator.OrderCommand;
import com.valnolor.cpb.domain.incubator.OrderDetailRes;
import com.valnolor.cpb.domain.incubator.OrderTimeDistributionRes;
import com.valnolor.cpb.safety.mode.MemberInfo;
import com.valnolor.cpb.transaction.comm.detail.mode.AgreementDetailRes;
import com.valnolor.cpb.transaction.gold.hhq.mode.CreateState;
import com.valnolor.cpb.transaction.gold.hhq.mode.G_buyMainHq;
import com.valnolor.cpb.transaction.gold.hhq.mode.G_create;
import com.valnolor.cpb.transaction.gold.order.mode.G_sell;
import com.valnolor.cpb.transaction.gold.order.mode.G_tradeOrders;
import com.valnolor.cpb.transaction.gold.order.mode.G_tradeState;
import com.valnolor.cpb.transaction.gold.settlement.G_clear;
import com.valnolor.cpb.transaction.gold.settlement.G_settlement;
import com.valnolor.cpb.transaction.stock.page.mode.ConfRiskRes;
import com.valnolor.cpb.transaction.stock.page.mode.StockOrderDetailRes;
import com.valnolor.cpb.user.login.mode.GetSalt;
import com.valnolor.cpb.user.login.mode.LoginJyhRes;
import com.valnolor.cpb.user.login.mode.RegisteredJyhRes;
import com.valnolor.cpb.user.login.mode.SafeCheckRes;
import com.valnolor.cpb.user.login.mode.SendSmsCodeJyhRes;
import com.valnolor.cpb.user.login.mode.ValidateIdentityCard;
import com.valnolor.cpb.user.login.mode.ValidateSmsCode;
import com.valnolor.cpb.user.login.mode.VersionCheckingRes;
import com.raltator.android.app.encrypt.CryptoUtils;
import com.cydarex.commonlib.FileBytesReader;
import com.valnolor.cpb.account.UserSession;
import com.cydarex.jyh.domain.CpbToSvpRes;
import com.cydarex.jyh.domain.LoadNoticeRes;
import com.cydarex.jyh.domain.PlanOrderRecordsClosedRes;
import com.cydarex.jyh.domain.UpdateNoticeReadRes;
import com.cydarex.jyh.domain.UserNotificationsRes;
import com.cydarex.jyh.ui.home.invest.model.InvestPlanRes;
import com.cydarex.jyh.ui.home.master.model.MasterRes;
import com.cydarex.jyh.ui.home.search.model.FirmSearchRes;
import com.cydarex.jyh.wxapi.ShareRes;

import java.io.File;
import java.util.Map;

/**
 * Nearly every method here posts to the same base URL, so the operationType value, not the
 * address, is what separates one call from another; editing a RequestInfo constant changes the
 * operation for every caller of the method that uses it, and no method depends on another having
 * run first.
 */
public class ApiRequests {

	public static void checkSafe(Callback<SafeCheckRes> callBack,
			String appSafeCode) {
		// appSafeCode goes into the map exactly as passed; unlike the validating calls further
		// down, a null or empty code is not rejected here and is handed on with the rest of the
		// common parameters.
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.SAFE_CHECK.operationType);
		params.put("appSafeCode", appSafeCode);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				SafeCheckRes.class).execute(callBack);
	}

	public static void addDissent(String orderNo, String orderType,
			String type, String price, String reason, String interfaceType,
			Callback<AddObjectionRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.DISSENT_ADD.operationType);
		// Only orderNo is checked, with TextUtils.isEmpty, so both null and "" throw before the
		// request is built and the callback never runs; orderType, type, price, reason and
		// interfaceType are copied unchecked, and interfaceType comes from the caller here rather
		// than from the session.
		if (TextUtils.isEmpty(orderNo))
			throw new IllegalArgumentException("添加异议申报orderNo为null");
		params.put("orderNo", orderNo);
		params.put("orderType", orderType);
		params.put("type", type);
		params.put("price", price);
		params.put("reason", reason);
		params.put("interfaceType", interfaceType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AddObjectionRes.class).execute(callback);
	}

	public static void addRealNameVerifyInfo(
			Callback<AddRealNameVerifyInfoRes> callback, String payPwd,
			String salt, String realName, String identityCard, String protNos) {

		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType",
				RequestInfo.ADDREALNAME_VERFYINFO.operationType);
		// The pay password goes through encryptPassword while realName and identityCard go through
		// encryptText, all three keyed by the same caller-supplied salt; protNos is the one field
		// sent as received, and no salt is fetched inside this method.
		params.put("payPwd", CryptoUtils.encryptPassword(payPwd, salt));
		params.put("realName", CryptoUtils.encryptText(realName, salt));
		params.put("protNos", protNos);
		params.put("identityCard", CryptoUtils.encryptText(identityCard, salt));
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AddRealNameVerifyInfoRes.class).execute(callback);
	}

	public static void getAgreementDetail(
			Callback<AgreementDetailRes> callback, String pId) {
		// pId is passed through without a null or empty check, so the caller decides what
		// identifier the agreement lookup receives; the reply is parsed as AgreementDetailRes.
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.GET_PRTCLDETAIL.operationType);
		params.put("pId", pId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AgreementDetailRes.class).execute(callback);
	}

	public static void getAvailableWithdraw(
			Callback<AvilableWithdrawRes> callback) {
		// Carries nothing beyond the common parameters and the operationType, so the result can
		// only depend on what commonParams already holds and on the server side.
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType",
				RequestInfo.GET_AVILABLE_WITHDRAW.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AvilableWithdrawRes.class).execute(callback);
	}

	public static void getBankCardList(Callback<BankCardListRes> callback) {
		// Same shape as getAvailableWithdraw: no arguments of its own, only the operationType
		// added to the common map, with the reply read as BankCardListRes.
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.GET_USER_BANK_CARDS.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				BankCardListRes.class).execute(callback);
	}

	public static void bindMobile(String smsCode, String password, String salt,
			String mobile, Callback<BindMobileRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.BIND_MOBILE.operationType);
		params.put("smsCode", smsCode);
		params.put("mobile", mobile);
		// The new login password is passed through encryptNewPassword, the helper used by
		// registration and reset calls, while the SMS code and mobile number travel as received.
		params.put("password", CryptoUtils.encryptNewPassword(password, salt));
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				BindMobileRes.class).execute(callback);

	}

	public static void bindThirdParty(Callback<BindThirdPartyRes> callback,
			String uid, String token, String bindType) {
		Map<String, String> params = NetworkClient.commonParams();
		// uid, token and bindType are copied unchanged; the same three kinds of value, under the
		// keys bindUid and bindToken, are used by unbindThirdParty further down.
		params.put("operationType", RequestInfo.BIND_THIRPARTY.operationType);
		params.put("bindType", bindType);
		params.put("uid", uid);
		params.put("token", token);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				BindThirdPartyRes.class).execute(callback);
	}

	public static void getTradeList(String txId, int rowCnt,
									Callback<TradeDetail> callBack) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.TRADE_LIST.operationType);
		params.put("txId", txId);
		// rowCnt is an int and is turned into its decimal text, so a page size of 20 is sent as
		// "20"; txId is copied unchanged and acts as the other paging input.
		params.put("rowCnt", String.valueOf(rowCnt));
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				TradeDetail.class).execute(callBack);
	}

	public static void cancelOrder(Callback<CancelOrderRes> callback,
			String extAccNo, String extOrderNo, String symbol, String brokerId) {
		Map<String, String> params = NetworkClient.commonParams();
		// The four identifiers are sent as given; closeOrder below posts the same set plus price
		// and volume, and both read their reply into their own response class.
		params.put("operationType", RequestInfo.CANCEL_ORDER.operationType);
		params.put("extAccNo", extAccNo);
		params.put("symbol", symbol);
		params.put("brokerId", brokerId);
		params.put("extOrderNo", extOrderNo);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				CancelOrderRes.class).execute(callback);
	}

	public static void getCapitalDetails(Callback<CapitalDetailsRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// Sends only the operationType on top of the common parameters; the reply type
		// CapitalDetailsRes holds whatever asset data the server returns.
		params.put("operationType", RequestInfo.GET_ASSET_INFOS.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				CapitalDetailsRes.class).execute(callback);
	}

	public static void checkPayPwd(String password, String salt,
			Callback<CheckPayPwd> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.CHECK_PAYPWD.operationType);
		// Uses encryptPassword, the same helper as mobileLogin and addRealNameVerifyInfo, so the
		// caller must pass the salt that helper is meant to be paired with for a check of an
		// existing password.
		params.put("password", CryptoUtils.encryptPassword(password, salt));
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				CheckPayPwd.class).execute(callback);
	}

	public static void closeOrder(Callback<CloseOrderRes> callback,
			String extAccNo, String extOrderNo, String brokerId, String price,
			String volume, String symbol) {
		Map<String, String> params = NetworkClient.commonParams();
		// All six order fields are put unconditionally, so a null price or volume is handed to the
		// map as null rather than left out; no argument is validated before the post.
		params.put("operationType", RequestInfo.CLOSE_ORDER.operationType);
		params.put("extAccNo", extAccNo);
		params.put("brokerId", brokerId);
		params.put("price", price);
		params.put("volume", volume);
		params.put("symbol", symbol);
		params.put("extOrderNo", extOrderNo);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				CloseOrderRes.class).execute(callback);
	}

	public static void getRiskConfirm(String prtclId,
			Callback<ConfRiskRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// prtclId is copied without checks; the operationType constant is the only thing that ties
		// this call to its server operation.
		params.put("operationType", RequestInfo.S_TPO_CONF_RISK.operationType);
		params.put("prtclId", prtclId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				ConfRiskRes.class).execute(callback);
	}

	public static void createMarketOrder(Callback<CrtFxMarOrderRes> callback,
			BuffettOrder orderParam) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.SIM_CREATEMORDER.operationType);
		// BuffettOrder fields are renamed on the way out: accountNo becomes extAccNo, direction
		// becomes side and contestId becomes gameId. createLimitOrder below uses the identical
		// mapping and differs only in its operationType and response class, so a change to one
		// mapping usually belongs in both.
		params.put("extAccNo", orderParam.accountNo);
		params.put("side", orderParam.direction);
		params.put("price", orderParam.price);
		params.put("volume", orderParam.volume);
		params.put("symbol", orderParam.symbol);
		params.put("brokerId", orderParam.brokerId);
		params.put("gameId", orderParam.contestId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				CrtFxMarOrderRes.class).execute(callback);
	}

	public static void deposit(Callback<URLPathResponse> callback,
			String amount, String accountType) {
		Map<String, String> params = NetworkClient.commonParams();
		// amount and accountType are sent as strings with no parsing, so formatting such as
		// decimal places is left to the caller; the reply is a URLPathResponse, the same type used
		// by withdraw and modifyPayPwd.
		params.put("operationType", RequestInfo.DEPOSIT.operationType);
		params.put("amount", amount);
		params.put("accountType", accountType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				URLPathResponse.class).execute(callback);
	}

	public static void createLimitOrder(Callback<CrtFxResOrderRes> callback,
			BuffettOrder orderParam) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.SIM_CREATERORDER.operationType);
		// Same field mapping as createMarketOrder, including price, which is sent here as well;
		// only the SIM_CREATERORDER operationType and the CrtFxResOrderRes reply type differ.
		params.put("extAccNo", orderParam.accountNo);
		params.put("side", orderParam.direction);
		params.put("price", orderParam.price);
		params.put("volume", orderParam.volume);
		params.put("symbol", orderParam.symbol);
		params.put("brokerId", orderParam.brokerId);
		params.put("gameId", orderParam.contestId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				CrtFxResOrderRes.class).execute(callback);
	}

	public static void validateIdentityCard(String salt, String identityCard,
			Callback<ValidateIdentityCard> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType",
				RequestInfo.VALIDATE_IDENTIFY_CARD.operationType);
		// The identity card number is passed through encryptText with the caller's salt; nothing
		// else besides the operationType is added to the common map.
		params.put("identityCard", CryptoUtils.encryptText(identityCard, salt));
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				ValidateIdentityCard.class).execute(callback);
	}

	public static void getPosOrders(Callback<QueryFxPosOrdersRes> callback,
			String extAccNo, String extOrderNo, String crtTime,
			String rowCount, String brokerId) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.SIM_GETPOSORDERS.operationType);
		// crtTime and extOrderNo together with rowCount are the paging inputs, all sent as given
		// strings; refreshPosOrders below asks for a named set of orders instead and reads the
		// reply into the same QueryFxPosOrdersRes type.
		params.put("extAccNo", extAccNo);
		params.put("brokerId", brokerId);
		params.put("crtTime", crtTime);
		params.put("extOrderNo", extOrderNo);
		params.put("rowCount", rowCount);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QueryFxPosOrdersRes.class).execute(callback);
	}

	public static void refreshPosOrders(Callback<QueryFxPosOrdersRes> callback,
			String extAccNo, String extOrderNos, String brokerId) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType",
				RequestInfo.SIM_REFESHPOSORDERS.operationType);
		// extOrderNos arrives as one already-built string, so joining several order numbers is the
		// caller's job here, unlike refreshIncubatorPosOrders, which joins an Iterable itself.
		params.put("extAccNo", extAccNo);
		params.put("brokerId", brokerId);
		params.put("extOrderNos", extOrderNos);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QueryFxPosOrdersRes.class).execute(callback);
	}

	public static void logOut(Callback<EmptyRes> callback) {
		// Posts only the operationType; the reply is read as EmptyRes, so callers learn success or
		// failure from the callback rather than from returned data.
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.LOG_OUT.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				EmptyRes.class).execute(callback);
	}

	public static void getAccountDetail(Callback<MemberInfo> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// No arguments beyond the callback; the reply is parsed straight into MemberInfo.
		params.put("operationType", RequestInfo.GET_ACCOUNT_DETAIL.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				MemberInfo.class).execute(callback);
	}

	public static void joinGame(Callback<JoinGameRes> callback,
			String brokerId, String gameId, String ruleId, String marginAmount,
			String protNos) {
		Map<String, String> params = NetworkClient.commonParams();
		// All five values are copied unchecked, protNos included; the order of the put calls has
		// no effect because each key is distinct.
		params.put("operationType", RequestInfo.JOIN_GAME.operationType);
		params.put("protNos", protNos);
		params.put("brokerId", brokerId);
		params.put("ruleId", ruleId);
		params.put("gameId", gameId);
		params.put("marginAmount", marginAmount);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				JoinGameRes.class).execute(callback);

	}

	public static void checkOutOrderInfo(Callback<G_clear> callback, String pId) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType",
				RequestInfo.G_CHECK_OUT_ORDER_INFO.operationType);
		params.put("pId", pId);
		// interfaceType is not a parameter here but is read from the session through
		// getInterfaceType, so the call sends null for it when no session exists;
		// getGoldTradeOrders takes the same route.
		params.put("interfaceType", getInterfaceType());
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				G_clear.class).execute(callback);

	}

	public static void getSimOrderDetail(
			Callback<QryPosOrderDetailRes> callback, String extAccNo,
			String extOrderNo, String brokerId) {
		Map<String, String> params = NetworkClient.commonParams();
		// Sends SIM_GETORDERDETAIL with extAccNo, extOrderNo and brokerId; getHisOrderDetail
		// further down sends the same operationType and fields and differs only in reading the
		// reply as QryHisOrderDetailRes.
		params.put("operationType", RequestInfo.SIM_GETORDERDETAIL.operationType);
		params.put("extAccNo", extAccNo);
		params.put("extOrderNo", extOrderNo);
		params.put("brokerId", brokerId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QryPosOrderDetailRes.class).execute(callback);

	}

	public static void querySimSymbol(Callback<QrySymbolRes> callback,
			String symbol, String brokerId, String activType) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.SIM_QRYSYMBOL.operationType);
		params.put("symbol", symbol);
		// brokerId is checked for null only, so an empty string passes through; the check sits
		// after symbol is already in the map, but a throw here still stops before anything is
		// posted.
		if (brokerId == null)
			throw new IllegalArgumentException("no brokerId");
		params.put("brokerId", brokerId);
		params.put("activType", activType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QrySymbolRes.class).execute(callback);
	}

	public static void getSafeInfo(Callback<SecurityCenterRes> callback,
			String userInfoType) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.GET_SAFE_INFO.operationType);
		// The null-or-empty test means userInfoType is left out of the map entirely when absent,
		// so passing null and passing "" produce the same request.
		if (userInfoType != null && !userInfoType.equals(""))
			params.put("userInfoType", userInfoType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				SecurityCenterRes.class).execute(callback);

	}

	public static void getRuleList(Callback<GetRuleListRes> callback,
			String brokerId, String gameId) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.GET_RULE_LIST.operationType);
		// brokerId is checked before gameId, so when both are null the message reports the missing
		// brokerId; each check tests for null only, so empty strings are still sent.
		if (brokerId == null)
			throw new IllegalArgumentException("no brokerId");
		params.put("brokerId", brokerId);
		if (gameId == null)
			throw new IllegalArgumentException("no gameId");
		params.put("gameId", gameId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				GetRuleListRes.class).execute(callback);

	}

	public static void checkVersion(Callback<VersionCheckingRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// No caller input at all; the reply is read as VersionCheckingRes.
		params.put("operationType", RequestInfo.VERSIONCHECK.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				VersionCheckingRes.class).execute(callback);
	}

	public static void sendSmsCode(String flowId, String mobile,
			Callback<SendSmsCodeJyhRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// flowId and mobile are copied as given; validateSmsCode below takes a flowId as well and
		// pairs it with the code the user entered.
		params.put("operationType", RequestInfo.SEND_SMS_CODE.operationType);
		params.put("flowId", flowId);
		params.put("mobile", mobile);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				SendSmsCodeJyhRes.class).execute(callback);
	}

	public static void getProtocol(Callback<GetProtocolRes> callback,
			String protNo) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.GET_PROTOCOL.operationType);
		// protNo is left out only when null; an empty string is still put into the map and sent.
		if (protNo != null) {
			params.put("protNo", protNo);
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				GetProtocolRes.class).execute(callback);
	}

	public static void auCheckTradeRecords(String startId, int limit,
			String interfaceType, Callback<AuCheckOrdersRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType",
				RequestInfo.AU_CHECK_TRADE_RECORDS.operationType);
		// startId is already a String here; limit is an int turned into its decimal text, so 10
		// becomes "10", and interfaceType is supplied by the caller rather than the session.
		params.put("startId", String.valueOf(startId));
		params.put("interfaceType", interfaceType);
		params.put("limit", String.valueOf(limit));
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AuCheckOrdersRes.class).execute(callback);
	}

	public static void withdraw(Callback<URLPathResponse> callback,
			String amount, String accountType) {
		Map<String, String> params = NetworkClient.commonParams();
		// Mirrors deposit exactly apart from the WITHDRAW operationType; both read the reply as
		// URLPathResponse.
		params.put("operationType", RequestInfo.WITHDRAW.operationType);
		params.put("amount", amount);
		params.put("accountType", accountType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				URLPathResponse.class).execute(callback);
	}

	public static void resetPayPwd(String password, String salt,
			Callback<EmptyRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.RESET_PAY_PWD.operationType);
		// Uses encryptNewPassword, the helper used for setting a password, and takes its salt from
		// the caller.
		params.put("password", CryptoUtils.encryptNewPassword(password, salt));
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				EmptyRes.class).execute(callback);
	}

	public static void createGoldOrderV2(String schemeNum, String stockCode,
			String buyType, int applyNumber, Callback<G_create> callback,
			String stockName, String price, String fee) {
		Map<String, String> params = NetworkClient.commonParams();
		// applyNumber is the only int argument and is turned into text, so 3 lots are sent as "3";
		// createAgOrderV2 takes the same quantity already as a String and also adds an optional
		// buyWay.
		params.put("operationType", RequestInfo.G_CREATEV2.operationType);
		params.put("schemeNum", schemeNum);
		params.put("stockCode", stockCode);
		params.put("stockName", stockName);
		params.put("buyType", buyType);
		params.put("price", price);
		params.put("applyNumber", String.valueOf(applyNumber));
		params.put("fee", fee);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				G_create.class).execute(callback);
	}

	public static void getHisOrderDetail(
			Callback<QryHisOrderDetailRes> callback, String extAccNo,
			String extOrderNo, String brokerId) {
		Map<String, String> params = NetworkClient.commonParams();
		// Shares operationType and fields with getSimOrderDetail; what differs is the response
		// class the reply is parsed into.
		params.put("operationType", RequestInfo.SIM_GETORDERDETAIL.operationType);
		params.put("extAccNo", extAccNo);
		params.put("brokerId", brokerId);
		params.put("extOrderNo", extOrderNo);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QryHisOrderDetailRes.class).execute(callback);
	}

	public static void sellGold(String pId, Callback<G_sell> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// pId is copied without a check, unlike agSell, which rejects an empty pId before building
		// the request.
		params.put("operationType", RequestInfo.G_SELL.operationType);
		params.put("pId", pId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				G_sell.class).execute(callback);
	}

	public static void querySymbols(Callback<QrySymbolsRes> callback,
			String brokerId, String gameId, String termId) {
		Map<String, String> params = NetworkClient.commonParams();
		// brokerId, gameId and termId are put unchecked, so nulls go into the map as nulls.
		params.put("operationType", RequestInfo.QRYSYMBOLS.operationType);
		params.put("brokerId", brokerId);
		params.put("gameId", gameId);
		params.put("termId", termId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QrySymbolsRes.class).execute(callback);
	}

	public static void unbindThirdParty(Callback<EmptyRes> callback,
			String bindType, String bindUid, String bindToken) {
		Map<String, String> params = NetworkClient.commonParams();
		// The three keys here are bindType, bindUid and bindToken, not the uid and token keys that
		// bindThirdParty uses.
		params.put("operationType", RequestInfo.UN_BIND_THIRPARTY.operationType);
		params.put("bindType", bindType);
		params.put("bindUid", bindUid);
		params.put("bindToken", bindToken);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				EmptyRes.class).execute(callback);
	}

	public static void getClgInfo(Callback<BuffettQryRanksRes> callback,
			String extAccNo, String brokerId, String gameId, String termId) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.GETCLGINFO.operationType);
		params.put("extAccNo", extAccNo);
		// brokerId is checked with TextUtils.isEmpty, so "" also throws here, a stricter rule than
		// the null-only checks in querySimSymbol and qryAccInfo; extAccNo is already in the map by
		// then but nothing is sent.
		if (TextUtils.isEmpty(brokerId))
			throw new IllegalArgumentException("no brokerId");
		params.put("brokerId", brokerId);
		params.put("gameId", gameId);
		params.put("termId", termId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				BuffettQryRanksRes.class).execute(callback);
	}

	public static void checkOutOrders(String startId, int limit,
			Callback<G_settlement> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.G_CHECK_OUT_ORDERS.operationType);
		// startId is the paging anchor sent as given; limit is an int rendered as text.
		params.put("startId", startId);
		params.put("limit", String.valueOf(limit));
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				G_settlement.class).execute(callback);
	}

	public static void getDepositPrompt(Callback<DepositPromptRes> callback,
			String accountType) {
		Map<String, String> params = NetworkClient.commonParams();
		// accountType is the only argument and goes out unchanged.
		params.put("operationType", RequestInfo.DEPOSITPROMPT.operationType);
		params.put("accountType", accountType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				DepositPromptRes.class).execute(callback);
	}

	public static void getPrompts(Callback<PromptsRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// Carries only the operationType; the reply is read as PromptsRes.
		params.put("operationType", RequestInfo.GET_PROMPTS.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				PromptsRes.class).execute(callback);
	}

	public static void getIncubatorAllHisOrdersNow(
			Callback<QryHisOrderRes> callback, String extAccNo,
			String brokerId, String gameId, String crtTime, String rowCount) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType",
				RequestInfo.SIM_GETNOWHISORDERS.operationType);
		// Adds gameId to the field set used by getHisOrders below, and uses the
		// SIM_GETNOWHISORDERS operation with the same QryHisOrderRes reply type.
		params.put("extAccNo", extAccNo);
		params.put("brokerId", brokerId);
		params.put("gameId", gameId);
		params.put("crtTime", crtTime);
		params.put("rowCount", rowCount);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QryHisOrderRes.class).execute(callback);
	}

	public static void getHisOrders(Callback<QryHisOrderRes> callback,
			String extAccNo, String brokerId, String crtTime, String rowCount) {
		Map<String, String> params = NetworkClient.commonParams();
		// crtTime and rowCount page through history; no field is checked for null before posting.
		params.put("operationType", RequestInfo.SIM_GETHISORDERS.operationType);
		params.put("extAccNo", extAccNo);
		params.put("brokerId", brokerId);
		params.put("crtTime", crtTime);
		params.put("rowCount", rowCount);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QryHisOrderRes.class).execute(callback);
	}

	public static void buyMainHq(Callback<G_buyMainHq> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// No arguments; the reply is read as G_buyMainHq.
		params.put("operationType", RequestInfo.G_BUY_MAIN_HQ.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				G_buyMainHq.class).execute(callback);
	}

	public static void getCapitalTradeList(Callback<CapitalTradeListRes> callback,
								 String changeType, String pSize, String currentPage) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.GET_ACCOUNT_INOUT_DETAIL.operationType);
		// currentPage and changeType are always sent, while pSize is added only when not null, so
		// the server sees no page size at all if the caller passes null.
		params.put("currentPage", currentPage);
		params.put("changeType", changeType);
		if (pSize != null) {
			params.put("pSize", pSize);
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				CapitalTradeListRes.class).execute(callback);
	}

	public static void getBuffettOpRecords(
			Callback<BuffettQryOpRecordRes> callback, String gameId,
			String brokerId, String termId, String extAccNo, String jyhUid,
			String crtTime, String rowCount) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.GETTRADELIST.operationType);
		// All seven fields are copied unchecked, jyhUid among them.
		params.put("jyhUid", jyhUid);
		params.put("gameId", gameId);
		params.put("brokerId", brokerId);
		params.put("termId", termId);
		params.put("extAccNo", extAccNo);
		params.put("crtTime", crtTime);
		params.put("rowCount", rowCount);

		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				BuffettQryOpRecordRes.class).execute(callback);
	}

	public static void mobileRegister(String smsCode, String password,
			String salt, String mobile, Callback<RegisteredJyhRes> callback,
			String protNos) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.MOBILEREG.operationType);
		params.put("smsCode", smsCode);
		params.put("mobile", mobile);
		// Registration uses encryptNewPassword, while mobileLogin uses encryptPassword; protNos
		// travels as received.
		params.put("password", CryptoUtils.encryptNewPassword(password, salt));
		params.put("protNos", protNos);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				RegisteredJyhRes.class).execute(callback);
	}

	public static void validateSmsCode(String flowId, String smsCode,
			Callback<ValidateSmsCode> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.VALIDATE_SMS_CODE.operationType);
		// flowId and smsCode are copied as given; the reply is read as ValidateSmsCode.
		params.put("flowId", flowId);
		params.put("smsCode", smsCode);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				ValidateSmsCode.class).execute(callback);
	}

	public static void getTradeState(Callback<G_tradeState> callback,
			String pIds) {
		// The empty check runs before the common map is fetched, so a null or empty pIds throws
		// without touching NetworkClient at all.
		if (TextUtils.isEmpty(pIds)) {
			throw new IllegalArgumentException("some param should not be null");
		}
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.G_TRADE_STATE.operationType);
		params.put("pIds", pIds);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				G_tradeState.class).execute(callback);
	}

	public static void thirdPartyLogin(String uid, String token,
			String loginType, Callback<LoginJyhRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.THIRDPARTY_LOGIN.operationType);
		// Replies come back as LoginJyhRes, the same type mobileLogin uses, so both login routes
		// can share result handling.
		params.put("token", token);
		params.put("uid", uid);
		params.put("loginType", loginType);

		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				LoginJyhRes.class).execute(callback);
	}

	/**
	 * 不带参数直接请求指定地址
	 *
	 * @param callback
	 */
	public static void sendRawRequest(Callback<String> callback, String url) {
		// Skips commonParams and operationType altogether and posts null parameters straight to
		// the caller's URL; the callback receives the body as a String rather than a parsed
		// response class.
		NetworkClient.post(url, null).execute(callback);
	}

	public static void mobileLogin(String mobile, String password,
			String salt, Callback<LoginJyhRes> callback) {

		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.MOBILE_LOGIN.operationType);
		// Logging in uses encryptPassword, the same helper as checkPayPwd, not the
		// encryptNewPassword used when a password is first set.
		params.put("password", CryptoUtils.encryptPassword(password, salt));
		params.put("mobile", mobile);

		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				LoginJyhRes.class).execute(callback);
	}

	public static void modifyOrder(Callback<ModifyOrderRes> callback,
			String extAccNo, String extOrderNo, String sl, String tp,
			String symbol, String brokerId, String side) {
		Map<String, String> params = NetworkClient.commonParams();
		// sl and tp are put unconditionally, so null values reach the map as nulls; side is sent
		// alongside symbol and brokerId.
		params.put("operationType", RequestInfo.MODIFYORDER.operationType);
		params.put("extAccNo", extAccNo);
		params.put("extOrderNo", extOrderNo);
		params.put("sl", sl);
		params.put("tp", tp);
		params.put("symbol", symbol);
		params.put("brokerId", brokerId);
		params.put("side", side);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				ModifyOrderRes.class).execute(callback);

	}

	public static void getIsValidAccount(
			Callback<GetIsVaildAccoutRes> callback, String accountType) {
		Map<String, String> params = NetworkClient.commonParams();
		// accountType is copied unchanged; the reply is read as GetIsVaildAccoutRes.
		params.put("operationType", RequestInfo.GET_ISVAILDACCOUT.operationType);
		params.put("accountType", accountType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				GetIsVaildAccoutRes.class).execute(callback);

	}

	public static void getSalt(Callback<GetSalt> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// Takes no input; its reply type GetSalt is the only one in this class named for a salt.
		params.put("operationType", RequestInfo.GET_SALT.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				GetSalt.class).execute(callback);
	}

	public static void qryAccInfo(Callback<QryAccInfoRes> callback,
			String extAccNo, String brokerId) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.QRYACCINFO.operationType);
		// brokerId is checked for null before anything else is put, so an empty string passes
		// through while null throws.
		if (brokerId == null)
			throw new IllegalArgumentException("no brokerId");
		params.put("brokerId", brokerId);
		params.put("extAccNo", extAccNo);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QryAccInfoRes.class).execute(callback);
	}

	public static void getIsJnGamer(Callback<GetIsJnGamerRes> callback,
			String gameId, String brokerId) {
		Map<String, String> params = NetworkClient.commonParams();

		// gameId and brokerId are copied without checks.
		params.put("operationType", RequestInfo.GET_ISJNGAME.operationType);
		params.put("gameId", gameId);
		params.put("brokerId", brokerId);

		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				GetIsJnGamerRes.class).execute(callback);
	}

	public static void getDissentList(Callback<ObjectionDeclare> callback,
			String startId, String limit, String interfaceType, String pType) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.DISSENT_LIST.operationType);
		// limit is a String here rather than an int; startId, pType and interfaceType are also
		// copied as given.
		params.put("startId", startId);
		params.put("limit", limit);
		params.put("pType", pType);
		params.put("interfaceType", interfaceType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				ObjectionDeclare.class).execute(callback);
	}

	public static void getProList(Callback<GetProList> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// Only the operationType is added; the reply is read as GetProList.
		params.put("operationType", RequestInfo.GET_PROLIST.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				GetProList.class).execute(callback);
	}

	public static void getShares(Callback<ShareRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// Only the operationType is added; the reply is read as ShareRes.
		params.put("operationType", RequestInfo.GET_SHARES.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				ShareRes.class).execute(callback);
	}

	public static void getGoldTradeOrders(Context context, String startId,
			int limit, Callback<G_tradeOrders> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.G_TRADE_ORDERS.operationType);
		params.put("startId", startId);
		params.put("limit", String.valueOf(limit));
		// interfaceType comes from getInterfaceType, so it follows whatever product type the
		// session holds at the moment of the call; limit is an int rendered as text.
		params.put("interfaceType", getInterfaceType());
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				G_tradeOrders.class).execute(callback);

	}

	public static void openAccount(Callback<OpenAccountRes> callback,
			String mobile, String salt, String password,
			String identityCard, String realName) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.OPEN_ACCOUNT.operationType);
		params.put("mobile", mobile);
		// The password goes through encryptNewPassword and the identity card through encryptText,
		// both with the caller's salt; mobile and realName are put as received.
		params.put("password", CryptoUtils.encryptNewPassword(password, salt));
		params.put("identityCard", CryptoUtils.encryptText(identityCard, salt));
		params.put("realName", realName);

		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				OpenAccountRes.class).execute(callback);
	}

	public static void getTpoTransactionRecords(String startId, String limit,
			Callback<HcallOrdersRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType",
				RequestInfo.TPO_TRANSACTION_RECORDS_ALL.operationType);
		// Both startId and limit are Strings here and are passed through String.valueOf before
		// being put into the map.
		params.put("startId", String.valueOf(startId));
		params.put("limit", String.valueOf(limit));
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				HcallOrdersRes.class).execute(callback);
	}

	public static void getStockOrderDetail(String pId,
			Callback<StockOrderDetailRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.S_TPO_ORDER_DETAILS.operationType);
		// pId is copied without a check; the reply is read as StockOrderDetailRes.
		params.put("pId", pId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				StockOrderDetailRes.class).execute(callback);
	}

	public static void getWcpSchemas(Callback<WcpSchemasRes> callback,
			String pType, String stockCode, String operType) {
		Map<String, String> params = NetworkClient.commonParams();
		// Uses the V2 operationType constant; pType, stockCode and operType are copied unchanged.
		params.put("operationType", RequestInfo.GET_WCP_SCHEMAS_V2.operationType);
		params.put("pType", pType);
		params.put("stockCode", stockCode);
		params.put("operType", operType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				WcpSchemasRes.class).execute(callback);
	}

	public static void setNickName(Callback<NickNameMyAccountRes> callback, String nickname) {
		Map<String, String> params = NetworkClient.commonParams();
		// nickname is copied without a check; the reply is read as NickNameMyAccountRes.
		params.put("operationType", RequestInfo.SET_NICK_NAME.operationType);
		params.put("nickname", nickname);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params, NickNameMyAccountRes.class).execute(callback);
	}

	public static void modifyPwd(Callback<ModifyPwd> callback, String password,
			String newPassword) {
		Map<String, String> params = NetworkClient.commonParams();
		// Takes no salt, so both values are copied into the map as received.
		params.put("operationType", RequestInfo.MODIFY_PWD.operationType);
		params.put("password", password);
		params.put("newPassword", newPassword);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params, ModifyPwd.class).execute(callback);
	}

	public static void uploadImg(Callback<UploadImg> callback, Bitmap headimg) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.UPLOAD_IMG.operationType);
		// The bitmap is turned into PNG bytes and then into Base64 text, so the whole image
		// travels as a single form value under the key hendIconCode.
		params.put("hendIconCode", UploadImg.encodeToBase64(UploadImg.toPngBytes(headimg)));
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params, UploadImg.class).execute(callback);
	}

	public static void getUserRecords(Callback<BuffettQryHisProfitListRes> callback,
								  String gameId, String extAccNo, String brokerId, String termId,
								  String rowCount) {
		Map<String, String> params = NetworkClient.commonParams();
		// Five fields are copied unchecked; rowCount is a String here.
		params.put("operationType", RequestInfo.GETUSERRECORDS.operationType);
		params.put("gameId", gameId);
		params.put("extAccNo", extAccNo);
		params.put("brokerId", brokerId);
		params.put("termId", termId);
		params.put("rowCount", rowCount);

		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				BuffettQryHisProfitListRes.class).execute(callback);
	}

	private static void uploadZipLog(Callback<UploadLogRes> callback,
									 String fileName, String compress) {
		// An empty compressed string ends the call with no request and no callback invocation, so
		// a caller waiting on the callback hears nothing back; the method is private and in this
		// class is reached only through uploadLog.
		if (compress.length() == 0)
			return;
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.UPLOAD_ZIP.operationType);
		params.put("value", compress);
		params.put("name", fileName);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				UploadLogRes.class).execute(callback);
	}

	public static void uploadLog(Callback<UploadLogRes> callback, File file) {
		// Reads the whole file into memory, compresses it with UncaughtLogger.compress and sends
		// it under the file's bare name from getName, with no directory part.
		String compress = UncaughtLogger.compress(FileBytesReader.readBytes(file));
		uploadZipLog(callback, file.getName(), compress);
	}

	@Deprecated
	public static void getUserNotify(Callback<MyMessageRes> callback) {
		// Marked deprecated; getUserNotifications below is the paged call and reads into
		// UserNotificationsRes instead of MyMessageRes.
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.GET_USER_NOTIFY.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params, MyMessageRes.class).execute(callback);
	}

	public static void getUserNotifications(String operStatus, int pageSize, int currentPage,
											Callback<UserNotificationsRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.GET_USER_NOTIFICATIONS.operationType);
		// Each optional field is added only when set: operStatus when not null, pageSize and
		// currentPage when above zero. For example pageSize 20 with currentPage 0 sends pageSize
		// "20" and leaves currentPage out, so the server falls back on its own choice.
		if (operStatus != null) {
			params.put("operStatus", operStatus);
		}
		if (pageSize > 0) {
			params.put("pageSize", String.valueOf(pageSize));
		}
		if (currentPage > 0) {
			params.put("currentPage", String.valueOf(currentPage));
		}

		NetworkClient.postForType(NetworkClient.getBaseUrl(), params, UserNotificationsRes.class).execute(callback);
	}

	public static void updateNoticeRead(String noticeIds, Callback<UpdateNoticeReadRes> caback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.UPDATE_NOTICE_READ.operationType);
		// noticeIds is one string, so building a list of several ids is up to the caller.
		params.put("noticeIds", noticeIds);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params, UpdateNoticeReadRes.class).execute(caback);
	}

	public static void svpToCpbTransfer(Callback<SvpToCpbTransferRes> callback, String amount) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.SVP_TO_CPB_TRANSFER.operationType);
		// amount is copied as text; cpbToSvpTransfer below is the mirror call with its own
		// operationType and reply class.
		params.put("amount", amount);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params, SvpToCpbTransferRes.class).execute(callback);
	}

	public static void cpbToSvpTransfer(Callback<CpbToSvpRes> callback, String amount) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.CPB_TO_SVP_TRANSFER.operationType);
		// Same shape as svpToCpbTransfer, using the CPB_TO_SVP_TRANSFER operationType and reading
		// into CpbToSvpRes.
		params.put("amount", amount);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params, CpbToSvpRes.class).execute(callback);
	}

	public static void modifyPayPwd(Callback<URLPathResponse> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// No arguments; the reply is a URLPathResponse like deposit and withdraw.
		params.put("operationType", RequestInfo.MODIFY_PAY_PWD.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params, URLPathResponse.class).execute(callback);
	}

	public static void delBankCard(Callback<EmptyRes> callback, String cardId) {
		Map<String, String> params = NetworkClient.commonParams();
		// cardId is put before operationType, which has no effect since the keys differ.
		params.put("cardId", cardId);
		params.put("operationType", RequestInfo.DEL_BANK_CARD.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params, EmptyRes.class).execute(callback);
	}

	public static void getAgHq(Callback<AgHqRes> callback, String stockCode) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.AG_HQ.operationType);
		// stockCode is left out only when null; an empty string is still sent.
		if (stockCode != null) {
			params.put("stockCode", stockCode);
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params, AgHqRes.class).execute(callback);
	}

	public static void getAgCreateState(Callback<CreateState> callback,
			String pIds) {
		// The check runs before the common map is fetched; getGoldCreateState below has no such
		// check and takes interfaceType from the caller.
		if (TextUtils.isEmpty(pIds)) {
			throw new IllegalArgumentException("some param should not be null");
		}
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.AG_CREATE_STATE.operationType);
		params.put("pIds", pIds);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				CreateState.class).execute(callback);
	}

	public static void getGoldCreateState(Callback<CreateState> callback,
			String pIds, String interfaceType) {
		// Unlike getAgCreateState, pIds is not validated here, and interfaceType is a parameter
		// rather than read from the session.
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.G_CREATE_STATE.operationType);
		params.put("interfaceType", interfaceType);
		params.put("pIds", pIds);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				CreateState.class).execute(callback);
	}

	public static void getAgTradeOrders(Callback<AgTradeOrdersRes> callback,
			String startId, String limit) {
		// Both startId and limit must be non-empty; either one null or "" throws before the
		// request is built.
		if (TextUtils.isEmpty(startId) || TextUtils.isEmpty(limit)) {
			throw new IllegalArgumentException("some param should not be null");
		}
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.AG_TRADE_ORDERS.operationType);
		params.put("startId", startId);
		params.put("limit", limit);

		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AgTradeOrdersRes.class).execute(callback);
	}

	public static void getAgTradeState(Callback<AgTradeStateRes> callback,
			String pIds) {
		// The same pIds guard as getTradeState and getAgCreateState, applied before the common map
		// is fetched.
		if (TextUtils.isEmpty(pIds)) {
			throw new IllegalArgumentException("some param should not be null");
		}
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.AG_TRADE_STATE.operationType);
		params.put("pIds", pIds);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AgTradeStateRes.class).execute(callback);
	}

	public static void agSell(Callback<AgSellRes> callback, String pId,
			String price, String sellWay) {
		// pId must be non-empty; sellWay is sent whenever it is not null.
		if (TextUtils.isEmpty(pId)) {
			throw new IllegalArgumentException("some param should not be null");
		}
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.AG_SELL.operationType);
		params.put("pId", pId);
		if (sellWay != null) {
			params.put("sellWay", sellWay);
		}
		// Putting the literal first makes a null sellWay safe and excludes price. With sellWay "1"
		// and price "5.20" both go out; with sellWay "0" price is dropped; with sellWay null
		// neither key is sent.
		if ("1".equals(sellWay) && price != null) {
			params.put("price", price);
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AgSellRes.class).execute(callback);
	}

	public static void getAgCheckOrders(Callback<AgCheckTradeOrdersRes> callback,
			String startId, String limit) {
		// Same guard as getAgTradeOrders; getAgCheckTradeRecords below shares the guard and reply
		// type and differs only in operationType.
		if (TextUtils.isEmpty(startId) || TextUtils.isEmpty(limit)) {
			throw new IllegalArgumentException("some param should not be null");
		}
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.AG_CHECK_ORDERS.operationType);
		params.put("startId", startId);
		params.put("limit", limit);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AgCheckTradeOrdersRes.class).execute(callback);
	}

	public static void getAgCheckTradeRecords(Callback<AgCheckTradeOrdersRes> callback,
			String startId, String limit) {
		// Rejects a null or empty startId or limit before any request is built.
		if (TextUtils.isEmpty(startId) || TextUtils.isEmpty(limit)) {
			throw new IllegalArgumentException("some param should not be null");
		}
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType",
				RequestInfo.AG_CHECK_TRADE_RECORDS.operationType);
		params.put("startId", startId);
		params.put("limit", limit);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AgCheckTradeOrdersRes.class).execute(callback);
	}

	public static void getAgOrderDetails(Callback<AgOrderDetailsRes> callback,
			String pId) {
		// pId must be non-empty; the reply is read as AgOrderDetailsRes.
		if (TextUtils.isEmpty(pId)) {
			throw new IllegalArgumentException("some param should not be null");
		}
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.AG_ORDER_DETAILS.operationType);
		params.put("pId", pId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AgOrderDetailsRes.class).execute(callback);
	}

	public static void createAgOrderV2(Callback<AgCreateRes> callback,
			String schemeNum, String stockCode, String stockName,
			String buyType, String price, String applyNumber, String buyWay,
			String fee) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.AG_CREATE_V2.operationType);
		params.put("schemeNum", schemeNum);
		params.put("stockCode", stockCode);
		params.put("stockName", stockName);
		params.put("buyType", buyType);
		params.put("price", price);
		// applyNumber is taken as a ready String here, unlike the int in createGoldOrderV2.
		params.put("applyNumber", applyNumber);
		params.put("fee", fee);
		// buyWay is optional and left out when null; the other fields are always sent.
		if (buyWay != null) {
			params.put("buyWay", buyWay);
		}

		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AgCreateRes.class).execute(callback);
	}

	public static void pushDeviceInfo(Callback<EmptyRes> callback,
			String pushDeviceToken, String pushDeviceTokenType) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.PUSH_DEVICE_INFO.operationType);
		// The token and its type are copied unchanged; the reply is read as EmptyRes.
		params.put("pushDeviceToken", pushDeviceToken);
		params.put("pushDeviceTokenType", pushDeviceTokenType);

		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				EmptyRes.class).execute(callback);
	}

	// 孵化器
	/**
	 * 开设孵化器账号
	 */
	public static void openIncubatorAccount(
			Callback<CreateFirmAccountRes> callback, String brokerId) {
		// brokerId is copied without a check; checkIncubatorAccount below sends the same single
		// field under its own operationType.
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_OPEN_ACCOUNT.operationType);
		params.put("brokerId", brokerId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				CreateFirmAccountRes.class).execute(callback);
	}

	/**
	 * 设置品牌名
	 */
	public static void setIncubatorBrandTitle(Callback<EmptyRes> callback,
			String planShortName) {
		// planShortName is copied unchanged; the reply carries no data.
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_SETBRANDTITLE.operationType);
		params.put("planShortName", planShortName);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				EmptyRes.class).execute(callback);
	}

	/**
	 * 创建跟单项目
	 * 
	 * @param callback
	 * @param req
	 */
	public static void createIncubatorPlan(Callback<CreateFirmRes> callback,
			IncubatorCrtPlanReq req) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.INCUBATOR_CREATEPRJ.operationType);
		// An empty or null brokerId in req falls back to a fixed default id, while every other
		// field is copied unchanged, nulls included; a null req fails on this first field read
		// before anything is posted.
		params.put("brokerId", TextUtils.isEmpty(req.brokerId) ? "100010" : req.brokerId);
		params.put("accountId", req.accountId);
		params.put("planName", req.planName);
		params.put("planType", req.planType);
		params.put("amount", req.amount);
		params.put("tradeBeginTime", req.tradeBeginTime);
		params.put("tradeEndTime", req.tradeEndTime);
		params.put("exchangeRate", req.exchangeRate);
		params.put("sign", req.sign);
		params.put("mzAmount", req.mzAmount);
		params.put("mzBeginTime", req.mzBeginTime);
		params.put("mzEndTime",  req.mzEndTime);
		params.put("voucherNo", req.voucherNo);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				CreateFirmRes.class).execute(callback);
	}

	/**
	 * 检查是否开设跟单账号
	 * 
	 * @param callback
	 */
	public static void checkIncubatorAccount(
			Callback<IncuCheckAccoRes> callback, String brokerId) {
		// brokerId is copied without a check; the reply is read as IncuCheckAccoRes.
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_CHECKACCOUNT.operationType);
		params.put("brokerId", brokerId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncuCheckAccoRes.class).execute(callback);
	}

	/**
	 * 查询未平跟单项目
	 * 
	 * @param callback
	 */
	public static void getUnclosedPlans(Callback<IncuPrjUnclosedRes> callback) {
		// Delegates with a null jyhUid, which the empty check below treats as absent, so the
		// request carries no jyhUid key.
		getUnclosedPlansByUid(null, callback);
	}
	
	/**
	 * 获取指定用户的跟单项目列表
	 * @param jyhUid 为空表示自己
	 * @param callback
	 */
	public static void getUnclosedPlansByUid(String jyhUid, Callback<IncuPrjUnclosedRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_QRYPRCPLANS.operationType);
		// A null or empty jyhUid leaves the key out entirely rather than sending an empty value.
		if (!TextUtils.isEmpty(jyhUid)) {
			params.put("jyhUid", jyhUid);
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncuPrjUnclosedRes.class).execute(callback);
	}

	/**
	 * 获取跟单图表
	 * 
	 * @param callback
	 * @param planId
	 */
	public static void getPlanChart(Callback<IncuPlanChartRes> callback,
			String planId) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_GETPLANCHART.operationType);
		// getNewestPlanChart below sends the same planId field and reads the same IncuPlanChartRes
		// type; only the operationType differs.
		params.put("planId", planId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncuPlanChartRes.class).execute(callback);
	}

	/**
	 * 获取最新的跟单图表
	 * @param callback
	 * @param planId
	 */
	public static void getNewestPlanChart(Callback<IncuPlanChartRes> callback, String planId) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_GETNEWESTPLANCHART.operationType);
		// Same field and reply type as getPlanChart; only the operationType differs.
		params.put("planId", planId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncuPlanChartRes.class).execute(callback);
	}

	/**
	 * 查询已平仓跟单项目
	 * 
	 * @param callback
	 * @param rowNum
	 * @param crtTime
	 * @param brokerId
	 * @param jyhUid
	 */
	public static void getClosedPlans(Callback<IncuPrjClosedRes> callback,
			int rowNum, String crtTime, String brokerId, String jyhUid) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_QRYHISPLANS.operationType);
		// rowNum is an int rendered as text, so 15 becomes "15"; jyhUid is optional in the same
		// way as in getUnclosedPlansByUid.
		params.put("rowNum", String.valueOf(rowNum));
		params.put("crtTime", crtTime);
		params.put("brokerId", brokerId);
		if (!TextUtils.isEmpty(jyhUid)) {
			params.put("jyhUid", jyhUid);
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncuPrjClosedRes.class).execute(callback);
	}

	/**
	 * 获取创建跟单项目所需的信息
	 * 
	 * @param callback
	 */
	public static void getCrtPlanInfo(Callback<IncuGetCrtPlanInfoRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_GETCRTPLANINFO.operationType);
		// isAutoOpen "0" is the only difference from getCrtPlanInfoAuto, which sends "1".
		params.put("isAutoOpen", "0");
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncuGetCrtPlanInfoRes.class).execute(callback);
	}

	/**
	 * 获取创建跟单项目所需的信息(某些场合下需要自动开户)
	 * 
	 * @param callback
	 */
	public static void getCrtPlanInfoAuto(
			Callback<IncuGetCrtPlanInfoRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// Put order does not matter here, since isAutoOpen and operationType are separate keys.
		params.put("isAutoOpen", "1");
		params.put("operationType", RequestInfo.INCUBATOR_GETCRTPLANINFO.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncuGetCrtPlanInfoRes.class).execute(callback);
	}

	/**
	 * 重置跟单密码
	 * 
	 * @param password
	 * @param salt
	 * @param tradeAccountId
	 * @param brokerId
	 * @param callback
	 */
	public static void resetIncubatorPwd(String password, String salt,
			String tradeAccountId, String brokerId,
			Callback<IncuResetPwdRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.INCUBATOR_RESTPWD.operationType);
		// The password goes through encryptText with the caller's salt, not the password-specific
		// helpers used elsewhere in this class.
		params.put("password", CryptoUtils.encryptText(password, salt));
		params.put("brokerId", brokerId);
		params.put("tradeAccountId", tradeAccountId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncuResetPwdRes.class).execute(callback);
	}

	/**
	 * 获取跟单项目信息
	 * 
	 * @param callback
	 * @param planId
	 * @param brokerId
	 */
	public static void getIncubatorPlanDetail(
			Callback<IncuQryPrjDetailRes> callback, String planId,
			String brokerId) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.INCUBATOR_QRYPLANDETAIL.operationType);
		// planId and brokerId are copied unchanged.
		params.put("planId", planId);
		params.put("brokerId", brokerId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncuQryPrjDetailRes.class).execute(callback);
	}

	/**
	 * 修改跟单订单
	 * 
	 * @param tradeAccountId
	 * @param extOrderNo
	 * @param brokerId
	 * @param sl
	 * @param tp
	 * @param callback
	 */
	public static void modifyIncubatorOrder(String tradeAccountId,
			String extOrderNo, String brokerId, String sl, String tp,
			Callback<EmptyRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.INCUBATOR_MODIFYORDER.operationType);
		params.put("tradeAccountId", tradeAccountId);
		params.put("extOrderNo", extOrderNo);
		// sl and tp are put even when null; the reply carries no data.
		params.put("sl", sl);
		params.put("tp", tp);
		params.put("brokerId", brokerId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				EmptyRes.class).execute(callback);
	}

	/**
	 * 撤订单
	 * 
	 * @param tradeAccountId
	 * @param extOrderNo
	 * @param brokerId
	 * @param callback
	 */
	public static void cancelIncubatorOrder(String tradeAccountId, String extOrderNo,
			String brokerId, Callback<EmptyRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		// The three identifiers are copied unchecked; the reply carries no data.
		params.put("operationType", RequestInfo.INCUBATOR_CANCELORDER.operationType);
		params.put("tradeAccountId", tradeAccountId);
		params.put("brokerId", brokerId);
		params.put("extOrderNo", extOrderNo);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				EmptyRes.class).execute(callback);
	}

	/**
	 * 平仓
	 * 
	 * @param tradeAccountId
	 * @param extOrderNo
	 * @param brokerId
	 * @param callback
	 */
	public static void closeIncubatorOrder(String tradeAccountId,
			String extOrderNo, String brokerId, String price,
			Callback<EmptyRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.INCUBATOR_CLOSEORDER.operationType);
		params.put("tradeAccountId", tradeAccountId);
		params.put("extOrderNo", extOrderNo);
		params.put("brokerId", brokerId);
		// price is sent alongside the order identifiers and is not checked.
		params.put("price", price);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				EmptyRes.class).execute(callback);
	}

	public static void getIncubatorPosOrders(String tradeAccountId, String brokerId,
			Callback<QueryFxPosOrdersRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// Takes no paging fields, unlike getPosOrders, but reads the same QueryFxPosOrdersRes
		// reply type.
		params.put("operationType", RequestInfo.INCUBATOR_GETPOSORDERS.operationType);
		params.put("tradeAccountId", tradeAccountId);
		params.put("brokerId", brokerId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QueryFxPosOrdersRes.class).execute(callback);
	}

	public static void refreshIncubatorPosOrders(String tradeAccountId, String brokerId,
			Iterable<String> orderNos, Callback<QueryFxPosOrdersRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_REFESHPOSORDERS.operationType);
		params.put("tradeAccountId", tradeAccountId);
		params.put("brokerId", brokerId);
		if (orderNos != null) {
			// Order numbers are joined with commas, so ["A1","B2"] becomes "A1,B2"; an empty
			// iterable yields an empty string, and a null iterable leaves the key out.
			params.put("orderNos", TextUtils.join(",", orderNos));
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QueryFxPosOrdersRes.class).execute(callback);
	}

	/**
	 * 获取历史订单（某项目）
	 * 
	 * @param tradeAccountId
	 * @param brokerId
	 * @param planId
	 * @param currentPage
	 * @param pageSize
	 * @param callback
	 */
	public static void getIncubatorHisOrders(String tradeAccountId,
			String brokerId, String planId, String currentPage,
			String pageSize, Callback<QryHisOrderRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.INCUBATOR_GETHISORDERS.operationType);
		params.put("tradeAccountId", tradeAccountId);
		params.put("brokerId", brokerId);
		// planId, currentPage and pageSize are each left out when null or empty, so a caller can
		// pass "" to fall back on the server's defaults.
		if (!TextUtils.isEmpty(planId)) {
			params.put("planId", planId);
		}
		if (!TextUtils.isEmpty(currentPage)) {
			params.put("currentPage", currentPage);
		}
		if (!TextUtils.isEmpty(pageSize)) {
			params.put("pageSize", pageSize);
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QryHisOrderRes.class).execute(callback);
	}

	/**
	 * 获取所有历史订单
	 * 
	 * @param tradeAccountId
	 * @param brokerId
	 * @param currentPage
	 * @param pageSize
	 */
	public static void getIncubatorAllHisOrders(String tradeAccountId,
			String brokerId, String currentPage, String pageSize,
			Callback<QryHisOrderRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_GETALLHISORDERS.operationType);
		params.put("tradeAccountId", tradeAccountId);
		params.put("brokerId", brokerId);
		// Same optional paging rule as getIncubatorHisOrders, without planId.
		if (!TextUtils.isEmpty(currentPage)) {
			params.put("currentPage", currentPage);
		}
		if (!TextUtils.isEmpty(pageSize)) {
			params.put("pageSize", pageSize);
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QryHisOrderRes.class).execute(callback);
	}

	/**
	 * 获取未平仓订单详情
	 * 
	 * @param extOrderNo
	 * @param brokerId
	 * @param callback
	 */
	public static void getIncubatorOrderDetail(String extOrderNo,
			String brokerId, Callback<OrderDetailRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// getIncubatorModifyOrderDetail below sends the same two fields and reads the same
		// OrderDetailRes type under a different operationType.
		params.put("operationType", RequestInfo.INCUBATOR_GETORDERDETAIL.operationType);
		params.put("brokerId", brokerId);
		params.put("extOrderNo", extOrderNo);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				OrderDetailRes.class).execute(callback);
	}

	/**
	 * 获取可以修改的订单详情
	 * 
	 * @param extOrderNo
	 * @param brokerId
	 * @param callback
	 */
	public static void getIncubatorModifyOrderDetail(String extOrderNo,
			String brokerId, Callback<OrderDetailRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		// Same fields and reply type as getIncubatorOrderDetail; only the operationType differs.
		params.put("operationType",
				RequestInfo.INCUBATOR_GETMODIFYORDERDETAIL.operationType);
		params.put("brokerId", brokerId);
		params.put("extOrderNo", extOrderNo);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				OrderDetailRes.class).execute(callback);
	}

	/**
	 * 获取所有交易商品
	 * 
	 * @param callback
	 * @param brokerId
	 */
	public static void getIncubatorSymbols(Callback<QrySymbolsRes> callback,
			String brokerId) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_QRYSYMBOLS.operationType);
		// brokerId is copied without a check.
		params.put("brokerId", brokerId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QrySymbolsRes.class).execute(callback);
	}

	/**
	 * 获取当前交易商品信息
	 * 
	 * @param callback
	 * @param symbol
	 * @param brokerId
	 */
	public static void getIncubatorSymbol(Callback<QrySymbolRes> callback,
			String symbol, String brokerId) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_QRYSYMBOL.operationType);
		params.put("symbol", symbol);
		// Same null-only brokerId check as querySimSymbol; an empty string passes, and no
		// activType is sent.
		if (brokerId == null)
			throw new IllegalArgumentException("no brokerId");
		params.put("brokerId", brokerId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				QrySymbolRes.class).execute(callback);
	}

	/**
	 * 获取模拟交易基本信息
	 * 
	 * @param accountType
	 *            账户类型
	 * @param callback
	 */
	public static void getTradeBaseInfos(Callback<TradeAccountInfoRes> callback
			, String accountType) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.TRADE_BASE_INFOS.operationType);
		// A null or empty accountType becomes "ALL"; any other value is sent as given, so "X"
		// stays "X".
		params.put("accountType", TextUtils.isEmpty(accountType) ? "ALL" : accountType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				TradeAccountInfoRes.class).execute(callback);
	}

	/**
	 * 获取模拟账户汇率信息
	 * 
	 * @param callback
	 */
	public static void getExchangeRate(
			Callback<IncuQryExchangeRateRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// No input; the reply is read as IncuQryExchangeRateRes.
		params.put("operationType", RequestInfo.INCUBATOR_GETRAGEUSBTORMB.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncuQryExchangeRateRes.class).execute(callback);
	}

	/**
	 * 根据管理人获取数据分析
	 * 
	 * @param callback
	 * @param jyhUid
	 * @param planType
	 */
	public static void getAnalysisByManager(
			Callback<AnalysisManagerRes> callback, String jyhUid,
			String planType) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType",
				RequestInfo.INCUBATOR_ANALYSIS_BY_MANAGER.operationType);
		// jyhUid and planType are copied unchecked; several calls below share this jyhUid,
		// staticType and planType pattern.
		params.put("jyhUid", jyhUid);
		params.put("planType", planType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AnalysisManagerRes.class).execute(callback);
	}

	/**
	 * 获取投资者列表
	 * 
	 * @param planId
	 * @param recordSize
	 * @param loadCase
	 * @param callback
	 */
	public static void getInvestors(String planId, String recordSize,
			String loadCase, Callback<InverstorsInfoRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType",
				RequestInfo.INCUBATOR_INVESTORS.operationType);
		params.put("planId", planId);
		params.put("recordSize", recordSize);
		// loadCase is left out only when null; an empty string is still sent, unlike
		// getClosedRecordsByPlan, which also skips "".
		if (loadCase != null) {
			params.put("loadCase", loadCase);
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				InverstorsInfoRes.class).execute(callback);

	}

	/**
	 * 获取项目分析
	 * 
	 * @param callback
	 * @param planId
	 * @param planType
	 */
	public static void getAnalysisByPlan(Callback<AnalysisPlanRes> callback,
			String planId, String planType) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType",
				RequestInfo.INCUBATOR_ANALYSIS_BY_PLAN.operationType);
		// planId and planType are copied unchanged.
		params.put("planId", planId);
		params.put("planType", planType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AnalysisPlanRes.class).execute(callback);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param callback
	 */
	public static void getUserInfo(Callback<UserInfoRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		// No caller input; the reply is read as UserInfoRes.
		params.put("operationType", RequestInfo.GET_USER_INFO3.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				UserInfoRes.class).execute(callback);
	}

	/**
	 * 获取日期区间年化收益趋势图
	 * 
	 * @param callback
	 * @param jyhUid
	 * @param staticType
	 * @param planType
	 */
	public static void getIncomePerTerm(
			Callback<IncomePerTermChartRes> callback, String jyhUid,
			String staticType, String planType) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType",
				RequestInfo.INCUBATOR_INCOME_OF_EACHTERM.operationType);
		// The three fields are copied unchecked, nulls included.
		params.put("jyhUid", jyhUid);
		params.put("staticType", staticType);
		params.put("planType", planType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncomePerTermChartRes.class).execute(callback);
	}

	/**
	 * 获取每笔订单盈利统计图
	 * 
	 * @param callback
	 * @param jyhUid
	 * @param staticType
	 * @param planType
	 */
	public static void getIncomeOfOrder(
			Callback<IncomeOfOrderChartRes> callback, String jyhUid,
			String staticType, String planType) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType",
				RequestInfo.INCUBATOR_INCOME_OF_ORDER.operationType);
		// Same three fields as getIncomePerTerm, with its own operationType and reply type.
		params.put("jyhUid", jyhUid);
		params.put("staticType", staticType);
		params.put("planType", planType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				IncomeOfOrderChartRes.class).execute(callback);
	}

	/**
	 * 按下单时间获取订单分布
	 * 
	 * @param callback
	 * @param jyhUid
	 * @param staticType
	 * @param planId
	 * @param planType
	 */
	public static void getDistributionByTime(
			Callback<OrderTimeDistributionRes> callback, String jyhUid,
			String staticType, String planId, String planType) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType",
				RequestInfo.INCUBATOR_DISTRIBUTE_BY_CREATETIME.operationType);
		// Adds planId to the jyhUid, staticType and planType set; getDistributionByCategory below
		// sends the same four fields.
		params.put("jyhUid", jyhUid);
		params.put("staticType", staticType);
		params.put("planId", planId);
		params.put("planType", planType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				OrderTimeDistributionRes.class).execute(callback);
	}

	/**
	 * 按品种获取订单分布
	 * 
	 * @param callback
	 * @param jyhUid
	 * @param staticType
	 * @param planId
	 * @param planType
	 */
	public static void getDistributionByCategory(
			Callback<OrderCategoryDistributionRes> callback, String jyhUid,
			String staticType, String planId, String planType) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType",
				RequestInfo.INCUBATOR_DISTRIBUTE_BY_CATEGORY.operationType);
		// Same four fields as getDistributionByTime.
		params.put("jyhUid", jyhUid);
		params.put("staticType", staticType);
		params.put("planId", planId);
		params.put("planType", planType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				OrderCategoryDistributionRes.class).execute(callback);
	}

	/**
	 * 获取顾问费
	 * 
	 * @param callback
	 * @param jyhUid
	 * @param staticType
	 * @param planType
	 */
	public static void getRevenueShare(
			Callback<AdvisorFeesChartRes> callback, String jyhUid,
			String staticType, String planType) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.INCUBATOR_REVENUE_SHARE.operationType);
		// jyhUid, staticType and planType are copied unchanged.
		params.put("jyhUid", jyhUid);
		params.put("staticType", staticType);
		params.put("planType", planType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				AdvisorFeesChartRes.class).execute(callback);
	}

	/**
	 * 按类型账户获取信息
	 * 
	 * @param callback
	 * @param accountType
	 */
	public static void getTradeAccountByType(
			Callback<TradeAccountInfoByTypeRes> callback, String accountType) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType",
				RequestInfo.GET_TRADE_ACCOUNT_BY_ACCOUNT_TYPE.operationType);
		// Unlike getTradeBaseInfos, no default is applied, so a null accountType reaches the map
		// as null.
		params.put("accountType", accountType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				TradeAccountInfoByTypeRes.class).execute(callback);
	}

	/**
	 * 获取关注的已平仓记录
	 * 
	 * @param planId
	 * @param planType
	 * @param loadCase
	 * @param recordSize
	 * @param callback
	 */
	public static void getClosedRecordsByPlan(String planId, String planType,
			String loadCase, String recordSize,
			Callback<PlanOrderRecordsClosedRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.INCUBATOR_GET_CLOSED_RECORDS_BY_PLAN.operationType);
		params.put("planId", planId);
		params.put("planType", planType);
		// loadCase and recordSize are each skipped when null or empty.
		if (!TextUtils.isEmpty(loadCase)) {
			params.put("loadCase", loadCase);
		}
		if (!TextUtils.isEmpty(recordSize)) {
			params.put("recordSize", recordSize);
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				PlanOrderRecordsClosedRes.class).execute(callback);

	}

	/**
	 * 加载公告
	 *
	 * @param noticeId
	 * @param callback
	 */
	public static void loadNotice(String noticeId,
			Callback<LoadNoticeRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.LOAD_NOTICE.operationType);
		// noticeId is copied unchanged.
		params.put("noticeId", noticeId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				LoadNoticeRes.class).execute(callback);
	}

	/**
	 * 提前终止跟单
	 * 
	 * @param planId
	 * @param callback
	 */
	public static void earlyCloseIncubatorPlan(String planId,
			Callback<EmptyRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		params.put("operationType", RequestInfo.INCUBATOR_EARLY_CLOSE.operationType);
		// planId is copied without a check.
		params.put("planId", planId);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				EmptyRes.class).execute(callback);
	}

	/**
	 * 我的跟单项目
	 * 
	 * @param callback
	 */
	public static void getMyPlans(Callback<MyPlanRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();
		// No input; the reply is read as MyPlanRes.
		params.put("operationType", RequestInfo.INCUBATOR_MY_PLAN.operationType);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				MyPlanRes.class).execute(callback);
	}

	/**
	 * 基金经理list
	 * 
	 * @param sortCase
	 * @param loadCase
	 * @param recordSize
	 * @param callback
	 */
	public static void getMasterRank(String sortCase, String loadCase,
			String recordSize, Callback<MasterRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.GET_MNGR_RANK.operationType);
		// All three fields are always put, nulls included.
		params.put("sortCase", sortCase);
		params.put("loadCase", loadCase);
		params.put("recordSize", recordSize);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				MasterRes.class).execute(callback);
	}

	/**
	 * 获得跟单项目
	 * 
	 * @param queryType
	 * @param recordSize
	 * @param loadCase
	 * @param callback
	 */
	public static void getInvestPlans(String queryType, String recordSize,
			String loadCase, Callback<InvestPlanRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.GET_INVEST_PLANS.operationType);
		// queryType, recordSize and loadCase are always put, nulls included.
		params.put("queryType", queryType);
		params.put("recordSize", recordSize);
		params.put("loadCase", loadCase);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				InvestPlanRes.class).execute(callback);
	}

	/**
	 * 基金经理、跟单项目搜索
	 * 
	 * @param keyWord
	 * @param recordSize
	 * @param callback
	 */
	public static void searchPlans(String keyWord, String recordSize,
			Callback<FirmSearchRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.PLAN_SEARCH.operationType);
		// keyWord and recordSize are copied unchanged.
		params.put("keyWord", keyWord);
		params.put("recordSize", recordSize);
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				FirmSearchRes.class).execute(callback);
	}

	/**
	 * 通用跟单交易
	 * @param command 
	 * @param callback
	 */
	public static void createIncubatorOrder(OrderCommand command, Callback<EmptyRes> callback) {
		Map<String, String> params = NetworkClient.commonParams();

		params.put("operationType", RequestInfo.INCUBATOR_CREATE_ORDER.operationType);

		params.put("tradeAccountId", command.orderNo);
		// cmd is sent as the string its name() returns; a null command or cmd fails here before
		// anything is posted.
		params.put("cmd", command.cmd.name());
		params.put("price", command.price);
		params.put("volume", command.volume);
		params.put("symbol", command.symbol);
		params.put("brokerId", command.comments);
		// expireTime is added only for a positive orderSeq, so zero or a negative value leaves the
		// key out.
		if (command.orderSeq > 0L){
			params.put("expireTime", String.valueOf(command.orderSeq));
		}
		NetworkClient.postForType(NetworkClient.getBaseUrl(), params,
				EmptyRes.class).execute(callback);
	}

	/**
	 * 当前交易品种（"AU"/"AG"），由 ProductTradeActivity 写入会话
	 */
	private static String getInterfaceType() {
		// Returns null when there is no session, and checkOutOrderInfo and getGoldTradeOrders put
		// that null into their maps unchanged.
		UserSession.SessionPrefs session = UserSession.getSession();
		return session == null ? null : session.productType.get();
	}
}
