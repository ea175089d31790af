/*
 * Maps each server operation the client can request to two strings: an operationType identifier
 * and a readable description held in the name field. The constants carry no behavior, and callers
 * read the public final fields directly. Declaration order fixes ordinal() and the order of
 * values(), so inserting or reordering constants shifts the ordinal of every later one.
 */
package com.valnolor.comm.network;

/**
 * Adding a constant with its two strings is all that is needed for values() and valueOf() to
 * include it; valueOf() matches the constant identifier such as LOG_OUT, not the operationType
 * string.
 */
public enum RequestInfo {
    //存钱罐相关接口
    SVP_TO_CPB_TRANSFER("svpToCpbTransfer", "存钱罐向操盘宝转账"),
    CPB_TO_SVP_TRANSFER("cpbToSvpTransfer", "操盘宝向存钱罐转账"),

    //通知相关
    @Deprecated
    GET_USER_NOTIFY("getUserNotify", "获取用户站内信"),
    GET_USER_NOTIFICATIONS("myNotifications", "获取用户通知消息"),
    LOAD_NOTICE("loadNotice", "根据NoticeId获取用户消息"),
    USER_STASTISTICS("userStastistics", "统计用户使用数据"),
    PUSH_DEVICE_INFO("pushDeviceInfo", "保存/修改设备信息"),
    UPDATE_NOTICE_READ("update2ReadedNotice", "将通知置为已读状态"),

    //绑定手机相关接口
    //获取账户安全信息
    GET_MEMBER_SAFE_INFO("getMemberSafeInfo", "获取账户安全信息 "),
    //换绑手机流程中校验是否绑定银行卡
    CHECK_BIND_BANK_CARD("checkBindBankCard", "换绑手机流程中校验是否绑定银行卡 "),
    //验证实名信息
    ADDREALNAME_VERFYINFO("addRealNameVerifyInfo", " 添加实名认证信息   "),

    //余额相关接口
    GET_ACCOUNT_DETAIL("getAccountDetail", "获取账户详情信息"),
    GET_ASSET_INFOS("getAssetInfos", "获取用户资金账户信息"),
    GET_FUND_TRADE_LIST("getFundTradeList", "查询存钱罐交易记录"),
    GET_ACCOUNT_INOUT_DETAIL("getAccountInOutDetail", "查询存钱罐出入金以及收益记录"),

    //用户相关接口
    UPLOAD_IMG("setHeadIcon", "上传头像"),
    BIND_THIRPARTY("bindThirdParty", "绑定第三方账户"),
    UN_BIND_THIRPARTY("unbindThirdParty", "解绑定第三方账户"),
    GET_USER_BANK_CARDS("getUserBankCards", "获取用户绑定的银行卡"),
    DEL_BANK_CARD("delBankCard", "删除银行卡"),
    GET_SAFE_INFO("getSafeInfo", "获取用户安全信息"),

    //关于操盘宝相关接口
    ABOUT_WCF("aboutWcf", "关于操盘宝功能接口"),

    //上传日志接口
    UPLOAD_LOG("uploadLog", "上传错误信息"),
    UPLOAD_ZIP("uploadZip", "上传文件"),
    /**
     * UP_LOAD_IMG and UPLOAD_IMG share the description 上传头像 but carry different strings, uploadImg
     * and setHeadIcon, so the name field cannot identify a constant.
     */
    UP_LOAD_IMG("uploadImg", "上传头像"),

    //异议申报接口
    DISSENT_LIST("dissentList", "上传错误信息"),
    DISSENT_VIEW("dissentView", "异议申报记录详情"),
    DISSENT_ADD("addDissent", "提交异议申报"),

    GET_PROMPTS("getPrompts", "获取提示信息列表"),

    //安全相关接口
    SAFE_CHECK("safeCheck", "安全校验"),
    CHECK_PAYPWD("checkPwd", "非登录功能中的支付密码校验"),
    GET_SALT("getSalt", "获取用于加密的salt"),

    //登录
    LOG_OUT("logout", "退出登录"),
    RESET_PAY_PWD("resetPasswd", "重置登陆密码"),
    MODIFY_PAY_PWD("modifyPayPwd", "修改支付密码"),
    VALIDATE_IDENTIFY_CARD("validateIdentityCard", "验证身份证号参数是否与当前用户已绑定的身份证号一致"),
    THIRDPARTY_LOGIN("thirdPartyLogin", "第三方登录 "),
    MOBILE_LOGIN("mobileLogin", "使用手机号码和支付密码登录 "),

