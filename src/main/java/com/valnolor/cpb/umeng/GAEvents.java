package com.valnolor.cpb.umeng;

/**
 * This enum lists every tracking tag the app can report. Each constant pairs a tag ID with a
 * readable tag name. The divider comments split the list into two sets: the entries under the
 * 操盘宝App header, and the later entries under the JYHApp 新版埋点 header. A constant's position in the
 * list has no effect on its strings.
 */
public enum GAEvents {

    // --------- 操盘宝App GA所有Tag名称以及ID ----------
    // 我的账户页面
    // 角标：我的项目
    MYACCOUNT_PROJECT_RUN("MyAccount_Project_Run", "我的账户_我的项目_运行中项目"),
    /**
     * Run and Raise are sibling tabs under the same 我的项目 parent. The second segment of the eventId
     * is always "Project", matching 我的项目 in the label. Only the last segment picks the tab: Run is
     * 运行中项目, Raise is 募集中项目.
     */
    MYACCOUNT_PROJECT_RAISE("MyAccount_Project_Raise", "我的账户_我的项目_募集中项目"),
    /**
     * This one extends MyAccount_Project_Run by one more segment. Its label extends the Run label
     * the same way, ending in 结束项目. It records the action taken from the running-project tab, not
     * the tab itself.
     */
    MYACCOUNT_PROJECT_RUN_COLES("MyAccount_Project_Run_Coles", "我的账户_我的项目_运行中项目_结束项目"),
    /**
     * This is a second action under the running-project tab. Its eventId has four segments, one
     * more than the tab's own tag. The label ends in 去交易.
     */
    MYACCOUNT_PROJECT_RUN_TRANSACTION("MyAccount_Project_Run_Transaction", "我的账户_我的项目_运行中项目_去交易"),
    /**
     * This is the raising-project counterpart of the Run_Coles tag. It uses the same extra segment
     * on the Raise path, and its label ends in the same 结束项目.
     */
    MYACCOUNT_PROJECT_RAISE_COLES("MyAccount_Project_Raise_Coles", "我的账户_我的项目_募集中项目_结束项目"),
    // 角标：我的消息
    MYACCOUNT_MESSAGE("MyAccount_Message", "我的账户_我的消息"),
    /**
     * The tag covers three levels below the account page: messages, then the list, then one
     * detail. Its eventId keeps the full path, so it is distinct from MyAccount_Message, which is
     * the entry badge only.
     */
    MYACCOUNT_MESSAGE_MESSAGELIST_MESSAGEDETAIL("MyAccount_Message_MessageList_MessageDetail", "我的账户_我的消息_消息列表_消息详情"),
    // 角标：投资
    MYACCOUNT_INVEST("MyAccount_Invest", "我的账户_投资"),
    // 角标：交易者
    MYACCOUNT_TRADERS("MyAccount_Traders", "我的账户_交易者"),
    // 角标：交易
    MYACCOUNT_TRANSACTION("MyAccount_Transaction", "我的账户_交易"),

    // 投资列表页面
    JYH_INVESTMENTPROJECTS("JYH_InvestmentProjects", "投资列表_我的投资"),
    // 搜索结果列表
    JYH_INVESTMENTPROJECTS_SEARCH("JYH_InvestmentProjects_Search", "投资列表_项目搜索"),
    // 项目详情
    JYH_INVESTMENTPROJECTS_PROJECTDETAILS("JYH_InvestmentProjects_ProjectDetails", "投资列表_项目详情"),
    // 交易者详情
    JYH_INVESTMENTPROJECTS_TRADERS("JYH_InvestmentProjects_Traders", "投资列表_交易者"),
    // 交易详情
    JYH_INVESTMENTPROJECTS_TRANSACTION("JYH_InvestmentProjects_Transaction", "投资列表_交易"),
    // 我的账户页面
    JYH_INVESTMENTPROJECTS_MY("JYH_InvestmentProjects_My", "投资列表_我"),

    // 项目详情页面
    PROJECTDETAILS_INVESTMENT("ProjectDetails_Investment", "项目详情_投资"),
    /**
     * Both ProjectDetails tags share the "ProjectDetails_" prefix and the 项目详情_ label prefix. The
     * second segment tells the actions apart: Investment is 投资, ManagementExpense is 管理费.
     */
    PROJECTDETAILS_MANAGEMENTEXPENSE("ProjectDetails_ManagementExpense", "项目详情_管理费"),

    // 分享
    RAISEPROJECT_SHARE("RaiseProject_Share", "募集中项目_分享"),
    /**
     * The share tags for the three project states are told apart only by their first segment:
     * RaiseProject, RunProject or EndProject. The last segment is always Share, and the label
     * always ends in 分享.
     */
    RUNPROJECT_SHARE("RunProject_Share", "运行中项目_分享"),
    /**
     * This covers the ended state. Its label uses 已结束项目, not the 结束项目 wording used by the
     * MyAccount tags above.
     */
    ENDPROJECT_SHARE("EndProject_Share", "已结束项目_分享"),

    /**
     * This eventId is ProjectDetails_Investment with one more segment added. It is declared here,
     * after the share group, but that position has no effect because only the strings identify the
     * tag.
     */
    PROJECTDETAILS_INVESTMENT_VALNOLOR("ProjectDetails_Investment_ValnoLor", "项目详情_投资_新浪支付"),

    /**
     * The MyInvestment tags share the "MyInvestment_" prefix and cover the three project states in
     * the same order as the share group: raising, running, ended. The label suffixes are 募集中, 运行中
     * and 已结束.
     */
    MYINVESTMENT_RAISE("MyInvestment_Raise", "我的投资_募集中"),
    /**
     * The label here is 运行中, not the 运行中项目 used by the MyAccount tags. The two label sets are
     * separate strings.
     */
    MYINVESTMENT_RUN("MyInvestment_Run", "我的投资_运行中"),
    /**
     * The eventId suffix here is End, matching EndProject_Share, not the Coles suffix used on the
     * account page.
     */
    MYINVESTMENT_END("MyInvestment_End", "我的投资_已结束"),
    /**
     * This is a fourth tab alongside the three state tabs. Its label ends in 交易记录.
     */
    MYINVESTMENT_TRANSACTIONRECORDS("MyInvestment_TransactionRecords", "我的投资_交易记录"),

    /**
     * The Traders tags share the "Traders_" prefix and the 交易者_ label prefix. This first group
     * covers actions inside the traders view: my projects, search and trader detail.
     */
    TRADERS_MYPROJECT("Traders_MyProject", "交易者_我的项目"),
    /**
     * The label ends in 搜索. It is separate from JYH_InvestmentProjects_Search, which has its own
     * prefix and its own label.
     */
    TRADERS_SEARCH("Traders_Search", "交易者_搜索"),
    /**
     * The four TraderDetail tags declared further down add one segment to this eventId: Share,
     * ProjetHistory, Run and Raise.
     */
    TRADERS_TRADERDETAIL("Traders_TraderDetail", "交易者_交易者详情"),

    // 导航
    TRADERS_INVEST("Traders_Invest", "交易者_投资"),
    /**
     * These are the bottom-navigation tags as recorded from the traders view. Each page has its
     * own set with its own prefix. For example, Transaction_Invest and
     * JYH_InvestmentProjects_Transaction are separate tags for the same kind of tap made from
     * different pages.
     */
    TRADERS_TRANSACTION("Traders_Transaction", "交易者_交易"),
    /**
     * The label ends in 我. It matches the last segment of the other per-page My tags:
     * Transaction_My and JYH_InvestmentProjects_My.
     */
    TRADERS_MY("Traders_My", "交易者_我"),

    /**
     * This extends Traders_TraderDetail with Share. The label ends in 分享, like the project share
     * tags, but the eventId has a different prefix.
     */
    TRADERS_TRADERDETAIL_SHARE("Traders_TraderDetail_Share", "交易者_交易者详情_分享"),
    /**
     * The last eventId segment is written ProjetHistory. Only the exact string is the tag ID, so
     * keep it as it stands. The label ends in 项目历史.
     */
    TRADERS_TRADERDETAIL_PROJETHISTORY("Traders_TraderDetail_ProjetHistory", "交易者_交易者详情_项目历史"),
    /**
     * These sub-tabs of the trader detail page use the same Run and Raise suffixes as the
     * account-page project tabs. Their labels are 运行中项目 and 募集中项目.
     */
    TRADERS_TRADERDETAIL_RUN("Traders_TraderDetail_Run", "交易者_交易者详情_运行中项目"),
    /**
     * The label ends in 募集中项目. The eventId has four segments, one more than Traders_TraderDetail.
     */
    TRADERS_TRADERDETAIL_RAISE("Traders_TraderDetail_Raise", "交易者_交易者详情_募集中项目"),

    // 交易页面
    // 交易页面 - 导航 - 沪金
    TRANSACTION_GOLD("Transaction_Gold", "交易_沪金"),
    // 交易页面 - 导航 - 沪银
    TRANSACTION_SILVER("Transaction_Silver", "交易_沪银"),
    // 交易页面 - 导航 - 挑战巴菲特(保留)
    TRANSACTION_CHALLENGE("Transaction_Challenge", "交易_挑战巴菲特"),
    // 交易页面 - 导航 - 海外forex
    TRANSACTION_FOREX("Transaction_Forex", "交易_海外forex"),
    // 交易页面 - 导航 - 投资
    TRANSACTION_INVEST("Transaction_Invest", "交易_投资"),
    // 交易页面 - 导航 - 交易者
    TRANSACTION_TRADERS("Transaction_Traders", "交易_交易者"),
    // 交易页面 - 导航 - 我
    TRANSACTION_MY("Transaction_My", "交易_我"),

    // 我的页面
    // 角标 : 我的项目
    MYACCOUNT_PROJECT("MyAccount_Project", "我的账户_我的项目"),

    // 角标 : 挑战巴菲特
    MYACCOUNT_CHALLENGE("MyAccount_Challenge", "我的账户_挑战巴菲特"),
    // 角标 : 挑战巴菲特 - 挑战巴菲特 / 交易记录
    MYACCOUNT_CHALLENGE_CHALLENGE("MyAccount_Challenge_Challenge", "我的账户_挑战巴菲特_挑战巴菲特"),
    /**
     * Challenge and TransactionRecords are the two tabs under MyAccount_Challenge. The detail tag
     * declared after this one adds a further TransactionRecordDetails segment to this eventId.
     */
    MYACCOUNT_CHALLENGE_TRANSACTIONRECORDS("MyAccount_Challenge_TransactionRecords", "我的账户_挑战巴菲特_交易记录"),
    // 角标 : 挑战巴菲特 - 交易记录详情
    MYACCOUNT_CHALLENGE_TRANSACTIONRECORDS_TRANSACTIONRECORDDETAILS("MyAccount_Challenge_TransactionRecords_TransactionRecordDetails", "我的账户_挑战巴菲特_交易记录_交易记录详情"),

    // 角标 : 海外FOREX
    MYACCOUNT_FOREX("MyAccount_FOREX", "我的账户_海外FOREX"),
    // 角标 : 海外FOREX - 加入实盘
    MYACCOUNT_FOREX_JOIN("MyAccount_FOREX_Join", "我的账户_海外FOREX_加入实盘项目"),
    // 海外FOREX - 开户测评 / 创建账户
    FOREX_OPENACCOUNTEVALUATES("FOREX_OpenAccountEvaluates", "海外FROEX_开户测评"),
    /**
     * The two FOREX account-opening tags drop the MyAccount_ prefix, even though the comment above
     * places them under the account page. Their eventIds start with "FOREX_". OpenAccountEvaluates
     * is 开户测评 and OpenAccount is 创建账户.
     */
    FOREX_OPENACCOUNT("FOREX_OpenAccount", "海外FROEX_创建账户"),

    // 角标 : 海外FOREX - USEMT4交易
    MYACCOUNT_FOREX_USEMT4("MyAccount_FOREX_UseMT4", "我的账户_海外FOREX_使用MT4交易"),
    /**
     * This follows MyAccount_FOREX_UseMT4 in the same flow but does not carry the MyAccount_
     * prefix. Its eventId starts from FOREX_UseMT4 and adds SetMT4PWD. The label ends in
     * 设置MT4交易密码.
     */
    FOREX_USEMT4_SETMT4PWD("FOREX_UseMT4_SetMT4PWD", "海外FROEX_使用MT4交易_设置MT4交易密码"),

    // 角标 : 海外FOREX - 交易记录
    MYACCOUNT_FOREX_TRANSACTIONRECORDS("MyAccount_FOREX_TransactionRecords", "我的账户_海外FOREX_交易记录"),

