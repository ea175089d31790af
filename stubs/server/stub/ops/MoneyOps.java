package stub.ops;

import com.sun.net.httpserver.HttpExchange;

import stub.Backend;
import stub.Call;
import stub.Crypto;
import stub.State;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the backend's money and account operations and for the pay pages of the payment
 * provider. Per user (State.User.data "money", see {@link #account}): the piggy bank (YJR: balance,
 * frozen amount, daily income at the fund's 7-day yield, income / in / out records), the trade
 * account (JYZD), the simulated FX account (FXBTG, made by {@link #joinSimulation}) and the live FX
 * account (FXBTGLIVE, made by {@link #openLiveAccount} or /fxbtg/lv/openAccount).
 * deposit and withdraw answer with the address of a pay page on this server (/pay/&lt;orderNo&gt;):
 * GET shows it, POST confirms it, moves the money and closes the app's pay page through its
 * jsObj.onClose(). /pay/password?u=&lt;uid&gt; sets the user's pay password.
 * Account checks answer the codes the app routes on: "2" no custody account (no identity card),
 * "3" not real-name verified, "12" no pay password (with the address of /pay/password), "NETA" no
 * trade account of that type, "4" not in the FX challenge, "15" no live FX account, "NEB" not
 * enough balance.
 * Ops: getAssetInfos, getIsVaildAccout, getTradeAccountByAccountType, getTradeBaseInfos,
 * depositPrompt, deposit, withdraw, getAvilableWithdraw, svpToCpbTransfer, cpbToSvpTransfer,
 * getAccountInOutDetail, getIsJnGame, /fxbtg/lv/checkAccount, /fxbtg/lv/openAccount.
 */
public final class MoneyOps {

    /** Annual yield (%) of the piggy bank's fund over the last 7 days. */
    public static final BigDecimal SEVEN_DAY_YIELD = new BigDecimal("3.2150");
    /** Largest single deposit. */
    public static final BigDecimal MAX_DEPOSIT = new BigDecimal("50000");
    /** Starting balance (USD) of a simulated FX account. */
    public static final BigDecimal SIM_START = new BigDecimal("100000.00");

    private static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private MoneyOps() {
    }

    /** One entry of the piggy bank's income, in or out lists. */
    public static final class Record {
        public final String summary;
        public final BigDecimal amount;
        public final long time;

        Record(String summary, BigDecimal amount, long time) {
            this.summary = summary;
            this.amount = amount;
            this.time = time;
        }
    }

    /** A user's accounts. Read and change under the State lock. */
    public static final class Accounts {
        public BigDecimal piggy = ZERO;
        public BigDecimal piggyFrozen = ZERO;
        public final List<Record> bonus = new ArrayList<>();
        public final List<Record> in = new ArrayList<>();
        public final List<Record> out = new ArrayList<>();
        /** Day up to which the piggy bank's income has been paid. */
        public LocalDate paidUntil = LocalDate.now(ZONE);

        public String tradeNo;
        public BigDecimal trade = ZERO;
        public BigDecimal tradeFrozen = ZERO;
        /** Money paid into the trade account and not taken out again (withdrawal limit). */
        public BigDecimal tradeDeposited = ZERO;

        /** Simulated FX account number, null until the user joins the challenge. */
        public String simNo;
        public BigDecimal simBalance = SIM_START;
        public BigDecimal simEquity = SIM_START;
        public BigDecimal simMargin = ZERO;

        /** Live FX (MT4) account number, null until opened. */
        public String liveNo;
        public BigDecimal liveBalance = ZERO;
        public BigDecimal liveEquity = ZERO;
        public BigDecimal liveMargin = ZERO;
    }

    /** A deposit or withdrawal waiting for the pay page. */
    static final class PayOrder {
        String no;
        String uid;
        boolean deposit;
        String accountType;
        BigDecimal amount;
        boolean done;
    }

    public static void install(Backend b) {
        b.register("getAssetInfos", MoneyOps::getAssetInfos);
        b.register("getIsVaildAccout", MoneyOps::getIsVaildAccout);
        b.register("getTradeAccountByAccountType", MoneyOps::getTradeAccountByAccountType);
        b.register("getTradeBaseInfos", MoneyOps::getTradeBaseInfos);
        b.register("depositPrompt", MoneyOps::depositPrompt);
        b.register("deposit", MoneyOps::deposit);
        b.register("withdraw", MoneyOps::withdraw);
        b.register("getAvilableWithdraw", MoneyOps::getAvilableWithdraw);
        b.register("svpToCpbTransfer", MoneyOps::svpToCpbTransfer);
        b.register("cpbToSvpTransfer", MoneyOps::cpbToSvpTransfer);
        b.register("getAccountInOutDetail", MoneyOps::getAccountInOutDetail);
        b.register("getIsJnGame", MoneyOps::getIsJnGame);
        b.register("/fxbtg/lv/checkAccount", MoneyOps::checkLiveAccount);
        b.register("/fxbtg/lv/openAccount", MoneyOps::openLiveAccountOp);
        b.page("/pay/", ex -> payPage(b, ex));
    }

    /** The user's accounts, made on first use; the piggy bank's income is paid up to yesterday. */
    public static Accounts account(State.User u) {
        Accounts a = (Accounts) u.data.get("money");
        if (a == null) {
            a = new Accounts();
            a.tradeNo = "8800" + u.uid;
            u.data.put("money", a);
            u.data.put("assetAccountInfo", new PiggyInfo(u));
        }
        payIncome(a, LocalDate.now(ZONE));
        return a;
    }

    /** Makes the user's simulated FX account (the challenge's join); returns its number. */
    public static String joinSimulation(State.User u) {
        Accounts a = account(u);
        if (a.simNo == null) {
            a.simNo = "6100" + u.uid;
            u.data.put("fxbtg.joined", Boolean.TRUE);
        }
        return a.simNo;
    }

    /** Opens the user's live FX (MT4) account; returns its number. */
    public static String openLiveAccount(State.User u) {
        Accounts a = account(u);
        if (a.liveNo == null) {
            a.liveNo = "7100" + u.uid;
        }
        return a.liveNo;
    }

    /** Income of each whole day since it was last paid: balance x yield / 365, added to the balance. */
    static void payIncome(Accounts a, LocalDate today) {
        while (a.paidUntil.isBefore(today)) {
            a.paidUntil = a.paidUntil.plusDays(1);
            BigDecimal income = a.piggy.multiply(SEVEN_DAY_YIELD)
                    .divide(new BigDecimal("36500"), 2, RoundingMode.DOWN);
            if (income.signum() > 0) {
                a.piggy = a.piggy.add(income);
                long time = a.paidUntil.atTime(9, 0).atZone(ZONE).toInstant().toEpochMilli();
                a.bonus.add(new Record("存钱罐收益", income, time));
            }
        }
    }

    // ---- checks

    /** "1" when the user may use accounts of the type, else the code the app routes on. */
    static String accountCode(State.User u, String accountType) {
        if (u.identityCard == null) {
            return "2";
        }
        if (u.realName == null) {
            return "3";
        }
        if (u.payPasswordHash == null) {
            return "12";
        }
        if ("FXBTG".equals(accountType) && !Boolean.TRUE.equals(u.data.get("fxbtg.joined"))) {
            return "NETA";
        }
        return "1";
    }

    static String message(String code) {
        switch (code) {
            case "2":
                return "请先开通存管账户";
            case "3":
                return "请先完成实名认证";
            case "12":
                return "请先设置支付密码";
            case "NETA":
                return "尚未开通该交易账户";
            case "NEB":
                return "可用余额不足";
            default:
                return "";
        }
    }

    /** A failed check with its message and the pay-password page under the names the app reads. */
    static String fail(Call c, String code) {
        Map<String, Object> body = Call.map("checkResult", Call.map("errorCode", code, "errorMsg", message(code)));
        if ("12".equals(code)) {
            String url = "http://127.0.0.1:" + c.backend.port() + "/pay/password?u=" + c.user().uid;
            body.put("setPayPwdUrl", url);
            body.put("setPwdPayUrl", url);
        }
        return c.answer(Call.SUCCESS, "OK", body);
    }

    static String notLoggedIn(Call c) {
        return c.headError(1012, "请先登录");
    }

    /** The amount sent, or null when it is not a positive amount with at most two decimals. */
    static BigDecimal amount(Call c) {
        String s = c.param("amount", "");
        if (!s.matches("^[0-9]+(\\.[0-9]{1,2})?$")) {
            return null;
        }
        BigDecimal v = new BigDecimal(s).setScale(2);
        return v.signum() > 0 ? v : null;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- ops

    /** The piggy bank in the fields of AssetAccountInfo. */
    static Map<String, Object> piggyInfo(State.User u) {
        Accounts a = account(u);
        BigDecimal yesterday = ZERO;
        BigDecimal total = ZERO;
        LocalDate y = LocalDate.now(ZONE).minusDays(1);
        for (Record r : a.bonus) {
            total = total.add(r.amount);
            if (y.equals(Instant.ofEpochMilli(r.time).atZone(ZONE).toLocalDate())) {
                yesterday = yesterday.add(r.amount);
            }
        }
        return Call.map(
                "accountId", "YJR" + u.uid,
                "accountType", "YJR",
                "balance", money(a.piggy),
                "aviBalance", money(a.piggy.subtract(a.piggyFrozen)),
                "frzBalance", money(a.piggyFrozen),
                "sevenDayYield", SEVEN_DAY_YIELD.toPlainString(),
                "yesBonus", money(yesterday),
                "bonus", money(total));
    }

    /**
     * User data "assetAccountInfo" (read by getUserInfo3): the piggy bank as a map whose entries
     * are read from the accounts each time it is written out.
     */
    static final class PiggyInfo extends AbstractMap<String, Object> {
        private final State.User user;

        PiggyInfo(State.User user) {
            this.user = user;
        }

        @Override
        public Set<Map.Entry<String, Object>> entrySet() {
            return piggyInfo(user).entrySet();
        }
    }

    static String getAssetInfos(Call c) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        List<Object> accounts = new ArrayList<>();
        if (u.identityCard != null) {
            accounts.add(piggyInfo(u));
        }
        return c.ok(Call.map("accounts", accounts));
    }

    static String getIsVaildAccout(Call c) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        String code = accountCode(u, c.param("accountType", ""));
        return "1".equals(code) ? c.ok() : fail(c, code);
    }

    /** The account of the type in the fields of TradeAccountInfoByTypeRes.Body.TradeAccountInfo. */
    static Map<String, Object> tradeAccount(State.User u, String type) {
        Accounts a = account(u);
        Map<String, Object> m = Call.map("accountType", type, "jyhUid", u.uid, "status", "1");
        switch (type) {
            case "JYZD":
                m.putAll(Call.map(
                        "accountDesc", "交易账户",
                        "accountNo", a.tradeNo,
                        "accountId", a.tradeNo,
                        "sevenDaysProfit", "0.00",
                        "balanceAmount", money(a.trade),
                        "freezeAmount", money(a.tradeFrozen),
                        "availableAmount", money(a.trade.subtract(a.tradeFrozen)),
                        "withDrawalAmount", money(a.trade.subtract(a.tradeFrozen)),
                        "extAccEnable", "1"));
                break;
            case "FXBTG":
                m.putAll(Call.map(
                        "accountDesc", "模拟账户",
                        "accountNo", a.simNo,
                        "accountId", a.simNo,
                        "brokerId", "100001",
                        "balanceAmount", money(a.simBalance),
                        "equity", money(a.simEquity),
                        "margin", money(a.simMargin),
                        "availableMargin", money(a.simEquity.subtract(a.simMargin)),
                        "weekYieldsRate", money(a.simEquity.subtract(SIM_START)
                                .multiply(new BigDecimal(100)).divide(SIM_START, 2, RoundingMode.HALF_UP)),
                        "extAccEnable", a.simNo != null ? "1" : "0"));
                break;
            case "FXBTGLIVE":
                m.putAll(Call.map(
                        "accountDesc", "实盘账户",
                        "accountNo", a.liveNo,
                        "accountId", a.liveNo,
                        "brokerId", "100010",
                        "balanceAmount", money(a.liveBalance),
                        "equity", money(a.liveEquity),
                        "margin", money(a.liveMargin),
                        "availableMargin", money(a.liveEquity.subtract(a.liveMargin)),
                        "marginRate", a.liveMargin.signum() == 0 ? "0.00" : money(a.liveEquity
                                .multiply(new BigDecimal(100)).divide(a.liveMargin, 2, RoundingMode.HALF_UP)),
                        "extAccEnable", a.liveNo != null ? "1" : "0"));
                break;
            default:
                return null;
        }
        return m;
    }

    static String getTradeAccountByAccountType(Call c) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        String type = c.param("accountType", "");
        String code = accountCode(u, type);
        if (!"1".equals(code)) {
            return fail(c, code);
        }
        Map<String, Object> info = tradeAccount(u, type);
        if (info == null) {
            return fail(c, "NETA");
        }
        return c.ok(Call.map("accountInfo", info));
    }

    static String getTradeBaseInfos(Call c) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        String type = c.param("accountType", "ALL");
        List<Object> accounts = new ArrayList<>();
        if (u.identityCard != null) {
            Accounts a = account(u);
            String[][] all = {{"JYZD", a.tradeNo}, {"FXBTG", a.simNo}, {"FXBTGLIVE", a.liveNo}};
            for (String[] t : all) {
                if (t[1] != null && ("ALL".equals(type) || t[0].equals(type))) {
                    accounts.add(Call.map("accountType", t[0], "extAccNo", t[1]));
                }
            }
        }
        return c.ok(Call.map("accounts", accounts));
    }

    static String depositPrompt(Call c) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        if (u.identityCard == null) {
            return fail(c, "2");
        }
        Accounts a = account(u);
        return c.ok(Call.map(
                "isSvpOpened", "1",
                "cpbAviBalance", money(a.trade.subtract(a.tradeFrozen)),
                "svpAviBalance", money(a.piggy.subtract(a.piggyFrozen)),
                "maxLimitNote", "单笔充值最高" + MAX_DEPOSIT.toPlainString() + "元"));
    }

    static String deposit(Call c) {
        return payOrder(c, true);
    }

    static String withdraw(Call c) {
        return payOrder(c, false);
    }

    /** Checks the account and amount and answers with the pay page of a new order. */
    static String payOrder(Call c, boolean deposit) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        String type = c.param("accountType", "YJR");
        if (!"YJR".equals(type) && !"JYZD".equals(type)) {
            return c.checkFail("10", "不支持的账户类型");
        }
        String code = accountCode(u, type);
        if (!"1".equals(code)) {
            return fail(c, code);
        }
        BigDecimal amount = amount(c);
        if (amount == null) {
            return c.checkFail("10", "金额格式错误");
        }
        if (deposit && amount.compareTo(MAX_DEPOSIT) > 0) {
            return c.checkFail("10", "单笔充值最高" + MAX_DEPOSIT.toPlainString() + "元");
        }
        if (!deposit && amount.compareTo(available(account(u), type)) > 0) {
            return fail(c, "NEB");
        }
        PayOrder o = new PayOrder();
        o.no = String.valueOf(System.currentTimeMillis()) + (orders(c.state).size() + 1);
        o.uid = u.uid;
        o.deposit = deposit;
        o.accountType = type;
        o.amount = amount;
        orders(c.state).put(o.no, o);
        return c.ok(Call.map("url", "http://127.0.0.1:" + c.backend.port() + "/pay/" + o.no));
    }

    static BigDecimal available(Accounts a, String type) {
        return "JYZD".equals(type) ? a.trade.subtract(a.tradeFrozen) : a.piggy.subtract(a.piggyFrozen);
    }

    @SuppressWarnings("unchecked")
    static Map<String, PayOrder> orders(State s) {
        Object m = s.data.get("money.orders");
        if (m == null) {
            m = new LinkedHashMap<String, PayOrder>();
            s.data.put("money.orders", m);
        }
        return (Map<String, PayOrder>) m;
    }

    static String getAvilableWithdraw(Call c) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        Accounts a = account(u);
        BigDecimal available = available(a, "JYZD");
        BigDecimal deposited = a.tradeDeposited.min(available);
        return c.ok(Call.map(
                "balance", money(a.trade),
                "avilableWithdraw", money(available),
                "depositAmt", money(deposited),
                "splitAmt", "0.00",
                "withdrawinfAmt", money(a.tradeFrozen),
                "unfreeProfitAmt", money(available.subtract(deposited))));
    }

    static String svpToCpbTransfer(Call c) {
        return transfer(c, true);
    }

    static String cpbToSvpTransfer(Call c) {
        return transfer(c, false);
    }

    /** Moves the amount between the piggy bank and the trade account. */
    static String transfer(Call c, boolean toTrade) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        String code = accountCode(u, "JYZD");
        if (!"1".equals(code)) {
            return fail(c, code);
        }
        BigDecimal amount = amount(c);
        if (amount == null) {
            return c.checkFail("10", "金额格式错误");
        }
        Accounts a = account(u);
        if (amount.compareTo(available(a, toTrade ? "YJR" : "JYZD")) > 0) {
            return fail(c, "NEB");
        }
        long now = System.currentTimeMillis();
        if (toTrade) {
            a.piggy = a.piggy.subtract(amount);
            a.out.add(new Record("转出到交易账户", amount, now));
            a.trade = a.trade.add(amount);
            a.tradeDeposited = a.tradeDeposited.add(amount);
            AccountOps.ledger(c.state, u, "存钱罐转入", amount, a.trade, a.tradeFrozen, "存钱罐", "交易账户");
        } else {
            a.trade = a.trade.subtract(amount);
            a.tradeDeposited = a.tradeDeposited.subtract(amount).max(ZERO);
            a.piggy = a.piggy.add(amount);
            a.in.add(new Record("交易账户转入", amount, now));
            AccountOps.ledger(c.state, u, "转出到存钱罐", amount.negate(), a.trade, a.tradeFrozen, "交易账户", "存钱罐");
        }
        return c.ok();
    }

    static String getAccountInOutDetail(Call c) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        Accounts a = account(u);
        String type = c.param("changeType", "in");
        List<Record> list = "bonus".equals(type) ? a.bonus : "out".equals(type) ? a.out : a.in;
        String sign = "out".equals(type) ? "-" : "+";
        int size = Integer.parseInt(c.param("pSize", "10"));
        int page = Math.max(1, Integer.parseInt(c.param("currentPage", "1")));
        List<Object> records = new ArrayList<>();
        for (int i = list.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
            Record r = list.get(i);
            records.add(Call.map(
                    "summary", r.summary,
                    "orderAmount", sign + money(r.amount),
                    "createdTime", String.valueOf(r.time),
                    "marqueeMark", 0));
        }
        return c.ok(Call.map("pageNo", page, "records", records));
    }

    static String getIsJnGame(Call c) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        String code = accountCode(u, "");
        if (!"1".equals(code)) {
            return fail(c, code);
        }
        String no = account(u).simNo;
        if (no == null) {
            return c.checkFail("4", "尚未参加挑战");
        }
        return c.ok(Call.map("extAccNo", no));
    }

    static String checkLiveAccount(Call c) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        String code = accountCode(u, "FXBTGLIVE");
        if (!"1".equals(code)) {
            return fail(c, code);
        }
        String no = account(u).liveNo;
        if (no == null) {
            return c.checkFail("15", "尚未开通实盘账户");
        }
        return c.ok(Call.map("lvExtAccNo", no));
    }

    static String openLiveAccountOp(Call c) {
        State.User u = c.user();
        if (u == null) {
            return notLoggedIn(c);
        }
        String code = accountCode(u, "FXBTGLIVE");
        if (!"1".equals(code)) {
            return fail(c, code);
        }
        String no = openLiveAccount(u);
        return c.ok(Call.map("accountNo", no, "accountId", no));
    }

    // ---- pay pages

    /** GET /pay/<orderNo> shows the order, POST confirms it; /pay/password sets the pay password. */
    static void payPage(Backend b, HttpExchange ex) throws IOException {
        try {
            String id = ex.getRequestURI().getPath().substring("/pay/".length());
            boolean post = "POST".equals(ex.getRequestMethod());
            Map<String, String> form = post ? form(ex.getRequestBody()) : new LinkedHashMap<String, String>();
            String query = ex.getRequestURI().getQuery();
            String uid = query != null && query.startsWith("u=") ? query.substring(2) : null;
            String html;
            synchronized (b.state) {
                html = "password".equals(id) ? passwordPage(b.state.userByUid(uid), form, post) : orderPage(b.state, id, post);
            }
            byte[] out = html.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } finally {
            ex.close();
        }
    }

    static String orderPage(State s, String no, boolean confirm) {
        PayOrder o = orders(s).get(no);
        if (o == null) {
            return page("订单不存在", "<p>订单不存在</p>", false);
        }
        String what = (o.deposit ? "充值到" : "从") + ("JYZD".equals(o.accountType) ? "交易账户" : "存钱罐")
                + (o.deposit ? "" : "提现");
        if (!confirm) {
            return page("支付", "<p>" + what + "</p><p>金额：" + money(o.amount) + "元</p>"
                    + (o.done ? "<p>已完成</p>" : "<form method=\"post\"><button type=\"submit\">确认</button></form>"), false);
        }
        if (!o.done) {
            Accounts a = account(s.userByUid(o.uid));
            if (!o.deposit && o.amount.compareTo(available(a, o.accountType)) > 0) {
                return page("支付", "<p>可用余额不足</p>", true);
            }
            BigDecimal signed = o.deposit ? o.amount : o.amount.negate();
            long now = System.currentTimeMillis();
            if ("JYZD".equals(o.accountType)) {
                a.trade = a.trade.add(signed);
                a.tradeDeposited = a.tradeDeposited.add(signed).max(ZERO);
                AccountOps.ledger(s, s.userByUid(o.uid), o.deposit ? "银行卡充值" : "提现到银行卡", signed, a.trade,
                        a.tradeFrozen, o.deposit ? "银行卡" : "交易账户", o.deposit ? "交易账户" : "银行卡");
            } else {
                a.piggy = a.piggy.add(signed);
                (o.deposit ? a.in : a.out).add(new Record(o.deposit ? "银行卡充值" : "提现到银行卡", o.amount, now));
            }
            o.done = true;
        }
        return page("支付", "<p>" + what + " " + money(o.amount) + "元，已完成</p>", true);
    }

    static String passwordPage(State.User u, Map<String, String> form, boolean post) {
        if (u == null) {
            return page("设置支付密码", "<p>用户不存在</p>", false);
        }
        String password = form.get("password");
        if (post && password != null && password.matches("[0-9]{6}")) {
            u.payPasswordHash = Crypto.passwordHash(password);
            return page("设置支付密码", "<p>支付密码已设置</p>", true);
        }
        return page("设置支付密码", "<form method=\"post\">"
                + "<p>支付密码(6位数字) <input name=\"password\" type=\"password\"></p>"
                + "<button type=\"submit\">确定</button></form>", false);
    }

    /** A page; a closing page returns to the app through its jsObj bridge. */
    static String page(String title, String body, boolean close) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + (close ? "<script>if (window.jsObj) { window.jsObj.onClose(); }</script>" : "")
                + "</body></html>";
    }

    static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : new String(bos.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }
}