    //设置微博昵称
    GET_NICK_NAME("getNickname", "获取微博昵称 "),
    SET_NICK_NAME("setNickname", "设置昵称 "),

    //微博登录
    VALIDATE_SMS_CODE("validateSmsCode", "校验短信验证码"),
    VALIDATE_PAY_PWD("validatePayPwd", "校验支付密码（用于微博登录流程：本地有手势密码）"),

    // 微锁宝
    GET_USER_INFO("getUserInfo2", "获取用户信息"),
    GET_USER_INFO3("getUserInfo3", "获取用户信息"),
    SEND_SMS_CODE("sendSmsCode", "发送短信验证码"),
    GET_REDEEM_SAVING_POT_INSTRUCTION("getRedeemSavingPotInstruction", "获取转出存钱罐说明"),
    REDEEM_SAVING_POT("redeemSavingPot", "转出存钱罐"),
    VALIDATE_PAY_PWD_AND_REDEEM("validatePayPwdAndRedeem", "校验支付密码并转出存钱罐"),
    VALIDATE_REGISTER_MOBILE("validateRegisterMobile", " 验证手机号是否已被绑定，未被绑定将发送短信验证码"),

    //注册订单接口
    MOBILEREG("mobileReg", " 注册交易会"),
    GET_TRADEINFOS("getTradeInfos", " 获取用户交易账户信息"),
    GET_PROTOCOL("getProtocol", "查询协议"),
    GET_PROLIST("getProList", "获取协议列表"),
    GET_PRTCLDETAIL("getPrtclDetail", "获取协议详情"),