    // 角标 : 海外FOREX - 交易记录详情
    MYACCOUNT_FOREX_TRANSACTIONRECORDS_TRANSACTIONRECORDDETAILS("MyAccount_FOREX_TransactionRecords_TransactionRecordDetails", "我的账户_海外FOREX_交易记录_交易记录详情"),

    // 角标: 我的设置
    MYACCOUNT_MYSETUP("MyAccount_MySetUp", "我的账户_我的设置"),
    // 角标: 我的设置 - 账户详情
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS("MyAccount_MySetUp_AccountDetails", "我的账户_我的设置_账户详情"),
    // 角标: 我的设置 - 安全中心
    MYACCOUNT_MYSETUP_SECURITYCENTER("MyAccount_MySetUp_SecurityCenter", "我的账户_我的设置_安全中心"),
    // 角标: 我的设置 - 风控中心
    MYACCOUNT_MYSETUP_RISKCENTER("MyAccount_MySetUp_RiskCenter", "我的账户_我的设置_风控中心"),
    // 角标: 我的设置 - 帮助中心
    MYACCOUNT_MYSETUP_HELPCENTER("MyAccount_MySetUp_HelpCenter", "我的账户_我的设置_帮助中心"),
    // 角标: 我的设置 - 联系客服
    MYACCOUNT_MYSETUP_CONTACTCUSTOMERCARE("MyAccount_MySetUp_ContactCustomerCare", "我的账户_我的设置_联系客服"),
    // 角标: 我的设置 - 关于
    MYACCOUNT_MYSETUP_ABOUT("MyAccount_MySetUp_About", "我的账户_我的设置_关于"),

    // 设置: 账户详情 - 头像
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_PHOTO("MyAccount_MySetUp_AccountDetails_Photo", "我的账户_我的设置_账户详情_头像"),
    // 设置: 账户详情 - 昵称
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_NICKNAME("MyAccount_MySetUp_AccountDetails_NickName", "我的账户_我的设置_账户详情_昵称"),
    // 设置: 账户详情 - 品牌名称
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_SHORTNAME("MyAccount_MySetUp_AccountDetails_ShortName", "我的账户_我的设置_账户详情_品牌名称"),
    // 设置: 账户详情 - 登陆手机
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_LOGINMOBILE("MyAccount_MySetUp_AccountDetails_LoginMobile", "我的账户_我的设置_账户详情_登陆手机"),
    // 设置: 账户详情 - 新浪微博
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_WEIBO("MyAccount_MySetUp_AccountDetails_WeiBo", "我的账户_我的设置_账户详情_新浪微博"),
    // 设置: 账户详情 - 腾讯微信
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_WEIXIN("MyAccount_MySetUp_AccountDetails_WeiXin", "我的账户_我的设置_账户详情_腾讯微信"),

    // 设置: 账户详情 - 编辑昵称 - 提交
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_EDITNICKNAME_SUBMIT("MyAccount_MySetUp_AccountDetails_EditNickName_Submit", "我的账户_我的设置_账户详情_编辑昵称_提交"),
    // 设置: 账户详情 - 品牌名称 - 提交
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_EDITSHORTNAME_SUBMIT("MyAccount_MySetUp_AccountDetails_EditShortName_Submit", "我的账户_我的设置_账户详情_品牌名称_提交"),
    // 设置: 账户详情 - 头像 - 修改头像
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_PHOTO_CHANGEPHOTO("MyAccount_MySetUp_AccountDetails_Photo_ChangePhoto", "我的账户_我的设置_账户详情_修改头像"),
    // 设置: 账户详情 - 绑定手机 - 获取验证码
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_BINDINGPHONE_GETCODE("MyAccount_MySetUp_AccountDetails_BindingPhone_GetCode", "我的账户_我的设置_账户详情_绑定手机_获取验证码"),
    // 设置: 账户详情 - 绑定手机 - 密码显示
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_BINDINGPHONE_DISPLAYPASSWORD("MyAccount_MySetUp_AccountDetails_BindingPhone_DisplayPassword", "我的账户_我的设置_账户详情_绑定手机_密码显示"),
    // 设置: 账户详情 - 绑定手机 - 提交
    MYACCOUNT_MYSETUP_ACCOUNTDETAILS_BINDINGPHONE_SUBMIT("MyAccount_MySetUp_AccountDetails_BindingPhone_Submit", "我的账户_我的设置_账户详情_绑定手机_提交"),

    // 设置: 安全中心
    // 设置: 安全中心 - 实名认证 - 显示密码
    MYACCOUNT_MYSETUP_SAFECENTER_REALNAMEAUTHENTICATION_DISPLAYPASSWORD("MyAccount_MySetUp_SafeCenter_RealNameAuthentication_DisplayPassword", "我的账户_我的设置_安全中心_实名认证_显示密码"),
    // 设置: 安全中心 - 实名认证 - 提交
    MYACCOUNT_MYSETUP_SAFECENTER_REALNAMEAUTHENTICATION_SUBMIT("MyAccount_MySetUp_SafeCenter_RealNameAuthentication_Submit", "我的账户_我的设置_安全中心_实名认证_提交"),
    // 设置: 安全中心 - 实名认证 - 交易支点协议
    MYACCOUNT_MYSETUP_SAFECENTER_REALNAMEAUTHENTICATION_JYZDAGREEMENT("MyAccount_MySetUp_SafeCenter_RealNameAuthentication_JYZDAgreement", "我的账户_我的设置_安全中心_实名认证_交易支点协议"),

    // 设置: 安全中心 - 安全手机
    MYACCOUNT_MYSETUP_SECURITYCENTER_SECURITYPHONE("MyAccount_MySetUp_SecurityCenter_SecurityPhone", "我的账户_我的设置_安全中心_安全手机"),
    // 设置: 安全中心 - 实名认证
    MYACCOUNT_MYSETUP_SECURITYCENTER_REALNAME("MyAccount_MySetUp_SecurityCenter_RealName", "我的账户_我的设置_安全中心_实名认证"),
    // 设置: 安全中心 - 修改交易密码
    MYACCOUNT_MYSETUP_SECURITYCENTER_CHANGETRANSACTIONPASSWORD("MyAccount_MySetUp_SecurityCenter_ChangeTransactionPassword", "我的账户_我的设置_安全中心_修改交易密码"),
    // 设置: 安全中心 - 找回交易密码
    MYACCOUNT_MYSETUP_SECURITYCENTERR_GETBACKTRANSACTIONPASSWORD("MyAccount_MySetUp_SecurityCenterr_GetBackTransactionPassword", "我的账户_我的设置_安全中心_找回交易密码"),
    // 设置: 安全中心 - 修改支付密码
    MYACCOUNT_MYSETUP_SECURITYCENTER_CHANGEPAYPASSWORD("MyAccount_MySetUp_SecurityCenter_ChangePayPassword", "我的账户_我的设置_安全中心_修改支付密码"),
    // 设置: 安全中心 - 银行卡管理
    MYACCOUNT_MYSETUP_SECURITYCENTER_BANKCARDMANAGEMENT("MyAccount_MySetUp_SecurityCenter_BankCardManagement", "我的账户_我的设置_安全中心_银行卡管理"),
    // 设置: 安全中心 - 银行卡管理 - 删除银行卡
    MYACCOUNT_MYSETUP_SECURITYCENTER_BANKCARDMANAGEMENT_DELETEBANKCARD("MyAccount_MySetUp_SecurityCenter_BankCardManagement_DeleteBankCard", "我的账户_我的设置_安全中心_银行卡管理_删除银行卡"),

    // 设置: 风控中心
    // 设置: 风控中心 - 协议管理
    MYACCOUNT_MYSETUP_RISKCENTER_PROTOCOLMANAGEMENT("MyAccount_MySetUp_RiskCenter_ProtocolManagement", "我的账户_我的设置_风控中心_协议管理"),

    // 设置: 联系客服
    // 设置: 联系客服 - 在线客服
    MYACCOUNT_MYSETUP_CONTACTCUSTOMERCARE_ONLINE("MyAccount_MySetUp_ContactCustomerCare_OnLine", "我的账户_我的设置_联系客服_在线客服"),
    // 设置: 联系客服 - 客服热线
    MYACCOUNT_MYSETUP_CONTACTCUSTOMERCARE_HOTLINE("MyAccount_MySetUp_ContactCustomerCare_Hotline", "我的账户_我的设置_联系客服_客服热线"),

    // 设置: 帮助中心
    // 设置: 帮助中心 - 关于交易汇
    MYACCOUNT_MYSETUP_HELPCENTER_JYH("MyAccount_MySetUp_HelpCenter_JYH", "我的账户_我的设置_帮助中心_交易汇介绍"),
    // 设置: 帮助中心 - 存钱罐
    MYACCOUNT_MYSETUP_HELPCENTER_CQG("MyAccount_MySetUp_HelpCenter_CQG", "我的账户_我的设置_帮助中心_存钱罐"),

    // 设置: 帮助中心 - 操盘宝
    MYACCOUNT_MYSETUP_HELPCENTER_CPB("MyAccount_MySetUp_HelpCenter_CPB", "我的账户_我的设置_帮助中心_操盘宝"),
    // 设置: 帮助中心 - FXBTG外汇账户
    MYACCOUNT_MYSETUP_HELPCENTER_FXBTGACCOUNT("MyAccount_MySetUp_HelpCenter_FXBTGAccount", "我的账户_我的设置_帮助中心_FXBTG外汇账户"),
    // 设置: 帮助中心 - 账户安全
    MYACCOUNT_MYSETUP_HELPCENTER_ACCOUNTSAFE("MyAccount_MySetUp_HelpCenter_AccountSafe", "我的账户_我的设置_帮助中心_账户安全"),
    // 设置: 帮助中心 - 沪金玩法
    MYACCOUNT_MYSETUP_HELPCENTER_GOLD("MyAccount_MySetUp_HelpCenter_Gold", "我的账户_我的设置_帮助中心_沪金玩法介绍"),
    // 设置: 帮助中心 - 沪银玩法
    MYACCOUNT_MYSETUP_HELPCENTER_SILVER("MyAccount_MySetUp_HelpCenter_Silver", "我的账户_我的设置_帮助中心_沪银玩法介绍"),
    // 设置: 帮助中心 - 挑战巴菲特玩法
    MYACCOUNT_MYSETUP_HELPCENTER_CHALLENGE("MyAccount_MySetUp_HelpCenter_Challenge", "我的账户_我的设置_帮助中心_挑战巴菲特玩法介绍"),
    // 设置: 帮助中心 - 海外FOREX玩法
    MYACCOUNT_MYSETUP_HELPCENTER_FOREX("MyAccount_MySetUp_HelpCenter_FOREX", "我的账户_我的设置_帮助中心_海外FOREX玩法介绍"),
    // 设置: 帮助中心 - 实盘项目说明
    MYACCOUNT_MYSETUP_HELPCENTER_PROJECT("MyAccount_MySetUp_HelpCenter_Project", "我的账户_我的设置_帮助中心_实盘项目说明"),

    // 设置: 关于
    // 设置: 关于 - 我要分享 - 微信
    MYACCOUNT_MYSETUP_ABOUT_SHARE_WEIXIN("MyAccount_MySetUp_About_Share_WeiXin", "我的账户_我的设置_关于_我要分享_微信"),
    // 设置: 关于 - 我要分享 - 朋友圈
    MYACCOUNT_MYSETUP_ABOUT_SHARE_FRIENDS("MyAccount_MySetUp_About_Share_Friends", "我的账户_我的设置_关于_我要分享_朋友圈"),
    // 设置: 关于 - 我要分享 - 微博
    MYACCOUNT_MYSETUP_ABOUT_SHARE_WEIBO("MyAccount_MySetUp_About_Share_WeiBo", "我的账户_我的设置_关于_我要分享_微博"),
    // 设置: 关于 - 我要分享 - qq
    MYACCOUNT_MYSETUP_ABOUT_SHARE_QQ("MyAccount_MySetUp_About_Share_QQ", "我的账户_我的设置_关于_我要分享_qq"),
    // 设置: 关于 - 我要分享 - qq空间
    MYACCOUNT_MYSETUP_ABOUT_SHARE_QQSPACE("MyAccount_MySetUp_About_Share_QQSpace", "我的账户_我的设置_关于_我要分享_qq空间"),
    // 设置: 关于 - 我要分享 - 手机通讯录
    MYACCOUNT_MYSETUP_ABOUT_SHARE_ADDRESS("MyAccount_MySetUp_About_Share_Address", "我的账户_我的设置_关于_我要分享_手机通讯录"),
    // 设置: 关于 - 我要分享 - 二维码
    MYACCOUNT_MYSETUP_ABOUT_SHARE_QRCODE("MyAccount_MySetUp_About_Share_QRCode", "我的账户_我的设置_关于_我要分享_二维码"),
    // 设置: 关于 - 版本检测
    MYACCOUNT_MYSETUP_ABOUT_CHECKVERSION("MyAccount_MySetUp_About_CheckVersion", "我的账户_我的设置_关于_版本检测"),
    // 设置: 关于 - 更新历史
    MYACCOUNT_MYSETUP_ABOUT_VERSIONHISTORY("MyAccount_MySetUp_About_VersionHistory", "我的账户_我的设置_关于_更新历史"),
    // 设置: 关于 - 微信公众号
    MYACCOUNT_MYSETUP_ABOUT_WEIXIN("MyAccount_MySetUp_About_WeiXin", "我的账户_我的设置_关于_微信公众号"),
    // 设置: 关于 - 我要分享
    MYACCOUNT_MYSETUP_ABOUT_SHARE("MyAccount_MySetUp_About_Share", "我的账户_我的设置_关于_我要分享"),
    // 设置: 关于 - 微信公众号 - 更多
    MYACCOUNT_MYSETUP_ABOUT_WEIXIN_MORE("MyAccount_MySetUp_About_WeiXin_More", "我的账户_我的设置_关于_微信公众号_更多"),
    // 设置: 关于 - 微信公众号 - 更多 - 保存二维码
    MYACCOUNT_MYSETUP_ABOUT_WEIXIN_MORE_QRCODE("MyAccount_MySetUp_About_WeiXin_More_QRCode", "我的账户_我的设置_关于_微信公众号_更多_保存二维码"),
    // 设置: 关于 - 微信公众号 - 更多 - 取消
    MYACCOUNT_MYSETUP_ABOUT_WEIXIN_MORE_CANCEL("MyAccount_MySetUp_About_WeiXin_More_Cancel", "我的账户_我的设置_关于_微信公众号_更多_取消"),

    // -----------  JYHApp 新版埋点  ----------
    // 股票T+1 交易记录 - 买入
    JYH_STOCK_BUY("JYH_Stock_Buy", "股票T+1_买入"),
    // 股票T+1 交易记录 - 卖出
    JYH_STOCK_SELL("JYH_Stock_Sell", "股票T+1_卖出"),
    // 用户中心 - 更多 - 交易规则 - 股票T+1
    JYH_USERCENTER_MORE_RULE_STOCK("JYH_UserCenter_More_Rule_Stock", "用户中心_更多_交易规则_股票T+1"),
    // 用户中心 - 更多 - 交易规则 - 黄金T+0
    JYH_USERCENTER_MORE_RULE_GOLD("JYH_UserCenter_More_Rule_Gold", "用户中心_更多_交易规则_黄金T+0"),
    // 挑战巴菲特，进入报名引导弹窗
    JYH_CHALLENGE_BUY_BANNER("JYH_Challenge_Buy_Banner", "挑战余额宝_参与活动引导"),
    // 挑战余额宝，限价下单，设置多空交易手数
    JYH_CHALLENGE_LIMIT_NUMBER_SET("JYH_Challenge_Limit_Number_Set", "挑战余额宝_限价下单_交易手数设置"),
    // 挑战余额宝，限价下单，多空交易手数加
    JYH_CHALLENGE_LIMIT_NUMBER_ADD("JYH_Challenge_Limit_Number_Add", "挑战余额宝_限价下单_交易手数加"),
    // 挑战余额宝，限价下单，多空交易手数减
    JYH_CHALLENGE_LIMIT_NUMBER_LESS("JYH_Challenge_Limit_Number_Less", "挑战余额宝_限价下单_交易手数减"),
    // 白银 T+0 夜盘 - 买入
    JYH_SILVER_BUY("JYH_Silver_Buy", "白银T+0夜盘_买入"),
    // 白银 T+0 夜盘 - 卖出
    JYH_SILVER_SELL("JYH_Silver_Sell", "白银T+0夜盘_卖出"),
    // 白银 T+0 夜盘 - 结算
    JYH_SILVER_SETTLEMENT("JYH_Silver_Settlement", "白银T+0夜盘_结算"),
    // 白银 T+0 夜盘 - 播报
    JYH_SILVER_RADIO("JYH_Silver_Radio", "沪银_播报"),

    // 沪银 - 看多买入
    JYH_SILVER_UP("JYH_Silver_Up", "沪银_看多买入"),
    // 沪银 - 看空买入
    JYH_SILVER_DOWN("JYH_Silver_Down", "沪银_看空买入"),

    // 沪银，市价买入，设置承担实盘亏损额，点击 1
    JYH_SILVER_BUY_TAKE_1("JYH_Silver_Buy_Take_1", "白银_市价买入_承担实盘亏损额_1"),
    // 沪银，市价买入，设置承担实盘亏损额，点击 2
    JYH_SILVER_BUY_TAKE_2("JYH_Silver_Buy_Take_2", "白银_市价买入_承担实盘亏损额_2"),

    // 沪银，市价买入，设置下单数量，点击 1
    JYH_SILVER_BUY_ORDERNUM_1("JYH_Silver_Buy_OrderNum_1", "白银_市价买入_下单数量_1"),
    // 沪银，市价买入，设置下单数量，点击 2
    JYH_SILVER_BUY_ORDERNUM_2("JYH_Silver_Buy_OrderNum_2", "白银_市价买入_下单数量_2"),
    // 沪银，市价买入，设置下单数量，点击 4
    JYH_SILVER_BUY_ORDERNUM_4("JYH_Silver_Buy_OrderNum_4", "白银_市价买入_下单数量_4"),
    // 沪银，市价买入，设置下单数量，点击 8
    JYH_SILVER_BUY_ORDERNUM_8("JYH_Silver_Buy_OrderNum_8", "白银_市价买入_下单数量_8"),

    // 市价买入，点击 下单
    JYH_SILVER_BUY_ORDER("JYH_Silver_Buy_Order", "白银_市价买入_下单"),

    // 市价卖出，卖出白银，点击"卖出"
    JYH_SILVER_SELL_SELL("JYH_Silver_Sell_Sell", "白银_卖出_市价卖出"),

    // 订单明细页，买入持仓页，点击"异议申报"
    JYH_SILVER_ORDERDETAILS_BUY_DECLARATION("JYH_Silver_OrderDetails_Buy_Declaration", "白银_订单明细_买入_异议申报"),
    // 订单明细页，卖出持仓页，点击"异议申报"
    JYH_SILVER_ORDERDETAILS_SELL_DECLARATION("JYH_Silver_OrderDetails_Sell_Declaration", "白银_订单明细_卖出_异议申报"),

    // 结算页，结算白银，点击"订单"
    JYH_SILVER_SETTLEMENT_ORDER("JYH_Silver_Settlement_Order", "白银_结算_订单"),
    // 结算页，结算白银，点击"交易记录"
    JYH_SILVER_SETTLEMENT_RECORD("JYH_Silver_Settlement_Record", "白银_结算_交易记录"),

    // 白银，播报 页面加载
    JYH_SILVER_RADIO_LOAD("JYH_Silver_Radio_Load", "白银_播报_加载"),

    // FOREX，交易，买入
    JYH_FOREX_BUY("JYH_FOREX_Buy", "海外FOREX_下单"),
    // FOREX，交易页，卖出
    JYH_FOREX_SELL("JYH_FOREX_Sell", "海外FOREX_交易"),
    // FOREX 结算页
    JYH_FOREX_SETTLEMENT("JYH_FOREX_Settlement", "海外FOREX_历史"),
    // FOREX，播报
    JYH_FOREX_RADIO("JYH_FOREX_Radio", "海外FOREX_播报"),

    // FOREX，交易，币对
    JYH_FOREX_EXCHANGE("JYH_FOREX_Exchange", "海外FOREX_货币对"),

    // FOREX，行情图，图标 K线
    JYH_FOREX_CHART("JYH_FOREX_Chart", "海外FOREX_行情图图标"),
    // FOREX，行情图，币对
    JYH_FOREX_CHART_EXCHANGE("JYH_FOREX_Chart_Exchange", "海外FOREX_行情图_货币对"),
    // FOREX，行情图，下单 买入/卖出
    JYH_FOREX_CHART_ORDER("JYH_FOREX_Chart_Order", "海外FOREX_行情图_下单"),

    // FOREX，市价下单页，设置多空交易手数
    JYH_FOREX_BUY_NUMBER_SET("JYH_FOREX_Buy_Number_Set", "海外FOREX_市价下单_交易手数设置"),
    // FOREX，市价下单页，多空交易手数加
    JYH_FOREX_BUY_NUMBER_ADD("JYH_FOREX_Buy_Number_Add", "海外FOREX_市价下单_交易手数加"),
    // FOREX，市价下单页，多空交易手数减
    JYH_FOREX_BUY_NUMBER_LESS("JYH_FOREX_Buy_Number_Less", "海外FOREX_市价下单_交易手数减"),

    // FOREX，市价下单 - 看多下单
    JYH_FOREX_BUY_BULLISH("JYH_FOREX_Buy_Bullish", "海外FOREX_市价下单_看多下单"),
    // FOREX，市价下单页，看空
    JYH_FOREX_BUY_BEARISH("JYH_FOREX_Buy_Bearish", "海外FOREX_市价下单_看空下单"),

    // FOREX，限价下单页，设置限价价格
    JYH_FOREX_LIMIT_QUOTATION_SET("JYH_FOREX_Limit_Quotation_Set", "海外FOREX_限价下单_限价价格设置"),
    // FOREX，限价下单页，限价价格加
    JYH_FOREX_LIMIT_QUOTATION_ADD("JYH_FOREX_Limit_Quotation_Add", "海外FOREX_限价下单_限价价格加"),
    // FOREX，限价下单页，限价价格减
    JYH_FOREX_LIMIT_QUOTATION_LESS("JYH_FOREX_Limit_Quotation_Less", "海外FOREX_限价下单_限价价格减"),

    // FOREX，限价下单页，设置多空交易手数
    JYH_FOREX_LIMIT_NUMBER_SET("JYH_FOREX_Limit_Number_Set", "海外FOREX_限价下单_交易手数设置"),
    // FOREX，限价下单页，多空交易手数加
    JYH_FOREX_LIMIT_NUMBER_ADD("JYH_FOREX_Limit_Number_Add", "海外FOREX_限价下单_交易手数加"),
    // FOREX，限价下单页，多空交易手数减
    JYH_FOREX_LIMIT_NUMBER_LESS("JYH_FOREX_Limit_Number_Less", "海外FOREX_限价下单_交易手数减"),

    // FOREX，限价下单页，限价看多
    JYH_FOREX_LIMIT_BULLISH("JYH_FOREX_Limit_Bullish", "海外FOREX_限价下单_限价看多"),
    // FOREX，限价下单页，限价看空
    JYH_FOREX_LIMIT_BEARISH("JYH_FOREX_Limit_Bearish", "海外FOREX_限价下单_限价看空"),

    // FOREX，交易 - 创建项目引导弹窗
    JYH_FOREX_BUY_BANNER("JYH_FOREX_Buy_Banner", "海外FOREX_创建项目引导"),

    // FOREX，交易页，平仓 结算
    JYH_FOREX_SELL_SELL("JYH_FOREX_Sell_Sell", "海外FOREX_交易_平仓"),
    // FOREX，交易页，删除
    JYH_FOREX_SELL_DEL("JYH_FOREX_Sell_Del", "海外FOREX_交易_删除"),
    // FOREX，交易页，订单点击
    JYH_FOREX_SELL_ORDER("JYH_FOREX_Sell_Order", "海外FOREX_交易_订单点击"),
    // FOREX，交易页，修改
    JYH_FOREX_SELL_CHANGE("JYH_FOREX_Sell_Change", "海外FOREX_交易_修改"),

    // FOREX，交易页，项目名称
    JYH_FOREX_SELL_PROJECTNAME("JYH_FOREX_Sell_ProjectName", "海外FOREX_交易_项目名称"),

    // FOREX，订单明细 - 止损加
    JYH_FOREX_ORDERDETAILS_STOP_LOSS_ADD("JYH_FOREX_OrderDetails_Stop_loss_Add", "海外FOREX_订单明细_止损加"),
    // FOREX，订单明细 - 止损减
    JYH_FOREX_ORDERDETAILS_STOP_LOSS_LESS("JYH_FOREX_OrderDetails_Stop_loss_Less", "海外FOREX_订单明细_止损减"),