    GET_SHARES("getShares", "分享"),
    JOIN_GAME("joinGame", "用户加入挑战活动"),
    GET_RULE_LIST("getRuleList", "获取活动规则列表接口"),
    GET_ISJNGAME("getIsJnGame", " 获确定是否参加当期活动息"),
    GET_ISVAILDACCOUT("getIsVaildAccout", "是否已经认证及开户 "),
    OPEN_ACCOUNT("openAccount", "账户开户"),
    DELSLFSLCTSCT("delSlfSlctStck", "删除收藏 "),
    ADDSLFSLCTSCK("addSlfSlctStck", "添加收藏 "),
    MODIFY_PWD("modifyPwd", "修改交易密码"),
    WITHDRAW("withdraw", "提现"),
    /**
     * DEPOSIT and DEPOSITE further down both carry deposit, so a search of values() by
     * operationType finds two matches, and the first in declaration order is DEPOSIT.
     */
    DEPOSIT("deposit", "充值"),
    GET_AVILABLE_WITHDRAW("getAvilableWithdraw", "操盘宝可提现金额"),
    DEPOSITPROMPT("depositPrompt", "获取充值入金提示信息"),
    GET_WITH_DRAW_BANKAREA_INFO("getWithdrawBankAreaInfo", "获取添加提现银行卡的地区和银行信息"),
    DOWITHDRAW("doWithdraw", "提现dao银行卡"),
    WITHDRAWBANKS("listWithdrawBanks", "提现银行卡支持银行列表"),
    BINDCARD("bindCard", "绑卡"),
    WITHDRAW2CPB("withdrawToCpb", "收益账户提现至操盘宝"),
    VERSIONCHECK("versionCheck", "版本校验"),
    REQWITHDRAW("requestWithdraw", "校验"),
    DEPOSITE("deposit", "操盘宝充值"),
    //外汇相关
    QRYSYMBOLS("sim/qrySymbols", "查询外汇币种列表接口"),
    ACCOUNT_FLOW("accountFlow", "查询指定账户的交易记录"),
    SIM_QRYSYMBOL("sim/qrySymbol", "查询外汇币种行情接口"),
    /**
     * Constants whose description says (过时) sit beside (新) replacements with different strings,
     * for example sim/crtFxMarOrder here and sim/createMOrder below; only the description text
     * records this, nothing in the type.
     */
    SIM_CRTFXMARORDER("sim/crtFxMarOrder", "创建市价订单(过时)"),
    SIM_CRTFXRESORDER("sim/crtFxResOrder", "创建限价订单(过时)"),
    SIM_QUERYFXPOSORDERS("sim/queryFxPosOrders", "查询持仓订单接口(过时)"),
    SIM_CREATEMORDER("sim/createMOrder", "创建市价订单(新)"),
    SIM_CREATERORDER("sim/createROrder", "创建限价订单(新)"),
    MODIFYORDER("sim/modifyOrder", "修改订单接口 "),
    CLOSE_ORDER("sim/closeOrder", "平仓接口"),
    CANCEL_ORDER("sim/cancelOrder", "撤销挂单接口"),
    SIM_GETPOSORDERS("sim/getPosOrders", "查询用户持仓订单(新)"),
    SIM_REFESHPOSORDERS("sim/refreshPosOrders", "刷新持仓订单接口"),
    SIM_GETHISORDERS("sim/getHisOrders", "查询用户产生的所有历史订单"),
    /**
     * The SIM_ prefix on a constant name does not imply the sim/ path segment: this constant
     * carries the bare getNowHisOrders.
     */
    SIM_GETNOWHISORDERS("getNowHisOrders", "查询用户在一期活动中产生的所有历史订单"),
    SIM_GETORDERDETAIL("sim/getOrderDetail", "查询订单详情接口(新)"),
    QRYACCINFO("sim/qryAccInfo", "查询账户详情接口 "),
    QRYPOSTORDRDETAIL("sim/qryPosOrderDetail", "查询持仓订单详情接口(过期) "),
    QRYHISORDERDTAIL("sim/qryHisOrderDetail", "活动当期历史详情"),
    QRYHISORDER("sim/qryHisOrder", "活动当期历史订单查询接口"),
    QRYALLHISORDER("sim/qryAllHisOrder", "活动当期历史订单查询接口"),
    QRYRANKS("sim/qryRanks", "挑战列表(旧)"),
    GETCLGINFO("getClgInfo", "查询用户当期活动的参与情况与排名榜单(新)"),
    QRYOPRECORD("sim/qryOpRecord", "查询排名用户当期活动的操作记录(旧)"),
    GETTRADELIST("getTradelist", "查询排名用户在当期活动中的交易流水信息(新)"),
    QRYHISPROFITLIST("sim/qryHisProfitList", "3、查询用户收益历史(旧)"),
    GETUSERRECORDS("getUserRecords", "获取参加挑战活动历史接口(新)"),
    TPO_TRANSACTION_RECORDS_ALL("tpoTransactionRecordsAll", "股票交易记录"),
    /**
     * Some strings are upper-case tokens such as REALNAME, SETNICK and HSELL; Java string equality
     * is case-sensitive, so they only match when written exactly in this case.
     */
    REAL_NAME("REALNAME", "实名"),
    TRADE_LIST("listTrade", "操盘宝交易记录查询"),
    //操盘宝中用到的非风格的接口
    SET_NICK("SETNICK", "设置操盘宝昵称"),
    ACTIVATE_MEMBER("activateMember", "激活账号"),
    BIND_MOBILE("bindMobile", "绑定手机"),
    BIND_MOBILE_SMS("BINDMOBILESMS", "发送绑定手机验证码"),
    HSELL("HSELL", "锁定中止"),
    SEND_LOGIN_SMS_CODE("SENDLOGINSMSCODE", "手机登陆发短信"),
    PHJMSG("PHJMSG", "批量黄金订单页面底部推送信息"),
    WORKDAY("WORKDAY", "查询批量黄金最近的交易日"),
    VALID_SMS("VALIDSMS", "校验验证码"),


    //批量黄金 以agXxx为前缀
    AG_HQ("agHq", "获取买入主页除时分图外的其它数据(行情+方案)"),
    AG_HQ_CHART("agHqChart", "查询行情分时图数据"),
    AG_CREATE("agCreate", "创建批量要约订单"),
    AG_CREATE_STATE("agCreateState", "查询订单创建状态"),
    AG_TRADE_ORDERS("agTradeOrders", "查询可卖出的订单列表"),
    AG_TRADE_STATE("agTradeState", "刷新订单状态"),
    AG_SELL("agSell", "锁定订单卖出"),
    AG_CHECK_ORDERS("agCheckOrders", "查询结算页面的2T日的订单信息"),
    AG_CHECK_TRADE_RECORDS("agCheckTradeRecords", "查询结算页面的全部订单信息"),
    AG_ORDER_DETAILS("agOrderDetails", "结算单详情"),
    /**
     * The V2 order call is a separate constant with its own string, agCreateV2; the extra fee
     * parameter its description mentions is not expressed or checked anywhere in this enum.
     */
    AG_CREATE_V2("agCreateV2", "创建批量要约订单第二版 参数需要多传入一个fee"),