    // FOREX，订单明细 - 止盈加
    JYH_FOREX_ORDERDETAILS_STOP_SURPLUS_ADD("JYH_FOREX_OrderDetails_Stop_surplus_Add", "海外FOREX_订单明细_止盈加"),
    // FOREX，订单明细 - 止盈减
    JYH_FOREX_ORDERDETAILS_STOP_SURPLUS_LESS("JYH_FOREX_OrderDetails_Stop_surplus_Less", "海外FOREX_订单明细_止盈减"),

    // FOREX，结算页，订单点击
    JYH_FOREX_SETTLEMENT_ORDER("JYH_FOREX_Settlement_Order", "海外FOREX_历史_订单点击"),
    // FOREX，结算页，交易记录
    JYH_FOREX_SETTLEMENT_RECODER("JYH_FOREX_Settlement_Recoder", "海外FOREX_历史_交易记录"),

    // FOREX，播报 页面加载
    JYH_FOREX__RADIO_LOAD("JYH_FOREX__Radio_Load", "海外FOREX_播报_加载"),

    // 黄金播报 - 品种点击
    JYH_GOLD_RADIO_CLICK("JYH_Gold_Radio_Click", "黄金_播报_品种点击"),
    // 白银播报 - 品种点击
    JYH_SILVER_RADIO_CLICK("JYH_Silver_Radio_Click", "白银_播报_品种点击"),
    // FOREX 播报 - 品种点击
    JYH_FOREX_RADIO_CLICK("JYH_FOREX_Radio_Click", "海外FOREX_播报_品种点击"),

    // 导航 - 我的项目
    MY_PROJECT("My_Project", "我的项目"),

    // 我的项目 - 创建项目
    MY_PROJECT_CREAT("My_Project_Creat", "我的项目_创建项目"),

    // 我的项目 - 项目详情
    MY_PROJECT_DETAILS("My_Project_Details", "我的项目_项目详情"),

    // 我的项目 - 项目历史
    MY_PROJECT_HISTORY("My_Project_History", "我的项目_项目历史"),

    // 项目详情 - 项目交易历史
    PROJECT_DETAILS_TRADINGHISTORY("Project_Details_TradingHistory", "项目详情_项目交易历史"),

    // 项目详情 - 管理人详情
    PROJECT_DETAILS_MANAGERS("Project_Details_Managers", "项目详情_管理人详情"),

    // 项目详情 - 参与详情
    PROJECT_DETAILS_INVOLVEMENTDEEAILS("Project_Details_InvolvementDeeails", "项目详情_参与详情"),

    // 项目详情 - 项目详情
    PROJECT_DETAILS_PROJECTDETAILS("Project_Details_ProjectDetails", "项目详情_项目详情"),

    // 项目详情 - 运行详情
    PROJECT_DETAILS_RUN("Project_Details_Run", "项目详情_运行详情"),

    // 项目详情 - 清算详情
    PROJECT_DETAILS_RECKONING("Project_Details_Reckoning", "项目详情_清算详情"),

    // 项目详情 - 我的清算详情
    PROJECT_DETAILS_MYRECKONING("Project_Details_MyReckoning", "项目详情_我的清算详情"),

    // 项目详情 - 近期走势
    PROJECT_DETAILS_NEARTREND("Project_Details_NearTrend", "项目详情_近期走势"),

    // 项目详情 - 净值走势
    PROJECT_DETAILS_VALUETREND("Project_Details_ValueTrend", "项目详情_净值走势"),

    // 项目详情 - 下单时间分布
    PROJECT_DETAILS_ORDERTIME("Project_Details_OrderTime", "项目详情_下单时间分布"),

    // 项目详情 - 品种分布
    PROJECT_DETAILS_VARIETIESDISTRIBUTION("Project_Details_VarietiesDistribution", "项目详情_品种分布"),

    // 管理人详情 - 海外forex
    MANAGERS_FROEX("Managers_Froex", "管理人详情_海外forex"),

    // 管理人详情 - 挑战巴菲特
    MANAGERS_CHALLENGE("Managers_Challenge", "管理人详情_挑战巴菲特"),

    // 管理人详情 - 项目详情
    MANAGERS_PROJECTDETAILS("Managers_ProjectDetails", "管理人详情_项目详情"),

    // 管理人详情 - 历史项目
    MANAGERS_PROJECTHISTORY("Managers_ProjectHistory", "管理人详情_历史项目"),

    // 管理人详情 - 每期收益
    MANAGERS_PROJECTPROFIT("Managers_ProjectProfit", "管理人详情_每期收益"),

    // 管理人详情 - 下单收益
    MANAGERS_ORDERPROFIT("Managers_OrderProfit", "管理人详情_下单收益"),

    // 管理人详情 - 品种分布
    MANAGERS_VARIETIESDISTRIBUTION("Managers_VarietiesDistribution", "管理人详情_品种分布"),

    // 管理人详情 - 下单时间分布
    MANAGERS_ORDERTIME("Managers_OrderTime", "管理人详情_下单时间分布"),

    // 管理人详情 - 管理费
    MANAGERS_PROJECTFEES("Managers_ProjectFees", "管理人详情_管理费"),

    // 导航 - 投资
    NAVIGATIONBAR_PROJECT("NavigationBar_Project", "导航_投资"),

    // 导航 - 管理人
    NAVIGATIONBAR_MANAGERS("NavigationBar_Managers", "导航_管理人"),

    // 导航 - 交易
    NAVIGATIONBAR_DEAL("NavigationBar_Deal", "导航_交易"),

    // 导航 - 我
    NAVIGATIONBAR_MY("NavigationBar_My", "导航_我"),

    // 创建项目 - 引导页 - 确定
    CREATPROJECT_GUIDED_CONFIRM("CreatProject_Guided_Confirm", "创建项目_引导页_确定"),

    // 创建项目 - 设置品牌名称
    CREATPROJECT_SETNAME("CreatProject_SetName", "创建项目_设置品牌名称"),

    // 创建项目 - 货币转换
    CREATPROJECT_EXCHANGE("CreatProject_Exchange", "创建项目_货币转换"),

    // 创建项目 - 充值
    CREATPROJECT_RECHARGE("CreatProject_Recharge", "创建项目_充值"),

    // 创建项目 - 刷新余额
    CREATPROJECT_REFRESH("CreatProject_Refresh", "创建项目_刷新余额"),

    // 创建项目 - 设置操盘周期
    CREATPROJECT_SETDATE("CreatProject_SetDate", "创建项目_设置操盘周期"),

    // 创建项目 - 签署协议并创建项目
    CREATPROJECT_SIGNANDCONFIRM("CreatProject_SignAndConfirm", "创建项目_签署协议并创建项目"),

    // 创建项目 - 签署协议
    CREATPROJECT_SIGN("CreatProject_Sign", "创建项目_签署协议"),

    // 创建项目 - 交易品种列表
    CREATPROJECT_FOREX("CreatProject_Forex", "创建项目_交易品种列表"),

    // 创建项目 - 使用MT4交易
    CREATPROJECT_MT4("CreatProject_MT4", "创建项目_使用MT4交易"),

    // 创建项目 - 我的项目
    CREATPROJECT_MYPROJECT("CreatProject_MyProject", "创建项目_我的项目"),

    // @Deprecated 项目列表 - 点击项目
    @Deprecated
    PROJECTLIST_PROJECT("ProjectList_Project", "项目列表_点击项目"),

    // 项目列表 - 募集中
    PROJECTLIST_RAISE("ProjectList_Raise", "项目列表_募集中"),

    // 项目列表 - 运行中
    PROJECTLIST_RUN("ProjectList_Run", "项目列表_运行中"),

    // 项目列表 - 已结束
    PROJECTLIST_END("ProjectList_End", "项目列表_已结束"),

    // @Deprecated 项目列表 - 筛选
    @Deprecated
    PROJECTLIST_SCREEN("ProjectList_Screen", "项目列表_筛选"),

    // @Deprecated 项目列表 - 筛选 - 募集中
    @Deprecated
    PROJECTLIST_SCREEN_RAISE("ProjectList_Screen_Raise", "项目列表_筛选_募集中"),

    // @Deprecated 项目列表 - 筛选 - 运行中
    @Deprecated
    PROJECTLIST_SCREEN_RUN("ProjectList_Screen_Run", "项目列表_筛选_运行中"),

    // @Deprecated 项目列表 - 筛选 - 已结束
    @Deprecated
    PROJECTLIST_SCREEN_END("ProjectList_Screen_End", "项目列表_筛选_已结束"),

    // 项目列表 - 筛选列表 - 点击项目
    PROJECTLIST_SCREEN_PROJECT("ProjectList_Screen_Project", "项目列表_筛选列表_点击项目"),

    // @Deprecated 管理人列表 - 点击管理人
    @Deprecated
    MANAERSLIST_MANAGERS("ManaersList_Managers", "管理人列表_点击管理人"),

    // 管理人列表 - 广告图
    MANAERSLIST_BANNER("ManaersList_Banner", "管理人列表_广告"),

    // @Deprecated 管理人列表 - 筛选
    @Deprecated
    MANAERSLIST_SCREEN("ManaersList_Screen", "管理人列表_筛选"),

    // 管理人列表 - 筛选 - 累计管理金额
    MANAERSLIST_SCREEN_PROJECTAMOUNT("ManaersList_Screen_ProjectAmount", "管理人列表_筛选_累计管理金额"),

    // 管理人列表 - 筛选 - 项目成功率
    MANAERSLIST_SCREEN_PROJECTSUCCESSRATIO("ManaersList_Screen_ProjectSuccessRatio", "管理人列表_筛选_项目成功率"),

    // 管理人列表 - 筛选 - 项目最高盈利率
    MANAERSLIST_SCREEN_PROJECTMAXRATIO("ManaersList_Screen_ProjectMaxRatio", "管理人列表_筛选_项目最高盈利率"),

    // 管理人列表 - 筛选 - 项目最高亏损率
    MANAERSLIST_SCREEN_PROJECTMINRATIO("ManaersList_Screen_ProjectMinRatio", "管理人列表_筛选_项目最高亏损率"),

    // 管理人列表 - 筛选列表 - 点击管理人
    MANAERSLIST_SCREEN_MANAGERS("ManaersList_Screen_Managers", "管理人列表_筛选列表_点击管理人"),

    // 登录页 - 登陆
    JYH_LOGIN_LOGIN("JYH_Login_Login", "登陆页_登陆"),

    // 登录页 - 微博账号登陆
    JYH_LOGIN_WEIBO("JYH_Login_Weibo", "登陆页_微博账号登陆"),

    // 登录页 - 微信账号登陆
    JYH_LOGIN_WEIXIN("JYH_Login_Weixin", "登陆页_微信账号登陆"),

    // 登录页 - 手机验证码登陆
    JYH_LOGIN_MOBILE("JYH_Login_Mobile", "登陆页_手机验证码登陆"),

    // 登录页 - 注册账户
    JYH_LOGIN_REGISTER("JYH_Login_Register", "登陆页_注册账户"),

    // 登录页 - 忘记密码
    JYH_LOGIN_FORGET("JYH_Login_Forget", "登陆页_忘记密码"),

    // 手势密码 - 进入验证
    JYH_GESTURE_PASSWORD_VERIFICATION("JYH_Gesture_Password_Verification", "手势密码验证"),

    // 已登陆状态 - 登陆
    JYH_HASLOGIN_LOGIN("JYH_HasLogin_Login", "已登陆_登陆"),

    // 已登陆状态 - 忘记密码
    JYH_HASLOGIN_FORGET("JYH_HasLogin_Forget", "已登陆_忘记密码"),

    // 已登录状态 - 注册
    JYH_HASLOGIN_REGISTER("JYH_HasLogin_Register", "已登陆_注册"),

    // 已登录状态 - 切换账号
    JYH_HASLOGIN_CHANGE("JYH_HasLogin_Change", "已登陆_切换账号"),

    // 起始页 - 感兴趣的产品 - 股票
    JYH_INTERESTED_STOCK("JYH_Interested_Stock", "感兴趣的产品_股票"),

    // @Deprecated 起始页 - 感兴趣的产品 - 黄金
    @Deprecated
    JYH_INTERESTED_GOLD("JYH_Interested_Gold", "感兴趣的产品_黄金"),

    // @Deprecated 起始页 - 感兴趣的产品 - 挑战余额宝
    @Deprecated
    JYH_INTERESTED_CHALLENGE("JYH_Interested_Challenge", "感兴趣的产品_挑战余额宝"),

    // @Deprecated 产品导航 - 挑战巴菲特
    @Deprecated
    JYH_INTERESTED_BUFFETT("JYH_Interested_Buffett", "产品导航_挑战巴菲特"),

    // 黄金夜盘交易记录 - 买入
    JYH_GOLD_BUY("JYH_Gold_Buy", "黄金夜盘_买入"),

    // 沪金持仓订单列表 - 卖出
    JYH_GOLD_SELL("JYH_Gold_Sell", "黄金_卖出"),

    // 黄金夜盘 - 结算
    JYH_GOLD_SETTLEMENT("JYH_Gold_Settlement", "黄金夜盘_结算"),

    // 黄金夜盘 - 播报
    JYH_GOLD_RADIO("JYH_Gold_Radio", "黄金夜盘_播报"),

    // 黄金夜盘 - 看多买入
    JYH_GOLD_UP("JYH_Gold_Up", "黄金夜盘_看多买入"),

    // 黄金夜盘 - 看空买入
    JYH_GOLD_DOWN("JYH_Gold_Down", "黄金夜盘_看空买入"),

    // 黄金夜盘，市价买入，设置承担实盘亏损额，点击 1
    JYH_GOLD_BUY_TAKE_1("JYH_Gold_Buy_Take_1", "黄金_市价买入_承担实盘亏损额_1"),

    // 黄金夜盘，市价买入，设置承担实盘亏损额，点击 2
    JYH_GOLD_BUY_TAKE_2("JYH_Gold_Buy_Take_2", "黄金_市价买入_承担实盘亏损额_2"),

    // 黄金夜盘，市价买入，设置下单数量，点击 1
    JYH_GOLD_BUY_ORDERNUM_1("JYH_Gold_Buy_OrderNum_1", "黄金_市价买入_下单数量_1"),

    // 黄金夜盘，市价买入，设置下单数量，点击 2
    JYH_GOLD_BUY_ORDERNUM_2("JYH_Gold_Buy_OrderNum_2", "黄金_市价买入_下单数量_2"),

    // 黄金夜盘，市价买入，设置下单数量，点击 4
    JYH_GOLD_BUY_ORDERNUM_4("JYH_Gold_Buy_OrderNum_4", "黄金_市价买入_下单数量_4"),

    // 黄金夜盘，市价买入，设置下单数量，点击 8
    JYH_GOLD_BUY_ORDERNUM_8("JYH_Gold_Buy_OrderNum_8", "黄金_市价买入_下单数量_8"),

    // 黄金夜盘，市价买入，点击 下单
    JYH_GOLD_BUY_ORDER("JYH_Gold_Buy_Order", "黄金_市价买入_下单"),

    // 黄金夜盘，持仓订单列表，卖出 全部
    JYH_GOLD_SELL_ALL("JYH_Gold_Sell_All", "黄金_卖出_全部"),

    // 黄金夜盘，持仓订单列表 - 多单
    JYH_GOLD_SELL_UP("JYH_Gold_Sell_Up", "黄金_卖出_多单"),

    // 黄金夜盘，持仓订单列表 - 空单
    JYH_GOLD_SELL_DOWN("JYH_Gold_Sell_Down", "黄金_卖出_空单"),

    // 黄金T+0，市价卖出，卖出黄金，点击"卖出"
    JYH_GOLD_SELL_SELL("JYH_Gold_Sell_Sell", "黄金_卖出_市价卖出"),

    // 订单明细页，买入持仓页，点击"异议申报"
    JYH_GOLD_ORDERDETAILS_BUY_DECLARATION("JYH_Gold_OrderDetails_Buy_Declaration", "黄金_订单明细_买入_异议申报"),

    // 订单明细页，卖出持仓页，点击"异议申报"
    JYH_GOLD_ORDERDETAILS_SELL_DECLARATION("JYH_Gold_OrderDetails_Sell_Declaration", "黄金_订单明细_卖出_异议申报"),

    // 结算页，结算黄金，点击"订单"
    JYH_GOLD_SETTLEMENT_ORDER("JYH_Gold_Settlement_Order", "黄金_结算_订单"),

    // 结算页，结算黄金，点击"交易记录"
    JYH_GOLD_SETTLEMENT_RECORD("JYH_Gold_Settlement_Record", "黄金_结算_交易记录"),

    // 黄金播报 - 页面加载
    JYH_GOLD_RADIO_LOAD("JYH_Gold_Radio_Load", "黄金_播报_加载"),

    // 股票 - 结算
    JYH_STOCK_SETTLEMENT("JYH_Stock_Settlement", "股票_结算"),

    // 股票 - 播报
    JYH_STOCK_RADIO("JYH_Stock_Radio", "股票_播报"),

    // 股票T+1交易记录 - 输入股票代码
    JYH_STOCK_BUY_INPUT("JYH_Stock_Buy_Input", "股票_输入股票代码"),

    // 股票T+1交易记录 - 输入代码后侧边列表 - 点选
    JYH_STOCK_BUY_INPUT_CLICK("JYH_Stock_Buy_Input_Click", "股票_输入后点选"),

    // 股票T+1交易记录 - 输入代码后侧边列表 - 买入
    JYH_STOCK_BUY_INPUT_BUY("JYH_Stock_Buy_Input_Buy", "股票_输入后买入"),

    // 股票T+1交易记录 - 最新 - 买入
    JYH_STOCK_BUY_NEW_BUY("JYH_Stock_Buy_Input_Buy", "股票_最新买入"),

    // 股票T+1交易记录 - 行情选取 自选
    JYH_STOCK_BUY_CHART_CHOICE("JYH_Stock_Buy_Chart_Choice", "股票_行情_选股"),

    // 股票T+1交易记录 - 行情选取 市价买入
    JYH_STOCK_BUY_CHART_BUY("JYH_Stock_Buy_Chart_Buy", "股票_行情_市价买入"),

    // 股票，市价买入，实盘额度 1
    JYH_STOCK_BUY_REALQUOTA_1("JYH_Stock_Buy_RealQuota_1", "股票_市价买入_实盘额度_1"),

    // 股票，市价买入，实盘额度 2
    JYH_STOCK_BUY_REALQUOTA_2("JYH_Stock_Buy_RealQuota_2", "股票_市价买入_实盘额度_2"),

    // 股票，市价买入，实盘额度 3
    JYH_STOCK_BUY_REALQUOTA_3("JYH_Stock_Buy_RealQuota_3", "股票_市价买入_实盘额度_3"),

    // 股票，市价买入，实盘额度 4
    JYH_STOCK_BUY_REALQUOTA_4("JYH_Stock_Buy_RealQuota_4", "股票_市价买入_实盘额度_4"),

    // 股票，市价买入，实盘额度 5
    JYH_STOCK_BUY_REALQUOTA_5("JYH_Stock_Buy_RealQuota_5", "股票_市价买入_实盘额度_5"),

    // 股票，市价买入，承担实盘亏损额，选择"1"
    JYH_STOCK_BUY_TAKE_1("JYH_Stock_Buy_Take_1", "股票_市价买入_承担实盘亏损额_1"),

    // 股票，市价买入，承担实盘亏损额，选择"2"
    JYH_STOCK_BUY_TAKE_2("JYH_Stock_Buy_Take_2", "股票_市价买入_承担实盘亏损额_2"),

    // 用户点击买入股票时,点击下单
    JYH_STOCK_BUY_ORDER("JYH_Stock_Buy_Order", "股票_市价买入_下单"),

    // 用户点击卖出时，点击“卖出”
    JYH_STOCK_SELL_SELL("JYH_Stock_Sell_Sell", "股票_卖出_市价卖出"),

    // 用户点击卖出时，点击“订单”
    JYH_STOCK_SELL_ORDER("JYH_Stock_Sell_Order", "股票_结算_订单"),

    // 用户点击卖出时，点击“交易记录”
    JYH_STOCK_SELL_RECODER("JYH_Stock_Sell_Recoder", "股票_结算_交易记录"),

    // ----------卖出后的资金结算页点击订单后买入持仓页，点击异议申报---------
    JYH_STOCK_ORDERDETAILS_BUY_DECLARATION("JYH_Stock_OrderDetails_Buy_Declaration", "股票_订单明细_买入_异议申报"),

    // ----------卖出后的资金结算页点击订单后卖出结算页，点击异议申报---------
    JYH_STOCK_ORDERDETAILS_SELL_DECLARATION("JYH_Stock_OrderDetails_Sell_Declaration", "股票_订单明细_卖出_异议申报"),

    // 股票 - 播报 - 页面加载
    JYH_STOCK_RADIO_LOAD("JYH_Stock_Radio_Load", "股票_播报_加载"),

    // 底部 - 产品导航（资产）
    JYH_NAVIGATION("JYH_Navigation", "产品导航"),

    // 导航 - 头像
    JYH_NAVIGATION_USERINFORMATION("JYH_Navigation_UserInformation", "产品导航_头像"),

    // 导航 - 立即充值
    JYH_NAVIGATION_RECHARGE("JYH_Navigation_Recharge", "产品导航_立即充值"),

    // 导航 - 股票
    JYH_NAVIGATION_STOCK("JYH_Navigation_Stock", "产品导航_股票"),

    // 导航 - 黄金夜盘
    JYH_NAVIGATION_GOLD("JYH_Navigation_Gold", "产品导航_黄金夜盘"),

    // 导航 - 交易教程
    JYH_NAVIGATION_CURRICULUM("JYH_Navigation_Curriculum", "产品导航_交易教程"),

    // 导航 - 交易教程 - 股票
    JYH_NAVIGATION_CURRICULUM_STOCK("JYH_Navigation_Curriculum_Stock", "产品导航_交易教程_股票"),

    // 导航 - 交易教程 - 黄金
    JYH_NAVIGATION_CURRICULUM_GOLD("JYH_Navigation_Curriculum_Gold", "产品导航_交易教程_黄金"),

    // 底部 - 用户中心（我的账户）
    JYH_USERCENTER("JYH_UserCenter", "用户中心"),

    // 用户中心 - 我的账户 - 头像
    JYH_USERCENTER_USERINFORMATION("JYH_UserCenter_UserInformation", "用户中心_我的账户_头像"),

    // 用户中心 - 我的账户 - 操盘宝
    JYH_USERCENTER_CAOPANBAO("JYH_UserCenter_CaoPanBao", "用户中心_我的账户_操盘宝"),

    // 用户中心 - 我的账户 - 操盘收益
    JYH_USERCENTER_CAOPANBAOPROFIT("JYH_UserCenter_CaoPanBaoProfit", "用户中心_我的账户_操盘收益"),

    // 用户中心 - 我的账户 - 股票交易记录
    JYH_USERCENTER_STOCKRECODER("JYH_UserCenter_StockRecoder", "用户中心_我的账户_股票交易记录"),

    // 用户中心 - 我的账户 - 黄金交易记录
    JYH_USERCENTER_GOLDRECODER("JYH_UserCenter_GoldRecoder", "用户中心_我的账户_黄金交易记录"),

    // 用户中心 - 我的账户 - 异议申报
    JYH_USERCENTER_DECLARATION("JYH_UserCenter_Declaration", "用户中心_我的账户_异议申报"),

    // 用户中心 - 我的账户 - 账户交易记录
    JYH_USERCENTER_ACCOUNTRECODER("JYH_UserCenter_AccountRecoder", "用户中心_我的账户_账户交易记录"),

    // 用户中心 - 我的账户 - 更多
    JYH_USERCENTER_MORE("JYH_UserCenter_More", "用户中心_我的账户_更多"),

    // 用户中心 - 我的账户 - 退出账户
    JYH_USERCENTER_EXIT("JYH_UserCenter_Exit", "用户中心_我的账户_退出账户"),

    // 用户中心 - 账户详情 - 姓名
    JYH_USERCENTERDETAILS_REALNAME("JYH_UserCenterDetails_RealName", "用户中心_账户详情_姓名"),

    // 用户中心 - 账户详情 - 修改支付密码
    JYH_USERCENTERDETAILS_CHANGEPWD("JYH_UserCenterDetails_ChangePWD", "用户中心_账户详情_修改支付密码"),

    // 用户中心 - 账户详情 - 找回支付密码
    JYH_USERCENTERDETAILS_RETRIEVEPWD("JYH_UserCenterDetails_RetrievePWD", "用户中心_账户详情_找回支付密码"),

    // 用户中心 - 账户详情 - 设置手势密码
    JYH_USERCENTERDETAILS_SETGESTUREPWD("JYH_UserCenterDetails_SetGesturePWD", "用户中心_账户详情_设置手势密码"),