    //老的接口定义 以gXXX为前缀
    G_BUY_MAIN_HQ("auHq", "获取买入主页除时分图外的其它数据"),
    G_GET_RISK("auRisk", "查询用户风控相关信息（包括方案信息）(已过期 到GET_WCP_SCHEMAS)"),
    G_CONF_RISK("auConfRisk", "确认风控信息"),
    G_CREATE("auCreate", "下单(黄金)"),
    G_CREATEV2("auCreateV2", "创建批量黄金要约订单 比上一版本要求传入参数必须多一个fee"),
    G_CREATE_STATE("auCreateState", "查询订单创建状态"),
    G_TRADE_ORDERS("auTradeOrders", "查询卖出tab页的订单列表"),
    G_TRADE_STATE("auTradeState", "刷新订单状态"),
    G_SELL("auSell", "锁定订单"),
    G_CHECK_OUT_ORDERS("auCheckOrders", "查询结算页面的2T日的订单信息"),
    AU_CHECK_TRADE_RECORDS("auCheckTradeRecords", "查询账户页面已结算订单信息(最新N笔交易记录"),
    G_CHECK_OUT_ORDER_INFO("auOrderDetails", "结算单详情"),


    S_TPO_CONF_RISK("tpoConfRisk", "确认风控信息"),
    S_TPO_ORDER_DETAILS("tpoOrderDetails", "订单详情"),
    GET_WCP_SCHEMAS_V2("getWcpSchemasV2", "获取交易汇方案信息V2"),

    TRADE_BASE_INFOS("getTradeBaseInfos", " 查询交易账户的基本信息"),

    //孵化器相关
    INCUBATOR_CHECKACCOUNT("/fxbtg/lv/checkAccount", "对实盘账户进行检测"),
    /**
     * Most incubator strings start with a slash and the /fxbtg/lv/ segment, unlike the bare and
     * sim/ strings above; the enum stores every string unchanged, so any code joining them to a
     * prefix has to cope with both forms.
     */
    INCUBATOR_OPEN_ACCOUNT("/fxbtg/lv/openAccount", "创建MT4交易账户"),
    INCUBATOR_RESTPWD("/fxbtg/lv/restPwd", "修改fxbtg实盘帐号交易密码"),
    /**
     * Despite the INCUBATOR_ prefix, this path omits the /fxbtg/lv/ segment and is just
     * /setPlanShortName.
     */
    INCUBATOR_SETBRANDTITLE("/setPlanShortName", "设置项目简称/品牌名称"),
    INCUBATOR_CHECKCRTPRJ("/fxbtg/lv/checkCrtPrj", "检测项目创建状态，如能否创建等"),
    INCUBATOR_GETCRTPLANINFO("/fxbtg/lv/getCrtPlanInfo", "创建项目时，获取创建需要的信息，可作为检测接口"),
    INCUBATOR_CREATEPRJ("/fxbtg/lv/createPrj", "创建fxbtg实盘项目"),
    INCUBATOR_GETRAGEUSBTORMB("/fxbtg/lv/qryPlanExchangeRate", "查询项目使用的汇率（美元/人民币）"),
    //查询未完结项目
    INCUBATOR_QRYPRCPLANS("/fxbtg/lv/qryPrcPlans", "查询未完结的实盘项目"),
    //查询完结项目
    INCUBATOR_QRYHISPLANS("/fxbtg/lv/qryHisPlans", "查询已完结的实盘项目列表"),
    INCUBATOR_GETPLANCHART("/fxbtg/lv/getPlanChart", "实盘项目分时图数据"),
    INCUBATOR_GETNEWESTPLANCHART("/fxbtg/lv/getNewestPlanChart", "实盘项目分时图近期数据"),
    INCUBATOR_QRYACCINFO("/fxbtg/lv/qryAccInfo", "获取账户详情"),
    INCUBATOR_GETUSERPLANASSETINFO("/fxbtg/lv/getUserPlanAssetInfo", "查询用户计划资金信息"),
    INCUBATOR_QRYPLANDETAIL("/fxbtg/lv/qryPlanDetail", "查询项目详情"),
    INCUBATOR_GETUSEROPRECORD("/fxbtg/lv/getUserOpRecord", "查询用户操作记录"),
    INCUBATOR_QRYSYMBOLS("/fxbtg/lv/qrySymbols", "查询交易品种列表"),
    INCUBATOR_CREATE_ORDER("/fxbtg/lv/createOrder", "创建订单"),
    @Deprecated
    INCUBATOR_CREATEMORDER("/fxbtg/lv/createMOrder", "创建市价订单"),
    @Deprecated
    INCUBATOR_CREATERORDER("/fxbtg/lv/createROrder", "创建限价订单"),
    INCUBATOR_MODIFYORDER("/fxbtg/lv/modifyOrder", "修改订单接口 "),
    INCUBATOR_CANCELORDER("/fxbtg/lv/cancelOrder", "撤销挂单接口"),
    INCUBATOR_CLOSEORDER("/fxbtg/lv/closeOrder", "平仓接口"),
    INCUBATOR_REFESHPOSORDERS("/fxbtg/lv/refreshPosOrders", "刷新持仓订单接口"),
    INCUBATOR_GETPOSORDERS("/fxbtg/lv/getPosOrders", "查询用户持仓订单"),
    INCUBATOR_GETHISORDERS("/fxbtg/lv/getHisOrders", "查询用户本次项目产生的历史订单"),
    INCUBATOR_GETALLHISORDERS("/fxbtg/lv/getAllHisOrders", "查询用户产生的所有历史订单"),
    INCUBATOR_GETORDERDETAIL("/fxbtg/lv/getOrderDetail", "查询订单详情接口"),
    INCUBATOR_GETMODIFYORDERDETAIL("/fxbtg/lv/getModifyOrderView", "查询预修改的订单详情接口"),
    INCUBATOR_QRYSYMBOL("/fxbtg/lv/qrySymbol", "查询实盘交易品种详情"),
    //计划募集
    INCUBATOR_INVESTORS("invest/investors", "计划募资参与信息接口"),
    /**
     * The statistics/ and invest/ paths have no leading slash, so the incubator group mixes both
     * forms.
     */
    INCUBATOR_ANALYSIS_BY_MANAGER("statistics/analysisByManager", "操盘手表现分析"),