    // 用户中心 - 账户详情 - 修改手势密码
    JYH_USERCENTERDETAILS_CHANGEGESTUREPWD("JYH_UserCenterDetails_ChangeGesturePWD", "用户中心_账户详情_修改手势密码"),

    // 用户中心 - 我的账户 - 操盘宝账户 - 充值
    JYH_USERCENTER_CAOPANBAO_RECHARGE("JYH_UserCenter_CaoPanBao_Recharge", "用户中心_操盘宝账户_充值"),

    // 用户中心 - 我的账户 - 操盘宝账户 - 提现
    JYH_USERCENTER_CAOPANBAO_WITHDRAW("JYH_UserCenter_CaoPanBao_Withdraw", "用户中心_操盘宝账户_提现"),

    // 用户中心 - 我的账户 - 操盘收益 - 提取到操盘宝
    JYH_USERCENTER_CAOPANBAOPROFIT_WITHDRAW("JYH_UserCenter_CaoPanBaoProfit_Withdraw", "用户中心_操盘宝收益_提取到操盘宝"),

    // 用户中心 - 我的账户 - 股票交易记录 - 订单
    JYH_USERCENTER_STOCKORDERRECODER_ORDER("JYH_UserCenter_StockOrderRecoder_Order", "用户中心_股票交易记录_订单"),

    // 用户中心 - 我的账户 - 股票交易记录 - 买入 - 异议申报
    JYH_USERCENTER_STOCKORDERRECODER_BUY_DECLARATION("JYH_UserCenter_StockOrderRecoder_Buy_Declaration", "用户中心_股票交易记录_买入_异议申报"),

    // 用户中心 - 我的账户 - 股票交易记录 - 卖出 - 异议申报
    JYH_USERCENTER_STOCKORDERRECODER_SELL_DECLARATION("JYH_UserCenter_StockOrderRecoder_Sell_Declaration", "用户中心_股票交易记录_卖出_异议申报"),

    // 用户中心 - 我的账户 - 黄金交易记录 - 点击订单详情
    JYH_USERCENTER_GOLDORDERRECODER_ORDER("JYH_UserCenter_GoldOrderRecoder_Order", "用户中心_黄金交易记录_点击订单详情"),

    // 用户中心 - 我的账户 - 黄金交易记录 - 买入 - 异议申报
    JYH_USERCENTER_GOLDORDERRECODER_BUY_DECLARATION("JYH_UserCenter_GoldOrderRecoder_Buy_Declaration", "用户中心_黄金交易记录_买入_异议申报"),

    // 用户中心 - 我的账户 - 黄金交易记录 - 卖出 - 异议申报
    JYH_USERCENTER_GOLDORDERRECODER_SELL_DECLARATION("JYH_UserCenter_GoldOrderRecoder_Sell_Declaration", "用户中心_黄金交易记录_卖出_异议申报"),

    // 用户中心 - 我的账户 - 异议申报记录 - 点击订单
    JYH_USERCENTER_DECLARATION_ORDER("JYH_UserCenter_Declaration_Order", "用户中心_异议申报记录_点击订单"),

    // 用户中心 - 我的账户 - 账户交易记录 - 操盘宝
    JYH_USERCENTER_ACCOUNTRECODER_CAOPANBAO("JYH_UserCenter_AccountRecoder_CaoPanBao", "用户中心_账户交易记录_操盘宝"),

    // 用户中心 - 我的账户 - 账户交易记录 - 操盘收益
    JYH_USERCENTER_ACCOUNTRECODER_CAOPANBAOPROFIT("JYH_UserCenter_AccountRecoder_CaoPanBaoProfit", "用户中心_账户交易记录_操盘收益"),

    // 用户中心 - 我的账户 - 账户交易记录 - 操盘宝 - 订单
    JYH_USERCENTER_ACCOUNTRECODER_CAOPANBAO_ORDER("JYH_UserCenter_AccountRecoder_CaoPanBao_Order", "用户中心_账户交易记录_操盘宝_订单"),

    // 用户中心 - 我的账户 - 账户交易记录 - 操盘收益 - 订单
    JYH_USERCENTER_ACCOUNTRECODER_CAOPANBAOPROFIT_ORDER("JYH_UserCenter_AccountRecoder_CaoPanBaoProfit_Order", "用户中心_账户交易记录_操盘收益_订单"),

    // 用户中心 - 我的账户 - 账户交易记录 - 结算详情 - 买入 - 异议申报
    JYH_USERCENTER_ACCOUNTRECODER_ORDERDETAILS_BUY_DECLARATION("JYH_UserCenter_AccountRecoder_OrderDetails_Buy_Declaration", "用户中心_账户交易记录_结算详情_买入_异议申报"),

    // 用户中心 - 我的账户 - 账户交易记录 - 结算详情 - 卖出 - 异议申报
    JYH_USERCENTER_ACCOUNTRECODER_ORDERDETAILS_SELL_DECLARATION("JYH_UserCenter_AccountRecoder_OrderDetails_Sell_Declaration", "用户中心_账户交易记录_结算详情_卖出_异议申报"),

    // 用户中心 - 我的账户 - 更多 - 玩法介绍
    JYH_USERCENTER_MORE_INTRODUCTION("JYH_UserCenter_More_Introduction", "用户中心_更多_玩法介绍"),

    // 用户中心 - 我的账户 - 更多 - 交易规则
    JYH_USERCENTER_MORE_RULE("JYH_UserCenter_More_Rule", "用户中心_更多_交易规则"),

    // 用户中心 - 我的账户 - 更多 - 在线客服
    JYH_USERCENTER_MORE_ONLINECUSTOMERSERVICE("JYH_UserCenter_More_OnlineCustomerService", "用户中心_更多_在线客服"),

    // @Deprecated 用户中心 - 我的账户 - 更多 - 帮助中心
    @Deprecated
    JYH_USERCENTER_MORE_HELP("JYH_UserCenter_More_Help", "用户中心_更多_帮助中心"),

    // @Deprecated 用户中心 - 我的账户 - 更多 - 关于
    @Deprecated
    JYH_USERCENTER_MORE_ABOUT("JYH_UserCenter_More_About", "用户中心_更多_关于"),

    // 用户中心 - 我的账户 - 更多 - 玩法介绍 - 股票
    JYH_USERCENTER_MORE_INTRODUCTION_STOCK("JYH_UserCenter_More_Introduction_Stock", "用户中心_更多_玩法介绍_股票"),

    // 用户中心 - 我的账户 - 更多 - 玩法介绍 - 黄金
    JYH_USERCENTER_MORE_INTRODUCTION_GOLD("JYH_UserCenter_More_Introduction_Gold", "用户中心_更多_玩法介绍黄金"),

    // 用户中心 - 我的账户 - 更多 - 在线客服 - 客服热线
    JYH_USERCENTER_MORE_ONLINECUSTOMERSERVICE_HOTLINE("JYH_UserCenter_More_OnlineCustomerService_Hotline", "用户中心_更多_在线客服_客服热线"),

    // 用户中心 - 我的账户 - 更多 - 在线客服 - 微信公众号
    JYH_USERCENTER_MORE_ONLINECUSTOMERSERVICE_WEICHAT("JYH_UserCenter_More_OnlineCustomerService_WeiChat", "用户中心_更多_在线客服_微信公众号"),

    // 用户中心 - 我的账户 - 更多 - 帮助中心 - 操盘宝介绍
    JYH_USERCENTER_MORE_HELP_CAOPANBAO("JYH_UserCenter_More_Help_CaoPanBao", "用户中心_更多_帮助中心_操盘宝介绍"),

    // 用户中心 - 我的账户 - 更多 - 帮助中心 - 充值流程
    JYH_USERCENTER_MORE_HELP_RECHARGE("JYH_UserCenter_More_Help_Recharge", "用户中心_更多_帮助中心_充值流程"),

    // 用户中心 - 我的账户 - 更多 - 帮助中心 - 提现流程
    JYH_USERCENTER_MORE_HELP_WITHDRAW("JYH_UserCenter_More_Help_Withdraw", "用户中心_更多_帮助中心_提现流程"),

    // 挑战巴菲特 - 下单
    JYH_CHALLENGE_BUY("JYH_Challenge_Buy", "挑战余额宝_下单"),

    // 挑战巴菲特，持仓订单列表
    JYH_CHALLENGE_SELL("JYH_Challenge_Sell", "挑战余额宝_交易"),

    // 挑战巴菲特 - 历史
    JYH_CHALLENGE_SETTLEMENT("JYH_Challenge_Settlement", "挑战余额宝_历史"),

    // 挑战巴菲特 - 挑战
    JYH_CHALLENGE_CHALLENGE("JYH_Challenge_Challenge", "挑战余额宝_挑战"),

    // 挑战巴菲特 - 货币对
    JYH_CHALLENGE_EXCHANGE("JYH_Challenge_Exchange", "挑战余额宝_货币对"),

    // 挑战巴菲特，行情图，图标 K线
    JYH_CHALLENGE_CHART("JYH_Challenge_Chart", "挑战余额宝_行情图图标"),

    // 挑战巴菲特，行情图，币对
    JYH_CHALLENGE_CHART_EXCHANGE("JYH_Challenge_Chart_Exchange", "挑战余额宝_行情图_货币对"),

    // 挑战巴菲特，行情图，下单 买入/卖出
    JYH_CHALLENGE_CHART_ORDER("JYH_Challenge_Chart_Order", "挑战余额宝_行情图_下单"),

    // 挑战巴菲特，市价下单页，设置多空交易手数
    JYH_CHALLENGE_BUY_NUMBER_SET("JYH_Challenge_Buy_Number_Set", "挑战余额宝_市价下单_交易手数设置"),

    // 挑战巴菲特，市价下单页，多空交易手数加
    JYH_CHALLENGE_BUY_NUMBER_ADD("JYH_Challenge_Buy_Number_Add", "挑战余额宝_市价下单_交易手数加"),

    // 挑战巴菲特，市价下单页，多空交易手数减
    JYH_CHALLENGE_BUY_NUMBER_LESS("JYH_Challenge_Buy_Number_Less", "挑战余额宝_市价下单_交易手数减"),

    // 市价下单 - 看多下单
    JYH_CHALLENGE_BUY_BULLISH("JYH_Challenge_Buy_Bullish", "挑战余额宝_市价下单_看多下单"),

    // 挑战巴菲特，市价下单页，看空
    JYH_CHALLENGE_BUY_BEARISH("JYH_Challenge_Buy_Bearish", "挑战余额宝_市价下单_看空下单"),

    // 挑战巴菲特，限价下单页，设置限价价格
    JYH_CHALLENGE_LIMIT_QUOTATION_SET("JYH_Challenge_Limit_Quotation_Set", "挑战余额宝_限价下单_限价价格设置"),

    // 挑战巴菲特，限价下单页，限价价格加
    JYH_CHALLENGE_LIMIT_QUOTATION_ADD("JYH_Challenge_Limit_Quotation_Add", "挑战余额宝_限价下单_限价价格加"),

    // 挑战巴菲特，限价下单页，限价价格减
    JYH_CHALLENGE_LIMIT_QUOTATION_LESS("JYH_Challenge_Limit_Quotation_Less", "挑战余额宝_限价下单_限价价格减"),

    // 挑战巴菲特，限价下单页，限价看多
    JYH_CHALLENGE_LIMIT_BULLISH("JYH_Challenge_Limit_Bullish", "挑战余额宝_限价下单_限价看多"),

    // 挑战巴菲特，限价下单页，限价看空
    JYH_CHALLENGE_LIMIT_BEARISH("JYH_Challenge_Limit_Bearish", "挑战余额宝_限价下单_限价看空"),

    // 挑战巴菲特，交易页，平仓 结算
    JYH_CHALLENGE_SELL_SELL("JYH_Challenge_Sell_Sell", "挑战余额宝_交易_平仓"),

    // 挑战巴菲特，交易页，删除
    JYH_CHALLENGE_SELL_DEL("JYH_Challenge_Sell_Del", "挑战余额宝_交易_删除"),

    // 挑战巴菲特，交易页，订单点击
    JYH_CHALLENGE_SELL_ORDER("JYH_Challenge_Sell_Order", "挑战余额宝_交易_订单点击"),

    // 挑战巴菲特，交易页，修改
    JYH_CHALLENGE_SELL_CHANGE("JYH_Challenge_Sell_Change", "挑战余额宝_交易_修改"),

    // 挑战巴菲特，订单明细 - 止损加
    JYH_CHALLENGE_ORDERDETAILS_STOP_LOSS_ADD("JYH_Challenge_OrderDetails_Stop_loss_Add", "挑战余额宝_订单明细_止损加"),

    // 挑战巴菲特，订单明细 - 止损减
    JYH_CHALLENGE_ORDERDETAILS_STOP_LOSS_LESS("JYH_Challenge_OrderDetails_Stop_loss_Less", "挑战余额宝_订单明细_止损减"),

    // 挑战巴菲特，订单明细 - 止盈加
    JYH_CHALLENGE_ORDERDETAILS_STOP_SURPLUS_ADD("JYH_Challenge_OrderDetails_Stop_surplus_Add", "挑战余额宝_订单明细_止盈加"),
    // 挑战巴菲特，订单明细 - 止盈减
    JYH_CHALLENGE_ORDERDETAILS_STOP_SURPLUS_LESS("JYH_Challenge_OrderDetails_Stop_surplus_Less", "挑战余额宝_订单明细_止盈减"),

    // 挑战巴菲特 - 结算页，订单点击
    JYH_CHALLENGE_SETTLEMENT_ORDER("JYH_Challenge_Settlement_Order", "挑战余额宝_历史_订单点击"),

    // 挑战巴菲特 - 结算页，交易记录
    JYH_CHALLENGE_SETTLEMENT_RECODER("JYH_Challenge_Settlement_Recoder", "挑战余额宝_历史_交易记录"),

    // 挑战巴菲特 - 挑战页 - 我
    JYH_CHALLENGE_CHALLENGE_ME("JYH_Challenge_Challenge_Me", "挑战余额宝_挑战_我"),

    // 挑战巴菲特 - 挑战页 - 排名1
    JYH_CHALLENGE_CHALLENGE_NO1("JYH_Challenge_Challenge_No1", "挑战余额宝_挑战_排名1"),
    // 挑战巴菲特 - 挑战页 - 排名2
    JYH_CHALLENGE_CHALLENGE_NO2("JYH_Challenge_Challenge_No2", "挑战余额宝_挑战_排名2"),
    // 挑战巴菲特 - 挑战页 - 排名3
    JYH_CHALLENGE_CHALLENGE_NO3("JYH_Challenge_Challenge_No3", "挑战余额宝_挑战_排名3"),
    // 挑战巴菲特 - 挑战页 - 排名4
    JYH_CHALLENGE_CHALLENGE_NO4("JYH_Challenge_Challenge_No4", "挑战余额宝_挑战_排名4"),
    // 挑战巴菲特 - 挑战页 - 排名5
    JYH_CHALLENGE_CHALLENGE_NO5("JYH_Challenge_Challenge_No5", "挑战余额宝_挑战_排名5"),
    // 挑战巴菲特 - 挑战页 - 排名6
    JYH_CHALLENGE_CHALLENGE_NO6("JYH_Challenge_Challenge_No6", "挑战余额宝_挑战_排名6"),
    // 挑战巴菲特 - 挑战页 - 排名7
    JYH_CHALLENGE_CHALLENGE_NO7("JYH_Challenge_Challenge_No7", "挑战余额宝_挑战_排名7"),
    // 挑战巴菲特 - 挑战页 - 排名8
    JYH_CHALLENGE_CHALLENGE_NO8("JYH_Challenge_Challenge_No8", "挑战余额宝_挑战_排名8"),
    // 挑战巴菲特 - 挑战页 - 排名9
    JYH_CHALLENGE_CHALLENGE_NO9("JYH_Challenge_Challenge_No9", "挑战余额宝_挑战_排名9"),
    // 挑战巴菲特 - 挑战页 - 排名10
    JYH_CHALLENGE_CHALLENGE_NO10("JYH_Challenge_Challenge_No10", "挑战余额宝_挑战_排名10"),

    // 用户中心 - 我的账户 - 操盘宝账户 - 新增虚拟账户
    JYH_USERCENTER_CAOPANBAO_ADDACCOUNT("JYH_UserCenter_CaoPanBao_AddAccount", "用户中心_操盘宝账户_新增虚拟账户"),

    // 用户中心 - 我的账户 - 操盘宝账户 - 虚拟账户点击
    JYH_USERCENTER_CAOPANBAO_VIRTUALACCOUNT("JYH_UserCenter_CaoPanBao_VirtualAccount", "用户中心_操盘宝账户_虚拟账户点击"),

    // 用户中心 - 我的账户 - 操盘宝账户 - 新增虚拟详情 - 挑战余额宝
    JYH_USERCENTER_CAOPANBAO_VIRTUALACCOUNT_CHALLENGE("JYH_UserCenter_CaoPanBao_VirtualAccount_Challenge", "用户中心_操盘宝账户_新增虚拟详情_挑战余额宝"),

    // 用户中心 - 我的账户 - 资金账户
    JYH_USERCENTER_FUNDACCOUNT("JYH_UserCenter_FundAccount", "用户中心_我的账户_资金账户"),

    // 用户中心 - 我的账户 - 存钱罐
    JYH_USERCENTER_PIGGYBANK("JYH_UserCenter_PiggyBank", "用户中心_我的账户_存钱罐"),

    // 用户中心 - 我的账户 - 交易账户
    JYH_USERCENTER_TRADINGACCOUNT("JYH_UserCenter_TradingAccount", "用户中心_我的账户_交易账户"),

    // 用户中心 - 我的账户 - 操盘宝
    JYH_USERCENTER_JYZD("JYH_UserCenter_JYZD", "用户中心_我的账户_操盘宝"),

    // 用户中心 - 我的账户 - FXBTG模拟
    JYH_USERCENTER_FXBTGSIMULATION("JYH_UserCenter_FXBTGSimulation", "用户中心_我的账户_FXBTG模拟"),

    // @Deprecated 用户中心 - 我的账户 - 安全中心
    @Deprecated
    JYH_USERCENTER_SECURITYCENTER("JYH_UserCenter_SecurityCenter", "用户中心_我的账户_安全中心"),

    // @Deprecated 用户中心 - 我的账户 - 风控中心
    @Deprecated
    JYH_USERCENTER_RISKCENTER("JYH_UserCenter_RiskCenter", "用户中心_我的账户_风控中心"),

    // @Deprecated 用户中心 - 账户详情 - 头像
    @Deprecated
    JYH_USERCENTERDETAILS_PHOTO("JYH_UserCenterDetails_Photo", "用户中心_账户详情_头像"),

    // @Deprecated 用户中心 - 账户详情 - 昵称
    @Deprecated
    JYH_USERCENTERDETAILS_NICKNAME("JYH_UserCenterDetails_NickName", "用户中心_账户详情_昵称"),

    // @Deprecated 用户中心 - 账户详情 - 登陆手机
    @Deprecated
    JYH_USERCENTERDETAILS_LOGINMOBILE("JYH_UserCenterDetails_LoginMobile", "用户中心_账户详情_登陆手机"),

    // @Deprecated 用户中心 - 账户详情 - 新浪微博
    @Deprecated
    JYH_USERCENTERDETAILS_WEIBO("JYH_UserCenterDetails_WeiBo", "用户中心_账户详情_新浪微博"),

    // @Deprecated 用户中心 - 账户详情 - 腾讯微信
    @Deprecated
    JYH_USERCENTERDETAILS_WEIXIN("JYH_UserCenterDetails_WeiXin", "用户中心_账户详情_腾讯微信"),

    // @Deprecated 用户中心 - 账户详情 - 编辑昵称 - 提交
    @Deprecated
    JYH_USERCENTERDETAILS_EDITNICKNAME_SUBMIT("JYH_UserCenterDetails_EditNickName_Submit", "用户中心_账户详情_编辑昵称_提交"),

    // @Deprecated 用户中心 - 账户详情 - 头像 - 修改头像
    @Deprecated
    JYH_USERCENTERDETAILS_PHOTO_CHANGEPHOTO("JYH_UserCenterDetails_Photo_ChangePhoto", "用户中心_账户详情_修改头像"),

    // @Deprecated 用户中心 - 账户详情 - 绑定手机 - 获取验证码
    @Deprecated
    JYH_USERCENTERDETAILS_BINDINGPHONE_GETCODE("JYH_UserCenterDetails_BindingPhone_GetCode", "用户中心_账户详情_绑定手机_获取验证码"),

    // 用户中心 - 账户详情 - 绑定手机 - 密码显示
    JYH_USERCENTERDETAILS_BINDINGPHONE_DISPLAYPASSWORD("JYH_UserCenterDetails_BindingPhone_DisplayPassword", "用户中心_账户详情_绑定手机_密码显示"),

    // @Deprecated 用户中心 - 账户详情 - 绑定手机 - 提交
    @Deprecated
    JYH_USERCENTERDETAILS_BINDINGPHONE_SUBMIT("JYH_UserCenterDetails_BindingPhone_Submit", "用户中心_账户详情_绑定手机_提交"),

    // 用户中心 - 绑定手机 - 获取验证码
    JYH_USERCENTER_BINDINGPHONE_GETCODE("JYH_UserCenter_BindingPhone_GetCode", "用户中心_绑定手机_获取验证码"),

    // 用户中心 - 绑定手机 - 下一步
    JYH_USERCENTER_BINDINGPHONE_NEXT("JYH_UserCenter_BindingPhone_Next", "用户中心_绑定手机_下一步"),

    // 用户中心 - 实名认证 - 显示密码
    JYH_USERCENTER_REALNAMEAUTHENTICATION_DISPLAYPASSWORD("JYH_UserCenter_RealNameAuthentication_DisplayPassword", "用户中心_实名认证_显示密码"),

    // @Deprecated 用户中心 - 实名认证 - 提交
    @Deprecated
    JYH_USERCENTER_REALNAMEAUTHENTICATION_SUBMIT("JYH_UserCenter_RealNameAuthentication_Submit", "用户中心_实名认证_提交"),

    // @Deprecated 用户中心 - 实名认证 - 操盘宝协议
    @Deprecated
    JYH_USERCENTER_REALNAMEAUTHENTICATION_JYZDAGREEMENT("JYH_UserCenter_RealNameAuthentication_JYZDAgreement", "用户中心_实名认证_操盘宝协议"),

    // 用户中心 - 存钱罐 - ？
    JYH_USERCENTER_PIGGYBANK_QUESTIONMARK("JYH_UserCenter_PiggyBank_QuestionMark", "用户中心_存钱罐_？"),

    // 用户中心 - 存钱罐 - 提现
    JYH_USERCENTER_PIGGYBANK_WITHDRAWALS("JYH_UserCenter_PiggyBank_Withdrawals", "用户中心_存钱罐_提现"),

    // 用户中心 - 存钱罐 - 充值
    JYH_USERCENTER_PIGGYBANK_RECHARGE("JYH_UserCenter_PiggyBank_Recharge", "用户中心_存钱罐_充值"),

    // 用户中心 - 存钱罐 - 账户记录
    JYH_USERCENTER_PIGGYBANK_TRANSACTIONRECORDS("JYH_UserCenter_PiggyBank_TransactionRecords", "用户中心_存钱罐_账户记录"),

    // 用户中心 - 交易记录列表 - 收益
    JYH_USERCENTER_TRANSACTIONRECORDSLIST_PROFIT("JYH_UserCenter_TransactionRecordsList_Profit", "用户中心_交易记录列表_收益"),

    // 用户中心 - 交易记录列表 - 转入转出
    JYH_USERCENTER_TRANSACTIONRECORDSLIST_ROLLINROLLOUT("JYH_UserCenter_TransactionRecordsList_RollInrollOut", "用户中心_交易记录列表_转入转出"),

    // 用户中心 - 交易记录列表 - 交易记录详情
    JYH_USERCENTER_TRANSACTIONRECORDSLIST_TRANSACTIONRECORDSDETAILS("JYH_UserCenter_TransactionRecordsList_TransactionRecordsDetails", "用户中心_交易记录列表_交易记录详情"),

    // @Deprecated 用户中心 - 交易账户 - 出金
    @Deprecated
    JYH_USERCENTER_TRADINGACCOUNT_WITHDRAWALS("JYH_UserCenter_TradingAccount_Withdrawals", "用户中心_交易账户_出金"),

    // @Deprecated 用户中心 - 交易账户 - 入金
    @Deprecated
    JYH_USERCENTER_TRADINGACCOUNT_RECHARGE("JYH_UserCenter_TradingAccount_Recharge", "用户中心_交易账户_入金"),

    // @Deprecated 用户中心 - 交易账户 - 交易记录
    @Deprecated
    JYH_USERCENTER_TRADINGACCOUNT_TRANSACTIONRECORDS("JYH_UserCenter_TradingAccount_TransactionRecords", "用户中心_交易账户_交易记录"),