    INCUBATOR_SETTLEMENT("/fxbtg/lv/planSettlementInfo", "清算信息"),
    INCUBATOR_ANALYSIS_BY_PLAN("statistics/analysisByPlan", "项目表现分析"),
    INCUBATOR_GET_CLOSED_RECORDS_BY_PLAN("getPlanOrderCloseRecords", "根据计划ID查询平仓订单"),
    INCUBATOR_INCOME_OF_EACHTERM("statistics/incomeOfEachTerm", "每期收益"),
    INCUBATOR_INCOME_OF_ORDER("statistics/incomeOfOrder", "下单收益"),
    INCUBATOR_DISTRIBUTE_BY_CREATETIME("statistics/distributeByCreateTime", "下单时间分布"),
    INCUBATOR_DISTRIBUTE_BY_CATEGORY("statistics/distributeByCategory", "品种分布"),
    INCUBATOR_REVENUE_SHARE("statistics/revenueShare", "管理费"),

    TRADE_PRODUCTS("getTradeProducts", "获取交易产品信息"),
    /**
     * This constant reuses the description of TRADE_PRODUCTS, another case where name is not a
     * unique key.
     */
    GET_TRADE_ACCOUNT_BY_ACCOUNT_TYPE("getTradeAccountByAccountType", "获取交易产品信息"),
    //计划提前结束
    INCUBATOR_EARLY_CLOSE ("/fxbtg/lv/earlyClosed", "对运行中和入金中的项目进行提前结束操作"),
    /**
     * The space before the argument list is legal Java and has no effect.
     */
    INCUBATOR_MY_PLAN ("/myPlans", "获取我的项目信息"),
    //用于查询出高手排名
    GET_MNGR_RANK("getMngrRank","获取高手排名"),
    //获取对外投资的项目
    GET_INVEST_PLANS("getInvestPlans","获取投资列表"),

    /**
     * The last constant ends with a semicolon, which Java requires because fields and a
     * constructor follow; a constant appended after it must take over that semicolon.
     */
    PLAN_SEARCH("/plan/search","管理人和项目搜索");

    /**
     * Raw identifier of the server operation, exactly as written in the constant; it is public and
     * final, so callers read it without a getter and it cannot be reassigned.
     */
    public final String operationType;
    /**
     * Readable description, not the identifier: this field is separate from Enum.name(), so
     * LOG_OUT.name is 退出登录 while LOG_OUT.name() returns LOG_OUT.
     */
    public final String name;

    /**
     * Enum constructors are implicitly private and run once per constant during class
     * initialization; both arguments are stored as given, with no null or blank check.
     */
    RequestInfo(String operationType, String name) {
        this.operationType = operationType;
        this.name = name;
    }
}