    // @Deprecated 用户中心 - 交易账户 - 交易图标
    @Deprecated
    JYH_USERCENTER_TRADINGACCOUNT_TRADING("JYH_UserCenter_TradingAccount_Trading", "用户中心_交易账户_交易图标"),

    // 用户中心 - 操盘宝 - 出金
    JYH_USERCENTER_JYZD_WITHDRAWALS("JYH_UserCenter_JYZD_Withdrawals", "用户中心_操盘宝_出金"),

    // 用户中心 - 操盘宝 - 入金
    JYH_USERCENTER_JYZD_RECHARGE("JYH_UserCenter_JYZD_Recharge", "用户中心_操盘宝_入金"),

    // 用户中心 - 操盘宝 - 账户记录
    JYH_USERCENTER_JYZD_ACCOUNTRECORDS("JYH_UserCenter_JYZD_AccountRecords", "用户中心_操盘宝_账户记录"),

    // 用户中心 - 操盘宝 - 股票交易记录
    JYH_USERCENTER_JYZD_STOCKRECORDS("JYH_UserCenter_JYZD_StockRecords", "用户中心_操盘宝_股票交易记录"),

    // 用户中心 - 操盘宝 - 黄金交易记录
    JYH_USERCENTER_JYZD_GOLDRECORDS("JYH_UserCenter_JYZD_GoldRecords", "用户中心_操盘宝_黄金交易记录"),

    // 用户中心 - 操盘宝 - 白银交易记录
    JYH_USERCENTER_JYZD_SILVERRECORDS("JYH_UserCenter_JYZD_SilverRecords", "用户中心_操盘宝_白银交易记录"),

    // 用户中心 - 操盘宝 - 交易图标
    JYH_USERCENTER_JYZD_TRADING("JYH_UserCenter_JYZD_Trading", "用户中心_操盘宝_交易图标"),

    // @Deprecated 用户中心 - FXBTG模拟 - 出金
    @Deprecated
    JYH_USERCENTER_FXBTGSIMULATION_WITHDRAWALS("JYH_UserCenter_FXBTGSimulation_Withdrawals", "用户中心_FXBTG模拟_出金"),

    // @Deprecated 用户中心 - FXBTG模拟 - 入金
    @Deprecated
    JYH_USERCENTER_FXBTGSIMULATION_RECHARGE("JYH_UserCenter_FXBTGSimulation_Recharge", "用户中心_FXBTG模拟_入金"),

    // 用户中心 - FXBTG模拟 - 交易记录
    JYH_USERCENTER_FXBTGSIMULATION_TRANSACTIONRECORDS("JYH_UserCenter_FXBTGSimulation_TransactionRecords", "用户中心_FXBTG模拟_交易记录"),

    // 用户中心 - FXBTG模拟 - 交易图标
    JYH_USERCENTER_FXBTGSIMULATION_TRADING("JYH_UserCenter_FXBTGSimulation_Trading", "用户中心_FXBTG模拟_交易图标"),

    // 用户中心 - 操盘宝交易记录列表 - 更多
    JYH_USERCENTER_JYZDACCOUNTRECORDS_MORE("JYH_UserCenter_JYZDAccountRecords_More", "用户中心_操盘宝交易记录列表_更多"),

    // 用户中心 - 操盘宝交易记录列表 - 操盘宝交易记录
    JYH_USERCENTER_JYZDACCOUNTRECORDS_TRANSACTIONRECORDS("JYH_UserCenter_JYZDAccountRecords_TransactionRecords", "用户中心_操盘宝交易记录列表_操盘宝交易记录"),

    // 用户中心 - 操盘宝交易记录列表 - 操盘宝A股交易记录
    JYH_USERCENTER_JYZDACCOUNTRECORDS_STOCKRECORDS("JYH_UserCenter_JYZDAccountRecords_TransactionRecords", "用户中心_操盘宝交易记录列表_操盘宝A股交易记录"),

    // 用户中心 - 操盘宝交易记录列表 - 操盘宝沪金交易记录
    JYH_USERCENTER_JYZDACCOUNTRECORDS_GOLDRECORDS("JYH_UserCenter_JYZDAccountRecords_GoldRecords", "用户中心_操盘宝交易记录列表_操盘宝沪金交易记录"),

    // 用户中心 - 操盘宝交易记录列表 - 详情
    JYH_USERCENTER_JYZDACCOUNTRECORDS_TRANSACTIONRECORDSDETAILS("JYH_UserCenter_JYZDAccountRecords_TransactionRecordsDetails", "用户中心_操盘宝交易记录列表_详情"),

    // @Deprecated 用户中心 - 安全中心 - 安全手机
    @Deprecated
    JYH_USERCENTER_SECURITYCENTER_SECURITYPHONE("JYH_UserCenter_SecurityCenter_SecurityPhone", "用户中心_安全中心_安全手机"),

    // @Deprecated 用户中心 - 安全中心 - 实名认证
    @Deprecated
    JYH_USERCENTER_SECURITYCENTER_REALNAMEAUTHENTICATION("JYH_UserCenter_SecurityCenter_RealNameAuthentication", "用户中心_安全中心_实名认证"),

    // @Deprecated 用户中心 - 安全中心 - 修改交易密码
    @Deprecated
    JYH_USERCENTER_SECURITYCENTER_CHANGETRANSACTIONPASSWORD("JYH_UserCenter_SecurityCenter_ChangeTransactionPassword", "用户中心_安全中心_修改交易密码"),

    // @Deprecated 用户中心 - 安全中心 - 找回交易密码
    @Deprecated
    JYH_USERCENTER_SECURITYCENTER_GETBACKTRANSACTIONPASSWORD("JYH_UserCenter_SecurityCenter_GetBackTransactionPassword", "用户中心_安全中心_找回交易密码"),

    // @Deprecated 用户中心 - 安全中心 - 修改支付密码
    @Deprecated
    JYH_USERCENTER_SECURITYCENTER_CHANGEPAYPASSWORD("JYH_UserCenter_SecurityCenter_ChangePayPassword", "用户中心_安全中心_修改支付密码"),

    // @Deprecated 用户中心 - 风控中心 - 协议管理
    @Deprecated
    JYH_USERCENTER_RISKCENTER_PROTOCOLMANAGEMENT("JYH_UserCenter_RiskCenter_ProtocolManagement", "用户中心_风控中心_协议管理"),

    // @Deprecated 用户中心 - 风控中心 - 银行卡管理
    @Deprecated
    JYH_USERCENTER_RISKCENTER_BANKCARDMANAGEMENT("JYH_UserCenter_RiskCenter_BankCardManagement", "用户中心_风控中心_银行卡管理"),

    // @Deprecated 用户中心 - 风控中心 - 银行卡管理 - 删除银行卡
    @Deprecated
    JYH_USERCENTER_RISKCENTER_BANKCARDMANAGEMENT_DELBANKCARD("JYH_UserCenter_RiskCenter_BankCardManagement_DelBankCard", "用户中心_风控中心_银行卡管理_删除银行卡"),

    // @Deprecated 用户中心 - 更多 - 联系客服
    @Deprecated
    JYH_USERCENTER_MORE_CONTACTCUSTOMERSERVICE("JYH_UserCenter_More_ContactCustomerService", "用户中心_更多_联系客服"),

    // @Deprecated 用户中心 - 更多 - 版本检测
    @Deprecated
    JYH_USERCENTER_MORE_CHECKVERSION("JYH_UserCenter_More_CheckVersion", "用户中心_更多_版本检测"),

    // 用户中心 - 更多 - 意见反馈
    JYH_USERCENTER_MORE_FEEDBACK("JYH_UserCenter_More_FeedBack", "用户中心_更多_意见反馈"),

    // @Deprecated 用户中心 - 更多 - 我要分享
    @Deprecated
    JYH_USERCENTER_MORE_SHARE("JYH_UserCenter_More_Share", "用户中心_更多_我要分享"),

    // @Deprecated 用户中心 - 更多 - 微信公众号
    @Deprecated
    JYH_USERCENTER_MORE_WECHAT("JYH_UserCenter_More_WeChat", "用户中心_更多_微信公众号"),

    // @Deprecated 用户中心 - 更多 - 联系客服 - 在线客服
    @Deprecated
    JYH_USERCENTER_MORE_CONTACTCUSTOMERSERVICE_ONLINE("JYH_UserCenter_More_ContactCustomerService_Online", "用户中心_更多_联系客服_在线客服"),

    // @Deprecated 用户中心 - 更多 - 联系客服 - 客服热线
    @Deprecated
    JYH_USERCENTER_MORE_CONTACTCUSTOMERSERVICE_PHONE("JYH_UserCenter_More_ContactCustomerService_Phone", "用户中心_更多_联系客服_客服热线"),

    // @Deprecated 用户中心 - 更多 - 帮助中心 - 交易汇介绍
    @Deprecated
    JYH_USERCENTER_MORE_HELP_ABOUTJYH("JYH_UserCenter_More_Help_AboutJYH", "用户中心_更多_帮助中心_交易汇介绍"),

    // 用户中心 - 更多 - 帮助中心 - 提现流程
    JYH_USERCENTER_MORE_HELP_WITHDRAWALS("JYH_UserCenter_More_Help_Withdrawals", "用户中心_更多_帮助中心_提现流程"),

    // 用户中心 - 更多 - 帮助中心 - 玩法介绍
    JYH_USERCENTER_MORE_HELP_HOWTOPLAY("JYH_UserCenter_More_Help_HowToPlay", "用户中心_更多_帮助中心_玩法介绍"),

    // 用户中心 - 更多 - 帮助中心 - 交易规则
    JYH_USERCENTER_MORE_HELP_TRADINGRULE("JYH_UserCenter_More_Help_TradingRule", "用户中心_更多_帮助中心_交易规则"),

    // 用户中心 - 更多 - 意见反馈 - 提交
    JYH_USERCENTER_MORE_FEEDBACK_SUBMIT("JYH_UserCenter_More_FeedBack_Submit", "用户中心_更多_意见反馈_提交"),

    // 用户中心 - 更多 - 我要分享 - 微信
    JYH_USERCENTER_MORE_SHARE_WECHAT("JYH_UserCenter_More_Share_WeChat", "用户中心_更多_我要分享_微信"),

    // 用户中心 - 更多 - 我要分享 - 朋友圈
    JYH_USERCENTER_MORE_SHARE_FRIEND("JYH_UserCenter_More_Share_Friend", "用户中心_更多_我要分享_朋友圈"),

    // 用户中心 - 更多 - 我要分享 - 微博
    JYH_USERCENTER_MORE_SHARE_WEIBO("JYH_UserCenter_More_Share_WeiBo", "用户中心_更多_我要分享_微博"),

    // 用户中心 - 更多 - 我要分享 - qq
    JYH_USERCENTER_MORE_SHARE_QQ("JYH_UserCenter_More_Share_QQ", "用户中心_更多_我要分享_qq"),

    // 用户中心 - 更多 - 我要分享 - qq空间
    JYH_USERCENTER_MORE_SHARE_QQSPACE("JYH_UserCenter_More_Share_QQSpace", "用户中心_更多_我要分享_qq空间"),

    // 用户中心 - 更多 - 我要分享 - 手机通讯录
    JYH_USERCENTER_MORE_SHARE_ADDRESS("JYH_UserCenter_More_Share_Address", "用户中心_更多_我要分享_手机通讯录"),

    // 用户中心 - 更多 - 我要分享 - 二维码
    JYH_USERCENTER_MORE_SHARE_QRCODE("JYH_UserCenter_More_Share_QRCode", "用户中心_更多_我要分享_二维码"),

    // 外汇实盘 - 项目简称 - 提交
    JYH_INCUBATOR_PROJECT_SHORT_NAME_SUBMIT("JYH_Incubator_Project_Shrot_Name_Submit", "外汇实盘_项目简称");

    /**
     * This is the ASCII tag ID named in the header comment. It is the exact text callers read off
     * the constant.
     */
    public final String eventId;
    /**
     * This public field is separate from the enum's own name() method.
     * GAEvents.MYACCOUNT_MESSAGE.name returns the label "我的账户_我的消息", while
     * MYACCOUNT_MESSAGE.name() returns the identifier "MYACCOUNT_MESSAGE". valueOf() matches only
     * that identifier, so passing this label to valueOf throws IllegalArgumentException.
     */
    public final String name;

    /**
     * Enum constructors are implicitly private, so the constants declared above are the only
     * instances that can exist. Neither argument is checked: a null would be stored as is. Every
     * constant shown passes two string literals, so both fields are non-null for all of them.
     */
    GAEvents(String eventId, String name) {
        this.eventId = eventId;
        this.name = name;
    }
}
